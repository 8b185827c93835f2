package com.fenbetix.snmp;

import com.fenbetix.util.Log;

/**
 * EventNotifier is responsible for notifying registered listeners when an event happened on a
 * source.
 */
public class EventNotifier {
    /**
     * Guards every read and replacement of _listeners. Delivery itself runs outside it.
     */
    private Object lock = new Object();

    /**
     * Null until the first add; becomes a zero-length array after the last remove. Code reading it
     * must handle both.
     */
    protected MessageListener[] _listeners = null;

    /**
     * Adds a listener
     *
     * @param listener A listener
     */
    public void addListener(MessageListener listener) {
        synchronized (lock) {
            // Arrays are replaced, never grown in place, so a snapshot taken by notifyListeners
            // stays valid.
            if (_listeners == null) { //no listener yet
                _listeners = new MessageListener[1];
                _listeners[0] = listener;
            } else {
				//check if target exists
                for (int i = 0; i < _listeners.length; i++) {
                    // Identity comparison: adding the same instance twice has no effect, while an
                    // equal but distinct instance is added.
                    if (_listeners[i] == listener) {  //don't care about the value if existing
                        return;
                    }
                }
                //extend listeners
                int len = _listeners.length;
                MessageListener[] tmp = new MessageListener[len + 1];
                System.arraycopy(_listeners, 0, tmp, 0, len);
                tmp[len] = listener;
                _listeners = tmp;
            }
        }
    }

    /**
     * Removes an existing listener
     *
     * @param listener A listeners
     */
    public void removeListener(MessageListener listener) {
        synchronized (lock) {
            if (_listeners == null) { //no listener yet
                return;
            }
            for (int i = 0; i < _listeners.length; i++) {
                // Removes every slot holding this instance, then compacts the array in two passes:
                // count, then copy.
                if (_listeners[i] == listener) {  //nullify it.
                    _listeners[i] = null;
                }
            }
            int count = 0;
            for (int i = 0; i < _listeners.length; i++) {
                if (_listeners[i] != null) {
                    ++count;
                }
            }
            MessageListener[] newlist = new MessageListener[count];
            count = 0;
            for (int i = 0; i < _listeners.length; i++) {
                if (_listeners[i] != null) {
                    newlist[count++] = _listeners[i];
                }
            }
            _listeners = newlist;
        }
    }

    /**
     * True only when at least one listener is registered. This covers both the null and the
     * empty-array state.
     */
    protected boolean listenerExists() {
        synchronized (lock) {
            return (_listeners != null && _listeners.length > 0);
        }
    }

    public void notifyListeners(Event event) {
        notifyListeners(new Event[] {event});
    }

    /**
     * Notifies all registered listeners with some events. The listener will receive the events in an
     * array.
     *
     * @param evt Events to be delivered
     */
    public void notifyListeners(Event[] evt) {
        // Listeners may add or remove listeners during delivery without blocking on the lock.
        // Changes take effect on the next notification.
        MessageListener[] listenersSnapshot = null;
        synchronized (lock) {
            if (_listeners == null) {
                return;
            }
		    // copy a snapshot
            listenersSnapshot = new MessageListener[_listeners.length];
            System.arraycopy(_listeners, 0, listenersSnapshot, 0, _listeners.length);
        }
        if (listenersSnapshot != null) {
            for (int i = 0; i < listenersSnapshot.length; i++) {
                // Each listener receives every event in order before the next listener is called.
                // The notifier, not the session's target, is passed as the source.
                for (int j = 0; j < evt.length; j++) {
                    try {
                        listenersSnapshot[i].handleMsg(this, evt[j]);
                    } catch (Exception e) {
                        // A failing listener is logged and does not stop delivery to the others.
                        Log.error(e);
                    }
                }
            }
        }
    }

    public static int openCount = 0;
}
