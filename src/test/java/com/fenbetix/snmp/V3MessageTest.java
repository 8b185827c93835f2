package com.fenbetix.snmp;

import static org.junit.Assert.*;

import org.junit.Test;

public class V3MessageTest
{
    static final byte[] ENGINE_ID = {(byte) 0x80, 0, 0x4e, (byte) 0xd8, 1, 2, 3, 4};

    private static TrapSender usmWith(SecurityLevels user)
    {
        TrapSender usm = new TrapSender();
        usm.addUsmUser(user);
        return usm;
    }

    private static byte[] encode(SecurityLevels user) throws Exception
    {
        Pdu2 get = new Pdu2(-96);
        get.addVarBind(new VarBind(new ObjectIdentifier(".1.3.6.1.2.1.1.5.0")));
        get.setContextEngineID(ENGINE_ID);
        V3Message msg = new V3Message(get);
        int len = msg.encodeForUser(ENGINE_ID, 100, 1, usmWith(user), user);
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
        Pdu2 pdu = (Pdu2) msg.getResultPdu();
        assertEquals(-96, pdu.getCommand());
        assertEquals(".1.3.6.1.2.1.1.5.0", pdu.getVarBind(0).getName().toString());
    }

    @Test
    public void authNoPrivWithShaIsVerified() throws Exception
    {
        SecurityLevels user = new SecurityLevels("bob", "HMAC-SHA-1", "bobs auth pass", 0, null, ENGINE_ID);
        byte[] data = encode(user);
        assertDecodedGet(decode(data, user), 1);

        data[data.length - 3] ^= 1;
        assertEquals(1002, decode(data, user).getErrorCode());
    }

    @Test
    public void authPrivWithMd5AndDesIsDecrypted() throws Exception
    {
        SecurityLevels user = new SecurityLevels("alice", "HMAC-MD5", "alices auth pass", 0, "alices priv pass", ENGINE_ID);
        byte[] data = encode(user);
        assertFalse(new String(data, "ISO-8859-1").contains("alices"));
        assertDecodedGet(decode(data, user), 3);

        SecurityLevels wrongPriv = new SecurityLevels("alice", "HMAC-MD5", "alices auth pass", 0, "other priv pass", ENGINE_ID);
        assertEquals(1006, decode(data, wrongPriv).getErrorCode());
    }

    @Test
    public void authPrivWithShaAndAesIsDecrypted() throws Exception
    {
        SecurityLevels user = new SecurityLevels("dave", "HMAC-SHA-1", "daves auth pass", 1, "daves priv pass", ENGINE_ID);
        assertDecodedGet(decode(encode(user), user), 3);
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
        assertEquals(1001, decode(encode(user), other).getErrorCode());

        byte[] cut = new byte[20];
        System.arraycopy(encode(user), 0, cut, 0, 20);
        assertNotNull(decode(cut, user).getErrorMessage());
    }
}
