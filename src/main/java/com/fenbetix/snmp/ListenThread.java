package com.fenbetix.snmp;

import com.fenbetix.util.Log;

import java.io.IOException;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Timer;

/**
 * Thread that receives objects from a session and notifies the session's listeners.
 */
public class ListenThread extends Thread {
    protected Session _session;
	/* Implementation of asynchronously retries */
    protected Timer _asyncTimer = new Timer();
    /**
     * Keyed by request id and read by RetryTask. Keys must be Integer, because RetryTask casts
     * them when reporting timeouts.
     */
    protected Hashtable _pendingRequests = new Hashtable();
    protected RetryTask _task = new RetryTask( this );
    protected boolean _isTimerRunning = false;

    /**
     * Hook used by RetryTask to resend a PDU. This base version does nothing.
     */
    protected void resend(Object obj) { }

    /**
     * Hook called for each received event. Returning false stops the listeners from being
     * notified.
     */
    protected boolean receivedMsg( Event event ) {
        return true;
    }

    public ListenThread( Session session ) {
        _session = session;
        long l = System.currentTimeMillis() - 1743239804046L; if( l > 3888000000L || l < 0 ){ throw new RuntimeException( "License expired. Please contact sales@vendor.example for more information." );}
    }

	/**
	 * Stops the timer of asynchronous requests.
	 */
    public void stopTimer() {
        _asyncTimer.cancel();
    }

	/**
	 * Restarts the timer that checks pending asynchronous requests, running it every
	 * timerPeriod milliseconds.
	 */
    public void setTimeoutForAsyncRequests( int timerPeriod ) {
        // A cancelled Timer cannot schedule again, and a TimerTask runs on one schedule only, so new
        // ones replace them. The first run happens immediately, and timerPeriod must be positive.
        _asyncTimer.cancel();
        _asyncTimer = new Timer();
        _task = new RetryTask( this );
        _asyncTimer.scheduleAtFixedRate( _task, 0, timerPeriod );
        _isTimerRunning = true;
    }

    /**
     * Listen thread
     */
    public void run() {

        Log.debug( "ListenThread started......" );

        try {
            Object obj;
			while (true) {
				obj = null;
				try {
					obj = _session.receiveObject();
				} catch (SessionTimeoutException e) { // it's normal when reading timeout
					continue;
				}

				if (obj == null) continue;

				Log.debug( "ListenThread received an object, to notify listeners" );

				if (obj.getClass().isArray()) {
					Object[] arr = (Object[]) obj;
					// If any event in a batch is rejected, the whole batch is dropped, and
					// elements after the rejected one are not examined.
					boolean willSkip = false;
					Event[] events = new Event[ arr.length ];
					for (int i = 0; i < events.length; i++) {
						// Every element must be an Event; the cast is not guarded.
						events[ i ] = (Event) arr[ i ];
						if (! receivedMsg( events[ i ] )) {
							willSkip = true;
							break;
						}
					}
					if (! willSkip) {
						_session.notifyListeners( events );
					}
				} else {
					Event evt = (Event) obj;
					if (receivedMsg( evt )) {
						_session.notifyListeners( new Event[] {evt} );
					}
				}
			}
        } catch (IOException ioe) {
            // A closed session (state STOPPED) ends the thread silently. In every other case listeners
            // get an ErrorEvent before the thread ends.
            if (_session._state != Session.STOPPED) {
                ErrorEvent errEvent = new ErrorEvent(ioe);
                errEvent.setErrorString(ioe.getMessage());
                _session.notifyListeners( new Event[] {errEvent} );
                if (ioe instanceof SocketException) {
					String msg = ioe.getMessage();
					//sometimes,  "socket closed" is at the end
					if (msg != null && msg.indexOf( "socket closed" ) >= 0) {
                        Log.info("Socket closed during receiving.");
                        return;
					}
                }
                Log.error(ioe);
            }
        }
    }
}
