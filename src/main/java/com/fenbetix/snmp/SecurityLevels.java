package com.fenbetix.snmp;

import java.io.Serializable;
import java.security.MessageDigest;

/**
 * A USM user: name, authentication protocol ("HMAC-MD5" or "HMAC-SHA-1") and password,
 * privacy protocol (0 DES, 1 AES) and password, the engine ID, and the keys localised from the
 * passwords for that engine (RFC 3414 A.2). The security level is the msgFlags value: 0
 * noAuthNoPriv, 1 authNoPriv, 3 authPriv.
 */
public class SecurityLevels implements Serializable
{
    String userName;
    String authProtocol;
    String authPassword;
    int privProtocol;
    String privPassword;
    byte[] engineID;
    byte[] authKey;
    byte[] privKey;
    byte securityLevel;
    String contextName = "";

    public SecurityLevels()
    {
    }

    /**
     * A user whose keys are localised from the passwords; the level follows from which
     * passwords are given.
     */
    public SecurityLevels(String userName, String authProtocol, String authPassword,
                          int privProtocol, String privPassword, byte[] engineID)
    {
        this.userName = userName;
        this.authProtocol = authProtocol;
        this.authPassword = authPassword;
        this.privProtocol = privProtocol;
        this.privPassword = privPassword;
        this.engineID = engineID;
        updateKeys();
        securityLevel = levelOf(authKey, privKey);
    }

    /**
     * A user given ready localised keys.
     */
    public SecurityLevels(String userName, String authProtocol, int privProtocol,
                          byte[] authKey, byte[] privKey, byte[] engineID)
    {
        this(userName, authProtocol, privProtocol, levelOf(authKey, privKey), authKey, privKey, engineID);
    }

    public SecurityLevels(String userName, String authProtocol, int privProtocol,
                          byte securityLevel, byte[] authKey, byte[] privKey, byte[] engineID)
    {
        this.userName = userName;
        this.authProtocol = authProtocol;
        this.privProtocol = privProtocol;
        this.securityLevel = securityLevel;
        this.authKey = authKey;
        this.privKey = privKey;
        this.engineID = engineID;
    }

    private static byte levelOf(byte[] authKey, byte[] privKey)
    {
        return (byte) (authKey == null ? 0 : privKey == null ? 1 : 3);
    }

    /**
     * "noAuthNoPriv", "authNoPriv" or "authPriv", in any case, to 0, 1 or 3.
     */
    public static byte parse(String name)
    {
        if (name.equalsIgnoreCase("noAuthNoPriv")) {
            return 0;
        }
        if (name.equalsIgnoreCase("authNoPriv")) {
            return 1;
        }
        if (name.equalsIgnoreCase("authPriv")) {
            return 3;
        }
        throw new IllegalArgumentException("Unknown security level:" + name);
    }

    /**
     * Localises the authentication and privacy keys from the passwords and the engine ID. The
     * privacy key uses the authentication hash; a missing password leaves its key null.
     */
    public void updateKeys()
    {
        authKey = null;
        privKey = null;
        if (authProtocol == null || engineID == null) {
            return;
        }
        authKey = localizeKey(authProtocol, authPassword, engineID);
        privKey = localizeKey(authProtocol, privPassword, engineID);
    }

    /**
     * RFC 3414 A.2: the digest of the password repeated over 1048576 bytes, then the digest of
     * that, the engine ID and that again. "HMAC-MD5" uses MD5, other names SHA-1.
     */
    static byte[] localizeKey(String authProtocol, String password, byte[] engineID)
    {
        if (password == null || password.length() == 0) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(
                    authProtocol.equalsIgnoreCase("HMAC-MD5") ? "MD5" : "SHA-1");
            byte[] pw = password.getBytes();
            byte[] block = new byte[64];
            for (int count = 0; count < 1048576; count += 64) {
                for (int i = 0; i < 64; i++) {
                    block[i] = pw[(count + i) % pw.length];
                }
                md.update(block);
            }
            byte[] ku = md.digest();
            md.update(ku);
            md.update(engineID);
            md.update(ku);
            return md.digest();
        } catch (Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    }

    public String getUserName()
    {
        return userName;
    }

    public byte[] getEngineID()
    {
        return engineID;
    }

    /**
     * Sets the engine ID and localises the keys for it.
     */
    public void setEngineID(byte[] engineID)
    {
        this.engineID = engineID;
        updateKeys();
    }

    public String getAuthProtocol()
    {
        return authProtocol;
    }

    public void setAuthProtocol(String authProtocol)
    {
        this.authProtocol = authProtocol;
    }

    public String getAuthPassword()
    {
        return authPassword;
    }

    public void setAuthPassword(String authPassword)
    {
        this.authPassword = authPassword;
    }

    public int getPrivProtocol()
    {
        return privProtocol;
    }

    public void setPrivProtocol(int privProtocol)
    {
        this.privProtocol = privProtocol;
    }

    public String getPrivPassword()
    {
        return privPassword;
    }

    public void setPrivPassword(String privPassword)
    {
        this.privPassword = privPassword;
    }

    public byte[] getAuthKey()
    {
        return authKey;
    }

    public void setAuthKey(byte[] authKey)
    {
        this.authKey = authKey;
    }

    public byte[] getPrivKey()
    {
        return privKey;
    }

    public void setPrivKey(byte[] privKey)
    {
        this.privKey = privKey;
    }

    public byte getSecurityLevel()
    {
        return securityLevel;
    }

    public void setSecurityLevel(byte securityLevel)
    {
        this.securityLevel = securityLevel;
    }

    public String getContextName()
    {
        return contextName;
    }

    /**
     * Sets the context name.
     */
    public void setContextName(String contextName)
    {
        this.contextName = contextName;
    }
}
