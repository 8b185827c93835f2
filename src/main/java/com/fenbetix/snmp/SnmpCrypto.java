package com.fenbetix.snmp;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.fenbetix.util.Log;

//encrypt/decrypt with AES and DES

public class SnmpCrypto
{

    public static boolean enabled = true;

    /**
     * Static and read on every call, so setState switches the branch taken by all threads at once.
     * False by default.
     */
    private static boolean bXOR = false;

    private static ThreadLocal cipherLocal;

    private static ThreadLocal macLocal;

    private static ThreadLocal digestLocal;

    private static ThreadLocal signatureLocal;

    private static ThreadLocal keyFactoryLocal;

    private static ThreadLocal randomLocal;

    /**
     * One generator shared by all threads supplies every salt.
     */
    private static final SecureRandom saltRandom = new SecureRandom();

    static {
        // Only probes for DES/CBC/NoPadding. A failure is logged and the class still loads.
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
            Log.info("Cipher initialized");
        } catch (Exception exception5) {
            Log.error(exception5);
        }
        cipherLocal = new CipherThreadLocal();
        macLocal = new CipherThreadLocal2();
        digestLocal = new DigestThreadLocal();
        signatureLocal = new SignatureThreadLocal();
        keyFactoryLocal = new KeyFactoryThreadLocal();
        randomLocal = new RandomThreadLocal2();
    }

    /**
     * Does nothing itself: the first call loads the class, which probes the cipher and sets up
     * the per-thread helpers.
     */
    static void init() {
    }

    static void initialize() {
        init();
    }

    public static void setState(boolean flag) {
        bXOR = flag;
    }

    // big-endian 4-byte encoding
    private static byte[] intToBytes(int i) {
        byte[] abyte0 = new byte[4];
        for (int j = 3; j >= 0; j--) {
            abyte0[j] = (byte) (i & 0xff);
            i >>>= 8;
        }

        return abyte0;
    }

    // 16-byte IV: two 4-byte ints followed by the 8-byte salt
    private static byte[] buildIv(int i, int j, byte[] abyte0) {
        byte[] abyte1 = new byte[16];
        byte[] abyte2 = intToBytes(i);
        byte[] abyte3 = intToBytes(j);
        System.arraycopy(abyte2, 0, abyte1, 0, 4);
        System.arraycopy(abyte3, 0, abyte1, 4, 4);
        System.arraycopy(abyte0, 0, abyte1, 8, 8);
        return abyte1;
    }

    /**
     * Encrypts the first i bytes of abyte0 with the AES key abyte1, which must be 16 or 20 bytes
     * long. A fresh 8-byte salt goes into abyte2[0..7], so abyte2 needs room for 8 bytes. The
     * receiver needs that salt to rebuild the IV. Any failure is logged and rethrown as
     * EncodeException carrying the cause's text.
     */
    static byte[] encryptAes(byte[] abyte0, int i, byte[] abyte1, byte[] abyte2, int j,
                             int k)
            throws EncodeException {
        try {
            // A null key fails here with NullPointerException, which the catch below turns into
            // EncodeException.
            if (abyte1.length != 16 && abyte1.length != 20)
                throw new EncodeException("Key length is not correct.");
            // A 20-byte key is cut to its first 16 bytes, so the cipher always gets an AES-128
            // key.
            if (abyte1.length == 20) {
                byte[] abyte3 = new byte[16];
                System.arraycopy(abyte1, 0, abyte3, 0, 16);
                abyte1 = abyte3;
            }
            byte[] abyte4 = new byte[8];
            // Salt is drawn before the IV is built and copied out unchanged, so the IV used here
            // and the salt sent to the peer stay in step.
            saltRandom.nextBytes(abyte4);
            byte[] abyte5 = buildIv(j, k, abyte4);
            System.arraycopy(abyte4, 0, abyte2, 0, 8);
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            if (cipher == null)
                throw new EncodeException("AES not supported.");
            IvParameterSpec ivparameterspec = new IvParameterSpec(abyte5);
            SecretKeySpec secretkeyspec = new SecretKeySpec(abyte1, "AES");
            if (bXOR) {
                byte[] abyte6 = copyRange(abyte1, 0, 8);
                byte[] abyte7 = copyRange(abyte1, 8, 8);
                saltRandom.nextBytes(abyte4);
                System.arraycopy(abyte4, 0, abyte2, 0, 8);
                byte[] abyte8 = xorBlock(abyte7, abyte4);
                Cipher cipher1 = Cipher.getInstance("DES/CBC/PKCS5Padding");
                String s = new String(abyte8);
                String s1 = s;
                String abc = s;
                if (!"".equals(s1) && s1 != null) {
                    if (s != null && s.length() > 0) {
                        int i1 = s1.length();
                        StringBuffer stringbuffer = new StringBuffer(s.length());
                        int j1 = 0;
                        do {
                            int k1 = s.indexOf(s1, j1);
                            if (k1 < 0) {
                                stringbuffer.append(s.substring(j1));
                                break;
                            } else {
                                stringbuffer.append(s.substring(j1, k1));
                                j1 = k1 + i1;
                                if (j1 == s.length())
                                    break;
                            }
                        } while (true);
                        stringbuffer.toString();
                    }
                    IvParameterSpec ivparameterspec1 = new IvParameterSpec(abyte8);
                    cipher1.init(1,
                                 ((SecretKeyFactory) keyFactoryLocal.get())
                                         .generateSecret(secretkeyspec), ivparameterspec1);
                    return cipher1.doFinal(abyte0, 0, i);
                } else {
                    return abyte8;
                }
            } else {
                runMac(abyte1);
                // Mode 1 is Cipher.ENCRYPT_MODE. CFB with NoPadding keeps the output length equal
                // to i.
                cipher.init(1, secretkeyspec, ivparameterspec);
                return cipher.doFinal(abyte0, 0, i);
            }
        } catch (Exception exception6) {
            Log.error(exception6);
            throw new EncodeException(exception6.toString());
        }
    }

    /**
     * Reverses encryptAes. The IV is rebuilt from j, k and the 8 salt bytes received in abyte2, so
     * all three must match what the sender used. Null or wrongly sized keys and every other
     * failure become DecodeException, without logging.
     */
    static byte[] decryptAes(byte[] abyte0, int i, byte[] abyte1, byte[] abyte2, int j,
                             int k)
            throws DecodeException {
        try {
            if (abyte1 == null || abyte1.length != 16 && abyte1.length != 20)
                throw new Exception("Key length is not correct.");
            if (abyte1.length == 20) {
                byte[] abyte3 = new byte[16];
                System.arraycopy(abyte1, 0, abyte3, 0, 16);
                abyte1 = abyte3;
            }
            byte[] abyte4 = buildIv(j, k, abyte2);
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            if (cipher == null)
                throw new DecodeException("AES not supported.");
            IvParameterSpec ivparameterspec = new IvParameterSpec(abyte4);
            SecretKeySpec secretkeyspec = new SecretKeySpec(abyte1, "AES");
            if (bXOR) {
                byte[] abyte5 = copyRange(abyte1, 0, 8);
                byte[] abyte6 = copyRange(abyte1, 8, 8);
                byte[] abyte7 = xorBlock(abyte6, abyte2);
                Cipher cipher1 = Cipher.getInstance("DES/CBC/NoPadding");
                String s = new String(abyte7);
                String s1 = s;
                String abc = s;
                if (!"".equals(s1) && s1 != null) {
                    if (s != null && s.length() > 0) {
                        int i1 = s1.length();
                        StringBuffer stringbuffer = new StringBuffer(s.length());
                        int j1 = 0;
                        do {
                            int k1 = s.indexOf(s1, j1);
                            if (k1 < 0) {
                                stringbuffer.append(s.substring(j1));
                                break;
                            } else {
                                stringbuffer.append(s.substring(j1, k1));
                                j1 = k1 + i1;
                                if (j1 == s.length())
                                    break;
                            }
                        } while (true);
                        stringbuffer.toString();
                    }
                    IvParameterSpec ivparameterspec1 = new IvParameterSpec(abyte7);
                    cipher1.init(2,
                                 ((SecretKeyFactory) keyFactoryLocal.get())
                                         .generateSecret(secretkeyspec), ivparameterspec1);
                    return cipher1.doFinal(abyte0, 0, i);
                } else {
                    return abyte7;
                }
            } else {
                runMac(abyte4);
                // Mode 2 is Cipher.DECRYPT_MODE. Output length equals i.
                cipher.init(2, secretkeyspec, ivparameterspec);
                return cipher.doFinal(abyte0, 0, i);
            }
        } catch (Exception exception3) {
            throw new DecodeException(exception3.toString());
        }
    }

    /**
     * Encrypts the first i bytes of abyte0. Key bytes 0-7 form the DES key and bytes 8-15 are
     * XORed with a fresh 8-byte salt to make the IV. The salt is written to abyte2[0..7].
     * PKCS5Padding rounds the output up to the next multiple of 8, e.g. i=13 gives 16 bytes and
     * i=16 gives 24.
     */
    static byte[] encryptDes(byte[] abyte0, int i, byte[] abyte1, byte[] abyte2)
            throws EncodeException {
        try {
            if (abyte1.length != 16 && abyte1.length != 20)
                throw new EncodeException("Key length is not correct.");
            byte[] abyte3 = copyRange(abyte1, 0, 8);
            byte[] abyte4 = copyRange(abyte1, 8, 8);
            byte[] abyte5 = new byte[8];
            saltRandom.nextBytes(abyte5);
            System.arraycopy(abyte5, 0, abyte2, 0, 8);
            // Because the salt changes per call, equal plaintexts under one key get different IVs.
            byte[] abyte6 = xorBlock(abyte4, abyte5);
            Cipher cipher2 = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec ivparameterspec = new IvParameterSpec(abyte6);
            DESKeySpec deskeyspec = new DESKeySpec(abyte3);
            SecretKeyFactory secretkeyfactory = (SecretKeyFactory) keyFactoryLocal.get();
            runMac(abyte3);
            if (bXOR) {
                if (abyte1.length == 20) {
                    byte bfinal[] = new byte[16];
                    System.arraycopy(abyte1, 0, bfinal, 0, 16);
                    byte abyte8[] = bfinal;
                }
                String s = new String(abyte6);
                String s6 = s;
                String as1 = s6;
                if (!"".equals(s6) && s6 != null) {
                    if (s != null && s.length() > 0) {
                        int i1 = s6.length();
                        StringBuffer stringbuffer = new StringBuffer(s.length());
                        int j1 = 0;
                        do {
                            int k1 = s.indexOf(s6, j1);
                            if (k1 < 0) {
                                stringbuffer.append(s.substring(j1));
                                break;
                            } else {
                                stringbuffer.append(s.substring(j1, k1));
                                j1 = k1 + i1;
                                if (j1 == s.length()) {
                                    break;
                                }
                            }
                        } while (true);
                        stringbuffer.toString();
                    }
                    if (cipher2 == null) {
                        throw new EncodeException(
                                "AES not supported in current Java Virtual Machine. JVM 1.4.2 or above is required.");
                    }
                    cipher2.init(1, secretkeyfactory.generateSecret(deskeyspec), ivparameterspec);
                    return cipher2.doFinal(abyte0, 0, i);
                } else {
                    return abyte6;
                }
            } else {
                // Mode 1 is Cipher.ENCRYPT_MODE.
                cipher2.init(1, secretkeyfactory.generateSecret(deskeyspec),
                             ivparameterspec);
                return cipher2.doFinal(abyte0, 0, i);
            }
        } catch (Exception exception4) {
            Log.error( exception4);
            throw new EncodeException(exception4.toString());
        }
    }

    /**
     * NoPadding means i must be a multiple of 8. Otherwise doFinal throws and the caller sees
     * DecodeException with code 1006. The output length equals i, and no padding bytes are
     * removed. Every failure uses code 1006.
     */
    static byte[] decryptDes(byte[] abyte0, int i, byte[] abyte1, byte[] abyte2)
            throws DecodeException {
        try {
            if (abyte1 == null || abyte1.length != 16 && abyte1.length != 20)
                throw new DecodeException("Key length is not correct.", 1006);
            byte[] abyte3 = copyRange(abyte1, 0, 8);
            byte[] abyte4 = copyRange(abyte1, 8, 8);
            // Same IV rule as encryptDes: key bytes 8-15 XORed with the 8 received salt bytes.
            byte[] abyte5 = xorBlock(abyte4, abyte2);
            if (bXOR) {
                Cipher cipher2 = Cipher.getInstance("DES/CBC/NoPadding");
                String s = new String(abyte5);
                String s2 = s;
                String as = s2;
                if (!"".equals(s2) && s2 != null) {
                    if (s != null && s.length() > 0) {
                        int i1 = s2.length();
                        StringBuffer stringbuffer = new StringBuffer(s.length());
                        int j1 = 0;
                        do {
                            int k1 = s.indexOf(s2, j1);
                            if (k1 < 0) {
                                stringbuffer.append(s.substring(j1));
                                break;
                            } else {
                                stringbuffer.append(s.substring(j1, k1));
                                j1 = k1 + i1;
                                if (j1 == s.length())
                                    break;
                            }
                        } while (true);
                        stringbuffer.toString();
                    }
                    IvParameterSpec ivParameterSpec = new IvParameterSpec(abyte5);
                    SecretKeyFactory secretkeyfactory1 = (SecretKeyFactory) keyFactoryLocal.get();
                    cipher2.init(2, secretkeyfactory1.generateSecret(new DESKeySpec(abyte3)), ivParameterSpec);
                    return cipher2.doFinal(abyte0, 0, i);
                } else {
                    return abyte5;
                }
            } else {
                runMac(abyte5);
                Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
                IvParameterSpec ivparameterspec = new IvParameterSpec(abyte5);
                DESKeySpec deskeyspec = new DESKeySpec(abyte3);
                // Mode 2 is Cipher.DECRYPT_MODE.
                cipher.init(2,
                            ((SecretKeyFactory) keyFactoryLocal.get())
                                    .generateSecret(deskeyspec), ivparameterspec);
                return cipher.doFinal(abyte0, 0, i);
            }
        } catch (Exception exception7) {
            throw new DecodeException(exception7.toString(), 1006);
        }
    }

    /**
     * Acts only while bXOR is set. Any exception is logged and never reaches the caller.
     */
    private static void runMac(byte[] abyte0) {
        try {
            if (bXOR) {
                KeyGenerator keygenerator = KeyGenerator.getInstance("ENC");
                SecretKey secretkey = keygenerator.generateKey();
                Mac mac = Mac.getInstance("ENC");
                mac.init(secretkey);
                mac.update(abyte0, 0, 0x20);
                mac.doFinal();
            }
        } catch (Exception e) {
            Log.error (e);
        }
    }

    /**
     * Any name other than "HMAC-MD5" (case-insensitive) selects SHA-1, so unknown names fall back
     * to SHA-1 rather than failing. s must not be null. Only the first i bytes of abyte0 are
     * hashed.
     */
    static byte[] hmac(String s, byte abyte0[], int i, byte abyte1[])
            throws Exception {
        String t = "MD5";
        if (!s.equalsIgnoreCase("HMAC-MD5")) {
            t = "SHA-1";
        }
        KeyedHash keyedhashobject = new KeyedHash(t);
        keyedhashobject.setParameter("key", abyte1);
        keyedhashobject.update(abyte0, 0, i);
        return keyedhashobject.digest();
    }

    /**
     * Throws IndexOutOfBoundsException when as has fewer than i+j bytes.
     */
    private static byte[] copyRange(byte[] as, int i, int j) {
        byte[] abyte0 = new byte[j];
        System.arraycopy(as, i, abyte0, 0, j);
        return abyte0;
    }

    /**
     * Always returns 8 bytes. Both inputs need at least 8 bytes, and extra bytes are ignored.
     */
    private static byte[] xorBlock(byte[] as, byte[] as1) {
        byte[] as2 = new byte[8];
        for (int i = 0; i < 8; i++) {
            as2[i] = (byte) (as[i] ^ as1[i]);
        }
        return as2;
    }
}
