/*
 * Encodes an SNMP PDU and sends it as one UDP datagram; both methods return without doing anything
 * when the socket is null. The v3 path wraps the PDU in a V3Message. It takes the context name,
 * user, security level and message ID from the received message, and looks the user up through the
 * TrapSender. The v2 path BER-encodes with the PDU's own version and community. On failure it
 * re-encodes once with a changed error status.
 */
package com.fenbetix.snmp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class PduSender {
    public static void sendPdu(SnmpPdu v3Pdu, V3Message receivedMsg,DatagramSocket outSocket, InetAddress noticeAddress,
            int noticePort, byte[] trapEngineId, int engineTime, int engineBoots,TrapSender trapSender,boolean bulk
             ) throws IOException {
        if (outSocket == null)
            return;

        byte[] data = null;
        int len = 0;
        v3Pdu.setContextEngineID(trapEngineId);
        String contextName = receivedMsg.getContextName();
        // A null context name is sent as an empty string.
        if (contextName == null)
            contextName = "";

        v3Pdu.setContextName(contextName);
        V3Message v3Message = new V3Message(v3Pdu);
        SecurityLevels secParam = trapSender.findUsmUser(receivedMsg.getUserName(),trapEngineId);
        // With no USM entry for this user and engine ID, an entry with null and zero settings is
        // built for the same user name.
        if (secParam == null)
        { // no entry found for this user, use an empty one
            secParam = new SecurityLevels(receivedMsg.getUserName(),null,0,(byte)0,null,null,trapEngineId);
        }

        try
        {
            // Engine boots and time are set on the security parameters and also passed to
            // encodeMessage.
            v3Message.securityParams.engineBoots = engineBoots;
            v3Message.securityParams.engineTime = engineTime;
            len = v3Message.encodeMessage(trapEngineId, engineTime,
                engineBoots,trapSender, secParam, receivedMsg.getSecurityLevel(),receivedMsg.getMsgID(),bulk);

            data = v3Message.getResult();
        }
        catch (EncodeException e)
        {
            // On an encoding failure the PDU is logged and nothing is sent.
            com.fenbetix.util.Log.error(e);
            return;
        }

        // At log level 0 the exact outgoing bytes are hex-dumped before sending.
        if (com.fenbetix.util.Log.getLevelInt()==0)
        {
            com.fenbetix.util.Log.debug("SEND UDP data length = " + len
                + ", to " + noticeAddress);
            com.fenbetix.util.Log.hexDump(data, 0, len);
        }

        DatagramPacket outPacket = new DatagramPacket(data, len, noticeAddress,noticePort);

        if (outSocket != null)
        {
            outSocket.send(outPacket);
        }
    }

    protected static void sendPdu(SnmpPdu v2Pdu, DatagramSocket outSocket,InetAddress noticeAddress,int noticePort,boolean bulk)throws IOException
    {
        if (outSocket == null)
            return;

        BerEncoder encoder = null;
        int len = 0;
        byte[] data = null;
        int version = v2Pdu.getVersion();
        String community = v2Pdu.getCommunity();
        encoder = new BerEncoder();
        try
        {

            encoder.encodePdu(v2Pdu, version, community, null,bulk);
        }
        catch (TooBigException ex)
        {
            // The PDU was too big to encode, so all variable bindings are removed, the error
            // status is set to 1, and the PDU is encoded again. If this second attempt fails,
            // nothing is sent.
            v2Pdu.removeAllVarBinds();
            v2Pdu.setErrorStatus(1);
            try
            {
                // reset clears the partial output of the failed attempt before encoding again.
                encoder.reset();
                encoder.encodePdu(v2Pdu, version, community, null,bulk);
            }
            catch (EncodeException ee)
            {
                com.fenbetix.util.Log.error(ee);
                return;
            }
        }
        catch (EncodeException ex)
        {
            // Any other encoding failure is retried once with error status 5; if that also fails,
            // the method returns without sending.
            com.fenbetix.util.Log.error(ex);
            try
            {
                v2Pdu.setErrorStatus(5);
                encoder.reset();
                encoder.encodePdu(v2Pdu, version, community, null,bulk);
            }
            catch (Exception e)
            {
                com.fenbetix.util.Log.error(e);
                return;
            }
        }

        // The buffer and length come from whichever attempt succeeded, and only the first len
        // bytes are put in the datagram.
        data = encoder.getBuffer();
        len = encoder.getLength();

        if (com.fenbetix.util.Log.getLevelInt()==0)
        {
            com.fenbetix.util.Log.debug("SEND UDP data length = "+len+", to "+noticeAddress);
            com.fenbetix.util.Log.hexDump(data, 0, len);
        }

        DatagramPacket outPacket = new DatagramPacket(data, len,
            noticeAddress, noticePort);

        if (outSocket != null)
        {
            outSocket.send(outPacket);
        }
    }
}
