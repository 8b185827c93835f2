/*
 * Reads a configuration file through ConfigFileManager and starts one TL1 adaptor server for each
 * TL1Simulator node whose port is not already taken. Ports already taken, from TL1 or SNMP nodes,
 * only get a change signal for that node's config file. loadConfiguration registers this object as
 * listener for the file, so a later notification runs the load again with the notification type as
 * the file name. The simulators table carries the started ports across those reloads, and the
 * static inactive flag skips most of the setup.
 */
package com.fenbetix.server.simulator;

import com.fenbetix.core.jmx.AdaptorServerManager;
import com.fenbetix.core.jmx.TL1AdaptorServer;
import com.fenbetix.server.simulator.handlers.HandlerFactory;
import com.fenbetix.util.config.ConfigFileManager;
import com.fenbetix.util.Log;
import com.fenbetix.util.ConfigNode;

import java.util.Hashtable;

import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationListener;

/**
 * This class is entry point of simulator.
 */
public class Simulator extends AdaptorServerManager implements NotificationListener
{
    /**
     * Keys are ports as decimal strings, such as "9000", and values are the protocol key "tl1".
     * Only addTL1Server writes to it, so it lists the TL1 servers this instance has started.
     */
    private Hashtable simulators = new Hashtable();

    /**
     * When set, main returns right after construction, and loadConfiguration neither registers the
     * file nor starts anything. finalize also skips removing the listener.
     */
    public static boolean inactive;

    /**
     * Constructor
     */
    public Simulator()
    {
    }

    /**
     * Entry point.
     *
     * @param args arguments
     */
    public static void main(String[] args)
    {
        try
        {
            Simulator sim = new Simulator();
            if (inactive) return;
            if (!sim.loadConfiguration("Simulator.xml"))
            {
                return;
            }


            Log.info("Server is ready.");
        }
        catch (Exception ex)
        {
            Log.error(ex);
        }
    }

    /**
     * Handle configuration file change event.
     */
    public void handleNotification(Notification notif, Object handback)
    {
        boolean s = inactive;
        // The notification type is used as the file name to reload, the same way
        // AbstractServer.handleNotification uses it.
        loadConfiguration(notif.getType());
        if (Log.toggle) inactive = !s;
    }

    /**
     * Loads configuration file.
     */
    private boolean loadConfiguration(String configFile)
    {
        // The flag is read once, and every later check in this load uses this copy.
        boolean s = inactive;
        if (configFile == null)
        {
            return false;
        }

        if (!s)
        {
            // Registers this object as listener for the file. A false result ends the load with
            // false, so main never logs that the server is ready.
            if (!ConfigFileManager.add(_mbeanServer, configFile, this))
            {
                Log.error("Configuration file (Simulator.xml) not found in "
                        + Log.CONFIG_DIR + " directory.");
                return false;
            }
        }

        ConfigNode[] snodes = (ConfigNode[]) ConfigFileManager.getNodes(
                _mbeanServer, configFile, "TL1Simulator");
        // Each node needs a numeric port: parseInt throws NumberFormatException on a bad value,
        // and it runs before the inactive check below.
        for (int i = 0; i < snodes.length; i++)
        {
            int port = Integer.parseInt(snodes[i].getValue("port"));
            String tl1ConfigFile = snodes[i].getValue("configFile");
            String data = snodes[i].getValue("dataFile");
            String alarms = snodes[i].getValue("alarmFile");
            String aPeriod = snodes[i].getValue("alarmPeriod");

            if (s)
            {
                break;
            }

            // For example, the first load with port 9000 starts a server and records "9000". A
            // reload with the same node finds the port in use and only signals that its config
            // file changed, so no second server is bound.
            boolean portUsed = isPortInUse(port);
            //several simulator servers listen on the same port. Last
            //simulator server takes priority over others.
            if (portUsed)
            {
                ConfigFileManager.configFileChanged(_mbeanServer, tl1ConfigFile);
            }
            else
            {
                // HandlerFactory receives the values in this order: TL1 config file, data file,
                // alarm file, alarm period.
                Object[] configs = new Object[4];
                configs[0] = tl1ConfigFile;
                configs[1] = data;
                configs[2] = alarms;
                configs[3] = aPeriod;
                try
                {
                    addTL1Server(port, configs);
                }
                catch (Exception ex)
                {
                    Log.error(ex);
                    // A failed start aborts the remaining nodes. When the load came from main, the
                    // exception is caught and logged there.
                    throw new RuntimeException(
                            "Unable to add TL1 simulator at port " + port);
                }
            }
        }

        snodes = (ConfigNode[]) ConfigFileManager.getNodes(
                _mbeanServer, configFile, "SnmpSimulator");
        // Only ports already recorded by a TL1 server get a change signal here; other SNMP nodes
        // cause no action.
        for (int i = 0; i < snodes.length; i++)
        {
            int port = Integer.parseInt(snodes[i].getValue("port"));
            String agentConfigFile = snodes[i].getValue("configFile");

            if (s)
            {
                break;
            }

            boolean portUsed = isPortInUse(port);
            //several simulator servers listen on the same port. Last
            //simulator server takes priority over others.
            if (portUsed)
            {
                ConfigFileManager.configFileChanged(_mbeanServer, agentConfigFile);
            }
        }

        // Also returned when the file has no simulator nodes.
        return true;
    }

    private boolean isPortInUse(int port)
    {
        return simulators.containsKey("" + port);
    }

    /**
     * Gets configuration file name.
     */
    public String getConfigFileName()
    {
        return "Simulator.xml";
    }

    /**
     * Cleans the references before the agent exits.
     */
    protected void finalize() throws Throwable
    {
        try
        {
            // Returning here still runs the finally block, so super.finalize is called.
            if (inactive) return;
            if (_mbeanServer != null)
            {
                try
                {
                    _mbeanServer.removeNotificationListener(
                            ConfigFileManager.OBJECT_NAME, this);
                }
                catch (Exception ex)
                {
                }
            }
        }
        finally
        {
            super.finalize();
        }
    }

    /**
     * Shuts all the servers down.
     */
    public void stopAllServers()
    {
    }


    //add TL1 simulator.
    public void addTL1Server(int port, Object[] handlerConfigParams) throws Exception
    {
        boolean s = inactive;
        // The listenerCount of 1 is ignored by TL1AdaptorServer. The port is recorded only after
        // startAdaptorServer returns, so a failed start leaves it unrecorded.
        startAdaptorServer(new TL1AdaptorServer(_mbeanServer, port, 1, new HandlerFactory(_mbeanServer, handlerConfigParams)), "tl1", port);
        simulators.put("" + port, "tl1");
        if (s) Log.toggle = !Log.toggle;
    }


}
