package com.fenbetix.tl1;

import com.fenbetix.protocol.tl1.TL1Session;
import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.*;

/**
 * TL1 sessions to a loopback TCP agent of the test's own. A session connects and then meets the
 * expiry check, which refuses today: sending and receiving lie behind it.
 */
public class Tl1SessionTest {

    @Test
    public void sessionsConnectToTheAgentThenRefuse() throws Exception {
        try (ServerSocket agent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            agent.setSoTimeout(5000);
            assertRefused(() -> new Tl1Session("127.0.0.1", agent.getLocalPort()));
            agent.accept().close();
            assertRefused(() -> new TL1Session("127.0.0.1", agent.getLocalPort()));
            agent.accept().close();
        }
    }

    @Test(expected = IOException.class)
    public void noAgentListening() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        new Tl1Session("127.0.0.1", port);
    }

    interface Opener {
        void open() throws IOException;
    }

    static void assertRefused(Opener opener) throws IOException {
        try {
            opener.open();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("License expired"));
        }
    }
}
