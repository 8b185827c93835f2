/*
 * Gives each thread its own DES/CBC/NoPadding Cipher on the thread's first get, or null if
 * creation fails, with the failure logged. If SnmpCrypto.enabled is set when a cipher is created,
 * that flag is cleared and one info line is logged.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.Log;

import javax.crypto.Cipher;

class NoPaddingCipherThreadLocal extends ThreadLocal
{
    protected synchronized Object initialValue()
    {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
            if(SnmpCrypto.enabled)
            {
                SnmpCrypto.enabled=false;
                Log.info("Cipher initialized");
            }
            return cipher;
        } catch (Exception ex) {
            Log.error(ex);
        }
        return null;
    }
}
