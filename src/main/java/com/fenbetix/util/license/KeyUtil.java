/*
 * Handles the DSA keys and base64 file storage used to sign and check license files. generateKeys
 * makes a 1024-bit DSA pair from the SUN provider. saveKey stores a key's encoded form as base64
 * text, and loadKey reads it back, rebuilding it from an X.509 spec (public) or a PKCS#8 spec
 * (private). Base64 text is turned into bytes with ISO-8859-1, so each char becomes one byte.
 * Loading, generating and base64 coding report failure by returning null rather than throwing, so
 * callers must check for null.
 */
package com.fenbetix.util.license;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.EncodedKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class KeyUtil {
    public static final String ISO = "ISO-8859-1";
    /**
     * The generator writes the DELIMITER bytes, which end in a newline. The verifier only checks
     * that a trimmed line starts with this string.
     */
    public static final String DELIMITER_STR = "<!--NEXT-->";
    public static byte[] DELIMITER = null;
    public static boolean checkEnabled = false;

    static {
        try {
            // ISO-8859-1 is a charset every Java platform must support, so the fallback to null is
            // not expected to run.
            DELIMITER = "<!--NEXT-->\n".getBytes("ISO-8859-1");
        } catch (Exception e) {
            DELIMITER = null;
        }

    }

    public KeyUtil() {
    }

    /**
     * Reads the file as base64 text through loadBinFile and then rebuilds the key. A missing file
     * or a decode failure gives null, and so does a null from the byte overload.
     */
    public static Key loadKey(String fileName, boolean isPublic) {
        try {
            return loadKey(loadBinFile(fileName), isPublic);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * isPublic must match how the bytes were made. A DSA public key's getEncoded is X.509
     * SubjectPublicKeyInfo and a private key's is PKCS#8. With the wrong flag, generate throws,
     * the trace is printed and null is returned.
     */
    public static Key loadKey(byte[] encoded, boolean isPublic) {
        try {
            EncodedKeySpec spec = null;
            if(isPublic) {
                spec = new X509EncodedKeySpec(encoded);
            } else {
                spec = new PKCS8EncodedKeySpec(encoded);
            }

            KeyFactory factory = KeyFactory.getInstance("DSA", "SUN");
            Key key = null;
            if(isPublic) {
                key = factory.generatePublic(spec);
            } else {
                key = factory.generatePrivate(spec);
            }

            return key;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static KeyPair generateKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA", "SUN");
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "SUN");
            generator.initialize(1024, random);
            return generator.generateKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] base64Encode(byte[] data) {
        try {
            String encoded = (new Base64Encoder(data)).processString();
            return encoded.getBytes("ISO-8859-1");
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] base64Decode(byte[] data) {
        try {
            // Encoding the decoder's string as ISO-8859-1 turns each char into one byte with a
            // value from 0 to 255.
            String decoded = (new Base64Decoder(data)).processString();
            return decoded.getBytes("ISO-8859-1");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The file holds base64 text, not raw bytes, so loadBinFile must be used to read it back.
     */
    public static void saveBinFile(String fileName, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(fileName);
        byte[] encoded = base64Encode(data);
        out.write(encoded, 0, encoded.length);
        out.close();
    }

    public static byte[] loadBinFile(String fileName) throws IOException {
        FileInputStream in = new FileInputStream(fileName);
        // The whole file is read in one call, into an array sized by available(). The result is
        // then base64-decoded.
        byte[] data = new byte[in.available()];
        in.read(data);
        in.close();
        return base64Decode(data);
    }

    public static void saveKey(Key key, String fileName) throws IOException {
        saveBinFile(fileName, key.getEncoded());
    }
}
