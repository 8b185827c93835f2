package com.fenbetix.snmp;

import com.fenbetix.util.Log;
import java.security.MessageDigest;

/**
 * Gives each thread its own SHA-1 MessageDigest, or null if none can be created.
 */
class SignatureThreadLocal extends ThreadLocal
{
    protected synchronized Object initialValue()
    {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (Exception ex) {
            Log.error(ex);
            return null;
        }
    }
}
