/*
 * Encodes an SNMPv3 request for a user and decodes it with a receiver that knows one user,
 * checking the security level and the decoded PDU. It also checks that tampering, wrong passwords,
 * an unknown user, truncation and stale engine times give error codes instead of a PDU. The encode
 * helpers build the message with ENGINE_ID and a chosen engine time, and decode hands it to a
 * fresh user table on each call, so no test shares state with another. Engine-time checks run on
 * the agent side through EngineDiscovery, and on the manager side through an InformSession that
 * already holds an EngineEntry.
 */
package com.fenbetix.snmp;

import static org.junit.Assert.*;

import java.net.DatagramSocket;
import java.net.InetAddress;
import org.junit.Test;

public class V3MessageTest
{
    /**
     * Eight-byte engine ID used as sender, receiver and context engine in every test; each
     * SecurityLevels is built with it as well.
     */
    static final byte[] ENGINE_ID = {(byte) 0x80, 0, 0x4e, (byte) 0xd8, 1, 2, 3, 4};

    /**
     * A new TrapSender on each call, holding just the one user, so a receiver built for a
     * different user cannot find the sender's name.
     */
    private static TrapSender usmWith(SecurityLevels user)
    {
        TrapSender usm = new TrapSender();
        usm.addUsmUser(user);
        return usm;
    }

    private static byte[] encode(SecurityLevels user) throws Exception
    {
        return encode(user, 100);
    }

    /**
     * engineTime is written into the message; the time tests pass 100 or 400, and the default is
     * 100.
     */
    private static byte[] encode(SecurityLevels user, int engineTime) throws Exception
    {
        SnmpPdu get = new SnmpPdu(-96);
        get.addVarBind(new VarBind(new ObjectIdentifier(".1.3.6.1.2.1.1.5.0")));
        get.setContextEngineID(ENGINE_ID);
        V3Message msg = new V3Message(get);
        // encodeForUser returns the encoded length, and only the first len bytes of getResult are
        // taken as the message.
        int len = msg.encodeForUser(ENGINE_ID, engineTime, 1, usmWith(user), user);
        byte[] data = new byte[len];
        System.arraycopy(msg.getResult(), 0, data, 0, len);
        return data;
    }

    private static V3Message decode(byte[] data, SecurityLevels receiver)
    {
        return V3Message.decodePduMsg(-1, data, data.length, usmWith(receiver), 2, ENGINE_ID, null);
    }

    private static void assertDecodedGet(V3Message msg, int level)
    {
        assertNull(msg.getErrorMessage(), msg.getErrorMessage());
        assertEquals(level, msg.getSecurityLevel());
        SnmpPdu pdu = (SnmpPdu) msg.getResultPdu();
        assertEquals(-96, pdu.getCommand());
        assertEquals(".1.3.6.1.2.1.1.5.0", pdu.getVarBind(0).getName().toString());
    }

    @Test
    public void authNoPrivWithShaIsVerified() throws Exception
    {
        SecurityLevels user = new SecurityLevels("bob", "HMAC-SHA-1", "bobs auth pass", 0, null, ENGINE_ID);
        byte[] data = encode(user);
        assertDecodedGet(decode(data, user), 1);

        // Flips one bit near the end of the authenticated message; decoding must then fail with
        // 1002, the code that wrongPasswordIsRejected pairs with "Authentication failed.".
        data[data.length - 3] ^= 1;
        assertEquals(1002, decode(data, user).getErrorCode());
    }

    @Test
    public void authPrivWithMd5AndDesIsDecrypted() throws Exception
    {
        SecurityLevels user = new SecurityLevels("alice", "HMAC-MD5", "alices auth pass", 0, "alices priv pass", ENGINE_ID);
        byte[] data = encode(user);
        // Neither password text may appear anywhere in the encoded bytes.
        assertFalse(new String(data, "ISO-8859-1").contains("alices"));
        assertDecodedGet(decode(data, user), 3);

        SecurityLevels wrongPriv = new SecurityLevels("alice", "HMAC-MD5", "alices auth pass", 0, "other priv pass", ENGINE_ID);
        // The right auth password with a wrong priv password gives 1006, not the 1002 of a failed
        // authentication.
        assertEquals(1006, decode(data, wrongPriv).getErrorCode());
    }

    @Test
    public void authPrivWithShaAndAesIsDecrypted() throws Exception
    {
        // The fourth argument is 1 here, where the MD5 test passes 0.
        SecurityLevels user = new SecurityLevels("dave", "HMAC-SHA-1", "daves auth pass", 1, "daves priv pass", ENGINE_ID);
        assertDecodedGet(decode(encode(user), user), 3);
    }

