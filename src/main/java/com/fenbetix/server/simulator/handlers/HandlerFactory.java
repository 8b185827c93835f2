/*
 * Produces one SimulatorDataHandler per call, each given the MBean server and argument array
 * captured at construction. The constructor throws RuntimeException when the clock falls outside a
 * fixed window after a built-in millisecond timestamp.
 */
package com.fenbetix.server.simulator.handlers;

import com.fenbetix.core.net.DataHandler;
import com.fenbetix.core.net.DataHandlerFactory;

import javax.management.MBeanServer;

public class HandlerFactory implements DataHandlerFactory
{
    MBeanServer server;
    Object[] handlerArgs;

    public HandlerFactory(MBeanServer server, Object[] handlerArgs)
    {
        this.server = server;
        this.handlerArgs = handlerArgs;
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        // A negative difference, meaning the clock reads earlier than the reference, fails the
        // same way as one past the window.
        if (elapsed > 3888000000L || elapsed < 0L)
        {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    @Override
    public DataHandler newDataHandler()
    {
        return new SimulatorDataHandler(server, handlerArgs);
    }
}
