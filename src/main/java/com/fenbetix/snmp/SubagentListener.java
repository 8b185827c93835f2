package com.fenbetix.snmp;

import com.fenbetix.core.net.Packet;
import com.fenbetix.core.net.Transport;
import com.fenbetix.protocol.snmp.agentx.AgentXPdu;
import com.fenbetix.protocol.snmp.agentx.PduParser;
import com.fenbetix.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Reads the master agent's PDUs for a subagent session: a response goes to the request waiting in
 * the session, a Close ends the session, and any other PDU is a request for the handler.
 */
class SubagentListener extends Thread
{
    private final SubagentSession session;
    private final Transport transport;
    private final AgentXRequestCallback handler;

    SubagentListener(SubagentSession session, Transport transport, AgentXRequestCallback handler)
    {
        super("AgentX subagent listener");
        setDaemon(true);
        this.session = session;
        this.transport = transport;
        this.handler = handler;
    }

    public void run()
    {
        byte[] buf = new byte[0];
        Packet packet = new Packet();
        try
        {
            while (session.isActive())
            {
                transport.receive(packet);
                int old = buf.length;
                buf = Arrays.copyOf(buf, old + packet.getLength());
                System.arraycopy(packet.getData(), 0, buf, old, packet.getLength());
                // A read may end inside a PDU or hold several: take each PDU whose payload is in.
                while (buf.length >= 20 && buf.length >= 20 + payloadLength(buf))
                {
                    AgentXPdu pdu = PduParser.parsePDU(buf);
                    buf = Arrays.copyOfRange(buf, 20 + pdu.getPayloadLength(), buf.length);
                    dispatch(pdu);
                }
            }
        }
        catch (Exception e)
        {
            // The read also ends this way when the session closes its transport.
            Log.debug("AgentX subagent listener stops: " + e);
            session.closeSession(false);
        }
    }

    private static int payloadLength(byte[] header)
    {
        // header flag 0x10: network byte order
        return ByteBuffer.wrap(header, 16, 4).order((header[2] & 0x10) != 0
                ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN).getInt();
    }

    private void dispatch(AgentXPdu pdu)
    {
        if (pdu.getType() == 18)
        {
            // The Open response carries the session ID that the master assigned.
            if (session.getSessionID() == 0) session.setSessionID(pdu.getSessionID());
            if (session.isPacketAfter(pdu)) session.deliverResponse(pdu);
        }
        else if (pdu.getType() == 2)
        {
            session.closeSession(false);
        }
        else
        {
            handler.handleAgentXRequest(session, pdu);
        }
    }
}
