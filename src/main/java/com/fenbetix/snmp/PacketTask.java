package com.fenbetix.snmp;

import com.fenbetix.session.Message;
import com.fenbetix.util.Log;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Decodes one datagram that a TrapReceiver read: a v1 trap, or a v2c or v3 trap or inform. An
 * inform is answered with a response; a v3 inform or discovery request that names another engine
 * or lies outside the time window gets a Report instead (EngineDiscovery). The trap or inform is
 * then handed to the receiver's listeners on its worker pool.
 */
class PacketTask implements Runnable
{
    final TrapReceiver receiver;
    final byte[] data;
    final int length;
    final InetAddress address;
    final int port;

    PacketTask(TrapReceiver receiver, byte[] data, int length, InetAddress address, int port)
    {
        this.receiver = receiver;
        this.data = data;
        this.length = length;
        this.address = address;
        this.port = port;
    }

    public void run()
    {
        try
        {
            final SnmpValue trap = decode();
            if (trap != null)
            {
                TrapReceiver.getWorkers(receiver).execute(new Runnable()
                {
                    public void run()
                    {
                        receiver.notifyListeners((Message) trap);
                    }
                });
            }
        }
        catch (Exception ex)
        {
            Log.error(ex);
        }
    }

    SnmpValue decode() throws DecodeException, IOException
    {
        DatagramSocket socket = receiver.getSocket();
        if (BerDecoder.getSnmpVersion(data, length) != 3)
        {
            SnmpValue value = new BerDecoder(data, length).readPdu(false);
            if (value instanceof InformPdu)
            {
                PduSender.sendPdu(response((SnmpPdu) value), socket, address, port, false);
            }
            return value;
        }
        V3Message msg = V3Message.decodePduMsg(-1, data, length, receiver, 2, receiver.engineID, address);
        if (msg.getErrorMessage() != null)
        {
            Log.warn("Dropped SNMPv3 message from " + address + ": " + msg.getErrorMessage());
            return null;
        }
        SnmpPdu pdu = (SnmpPdu) msg.getResultPdu();
        // a trap's engine is its sender's; anything else is checked against this receiver's engine
        if (pdu.getCommand() != -89)
        {
            int engineTime = TrapReceiver.getEngineTime();
            if (EngineDiscovery.checkDiscovery(msg, receiver.engineID, engineTime, TrapReceiver._engineBoots,
                    socket, address, port, receiver, TrapReceiver.unknownEngineIdCounter(), TrapReceiver.notInTimeWindowCounter()) > 0)
            {
                return null;
            }
            PduSender.sendPdu(response(pdu), msg, socket, address, port, receiver.engineID, engineTime,
                    TrapReceiver._engineBoots, receiver, false);
        }
        return pdu;
    }

    private static SnmpPdu response(SnmpPdu inform)
    {
        SnmpPdu response = new SnmpPdu(inform);
        // -94: GetResponse
        response.setCommand(-94);
        return response;
    }
}
