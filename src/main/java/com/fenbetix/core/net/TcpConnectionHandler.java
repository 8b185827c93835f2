/*
 * Serves one accepted TCP connection on a pool thread. It copies the data handler, lets the copy
 * accept or refuse the socket, then reads chunks, raw or line by line, into new packets and hands
 * each one to a shared executor as a ClientTask. The read loop ends at end of stream, on a read
 * error or when the server stops. The handler then waits until every task it submitted has ended
 * before it calls cleanup and closes the socket.
 */
package com.fenbetix.core.net;

import com.fenbetix.core.threadpool.NamedThreadPool;
import com.fenbetix.core.threadpool.PoolRunnable;
import com.fenbetix.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

class TcpConnectionHandler implements PoolRunnable {

	private Object[] initData = null;
	private boolean lineMode;
	static NamedThreadPool executor = new NamedThreadPool("TCP Handler Thread", 10);
	/** This connection's ClientTasks not yet ended; each ends with notifyAll on this. */
	final AtomicInteger pendingTasks = new AtomicInteger();

	public TcpConnectionHandler(Object[] initData, boolean lineMode) {
		this.lineMode = lineMode;
		this.initData = initData;
	}

	public Object[] getInitData() {
		return initData;
	}

	public void runIt(Object[] data) {
		DataInputStream in = null;
		ByteLineReader buffer = null;
		Socket socket = null;
		try {
			TcpSocketServer socketServer = (TcpSocketServer) data[TcpSocketServer.SOCKET_SERVER_INDEX];
			socket = (Socket) data[TcpSocketServer.SOCKET_INDEX];
			// Works on the result of copy() rather than on the instance stored in the shared array
			// slot.
			DataHandler dataHandler = ((DataHandler)data[TcpSocketServer.DATA_HANDLER_INDEX]).copy();
			try {
				if (!lineMode)
					in = new DataInputStream(socket.getInputStream());
				else
					buffer = new ByteLineReader(new InputStreamReader(socket.getInputStream()));
				
				// A negative result refuses the connection; the finally block still closes the
				// streams and the socket.
				if (dataHandler.handleNewConnection(socketServer, socket) < 0) {
					return;
				}
			} catch (IOException ex) {
				Log.error(ex);
				return;
			}
			dataHandler.initialize();
			// The server's close clears this flag, which is checked once per read.
			while (socketServer._isRunning) {
				try {
					int nread = -1;
					Packet pkt = new Packet();
					if (!lineMode) {
						// A raw read returns whatever bytes have arrived, at most 16384 with the
						// default packet, so one message may be split across packets or share a
						// packet with another.
						nread = in.read(pkt._data);
					} else {
						nread = buffer.readLine(pkt._data, 0, pkt._data.length);
					}
					if (nread < 0) {
						break;
					} 
					pkt.setLength(nread);
					// The count goes up before submission, so the wait below cannot see zero while
					// a task is still queued.
					pendingTasks.incrementAndGet();
					executor.execute(new ClientTask(this, dataHandler, socketServer, socket, pkt));
				} catch (IOException ex) {
					break;
				}
			}
			// Cleanup and the close below wait for the tasks already handed in, which use the socket.
			synchronized (this) {
				// Checks the count again after each wake-up and keeps waiting until it reaches
				// zero.
				while (pendingTasks.get() > 0)
					wait();
			}
			Log.info("socket is broken");
			dataHandler.cleanup();
		} catch (Exception e) {
			Log.error(e);
		} finally {
			try {
				if (in != null)
					in.close();
				if (buffer != null)
					buffer.close();
			} catch (IOException ex) {
			}
			try {
				if (socket != null)
					socket.close();
			} catch (IOException ex) {
			}
			data = null;
			socket = null;
			in = null;
			buffer = null;
		}
	}

}
