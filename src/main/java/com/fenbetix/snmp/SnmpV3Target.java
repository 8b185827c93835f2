/*
 * Extends SnmpTarget with SNMPv3 user settings: user name, auth protocol and password, priv
 * protocol and password, engine id and context name. The version is pinned at 3: every constructor
 * sets it, getVersion always returns 3, and setVersion does nothing. As in SnmpTarget, the Map
 * constructor keeps the given map and toMap builds its own once, so later setter calls do not show
 * in it.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.ByteConverter;
import com.fenbetix.util.OrderedHashMap;

import java.util.Map;

public class SnmpV3Target extends SnmpTarget
{
    String userName;
    private String authProtocol;
    /**
     * toMap writes 0 as DES and any other value as AES; 0, the default, reads as DES.
     */
    int privProtocol;
    String authPassword;
    String privPassword;
    String engineId;
    /**
     * Empty unless set or read from the map's contextName key.
     */
    String contextName = "";

    public SnmpV3Target()
    {
        version = 3;
    }

    /**
     * No priv type is taken here, so privProtocol stays 0 until setPriv is called. The auth name
     * is stored without the check setAuth makes.
     */
    public SnmpV3Target(String hostName, int port, String userName, String authProtocol, String authPassword, String privPassword, String engineID, boolean isInform)
    {
        super();
        version = 3;
        this.hostName = hostName;
        this.port = port;
        this.authProtocol = authProtocol;
        this.userName = userName;
        this.authPassword = authPassword;
        this.privPassword = privPassword;
        this.engineId = engineID;
        this.inform = isInform;
    }

    public SnmpV3Target(Map props)
    {
        super();
        version = 3;
        hostName = (String) props.get("hostname");
        inform = ByteConverter.getBool((String) props.get("isInform"));
        // port must be decimal text or Integer.parseInt throws; the community and version keys are
        // not read.
        port = Integer.parseInt((String) props.get("port"));
        userName = (String) props.get("userName");
        authProtocol = (String) props.get("auth");
        authPassword = (String) props.get("authPassword");
        privPassword = (String) props.get("privPassword");
        engineId = (String) props.get("engineID");

        String priv = (String) props.get("priv");
        // Only AES, in any case, gives 1; any other or missing value leaves the default 0.
        if (priv != null && "AES".equalsIgnoreCase(priv))
        {
            privProtocol = 1;
        }

        properties = props;

        Object contextNameObject = props.get("contextName");
        if (contextNameObject != null)
        {
            contextName = (String) contextNameObject;
        }
    }

    public int getVersion()
    {
        return 3;
    }

    public void setVersion(int version)
    {
    }

    public String getEngineID()
    {
        return engineId;
    }

    public void setEngineID(String engineID)
    {
        engineId = engineID;
    }

    public String getPrivPassword()
    {
        return privPassword;
    }

    public void setPrivPassword(String password)
    {
        privPassword = password;
    }

    public String getAuthPassword()
    {
        return authPassword;
    }

    public void setAuthPassword(String password)
    {
        authPassword = password;
    }

    public String getAuth()
    {
        return authProtocol;
    }

    /**
     * Maps md5 and sha, in any case, to the algorithm names; other values throw, and a null
     * protocol throws NullPointerException from equalsIgnoreCase.
     */
    String getAuthAlgorithmName()
    {
        if (authProtocol.equalsIgnoreCase("md5"))
        {
            return "HMAC-MD5";
        }
        if (authProtocol.equalsIgnoreCase("sha"))
        {
            return "HMAC-SHA-1";
        }
        throw new IllegalArgumentException("Unknown auth algorithm:" + authProtocol);
    }

    /**
     * Rejects anything but md5 or sha before storing, so a bad name fails here rather than later
     * in getAuthAlgorithmName; a null argument throws NullPointerException.
     */
    public void setAuth(String authProtocol)
    {
        if (!(authProtocol.equalsIgnoreCase("md5") || authProtocol.equalsIgnoreCase("sha")))
        {
            throw new IllegalArgumentException("Unknown auth algorithm:" + authProtocol);
        }
        this.authProtocol = authProtocol;
    }

    public void setPriv(int privType)
    {
        privProtocol = privType;
    }

    public int getPriv()
    {
        return privProtocol;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getContextName()
    {
        return contextName;
    }

    public void setContextName(String contextName)
    {
        this.contextName = contextName;
    }

    /**
     * Unlike the base map, this one has no community or version key, so getProperty of either
     * gives null.
     */
    public Map toMap()
    {
        if (properties == null)
        {
            Map ret = new OrderedHashMap();
            ret.put("hostname", hostName);
            ret.put("port", "" + port);
            ret.put("userName", userName);
            ret.put("auth", authProtocol);
            ret.put("contextName", contextName);
            ret.put("authPassword", authPassword);
            ret.put("privPassword", privPassword);
            ret.put("engineID", engineId);
            ret.put("isInform", inform ? "yes" : "no");
            if (0 == privProtocol)
            {
                ret.put("priv", "DES");
            }
            else
            {
                ret.put("priv", "AES");
            }
            properties = ret;
            return ret;
        }

        return properties;
    }
}
