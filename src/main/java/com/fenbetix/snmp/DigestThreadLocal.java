package com.fenbetix.snmp;

import com.fenbetix.util.Log;
import java.security.MessageDigest;

/**
 * Gives each thread its own MD5 MessageDigest, or null if none can be created.
 */
class DigestThreadLocal extends ThreadLocal
{
    protected synchronized Object initialValue()
    {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (Exception ex) {
            Log.error(ex);
            return null;
        }
    }
}
