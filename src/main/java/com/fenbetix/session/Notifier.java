/*
 * Keeps a set of MessageListener objects and delivers messages to each of them, guarding the array
 * with a private lock.
 */
package com.fenbetix.session;

/**
 * 通知发送消息
 */
public class Notifier {
	private Object lock = new Object();
	protected MessageListener[] _listeners = null;

	public static boolean enabled = false;

	/**
	 * Adds by copying into an array one longer; a listener already present by identity is ignored.
	 */
	public void addListener(MessageListener listener) {
		synchronized (lock) {
			if (_listeners == null) {
				_listeners = new MessageListener[1];
				_listeners[0] = listener;
			} else {
				for (int i = 0; i < _listeners.length; i++) {
					if (_listeners[i] == listener) {
						return;
					}
				}

				int oldLen = _listeners.length;
				MessageListener[] newListeners = new MessageListener[oldLen + 1];
				System.arraycopy(_listeners, 0, newListeners, 0, oldLen);
				newListeners[oldLen] = listener;
				_listeners = newListeners;
			}
		}
	}

	/**
	 * Nulls every identical entry, then copies the rest into a compacted array.
	 */
	public void removeListener(MessageListener listener) {
		synchronized (lock) {
			for (int i = 0; i < _listeners.length; i++) {
				if (_listeners[i] == listener) {
					_listeners[i] = null;
				}
			}

			int newLen = 0;
			for (int i = 0; i < _listeners.length; i++) {
				if (_listeners[i] != null) {
					newLen++;
				}
			}

			MessageListener[] newListeners = new MessageListener[newLen];
			int j = 0;
			for (int i = 0; i < _listeners.length; i++) {
				if (_listeners[i] != null) {
					newListeners[j++] = _listeners[i];
				}
			}

			_listeners = newListeners;
		}
	}

	protected boolean listenerExists() {
		synchronized (lock) {
			return (_listeners != null && _listeners.length > 0);
		}
	}

	public void notifyListeners(Message msg) {
		notifyListeners(new Message[] { msg });
	}

	/**
	 * Delivery runs listener by listener under the lock: with listeners A, B and messages m1, m2
	 * the calls are A m1, A m2, B m1, B m2, each with this notifier as sender.
	 */
	public void notifyListeners(Message[] msg) {
		synchronized (lock) {
			if (_listeners == null) {
				return;
			}

			for (int i = 0; i < _listeners.length; i++) {
				for (int j = 0; j < msg.length; j++) {
					_listeners[i].handleMsg(this, msg[j]);
				}
			}
		}
	}

}
