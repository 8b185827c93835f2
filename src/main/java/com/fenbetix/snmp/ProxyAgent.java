/*
 * Describes a remote SNMP agent that answers for one oid subtree and forwards get, getnext and set
 * calls to it. The constructor looks up a session in a static cache keyed by address and port. It
 * builds and caches a new InformSession only when none is there, so agents sharing an address and
 * port share one session and its settings. Agents are ordered, compared and hashed by subtree
 * alone. getAttributes turns the settings back into a string map.
 */
package com.fenbetix.snmp;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ProxyAgent implements Comparable, Serializable
{
    ObjectIdentifier subtree;
    String ipAddress;
    int port;
    int timeout;
    InformSession session;
    /**
     * Static, so shared by every instance and not part of the serialized state; Hashtable keeps
     * its get and put synchronized.
     */
    static Hashtable sessionCache = new Hashtable();
    boolean included = true;
    String writeCommunity;
    String readCommunity;
    String version;
    String userName;
    String auth;
    String authPassword;
    String priv;
    String privPassword;


    public ProxyAgent(String ipAddress, int port, String subTree, int timeout, String readCommunity, String writeCommunity, boolean isIncluded, String version, String userName, String auth, String authPassword, String privType, String privPassword)
    {
        try
        {
            this.ipAddress = ipAddress;
            this.port = port;
            this.timeout = timeout;
            this.writeCommunity = writeCommunity;
            this.readCommunity = readCommunity;
            this.version = version;
            this.userName = userName;
            this.auth = auth;
            this.authPassword = authPassword;
            this.priv = privType;
            this.privPassword = privPassword;

            // sessions are shared between agents with the same address and port
            session = (InformSession) sessionCache.get(ipAddress + ":" + port);
            if (session == null)
            {
                // Version text maps to the session's number by dropping one below 3: null gives 0,
                // 1 gives 0, 2 gives 1, and 3 stays 3. Text that is not a number throws
                // NumberFormatException, which the IOException catch does not handle.
                int ver = 0;
                if (version != null)
                {
                    ver = Integer.parseInt(version);
                    if (ver < 3)
                    {
                        ver--;
                    }
                }

                session = new InformSession(ipAddress, port, readCommunity, writeCommunity, ver);
                if (ver == 3)
                {
                    if (auth == null)
                    {
                        // Only the parameter is set, so the auth field stays null and
                        // getAttributes reports null for it.
                        auth = "MD5";
                    }
                    // Any value other than MD5, compared without case, selects HMAC-SHA-1.
                    String authAlgorithm = auth.equalsIgnoreCase("MD5") ? "HMAC-MD5" : "HMAC-SHA-1";
                    int privTypeAsInt = 0;
                    if (privType != null)
                    {
                        // DES gives 0 and any other name gives 1; no name also gives 0.
                        privTypeAsInt = "DES".equalsIgnoreCase(privType) ? 0 : 1;
                    }
                    session.setV3Params(userName, authAlgorithm, authPassword, privTypeAsInt, privPassword);
                }
                sessionCache.put(ipAddress + ":" + port, session);
                session.setTimeout(timeout);
                // The timeout and zero retries are set only on a newly made session.
                session.setRetries(0);
            }

            subtree = new ObjectIdentifier(subTree);
            this.included = isIncluded;
        }
        catch (IOException e)
        {
            // An agent without its session is not made.
            throw new ConfigException("Proxy " + ipAddress + ":" + port + ": " + e);
        }
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public int getPort()
    {
        return port;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public String getReadCommunity()
    {
        return readCommunity;
    }

    public String getWriteCommunity()
    {
        return writeCommunity;
    }

    public String getSubtree()
    {
        return subtree.toString();
    }

    public boolean isIncluded()
    {
        return included;
    }

    boolean isInSubtree(ObjectIdentifier oid)
    {
        return oid.startsWith(subtree);
    }

    /**
     * Throws ClassCastException for anything that is not a ProxyAgent. Agents with equal subtrees
     * compare equal whatever their address; equals and hashCode look at the subtree likewise.
     */
    public int compareTo(Object obj)
    {
        ProxyAgent ag = (ProxyAgent) obj;
        return subtree.compareTo(ag.subtree);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof ProxyAgent) && compareTo(obj) == 0;
    }

    public int hashCode()
    {
        return subtree.hashCode();
    }

    public Map getAttributes()
    {
        // Every value is a string: port and timeout as decimal text, included as yes or no. Fields
        // that are null are stored as null values.
        Map rc = new HashMap();
        rc.put("ipAddress", ipAddress);
        rc.put("port", "" + port);
        rc.put("subTree", subtree.toString());
        rc.put("timeout", "" + timeout);
        if (included)
        {
            rc.put("included", "yes");
        }
        else
        {
            rc.put("included", "no");
        }
        rc.put("readCommunity", readCommunity);
        rc.put("writeCommunity", writeCommunity);
        rc.put("version", version);

        rc.put("auth", auth);
        rc.put("userName", userName);
        rc.put("authPassword", authPassword);
        rc.put("priv", priv);
        rc.put("privPassword", privPassword);

        return rc;
    }

    /**
     * Returns null when the session throws an IOException; snmpGetNext below does the same.
     */
    SnmpPdu snmpGet(ObjectIdentifier oid)
    {
        try
        {
            return session.snmpGetRequest(oid);
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /**
     * Returns null when the response error status is 0, otherwise the status and index from the
     * response. An I/O failure or no response is reported as status 5, index 0.
     */
    ErrorInfo snmpSet(VarBindList varBinds)
    {
        try
        {
            SnmpPdu pdu = new SnmpPdu(-93);
            pdu.addVarBinds(varBinds);
            SnmpPdu resp = session.snmpSetRequest(pdu);
            if (resp == null)
            {
                return new ErrorInfo(5, 0);
            }
            int errorStatus = resp.getErrorStatus();
            if (resp != null && errorStatus == 0)
            {
                return null;
            }
            return new ErrorInfo(errorStatus, resp.getErrorIndex());
        }
        catch (IOException e)
        {
            return new ErrorInfo(5, 0);
        }
    }

    SnmpPdu snmpGetNext(ObjectIdentifier oid)
    {
        try
        {
            return session.snmpGetNextRequest(oid);
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
