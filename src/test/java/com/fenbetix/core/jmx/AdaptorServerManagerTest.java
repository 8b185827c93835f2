/*
 * Tests that adaptor servers start, answer and stop, both under AdaptorServerManager and on their
 * own. Echo answers each packet on the socket it arrived from. Variants of Echo override copy to
 * return themselves, so that their other overrides stay in effect on each connection. The final
 * test only checks that the guarded constructors throw "License expired".
 */
package com.fenbetix.core.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenbetix.core.net.DataHandler;
import com.fenbetix.core.net.DataHandlerFactory;
import com.fenbetix.core.net.Packet;
import com.fenbetix.core.net.Server;
import com.fenbetix.core.net.TcpTransport;
import com.fenbetix.util.config.ConfigFileManager;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.junit.Test;

public class AdaptorServerManagerTest {

	/** Answers each packet with "echo:" and the data, on the socket it came from. */
	static class Echo implements DataHandler, DataHandlerFactory {
		/**
		 * The factory hands out this same handler; copy makes a fresh Echo, which drops any
		 * overrides a subclass added.
		 */
		public DataHandler newDataHandler() { return this; }
		public DataHandler copy() { return new Echo(); }
		public void initialize() {}
		public int handleNewConnection(Server server, Object src) { return 0; }
		public boolean shouldExit() { return false; }
		public void cleanup() {}

		/**
		 * The reply ends in "\n" even when the request ended in CR LF, so the packet data carries
		 * the command without its line ending.
		 */
		public int handleData(Server server, Object src, Packet pkt) {
			byte[] reply = ("echo:" + new String(pkt.getData(), 0, pkt.getLength()) + "\n").getBytes();
			try {
				((Socket) src).getOutputStream().write(reply);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			return 0;
		}
	}

	/**
	 * Waits up to 5 s for a single packet and returns its bytes as text.
	 */
	static String receive(com.fenbetix.core.net.Transport t) throws IOException {
		t.setTimeout(5000);
		Packet p = new Packet();
		t.receive(p);
		return new String(p.getData(), 0, p.getLength());
	}

	@Test
	public void startsListsAndStopsTl1Adaptor() throws Exception {
		AdaptorServerManager manager = new AdaptorServerManager(MBeanServerFactory.newMBeanServer());
		// A new manager registers the configuration-file MBean in the given server before any
		// adaptor is started.
		assertTrue(manager.getMBeanServer().isRegistered(ConfigFileManager.OBJECT_NAME));
		// Port 0 lets the system choose, and tests read the actual port back from getServerSocket.
		Tl1AdaptorServer tl1 = new Tl1AdaptorServer(null, 0, 5, new Echo());
		manager.startAdaptorServer(tl1, "tl1", 0);
		// Exactly one name in the Adaptor domain, for the adaptor just started.
		assertEquals(1, manager.getMBeanServer().queryNames(new ObjectName("Adaptor:*"), null).size());
		assertEquals("Started", tl1.getStateString());

		TcpTransport tcp = new TcpTransport();
		tcp.open("127.0.0.1", ((ServerSocket) tl1.getServerSocket()).getLocalPort(), null, 0);
		tcp.send("RTRV-HDR:::1;\r\n");
		// The reply echoes "RTRV-HDR:::1;" followed by "\n": the CR LF that was sent is not part
		// of the packet.
		assertEquals("echo:RTRV-HDR:::1;\n", receive(tcp));

		manager.stopAdaptorServer("tl1", 0);
		assertEquals(0, manager.getMBeanServer().queryNames(new ObjectName("Adaptor:*"), null).size());
		assertEquals("Stopped", tl1.getStateString());
		try {
			receive(tcp); // the stop closed the client's connection
			fail();
		} catch (IOException expected) {
		}
		tcp.close();
	}

	@Test
	public void secondStartOnPortInUseFails() throws Exception {
		AdaptorServerManager manager = new AdaptorServerManager(MBeanServerFactory.newMBeanServer());
		Tl1AdaptorServer first = new Tl1AdaptorServer(null, 0, 5, new Echo());
		manager.startAdaptorServer(first, "tl1", 0);
		int port = ((ServerSocket) first.getServerSocket()).getLocalPort();
		try {
			// The second adaptor asks for the port the first one holds, so the start must throw
			// BindException; finally stops the first adaptor either way.
			manager.startAdaptorServer(new Tl1AdaptorServer(null, port, 5, new Echo()), "tl1-second", port);
			fail();
		} catch (BindException expected) {
		} finally {
			manager.stopAdaptorServer("tl1", 0);
		}
	}

	@Test
	public void rejectedConnectionIsClosed() throws Exception {
		Tl1AdaptorServer tl1 = new Tl1AdaptorServer(null, 0, 5, new Echo() {
			// copy returns this so the connection keeps the rejecting handleNewConnection below,
			// instead of a plain Echo from Echo.copy.
			public DataHandler copy() { return this; }
			public int handleNewConnection(Server server, Object src) { return -1; }
		});
		tl1.startService();
		try {
			Socket client = new Socket("127.0.0.1", ((ServerSocket) tl1.getServerSocket()).getLocalPort());
			client.setSoTimeout(5000);
			// A read of -1 is end of stream: the server closed the connection it refused.
			assertEquals(-1, client.getInputStream().read());
			client.close();
		} finally {
			tl1.stopService();
		}
	}

	@Test
	public void answersARequestWhoseClientThenClosedItsOutput() throws Exception {
		Tl1AdaptorServer tl1 = new Tl1AdaptorServer(null, 0, 5, new Echo() {
			public DataHandler copy() { return this; }
			public int handleData(Server server, Object src, Packet pkt) {
				// The delay makes the reply arrive after the client has already shut its output.
				try { Thread.sleep(200); } catch (InterruptedException e) {}
				return super.handleData(server, src, pkt);
			}
		});
		tl1.startService();
		try (Socket client = new Socket("127.0.0.1", ((ServerSocket) tl1.getServerSocket()).getLocalPort())) {
			client.setSoTimeout(5000);
			client.getOutputStream().write("RTRV-HDR:::1;\n".getBytes());
			client.shutdownOutput();
			// readAllBytes reads until end of stream, so the server must both answer and then
			// close the connection once the client's input ends.
			assertEquals("echo:RTRV-HDR:::1;\n", new String(client.getInputStream().readAllBytes()));
		} finally {
			tl1.stopService();
		}
	}

	@Test
	public void guardedAdaptorsReachTheExpiryCheck() {
		try {
			new SnmpAdaptorServer(null, 0, (DataHandler) new Echo());
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("License expired"));
		}
		try {
			new TL1AdaptorServer(null, 0, 1, new Echo());
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("License expired"));
		}
	}
}
