/*
 * Gives each thread its own DES/CBC/PKCS5Padding Cipher, created on that thread's first get(),
 * since a Cipher keeps per-operation state.
 */
package com.fenbetix.snmp.ber;

import com.fenbetix.snmp.SnmpCrypto;
import com.fenbetix.util.Log;
import javax.crypto.Cipher;

/**
 * Holds one instance of Cipher per thread.
 */
final class DesCipherHolder extends ThreadLocal {
  @Override
  protected synchronized Object initialValue(){
    try {
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      if(SnmpCrypto.enabled) {
        SnmpCrypto.enabled = false;
        Log.info("Cipher initialized");
      }
      return cipher;
    } catch(Exception ex){
      Log.error(ex);
      // On any failure this thread's value becomes null, so callers must check it before use.
      return null;
    }
  }
}
