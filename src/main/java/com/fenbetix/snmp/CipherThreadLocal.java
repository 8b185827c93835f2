/*
 * Gives each thread its own DES/CBC/PKCS5Padding Cipher, built on that thread's first get(). If
 * creation fails, the error is logged and that thread's value is null.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.Log;
import javax.crypto.Cipher;

class CipherThreadLocal extends ThreadLocal
{
    protected synchronized Object initialValue() {
    try
        {
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            if(SnmpCrypto.enabled)
            {
                SnmpCrypto.enabled = false;
                Log.info("Cipher initialized");
            }
            return c;
        }catch(Exception ex)
        {
            Log.error(ex);
            return null;
        }
    }
}
