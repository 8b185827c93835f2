/*
 * Thread pool for TCP connections. Its shutdown first closes the socket held by each active
 * worker's runnable, so threads blocked reading those sockets get an exception and can finish, and
 * then runs the base shutdown.
 */
package com.fenbetix.core.net;

import com.fenbetix.core.threadpool.AbstractThreadPool;
import com.fenbetix.core.threadpool.PoolRunnable;
import com.fenbetix.core.threadpool.PoolWorker;
import com.fenbetix.util.Log;

import java.net.Socket;
import java.util.Iterator;

class SocketThreadPool extends AbstractThreadPool {

	public synchronized void shutdown() {
		// Sockets are closed only while stopThePool is false. A failure on one worker is logged
		// and the loop moves on to the rest.
		if (!stopThePool) {
			Iterator it = activeThreads.iterator();
			Log.info("activeThreads number=" + activeThreads.size());
			while (it.hasNext()) {
				try { // try to close all sockets of active threads
					PoolWorker poolWorker = (PoolWorker) it.next();
					PoolRunnable pr = poolWorker.getThreadPoolRunnable();
					if (pr != null) {
						Object[] data = pr.getInitData();
						// Reads the slot at TcpSocketServer's socket index, the array layout that
						// its process method builds.
						if (data != null && data[TcpSocketServer.SOCKET_INDEX] != null) {
							Socket s = (Socket) data[TcpSocketServer.SOCKET_INDEX];
							if (s != null) {
								s.close(); // close socket
							}
						}
					}
				} catch (Throwable t) {
					Log.error(t, "Ignored exception while shutting down thread pool");
				}
			}
		}
		super.shutdown();
	}

}
