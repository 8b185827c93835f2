package com.fenbetix.snmp;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.Serializable;

/**
 * Encrypts the passwords and communities stored in the agent configuration: 32 bytes, DES in
 * ECB mode, under a key given as a string of '0' and '1' bits.
 */
class PasswordCipher implements Serializable
{
    byte[] key = new byte[8];

    PasswordCipher(String bits)
    {
        for (int i = 0; i < bits.length() && i < 64; i++)
        {
            if (bits.charAt(i) == '1')
                key[i / 8] |= (byte) (0x80 >> (i % 8));
        }
    }

    /**
     * The text's bytes in a 32-byte block, padded with zeros; longer text is cut.
     */
    static byte[] getBytes(String text)
    {
        byte[] b = new byte[32];
        byte[] t = text.getBytes();
        System.arraycopy(t, 0, b, 0, Math.min(t.length, 32));
        return b;
    }

    void encrypt(byte[] input, byte[] output)
    {
        run(Cipher.ENCRYPT_MODE, input, output);
    }

    void decrypt(byte[] input, byte[] output)
    {
        run(Cipher.DECRYPT_MODE, input, output);
    }

    private void run(int mode, byte[] input, byte[] output)
    {
        try
        {
            Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(key, "DES"));
            c.doFinal(input, 0, 32, output, 0);
        }
        catch (Exception e)
        {
            throw new ConfigException(e.toString());
        }
    }
}
