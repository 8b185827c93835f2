package com.fenbetix.tl1;

import com.fenbetix.util.Log;

import java.io.IOException;

public class KeepAliveThread extends Thread
{
    Tl1Session connection;
    int intervalMillis;
    Tl1Command command;

    public KeepAliveThread(Tl1Session con, Tl1Command command, int interval)
    {
	  connection = con;
      this.command=command;
	  // interval is in seconds, so 30 gives 30000 ms. The int product overflows above 2147483
	  // seconds.
	  intervalMillis = interval*1000;
    }

    public void run()
    {
      while(true) {
        long sleepTime=intervalMillis;
        int state;
        while(true) {
          try {
            // Interrupts only cut the sleep short; the gap check below still applies.
            sleep(sleepTime);
			}
	        catch(InterruptedException e) {
            //no need to handle
	        }

          // Measures time since the session last wrote, so ordinary traffic postpones the
          // keep-alive.
          long elapsedTime=System.currentTimeMillis()-connection.lastSendTime;

          // something was sent lately, so wait until a full interval has passed since then
          if (elapsedTime < intervalMillis) {
            // A negative gap, from the clock moving back, counts as zero, so the thread sleeps a
            // full interval.
            if (elapsedTime < 0)
              elapsedTime = 0;
            sleepTime = intervalMillis - elapsedTime;
            continue;
          }
          state = connection.getState();
          break;
        }

        // In state STARTED the command is sent. A failed write is only logged, and the loop goes on.
        if (state == Tl1Session.STARTED) {
          try{
					Log.debug("KeepAliveThread send out command:"+command);
					connection.write(command);
		        } catch(IOException e) {
					Log.error("KeepAliveThread send failed.",e);
		        }
          continue;
        }

        // In state STOPPED the session's reference is cleared and the thread ends. Any other state waits
        // another interval.
        if (connection.getState() == Tl1Session.STOPPED) {
          connection.keepAliveThread = null;
          return;
        }
      }
	}
}
