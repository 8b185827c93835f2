package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * What is known of an SNMP engine: its ID, boots and time, and the host and port it is reached
 * at. The engine time runs on from the moment it was last set, one unit a second.
 */
public class EngineEntry implements Serializable
{
    byte[] engineID;
    int engineBoots;
    int engineTime;
    int latestReceivedTime;
    long timeSetAt = System.currentTimeMillis();
    String host;
    int port;

    public EngineEntry(byte[] engineID)
    {
        this.engineID = engineID;
    }

    public EngineEntry(String host, int port, byte[] engineID)
    {
        this(engineID);
        this.host = host;
        this.port = port;
    }

    public EngineEntry(byte[] engineID, int engineBoots, int engineTime, String host, int port)
    {
        this(host, port, engineID);
        this.engineBoots = engineBoots;
        setEngineTime(engineTime);
    }

    public byte[] getEngineID()
    {
        return engineID;
    }

    public void setEngineID(byte[] engineID)
    {
        this.engineID = engineID;
    }

    public int getEngineBoots()
    {
        return engineBoots;
    }

    public void setEngineBoots(int engineBoots)
    {
        this.engineBoots = engineBoots;
    }

    public int getEngineTime()
    {
        return engineTime + (int) ((System.currentTimeMillis() - timeSetAt) / 1000);
    }

    public void setEngineTime(int engineTime)
    {
        this.engineTime = engineTime;
        latestReceivedTime = engineTime;
        timeSetAt = System.currentTimeMillis();
    }

    /**
     * The engine time as last set, without the time run since.
     */
    public int getLatestReceivedTime()
    {
        return latestReceivedTime;
    }

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public int getPort()
    {
        return port;
    }
}
