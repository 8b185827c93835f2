/*
 * Integration tests for TrapReceiver over loopback UDP. start binds a receiver to a free port,
 * adds a listener that queues each message, and runs waitForTrap on its own thread; stop closes
 * the receiver after each test. Traps and informs come from TrapSender3, InformSession, a
 * TrapProxy or an SnmpAgent whose MapConfig points its trap sinks at this port, and next takes
 * what arrived within five seconds. The last test counts entries in /proc/self/fd, so it needs a
 * system that provides that directory.
 */
package com.fenbetix.snmp;

import static com.fenbetix.snmp.SnmpAgentTest.MapConfig.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import com.fenbetix.session.Message;
import com.fenbetix.session.MessageListener;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Traps and informs sent by TrapSender3 and InformSession, received by a TrapReceiver.
 */
public class TrapReceiverTest
{
    /**
     * V2 traps in these tests carry this OID as the value of VarBind 1, which is what the asserts
     * compare.
     */
    static final ObjectIdentifier LINK_DOWN = new ObjectIdentifier(".1.3.6.1.6.3.1.1.5.3");
    /**
     * Engine ID given to the receiver in the v3 inform test and to an engine entry in the lookup
     * test.
     */
    static final byte[] RECEIVER_ENGINE = {(byte) 0x80, 0, 0x1f, (byte) 0x88, 4, 'r', 'e', 'c'};

    TrapReceiver receiver;
    int port;
    /**
     * Filled by the listener on the receiver thread and drained by the test thread; the blocking
     * queue carries messages between the two.
     */
    final LinkedBlockingQueue received = new LinkedBlockingQueue();

    @Before
    public void start() throws Exception
    {
        // Port 0 lets the system choose a free port, which is read back so senders can target it.
        receiver = new TrapReceiver(0, InetAddress.getByName("127.0.0.1"));
        port = receiver.getSocket().getLocalPort();
        receiver.addListener(new MessageListener()
        {
            public void handleMsg(Object sender, Message message)
            {
                received.add(message);
            }
        });
        new Thread()
        {
            public void run()
            {
                // waitForTrap runs on its own thread so that start can return while the receiver
                // listens.
                receiver.waitForTrap();
            }
        }.start();
    }

    @After
    public void stop()
    {
        receiver.close();
    }

