package com.fenbetix.snmp;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC over the named digest ("MD5" or "SHA-1"). The key is set with setParameter("key", ...)
 * before the data is fed in.
 */
class KeyedHash
{
    private final Mac mac;

    KeyedHash(String digest) throws Exception
    {
        mac = Mac.getInstance(digest.equals("MD5") ? "HmacMD5" : "HmacSHA1");
    }

    void setParameter(String name, byte[] key) throws Exception
    {
        if (name.equals("key")) {
            mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
        }
    }

    void update(byte[] data, int offset, int length)
    {
        mac.update(data, offset, length);
    }

    byte[] digest()
    {
        return mac.doFinal();
    }
}
