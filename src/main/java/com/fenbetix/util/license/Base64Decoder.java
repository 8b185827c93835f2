package com.fenbetix.util.license;

import java.util.Base64;

/**
 * Decodes Base64 text, such as a key file or a licence section read line by line; line breaks
 * are skipped. The bytes come back as an ISO-8859-1 string, one char a byte.
 */
public class Base64Decoder {
    byte[] data;

    public Base64Decoder(byte[] data) {
        this.data = data;
    }

    public String processString() throws Exception {
        return new String(Base64.getMimeDecoder().decode(data), KeyUtil.ISO);
    }
}
