package com.fenbetix.snmp;

import com.fenbetix.util.Log;
import com.fenbetix.util.config.XmlConfig;

import java.io.OutputStream;

/**
 * Saves an XmlConfig on its own thread after a delay, unless abort was called before the delay ran
 * out, and then clears the owner's configSaver reference.
 */
class ConfigSaver extends Thread
{
    XmlConfig config;
    long delayMillis = 1000 * 30;
    /**
     * volatile, so the run thread sees an abort set from another thread.
     */
    volatile boolean aborted = false;
    OutputStream output;
    private final ConfigManager owner;


    ConfigSaver(ConfigManager owner, XmlConfig config, OutputStream output, long delayInt)
    {
        this.owner = owner;
        this.config = config;
        this.output = output;
        delayMillis = delayInt;
    }

    public void abort()
    {
        aborted = true;
    }

    public void run()
    {
        try
        {
            // abort does not interrupt this sleep; it only stops the save if it is set before the
            // sleep ends. An interrupt lands in the catch below and skips the save.
            if (delayMillis > 0)
            {
                Thread.sleep(delayMillis);
            }
            if (!aborted)
            {
                Log.info("Save config to file. Delay is " + delayMillis + " millisenconds.");
                // With no stream given, the config's own output stream is used; if that is also
                // null, the save is skipped with a warning.
                if (output == null)
                {
                    output = config.getOutputStream();
                    if (output == null)
                    {
                        Log.warn("Save config file failed because output stream is null");
                        return;
                    }
                }
                config.save(output);
            }
        }
        catch (Exception e)
        {
            Log.error(e);
        }
        owner.configSaver = null;
    }
}
