/*
 * Checks a peer against a comma-separated list of hosts; an entry matches by exact IP text or,
 * ignoring case, by host name.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.StringSplitter;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * A comma-separated list of permitted host addresses or names.
 */
class IpAddressList implements Serializable
{
    String[] addresses;

    IpAddressList(String value)
    {
        addresses = StringSplitter.parse(value, ',', true);
    }

    String[] getAddresses()
    {
        return addresses;
    }

    boolean isAllowed(InetAddress addr)
    {
        for (int i = 0; i < addresses.length; i++)
        {
            String a = addresses[i].trim();
            // getHostName may trigger a reverse DNS lookup. An empty list allows no address.
            if (a.equals(addr.getHostAddress()) || a.equalsIgnoreCase(addr.getHostName()))
                return true;
        }
        return false;
    }
}
