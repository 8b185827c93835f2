/*
 * Tests SubagentSession against a fake AgentX master on a loopback socket. Master accepts one
 * connection, reads each PDU by its 20-byte header and length field, and queues it. It answers
 * each one with a response carrying session 77 and sysUpTime 500. open starts the master, connects
 * a session and waits for the session's first PDU, so each test begins after the session has
 * opened. tearDown closes the session and the server socket, which also ends the master thread.
 */
package com.fenbetix.snmp;

import static org.junit.Assert.*;

import com.fenbetix.protocol.snmp.agentx.*;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

public class SubagentSessionTest {

    /** Plays the master: answers each PDU (session 77, sysUpTime 500) and records it. */
    static class Master extends Thread {
        final ServerSocket server;
        final BlockingQueue<AgentXPdu> received = new LinkedBlockingQueue<AgentXPdu>();
        /**
         * Set by run once accept returns; send and the tests write through it, so they use it only
         * after the session has connected.
         */
        Socket socket;
        /**
         * When true the master still records every PDU but sends no response, which forces the
         * session's requests to time out.
         */
        volatile boolean silent;

        Master() throws Exception {
            server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            setDaemon(true);
            start();
        }

        /**
         * Loops until reading fails, for example when the socket closes at tearDown, and the
         * exception then ends the thread quietly.
         */
        public void run() {
            try {
                socket = server.accept();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] header = new byte[20];
                    // The header is a fixed 20 bytes whose last four hold the payload length, read
                    // big-endian as ByteBuffer's default; header and payload are then joined in
                    // one array for the parser.
                    in.readFully(header);
                    int len = java.nio.ByteBuffer.wrap(header, 16, 4).getInt();
                    byte[] pdu = java.util.Arrays.copyOf(header, 20 + len);
                    in.readFully(pdu, 20, len);
                    AgentXPdu p = PduParser.parsePDU(pdu);
                    received.add(p);
                    // PDUs of type 18 get no response, and neither does any PDU while silent is
                    // set.
                    if (p.getType() == 18 || silent) continue;
                    AgentXResponsePdu r = new AgentXResponsePdu();
                    r.setSessionID(77);
                    r.setSysUpTime(500);
                    // Copying the packet and transaction IDs lets the session match this response
                    // to its pending request.
                    r.setPacketID(p.getPacketID());
                    r.setTransactionID(p.getTransactionID());
                    send(r);
                }
            } catch (Exception e) {
            }
        }

        /**
         * Synchronized so that a reply sent from the test thread and the replies from run do not
         * interleave on the stream.
         */
        synchronized void send(AgentXPdu pdu) throws Exception {
            OutputStream out = socket.getOutputStream();
            out.write(pdu.getBytes());
            out.flush();
        }

        /**
         * Waits up to five seconds for the next recorded PDU and fails the test if none arrived.
         */
        AgentXPdu next() throws InterruptedException {
            AgentXPdu p = received.poll(5, TimeUnit.SECONDS);
            assertNotNull("no PDU reached the master", p);
            return p;
        }
    }

    Master master;
    SubagentSession session;

    @After
    public void tearDown() throws Exception {
        if (session != null) session.close();
        master.server.close();
    }

    SubagentSession open(AgentXRequestCallback handler) throws Exception {
        master = new Master();
        session = new SubagentSession("127.0.0.1", master.server.getLocalPort(), handler,
            AgentXTest.agent(new MibNode(""), javax.management.MBeanServerFactory.newMBeanServer()));
        // The first PDU the master sees must be of type 1; the session takes its ID and sysUpTime
        // from the reply to it.
        assertEquals(1, master.next().getType());
        return session;
    }

    @Test
    public void takesTheMasterSessionIdRegistersARangeAndUnregistersOnClose() throws Exception {
        open(null);
        assertEquals(77, session.getSessionID());
        assertEquals(500, session.getMasterAgentSysUpTime());

        // Registering with range subid 8 and upper bound 3 returns 0 and sends one RegisterPdu
        // that carries the session ID, subid and bound; subtreeOids then holds three entries.
        assertEquals(0, session.register("1.3.6.1.4.1.9999.1.1", 8, 3L, 0));
        RegisterPdu reg = (RegisterPdu) master.next();
        assertEquals(77, reg.getSessionID());
        assertEquals(8, reg.getRangeSubid());
        assertEquals(3L, reg.getUpperBound());
        assertEquals(3, session.subtreeOids.size());

        // Closing must send a type 4 PDU for the same subtree, mark the session inactive and empty
        // subtreeOids.
        session.close();
        RegisterPdu unreg = (RegisterPdu) master.next();
        assertEquals(4, unreg.getType());
        assertEquals(reg.getSubtree(), unreg.getSubtree());
        assertFalse(session.isActive());
        assertTrue(session.subtreeOids.isEmpty());
    }

    @Test
    public void aReplyAfterItsTimeoutIsNotTakenForTheNextRequest() throws Exception {
        open(null);
        // With the master silent and a timeout of 1 the first ping times out; the master then
        // answers it late, and the second ping must still time out, so a response with the old
        // packet ID is not taken as the reply to the new request.
        master.silent = true;
        session.setTimeout(1);
        try { session.pingMasterAgent(); fail(); } catch (com.fenbetix.session.TimeoutException expected) { }
        AgentXResponsePdu late = new AgentXResponsePdu();
        late.setPacketID(master.next().getPacketID());
        master.send(late);
        // Gives the session time to read the late response before the second ping.
        Thread.sleep(200);
        try { session.pingMasterAgent(); fail(); } catch (com.fenbetix.session.TimeoutException expected) { }
    }

    @Test
    public void badTrapIsRefusedBeforeSending() throws Exception {
        open(null);
        try {
            // sendTrap must reject this one-VarBind trap with IllegalArgumentException, and the
            // empty poll shows nothing reached the master within 200 ms.
            session.sendTrap(new VarBind[] {new VarBind(new ObjectIdentifier("1.3.6.1.4.1.1"), new IntegerValue(1))});
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertNull(master.received.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void masterRequestsGoToTheHandlerAndCloseEndsTheSession() throws Exception {
        final BlockingQueue<AgentXPdu> handled = new LinkedBlockingQueue<AgentXPdu>();
        open(new AgentXRequestCallback() {
            public void handleAgentXRequest(SubagentSession s, AgentXPdu request) {
                handled.add(request);
            }
        });
        AgentXGetPdu get = new AgentXGetPdu();
        get.addOID(new AgentXOid("1.3.6.1.4.1.9999.1.1.0"));
        // two PDUs in one write
        ClosePdu close = new ClosePdu();
        // Joining both PDUs into one write checks that the session splits a buffer holding more
        // than one PDU.
        byte[] a = get.getBytes(), b = close.getBytes();
        byte[] both = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        master.socket.getOutputStream().write(both);
        // The get reaches the handler as type 5; the close read right after it must end the
        // session, which is polled for up to 2.5 s (50 × 50 ms).
        assertEquals(5, handled.poll(5, TimeUnit.SECONDS).getType());
        for (int i = 0; i < 50 && session.isActive(); i++) Thread.sleep(50);
        assertFalse(session.isActive());
    }
}