    Object next() throws InterruptedException
    {
        // Returns null when nothing arrives within five seconds, and callers that cast and
        // dereference the result then fail.
        return received.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void v1Trap() throws Exception
    {
        V1Trap trap = new V1Trap(".1.3.6.1.4.1.9999");
        trap.setGeneric(6);
        trap.setSpecific(3);
        trap.setIpAddress("127.0.0.1");
        // The trap is sent with community public, which must come out on the received V1Trap
        // together with specific 3.
        TrapSender3.sendTrap(trap, "127.0.0.1", port, "public");
        V1Trap got = (V1Trap) next();
        assertEquals(3, got.getSpecific());
        assertEquals("public", got.getCommunity());
    }

    @Test
    public void v2cTrap() throws Exception
    {
        TrapSender3.sendTrap("127.0.0.1", port, new V2Trap(100, LINK_DOWN), false, "public");
        V2Trap got = (V2Trap) next();
        assertEquals(-89, got.getCommand());
        assertEquals(LINK_DOWN, got.getVarBind(1).getValue());
    }

    @Test
    public void v2cInformIsAnswered() throws Exception
    {
        InformSession session = new InformSession("127.0.0.1", port, "public", "public", 1);
        V2Trap inform = new V2Trap(100, LINK_DOWN);
        // Command -90 with request ID 77 makes this V2Trap an inform; send returns the receiver's
        // answer, which must be command -94 and echo ID 77, and the listener still gets an
        // InformPdu.
        inform.setCommand(-90);
        inform.setRequestID(77);
        SnmpPdu response = session.send(inform);
        assertEquals(-94, response.getCommand());
        assertEquals(77, response.getRequestID());
        assertTrue(next() instanceof InformPdu);
        session.close();
    }

    @Test
    public void v3InformDiscoversReceiverEngine() throws Exception
    {
        // The receiver needs its own engine ID and the informer's user keyed to that ID before a
        // v3 inform can be checked.
        receiver.setEngineID(RECEIVER_ENGINE);
        receiver.addV3Params("informer", "HMAC-SHA-1", "authpass1", 0, "privpass1", RECEIVER_ENGINE);
        // the receiver's engine has run for 100 s in its first boot
        TrapReceiver.startTime = System.currentTimeMillis() - 100000;
        // A version 3 session with null communities must learn the receiver's engine ID, boots and
        // time before its inform is accepted.
        InformSession session = new InformSession("127.0.0.1", port, null, null, 3);
        session.setV3Params("informer", "HMAC-SHA-1", "authpass1", 0, "privpass1");
        session.setTimeout(1000);
        V2Trap inform = new V2Trap(100, LINK_DOWN);
        inform.setCommand(-90);
        assertEquals(-94, session.send(inform).getCommand());
        // After the exchange the session's engine entry holds the receiver's ID, boots 0 and a
        // time of at least 100 s, from the startTime shifted above.
        assertEquals(new String(RECEIVER_ENGINE), new String(session.engineEntry.getEngineID()));
        assertEquals(0, session.engineEntry.getEngineBoots());
        assertTrue(session.engineEntry.getEngineTime() >= 100);
        assertEquals(LINK_DOWN, ((SnmpPdu) next()).getVarBind(1).getValue());
        session.close();
    }

    @Test
    public void v3TrapOfUnknownUserIsDropped() throws Exception
    {
        byte[] senderEngine = {(byte) 0x80, 0, 0x1f, (byte) 0x88, 4, 's', 'n', 'd'};
        // Only the sender knows user trapper at first, so the receiver drops the trap and nothing
        // arrives within 500 ms; once the receiver adds the same user with the sender's engine ID,
        // an identical trap gets through.
        TrapSender3.addV3Params("trapper", "HMAC-MD5", "authpass1", 0, "privpass1", senderEngine, "", "127.0.0.1", port);
        TrapSender3.sendTrap("127.0.0.1", port, new V2Trap(100, LINK_DOWN), true);
        assertNull(received.poll(500, TimeUnit.MILLISECONDS));
        receiver.addV3Params("trapper", "HMAC-MD5", "authpass1", 0, "privpass1", senderEngine);
        TrapSender3.sendTrap("127.0.0.1", port, new V2Trap(100, LINK_DOWN), true);
        assertEquals(LINK_DOWN, ((SnmpPdu) next()).getVarBind(1).getValue());
    }

    @Test(timeout = 5000)
    public void receiverClosedBeforeWaitingIsReleased() throws Exception
    {
        // waitForTrap on a receiver that is already closed must return; the 5 s test timeout fails
        // the test if it blocks.
        TrapReceiver r = new TrapReceiver(0, InetAddress.getByName("127.0.0.1"));
        r.close();
        assertTrue(r.getSocket().isClosed());
        r.waitForTrap();
    }

    @Test
    public void removedEngineIsNoLongerFoundByAddress()
    {
        receiver.addEngine(new EngineEntry("127.0.0.9", 161, RECEIVER_ENGINE));
        receiver.removeEngine("127.0.0.9", 161);
        // After removeEngine the lookup for that address and port must find nothing.
        assertNull(receiver.lookupEngine("127.0.0.9", 161));
    }

    /**
     * An agent whose trap sinks are this receiver: v1, v2c and v2c inform.
     */
    SnmpAgent agent(final String... versionAndInform) throws Exception
    {
        SnmpAgentTest.MapConfig config = new SnmpAgentTest.MapConfig()
        {
            protected Map[] doGetTrapSinkProps()
            {
                // The arguments come in pairs, version then isInform, so three pairs give three
                // sinks; an odd last argument is dropped by the integer division.
                Map[] sinks = new Map[versionAndInform.length / 2];
                for (int i = 0; i < sinks.length; i++)
                    sinks[i] = map("hostname", "127.0.0.1", "port", "" + TrapReceiverTest.this.port, "community", "public",
                            "version", versionAndInform[2 * i], "isInform", versionAndInform[2 * i + 1]);
                return sinks;
            }
        };
        return agent(config);
    }

    static SnmpAgent agent(SnmpAgentTest.MapConfig config) throws Exception
    {
        // Loads the config before building the agent, which runs on the platform MBeanServer with
        // an empty MIB root.
        config.reloadConfig();
        return new SnmpAgent(ManagementFactory.getPlatformMBeanServer(), new MibNode(""), config);
    }

    @Test
    public void agentTrapReachesEachSinkInItsVersion() throws Exception
    {
        // One v1 trap sent to three sinks must arrive as three distinct types, so the agent
        // converts it for each sink's version and inform flag.
        SnmpAgent agent = agent("1", "no", "2", "no", "2", "yes");
        V1Trap trap = new V1Trap(".1.3.6.1.4.1.9999");
        trap.setGeneric(6);
        trap.setSpecific(5);
        agent.sendV1Trap(trap, agent.getConfig());
        HashSet types = new HashSet();
        for (int i = 0; i < 3; i++)
            types.add(((SnmpValue) next()).getType());
        // v1 trap, v2c trap, inform
        assertEquals(3, types.size());
        assertTrue(types.contains(-92) && types.contains(-89) && types.contains(-90));
    }

    @Test
    public void trapProxyForwardsToTheAgentsSinks() throws Exception
    {
        SnmpAgent agent = agent("2", "no");
        // freePort gives a port that was free a moment ago, and the proxy binds it only once its
        // thread runs, so the loop resends every 100 ms, up to 50 times, until a forwarded trap
        // comes back.
        int proxyPort = SnmpdAgent.freePort();
        TrapProxy proxy = new TrapProxy(proxyPort, agent, agent.getConfig());
        proxy.setDaemon(true);
        proxy.start();
        Object got = null;
        // until the proxy's receiver listens
        for (int i = 0; i < 50 && got == null; i++)
        {
            TrapSender3.sendTrap("127.0.0.1", proxyPort, new V2Trap(100, LINK_DOWN), false, "public");
            got = received.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(got);
        assertEquals(LINK_DOWN, ((V2Trap) got).getVarBind(1).getValue());
    }

    @Test
    public void failedInformLeavesTheTrapATrapForLaterSinks() throws Exception
    {
        // A port with no listener, so the inform to the first sink gets no answer.
        final int silent = SnmpdAgent.freePort();
        SnmpAgentTest.MapConfig config = new SnmpAgentTest.MapConfig()
        {
            protected Map[] doGetTrapSinkProps()
            {
                return new Map[] {map("hostname", "127.0.0.1", "port", "" + silent, "version", "2", "isInform", "yes"),
                    map("hostname", "127.0.0.1", "port", "" + TrapReceiverTest.this.port, "version", "2", "isInform", "no")};
            }
        };
        // A 100 ms timeout and no retries make the failed inform end quickly.
        config.props = map("informTimeout", "100", "informRetries", "0");
        agent(config).sendV2Trap(new V2Trap(100, LINK_DOWN), config);
        // The second sink must still receive a plain trap (-89), not an inform, after the inform
        // to the first sink failed.
        assertEquals(-89, ((SnmpValue) next()).getType());
    }

    @Test
    public void v3SinkWithItsOwnEngineIdGetsTrapsUnderIt() throws Exception
    {
        // The receiver knows sinkuser only under sink-engine while the agent's own engine ID
        // differs, so the trap arrives only if it is sent under the sink's engineID.
        receiver.addV3Params("sinkuser", "HMAC-MD5", "authpass1", 0, null, "sink-engine".getBytes());
        SnmpAgentTest.MapConfig config = new SnmpAgentTest.MapConfig()
        {
            protected Map[] doGetSnmpV3TrapSinkProps()
            {
                return new Map[] {map("hostname", "127.0.0.1", "port", "" + TrapReceiverTest.this.port, "userName", "sinkuser",
                    "auth", "MD5", "authPassword", "authpass1", "engineID", "sink-engine")};
            }
        };
        config.props = map("engineID", "agent-engine");
        agent(config).sendV2Trap(new V2Trap(100, LINK_DOWN), config);
        assertEquals(LINK_DOWN, ((SnmpPdu) next()).getVarBind(1).getValue());
    }

    @Test
    public void trapsFromTheConfiguredAddressLeaveNoSocketOpen() throws Exception
    {
        SnmpAgentTest.MapConfig config = new SnmpAgentTest.MapConfig();
        config.props = map("ipAddress", "127.0.0.1");
        SnmpAgent agent = agent(config);
        // Compares open descriptors before and after 20 traps; a growth under 10 leaves room for
        // other activity in the JVM but fails if each trap keeps a socket open.
        int before = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++)
            agent.sendV2Trap(new V2Trap(100, LINK_DOWN), config);
        assertTrue(new File("/proc/self/fd").list().length < before + 10);
    }
}
