/*
 * Tests USM key handling: SecurityLevels derives auth and priv keys from a password and an engine
 * ID, and SnmpCrypto encrypts and decrypts with DES. Derived keys are compared with fixed hex
 * strings, and decrypted data is compared with the original plaintext.
 */
package com.fenbetix.snmp;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class UsmCryptoTest
{

    /**
     * A fixed twelve-byte engine ID shared by every key derivation here, so the same password
     * always gives the same key.
     */
    private static byte[] engineId()
    {
        byte[] id = new byte[12];
        id[11] = 2;
        return id;
    }

    /**
     * Lowercase hex with two digits per byte; masking with 0xff keeps a negative byte such as -1
     * printing as ff instead of ffffffff.
     */
    private static String hex(byte[] b)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
            sb.append(String.format("%02x", b[i] & 0xff));
        return sb.toString();
    }

    @Test
    public void keysAreLocalisedFromPasswordAndEngineId()
    {
        // RFC 3414 A.3.1 and A.3.2
        SecurityLevels md5 = new SecurityLevels("u", "HMAC-MD5", "maplesyrup", 0, null, engineId());
        assertEquals("527cd6c33166676ce127404e62603443", hex(md5.getAuthKey()));
        // With a null priv password the level is 1; with both passwords, as below, it is 3.
        assertEquals(1, md5.getSecurityLevel());
        SecurityLevels sha = new SecurityLevels("u", "HMAC-SHA-1", "maplesyrup", 0, "maplesyrup", engineId());
        assertEquals("66601d078ded15c201cd9c0d751b652881f35eba", hex(sha.getAuthKey()));
        assertEquals(3, sha.getSecurityLevel());
    }

    @Test
    public void desRoundTripWithStateSet() throws Exception
    {
        byte[] key = new SecurityLevels("u", "HMAC-MD5", "authpass", 0, "privpass", engineId()).getPrivKey();
        byte[] plain = "scoped pdu bytes".getBytes(), salt = new byte[8];
        // setState changes static state in SnmpCrypto, so the finally block sets it back to false
        // for later tests.
        SnmpCrypto.setState(true);
        try {
            byte[] cipher = SnmpCrypto.encryptDes(plain, plain.length, key, salt);
            // Only the first plain.length bytes are compared, since the decrypted output may carry
            // block padding.
            assertArrayEquals(plain, Arrays.copyOf(SnmpCrypto.decryptDes(cipher, cipher.length, key, salt), plain.length));
        } finally {
            SnmpCrypto.setState(false);
        }
    }

    @Test
    public void desRoundTripAndWrongKey() throws Exception
    {
        byte[] key = new SecurityLevels("u", "HMAC-MD5", "authpass", 0, "privpass", engineId()).getPrivKey();
        byte[] plain = "scoped pdu bytes".getBytes();
        byte[] salt = new byte[8];
        byte[] cipher = SnmpCrypto.encryptDes(plain, plain.length, key, salt);
        // The ciphertext must be a whole number of 8-byte DES blocks; the 16-byte plaintext here
        // gives a multiple of 8.
        assertEquals(0, cipher.length % 8);
        byte[] back = SnmpCrypto.decryptDes(cipher, cipher.length, key, salt);
        assertArrayEquals(plain, Arrays.copyOf(back, plain.length));

        // A key from a different priv password still decrypts without error but yields bytes that
        // differ from the plaintext.
        byte[] wrong = new SecurityLevels("u", "HMAC-MD5", "authpass", 0, "otherpass", engineId()).getPrivKey();
        assertFalse(Arrays.equals(plain, Arrays.copyOf(SnmpCrypto.decryptDes(cipher, cipher.length, wrong, salt), plain.length)));
        try {
            // A length three short of the ciphertext's is not a multiple of 8, so decryptDes must
            // throw DecodeException with code 1006.
            SnmpCrypto.decryptDes(cipher, cipher.length - 3, key, salt);
            fail("DES data not a multiple of 8 decrypted");
        } catch (DecodeException e) {
            assertEquals(1006, e.getErrorCode());
        }
    }
}
