package com.fenbetix.util.license;

import java.util.Base64;

/**
 * Base64 text of a byte array, as key and licence files store binary data.
 */
public class Base64Encoder {
    byte[] data;

    public Base64Encoder(byte[] data) {
        this.data = data;
    }

    public String processString() {
        return Base64.getEncoder().encodeToString(data);
    }
}
