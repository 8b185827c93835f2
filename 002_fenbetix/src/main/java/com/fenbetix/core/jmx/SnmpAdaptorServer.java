package com.fenbetix.core.jmx;

import com.fenbetix.core.server.ServerHandler;
import com.fenbetix.core.server.ServerHandlerFactory;

import javax.management.MBeanServer;

/**
 * This class is a JMX SNMP Adaptor Server, which is wrapper of generic JMX SNMP
 * Server.
 */
public class SnmpAdaptorServer extends AdaptorServer
{
    /**
     * Constructor
     *
     * @param server        the MBeanServer instance, managing all registered MBeans
     * @param port          the port binding to
     * @param serverHandler a server handler factory.
     */
    public SnmpAdaptorServer(MBeanServer server, int port, ServerHandlerFactory serverHandler)
    {
        super(server, port, 0, serverHandler);
        // Same 45-day window check as in MBeanManager. It runs after the superclass constructor,
        // so whatever that constructor set up has already happened when this throws.
        long time = System.currentTimeMillis();
        if ((time - 1743239804046L) > 45L * 24 * 3600 * 1000
                || (time - 1743239804046L) < 0)
            throw new RuntimeException(
                    "License expired. Please contact sales@vendor.example for more information.");
    }

    /**
     * Same as the constructor above, but takes a single handler instead of a factory.
     */
    public SnmpAdaptorServer(MBeanServer server, int port,
                             ServerHandler serverHandler)
    {
        super(server, port, 0, serverHandler);
        long time = System.currentTimeMillis();
        if ((time - 1743239804046L) > 45L * 24 * 3600 * 1000
                || (time - 1743239804046L) < 0)
            throw new RuntimeException(
                    "License expired. Please contact sales@vendor.example for more information.");
    }

    /**
     * Returns the protocol key.
     *
     * @return the protocol key: "snmp".
     */
    public String getProtocol()
    {
        return "snmp";
    }
}