    @Test
    public void agentRefusesAuthenticatedRequestFarBehindItsEngineTime() throws Exception
    {
        SecurityLevels user = new SecurityLevels("bob", "HMAC-SHA-1", "bobs auth pass", 0, null, ENGINE_ID);
        V3Message msg = decode(encode(user, 100), user);
        // The message carries time 100. An agent at engine time 200 (100 behind) returns 0, and
        // one at 1000 (900 behind) returns 2, so the accepted gap lies between 100 and 900.
        assertEquals(0, EngineDiscovery.checkDiscovery(msg, ENGINE_ID, 200, 1, null, null, 0, usmWith(user), null, null));
        assertEquals(2, EngineDiscovery.checkDiscovery(msg, ENGINE_ID, 1000, 1, null, null, 0, usmWith(user), null, null));
        // A user with no auth protocol or password gets 0 for the same 900 gap, so an
        // unauthenticated message is not held to the time window.
        SecurityLevels noAuth = new SecurityLevels("nina", null, null, 0, null, ENGINE_ID);
        msg = decode(encode(noAuth), noAuth);
        assertEquals(0, EngineDiscovery.checkDiscovery(msg, ENGINE_ID, 1000, 1, null, null, 0, usmWith(noAuth), null, null));
    }

    @Test
    public void managerTakesResponseAheadOfKnownEngineTimeAndRefusesOneFarBehind() throws Exception
    {
        SecurityLevels user = new SecurityLevels("bob", "HMAC-SHA-1", "bobs auth pass", 0, null, ENGINE_ID);
        InformSession s = new InformSession("127.0.0.1", 161, null, null, 3);
        s.setV3Params("bob", "HMAC-SHA-1", "bobs auth pass", null);
        s.usmUser = user;
        // The session gets its user and engine entry by direct field assignment, so decodePduMsg
        // checks responses against that entry without any discovery exchange.
        s.engineEntry = new EngineEntry(ENGINE_ID, 1, 100, null, 0);
        byte[] ahead = encode(user, 400), replayed = encode(user, 100);
        assertNull(V3Message.decodePduMsg(-1, ahead, ahead.length, s, 0, null).getErrorMessage());
        // Decoded after the response at 400 was accepted without error, the copy stamped 100 must
        // fail with 1003.
        assertEquals(1003, V3Message.decodePduMsg(-1, replayed, replayed.length, s, 0, null).getErrorCode());
        s.close();
    }

    @Test
    public void responseTooBigToEncodeIsNotSent() throws Exception
    {
        SecurityLevels user = new SecurityLevels("bob", "HMAC-SHA-1", "bobs auth pass", 0, null, ENGINE_ID);
        SnmpPdu response = new SnmpPdu(-94);
        // A 20000-byte value; the test passes as long as sendPdu returns without throwing, and
        // nothing is read back from the socket.
        response.addVarBind(new VarBind(".1.3.6.1.2.1.1.1.0", new OctetString(new byte[20000])));
        DatagramSocket socket = new DatagramSocket();
        PduSender.sendPdu(response, decode(encode(user), user), socket, InetAddress.getLoopbackAddress(),
                socket.getLocalPort(), ENGINE_ID, 100, 1, usmWith(user), false);
        socket.close();
    }

    @Test
    public void wrongPasswordIsRejected() throws Exception
    {
        SecurityLevels user = new SecurityLevels("alice", "HMAC-MD5", "alices auth pass", 0, "alices priv pass", ENGINE_ID);
        SecurityLevels wrong = new SecurityLevels("alice", "HMAC-MD5", "not the password", 0, "alices priv pass", ENGINE_ID);
        V3Message msg = decode(encode(user), wrong);
        assertEquals(1002, msg.getErrorCode());
        assertEquals("Authentication failed.", msg.getErrorMessage());
        assertNull(msg.getResultPdu());
    }

    @Test
    public void unknownUserAndMalformedMessage() throws Exception
    {
        SecurityLevels user = new SecurityLevels("alice", "HMAC-MD5", "alices auth pass", 0, null, ENGINE_ID);
        SecurityLevels other = new SecurityLevels("carol", "HMAC-MD5", "alices auth pass", 0, null, ENGINE_ID);
        // carol has alice's password but is not the name in the message, so decoding fails with
        // 1001.
        assertEquals(1001, decode(encode(user), other).getErrorCode());

        // Only the first 20 bytes of a valid encoding; the test requires some error message, not a
        // particular code.
        byte[] cut = new byte[20];
        System.arraycopy(encode(user), 0, cut, 0, 20);
        assertNotNull(decode(cut, user).getErrorMessage());
    }
}
