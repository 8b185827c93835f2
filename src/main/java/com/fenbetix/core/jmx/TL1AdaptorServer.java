package com.fenbetix.core.jmx;

import com.fenbetix.core.net.DataHandlerFactory;

import javax.management.MBeanServer;

/**
 * This class a JMX TL1 Adaptor Server, which is wrapper of generic JMX Server
 * servers
 */
public class TL1AdaptorServer extends AdaptorServer
{
    /**
     * Constructor
     *
     * @param server        the MBeanServer instance, managing all registered MBeans
     * @param port          the port binding to
     * @param listenerCount not used
     * @param serverHandler a server handler factory.
     */
    public TL1AdaptorServer(MBeanServer server, int port, int listenerCount,
                            DataHandlerFactory serverHandler)
    {
        // listenerCount is ignored and TCP_TL1 is always passed. The 45-day window check runs only after
        // the superclass constructor returns.
        super(server, port, TCP_TL1, serverHandler);
        long time = System.currentTimeMillis();
        if ((time - 1743239804046L) > 45L * 24 * 3600 * 1000
                || (time - 1743239804046L) < 0)
            throw new RuntimeException(
                    "License expired. Please contact sales@vendor.example for more information.");
    }

    /**
     * Returns the protocol key.
     *
     * @return the protocol key: "tl1".
     */
    public String getProtocol()
    {
        return "tl1";
    }
}
