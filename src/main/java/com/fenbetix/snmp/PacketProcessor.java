/*
 * Runs on one received packet. It first splits the packet's bytes into AgentX PDUs, then handles
 * each PDU in order against the shared SubAgentConnection: session open, register, unregister,
 * close, trap, index check, or response. Every PDU except a response gets its own response PDU
 * written back on the connection. That response carries an error code when the session is not open
 * or handling fails. A response PDU is instead stored in connection.requestMap under its packet
 * ID, and the ResponseWaiter parked there is woken.
 */
package com.fenbetix.snmp;

import com.fenbetix.protocol.snmp.agentx.AgentXPdu;
import com.fenbetix.protocol.snmp.agentx.AgentXResponsePdu;
import com.fenbetix.protocol.snmp.agentx.OpenPdu;
import com.fenbetix.protocol.snmp.agentx.PduParser;
import com.fenbetix.util.Log;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

class PacketProcessor implements Runnable
{
    Object source;
    com.fenbetix.core.net.Packet packet;
    private final SubAgentConnection connection;

    public PacketProcessor(SubAgentConnection connection, Object source,
        com.fenbetix.core.net.Packet packet)
    {
        this.connection = connection;
        this.source = source;
        this.packet = packet;
    }

    public void run()
    {
        // Both values are replaced by the leftover tail after each PDU split off, so parsePDU
        // always starts at the front of the current buffer.
        byte[] data = packet.getData();
        int dataLen = packet.getLength();
        ArrayList pduList = new ArrayList();

        // One packet may carry several PDUs back to back; split them here.
        try
        {
            while (true)
            {
                AgentXPdu pdu = PduParser.parsePDU(data);
                pduList.add(pdu);
                Log.debug("Added new pdu, pktID:" + pdu.getPacketID());
                // whole PDU length: 20 bytes plus the payload
                int curPduLen = (int)(pdu.getPayloadLength() + 20L);
                // Leftover bytes after the current PDU are copied into a new buffer and parsed
                // next. For example, with dataLen 100 and a first payload of 40, curPduLen is 60
                // and 40 bytes carry over.
                if (curPduLen < dataLen)
                {
                    Log.debug("dataLen:" + dataLen + ", pduLen=" + curPduLen);
                    byte[] piggybackedBuf = new byte[dataLen - curPduLen];
                    System.arraycopy(data, curPduLen, piggybackedBuf, 0,
                        piggybackedBuf.length);
                    data = piggybackedBuf;
                    dataLen = piggybackedBuf.length;
                    Log.debug("piggybacked buf:");
                    Log.hexDump(data, 0, data.length);
                }
                else
                    break;
            }
        }
        catch (ParseException ex)
        {
            // A parse failure only ends the splitting; PDUs already in pduList are still handled
            // below, and the unparsed rest of the packet is dropped.
            Log.error(ex);
        }

        for (int i = 0; i < pduList.size(); i++)
        {
            AgentXPdu pdu = (AgentXPdu)pduList.get(i);
            Log.debug("process pdu, pktID:" + pdu.getPacketID());
            AgentXResponsePdu respPdu = new AgentXResponsePdu();
            try
            {
                long pktID = pdu.getPacketID();
                if (Log.getLevelInt() == 0)
                    Log.debug("Received PDU pktID:" + pktID + ", transID:"
                        + pdu.getTransactionID() + ", type:" + pdu.getType());

                // Echoing the packet and transaction IDs lets the peer match this response to its
                // request.
                respPdu.setPacketID(pktID);
                respPdu.setTransactionID(pdu.getTransactionID());

                int type = pdu.getType();
                // Until an open PDU (type 1) has set registered, every other type is refused with
                // error 257 and not acted on.
                if (!connection.registered && type != 1) {
                    Log.debug("Session is not open yet");
                    respPdu.setError(257);
                }
                else if (type == 1) {
                    // session open
                    OpenPdu openPdu = (OpenPdu)pdu;
                    connection.networkByteOrder = pdu.getNetworkByteOrder();
                    // The open PDU's timeout is in seconds; a value of 0 makes the connection use
                    // the master's default instead.
                    connection.timeoutMillis = openPdu.getTimeout() * 1000;

                    if (connection.timeoutMillis == 0)
                    {
                        // no timeout given, fall back to the default
                        connection.timeoutMillis = SubAgentConnection.getMaster(connection).defaultTimeoutMillis;
                    }
                    respPdu.setSysUpTime(SnmpAgent.getSysUpTime());
                    connection.registered = true;
                }
                else if (type == 3)
                {
                    // register PDU received
                    if (!SubAgentConnection.invokeProcessRegister(connection,
                        pdu, true, source))
                    {
                        // invokeProcessRegister is called with true for register and false for
                        // unregister; a false result becomes error 263 or 264.
                        respPdu.setError(263);
                    }
                }
                else if (type == 4)
                {
                    // unregister PDU received
                    Log.debug("Type is UNREGISTER PDU");
                    if (!SubAgentConnection.invokeProcessRegister(connection, pdu, false, source))
                    {
                        respPdu.setError(264);
                    }
                }
                else if (type == 2)
                {
                    // close session PDU received
                    SubAgentConnection.invokeCloseConnection(connection);
                }
                else if (type == 12)
                {
                    SubAgentConnection.invokeProcessTrap(connection, pdu, source);
                }
                else if (type == 14)
                {
                    // Error 261 is set when invokeIsPlainIndex rejects the PDU.
                    if (!SubAgentConnection.invokeIsPlainIndex(connection, pdu))
                        respPdu.setError(261);
                }
                else if (type == 15)
                {
                    // nothing to do for this type
                }
                else if (type == 13)
                {
                    // nothing to do for this type
                }
                else if (type == 18)
                {
                    AgentXResponsePdu response = (AgentXResponsePdu)pdu;
                    if (!response.isSuccessful())
                    {
                        Log.debug("response error");
                    }
                    // The map stays locked while the entry is looked up and replaced. The waiter's
                    // slot then holds the response PDU itself, so the woken thread can read it
                    // under the same packet ID.
                    synchronized(connection.requestMap)
                    {
                        Object obj = connection.requestMap.get(pktID);
                        if (obj != null)
                        {
                            connection.requestMap.put(pktID, pdu);
                            ResponseWaiter waiter = (ResponseWaiter)obj;
                            // notify() needs the waiter's monitor; holding it also makes the
                            // received flag visible to the thread waiting on it.
                            synchronized (waiter) {
                                waiter.received = true;
                                waiter.notify();
                            }
                        }
                        else
                        {
                            Log.debug("pktID:" + pktID + " does not exist");
                        }
                    }
                    response.setSysUpTime(SnmpAgent.getSysUpTime());
                    // Skips the write below, so incoming responses are never answered.
                    continue;
                }
            }
            catch (Throwable ex)
            {
                Log.error(ex);
                // Any failure while handling a PDU still produces a reply, carrying error 268.
                respPdu.setError(268);
            }

            try
            {
                connection.write(respPdu);
            }
            catch (IOException ex)
            {
                Log.error(ex);
                // A failed write is logged, and the remaining PDUs are still processed.
                continue;
            }
        }
    }
}
