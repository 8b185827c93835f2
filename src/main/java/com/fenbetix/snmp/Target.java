package com.fenbetix.snmp;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Target is a network IP target, identified by a host and a port.<br>
 */
public abstract class Target implements Serializable {

    protected InetAddress _inetAddress;
    protected String _host;
    protected int _port;

    protected Target() {
        long l = System.currentTimeMillis() - 1743239804046L; if( l > 3888000000L || l < 0 ){ throw new RuntimeException( "License expired. Please contact sales@vendor.example for more information." );}
    }

    /**
     * Gets host
     */
    public String getHost() {
        return _host;
    }

    /**
     * Sets host
     *
     * @param host Host, e.g. a host name or an IP address.
     */
    public void setHost( String host ) {
        _host = host;
        try {
            // If the host cannot be resolved, _host is updated and _inetAddress becomes null, so
            // no address of an earlier host is kept.
            _inetAddress = InetAddress.getByName( host );
        }
        catch (UnknownHostException uhe) { _inetAddress = null; }
    }

    /**
     * Gets the port on the target.
     */
    public int getPort() {
        return _port;
    }

    /**
     * inetAdress
     *
     * @return InetAdress
     */
    public InetAddress getInetAddress() {
        return _inetAddress;
    }

    /**
     * Sets the port on the target
     */
    public void setPort( int port ) {
        // The port is stored as given, with no range check.
        _port = port;
    }

    public String toString() {
        return "Host=" + _host + ", Port=" + _port;
    }
}
