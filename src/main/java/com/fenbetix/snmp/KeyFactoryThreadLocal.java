package com.fenbetix.snmp;

import com.fenbetix.util.Log;
import javax.crypto.SecretKeyFactory;

/**
 * Gives each thread its own DES SecretKeyFactory, or null if none can be created.
 */
class KeyFactoryThreadLocal extends ThreadLocal
{
    protected synchronized Object initialValue()
    {
        try {
            return SecretKeyFactory.getInstance("DES");
        } catch (Exception ex) {
            Log.error(ex);
            return null;
        }
    }
}
