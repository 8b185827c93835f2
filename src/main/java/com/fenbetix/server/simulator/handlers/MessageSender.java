/*
 * Runs as a background thread that sleeps, then writes one alarm message's raw text to every
 * stream in SimulatorDataHandler.outputStreams, and drops each stream whose write failed. Messages
 * are picked at random unless the system property random is "no"; then a counter shared by all
 * senders walks the list in order.
 */
package com.fenbetix.server.simulator.handlers;

import com.fenbetix.tl1.AlarmMessage;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

class MessageSender extends Thread
{
    /**
     * Pause in milliseconds used when the constructor gets a negative interval.
     */
    public final static int SLEEP_TIME = 60000;
    ArrayList messages;
    int sleepTime = SLEEP_TIME;
    /**
     * Read once at class load; any value but "no", including an unset property, selects random
     * picking.
     */
    public final static boolean IS_RANDOM = !"no".equals(System.getProperty("random"));

    public MessageSender(ArrayList messages, float interval)
    {
        this.messages = messages;
        // The interval is in seconds: 2.5 gives 2500 ms, 0 gives no pause, and any negative value
        // gives the 60000 ms default.
        sleepTime = interval<0?SLEEP_TIME:(int)(interval*1000);
    }

    /**
     * Static and advanced under a class-wide lock, so all senders share one sequence; starting at
     * -1 makes the first index 0.
     */
    private static int counter = -1;

    private static synchronized int nextIndex()
    {
        return ++counter;
    }

    @Override
    public void run()
    {
        // Read once, so messages added later are never chosen; with an empty list nextInt(0) or
        // the modulo throws, and the outer catch swallows it each round.
        int msgCount = messages.size();
        Random random = new Random(System.currentTimeMillis());

        while (true)
        {
            try
            {
                Thread.sleep(sleepTime);
                // Failed streams are gathered here and removed only after the walk ends, not
                // through the iterator.
                ArrayList closeList = new ArrayList();
                Iterator it = SimulatorDataHandler.outputStreams.iterator();
                while (it.hasNext())
                {
                    OutputStream stream = (OutputStream) it.next();
                    try
                    {
                        AlarmMessage msg;
                        if (IS_RANDOM)
                        {
                            // Each stream draws its own message, so streams can get different
                            // alarms in the same round.
                            msg = (AlarmMessage) messages.get(random.nextInt(msgCount));
                        }
                        else
                        {
                            // With 3 messages the counter runs 0,1,2,3,... and picks 0,1,2,0; two
                            // streams in one round receive consecutive messages.
                            msg = (AlarmMessage) messages.get(nextIndex()%msgCount);
                        }
                        // Each message is preceded by CR LF LF and encoded with the platform
                        // default charset.
                        stream.write(("\r\n\n"+msg.getRawMsg()).getBytes());
                        stream.flush();
                    }
                    catch(IOException e)
                    {
                        closeList.add(stream);
                    }
                }

                // Removal is by equals, so a stream appearing twice loses only its first
                // occurrence per call.
                if (closeList.size()>0)
                {
                    it = closeList.iterator();
                    while (it.hasNext())
                    {
                        SimulatorDataHandler.outputStreams.remove(it.next());
                    }
                }
            }
            catch(Exception e)
            {
                // Every other exception, including an interrupt during sleep, is ignored and the
                // loop continues, so the thread never ends on its own.
                ;
            }
        }
    }
}
