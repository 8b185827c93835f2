/*
 * Builds two AgentXSession agents, one subagent over SnmpAgentTest's tree and one master with an
 * empty root, and serves the master's SNMP on UDP and AgentX on TCP from daemon threads. In start
 * the subagent registers BASE.1 with the master. After that the tests go through an SNMP client,
 * call the master's SubAgentConnection directly, run against a real snmpd, or open extra sessions.
 * Tests that add registrations close their session and wait until only BASE.1 is left.
 * connection() relies on that, since it takes the first registration.
 */
package com.fenbetix.snmp;

import static org.junit.Assert.*;

import com.fenbetix.core.net.TcpSocketServer;
import com.fenbetix.core.net.UdpSocketServer;
import com.fenbetix.protocol.snmp.agentx.AgentXGetNextPdu;
import com.fenbetix.protocol.snmp.agentx.AgentXOid;
import com.fenbetix.protocol.snmp.agentx.AgentXPdu;
import com.fenbetix.protocol.snmp.agentx.AgentXResponsePdu;
import com.fenbetix.protocol.snmp.agentx.AgentXVarBind;
import com.fenbetix.protocol.snmp.agentx.PduParser;
import com.fenbetix.util.Counter;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Vector;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A master agent with no MIB of its own (SNMP on UDP, AgentX on TCP, both on free loopback ports)
 * and a subagent serving SnmpAgentTest's scalar group, registered with it over AgentX.
 */
public class AgentXTest
{
    static final String BASE = SnmpAgentTest.BASE;
    static AgentXSession master, sub;
    static UdpSocketServer udp;
    static TcpSocketServer tcp;
    static SubagentSession session;

    /**
     * Both agents use the same v2c configuration, with communities public and private.
     */
    static AgentXSession agent(MibNode root, MBeanServer mbs) throws Exception
    {
        SnmpAgentTest.MapConfig config = new SnmpAgentTest.MapConfig();
        config.props = SnmpAgentTest.MapConfig.map("version", "2", "readCommunity", "public", "writeCommunity", "private");
        config.reloadConfig();
        return new AgentXSession(mbs, root, config);
    }

    static void serve(final com.fenbetix.core.net.Server server)
    {
        Thread t = new Thread(() -> { try { server.process(); } catch (Exception e) { } });
        t.setDaemon(true);
        t.start();
    }

    @BeforeClass
    public static void start() throws Exception
    {
        // Only the subagent's MBean server holds the Group MBean; the master has an empty tree and
        // a separate server, so whatever the master answers under BASE must come from the
        // subagent.
        MibNode root = SnmpAgentTest.tree();
        MBeanServer mbs = MBeanServerFactory.newMBeanServer();
        mbs.registerMBean(new SnmpAgentTest.Group(root), new ObjectName("test:name=Group"));
        sub = agent(root, mbs);
        master = agent(new MibNode(""), MBeanServerFactory.newMBeanServer());
        udp = new UdpSocketServer();
        udp.open(0, 65535, InetAddress.getLoopbackAddress());
        udp.setDataHandler(master);
        serve(udp);
        tcp = new TcpSocketServer();
        // Each AgentX connection on tcp gets a handler built from the master, which records the
        // subagent's registrations.
        tcp.setDataHandlerFactory(new SubAgentConnectionFactory(master));
        tcp.open(0, 10, InetAddress.getLoopbackAddress());
        serve(tcp);
        // the subagent connects as its configuration says
        sub.getConfig().setRemoteMasterAgentIpAddress("127.0.0.1");
        sub.getConfig().setRemoteMasterAgentPort(((ServerSocket) tcp.getServerSocket()).getLocalPort());
        // Registration is complete once the call returns, since the assertion on
        // subtreeRegistrations follows it directly.
        sub.connectToRemoteMaster(BASE + ".1");
        // sessions is static, and the session opened just above is at index 0; stop closes it.
        session = (SubagentSession) AgentXSession.sessions.get(0);
        assertEquals(1, master.subtreeRegistrations.size());
    }

    static SubagentSession open(AgentXSession agent) throws Exception
    {
        return new SubagentSession("127.0.0.1", ((ServerSocket) tcp.getServerSocket()).getLocalPort(),
            new AgentXRequestHandler(agent), agent);
    }

    @AfterClass
    public static void stop()
    {
        session.close();
        tcp.close();
        udp.close();
    }

    static SubAgentConnection connection()
    {
        // The first registration, which is BASE.1 only while no registration that sorts ahead of
        // it is present.
        return ((SubtreeRegistration) master.subtreeRegistrations.get(0)).connection;
    }

    @Test
    public void masterHandsRequestsUnderARegisteredSubtreeToItsSubagent() throws Exception
    {
        InformSession s = new InformSession("127.0.0.1", ((DatagramSocket) udp.getServerSocket()).getLocalPort(), "public", "private", 1);
        s.setTimeout(5000);
        s.setRetries(0);
        // BASE.1.2.0 is Count, whose value is 7 in the subagent's Group.
        SnmpPdu r = s.snmpGetRequest(new ObjectIdentifier(BASE + ".1.2.0"));
        assertEquals(7, ((IntegerValue) r.getVarBinds()[0].getValue()).getValue());
        // Nothing is registered at .1.3.6.1.4.1.8888, so the value comes back as type 128,
        // noSuchObject.
        r = s.snmpGetRequest(new ObjectIdentifier(".1.3.6.1.4.1.8888.1.0"));
        assertEquals(128, r.getVarBinds()[0].getValue().getType());

        // GETNEXT from .1.3.6.1.4.1 lands on the first object the subagent serves.
        assertEquals(new ObjectIdentifier(BASE + ".1.1.0"), s.snmpGetNextRequest(new ObjectIdentifier(".1.3.6.1.4.1")).getVarBinds()[0].getName());
        // Count is the last object, so GETNEXT past it returns endOfMibView, type 130.
        assertEquals(130, s.snmpGetNextRequest(new ObjectIdentifier(BASE + ".1.2.0")).getVarBinds()[0].getValue().getType());

        assertEquals(0, SnmpAgentTest.set(s, BASE + ".1.1.0", new OctetString("via master")).getErrorStatus());
        assertEquals("via master", s.snmpGetRequest(new ObjectIdentifier(BASE + ".1.1.0")).getVarBinds()[0].getValue().toString());
        // Count is read-only
        r = SnmpAgentTest.set(s, BASE + ".1.2.0", new IntegerValue(8));
        // Error status 17 is notWritable, and index 1 points at the only varbind.
        assertEquals(17, r.getErrorStatus());
        assertEquals(1, r.getErrorIndex());
        s.close();
    }

    @Test
    public void subagentServesSnmpdAsMaster() throws Exception
    {
        // A real snmpd acting as master; the subagent registers BASE.1 through its AgentX port,
        // and requests are then sent to its SNMP port.
        SnmpdAgent snmpd = new SnmpdAgent();
        try
        {
            SubagentSession s = new SubagentSession("127.0.0.1", snmpd.agentxPort, new AgentXRequestHandler(sub), sub);
            assertEquals(0, s.register(BASE + ".1"));
            InformSession m = new InformSession("127.0.0.1", snmpd.port, "public", "private", 1);
            m.setTimeout(5000);
            m.setRetries(0);
            SnmpPdu r = m.snmpGetNextRequest(new ObjectIdentifier(BASE + ".1.1.0"));
            assertEquals(new ObjectIdentifier(BASE + ".1.2.0"), r.getVarBinds()[0].getName());
            assertEquals(7, ((IntegerValue) r.getVarBinds()[0].getValue()).getValue());
            m.close();
            s.close();
        }
        finally
        {
            snmpd.stop();
        }
    }

    @Test
    public void subagentAnswersGetNextAndTestCommitSet() throws Exception
    {
        // Calls go directly through the master's connection, with no SNMP packet involved.
        AgentXResponsePdu r = connection().subAgentSnmpGetNext(new ObjectIdentifier(BASE + ".1.1.0"), null);
        VarBind next = (VarBind) r.getVarBindList().get(0);
        assertEquals(new ObjectIdentifier(BASE + ".1.2.0"), next.getName());
        assertEquals(7, ((IntegerValue) next.getValue()).getValue());

        ArrayList set = new ArrayList();
        set.add(new AgentXVarBind(new ObjectIdentifier(BASE + ".1.1.0"), new OctetString("renamed")));
        // TestSet returns a transaction ID greater than 0 on success; CommitSet with that ID
        // returns 0 and makes the value visible to a later get.
        long tx = connection().subAgentSnmpTestSet(set, new Counter(0), new Counter(0));
        assertTrue(tx > 0);
        assertEquals(0, connection().subAgentSnmpCommitSet(tx));
        r = connection().subAgentSnmpGet(new ObjectIdentifier(BASE + ".1.1.0"));
        assertEquals("renamed", ((VarBind) r.getVarBindList().get(0)).getValue().toString());

        // Count is read-only
        set.set(0, new AgentXVarBind(new ObjectIdentifier(BASE + ".1.2.0"), new IntegerValue(8)));
        Counter status = new Counter(0), index = new Counter(0);
        // A refused TestSet returns -1 and writes a nonzero error status into the counter it was
        // passed.
        assertEquals(-1, connection().subAgentSnmpTestSet(set, status, index));
        assertTrue(status.getValue() != 0);
    }

    @Test
    public void subagentAnswersGetBulkRepetitionsEachAfterTheLast() throws Exception
    {
        AgentXGetNextPdu bulk = new AgentXGetNextPdu();
        bulk.setType(7);
        bulk.addOIDs(new AgentXOid(BASE + ".1"), null);
        byte[] data = bulk.getBytes();
        // After the 20-byte header come two 16-bit fields, non-repeaters and max-repetitions; in
        // network byte order byte 23 is the low byte of max-repetitions, making it 3.
        data[23] = 3; // max-repetitions, after the 20-byte header and non-repeaters
        final Vector answer = new Vector();
        SubagentSession other = new SubagentSession("127.0.0.1", ((ServerSocket) tcp.getServerSocket()).getLocalPort(),
            new AgentXRequestHandler(sub), sub)
        {
            public void write(AgentXPdu pdu) throws IOException
            {
                // Responses (type 18) are collected instead of being written, so the handler's
                // answer can be inspected; every other PDU goes out as usual.
                if (pdu.getType() == 18)
                    answer.addAll(((AgentXResponsePdu) pdu).getVarBindList());
                else
                    super.write(pdu);
            }
        };
        // Adds BASE.1 to this session's subtree list before the request is handled.
        other.subtreeOids.add(new ObjectIdentifier(BASE + ".1"));
        new AgentXRequestHandler(sub).handleAgentXRequest(other, PduParser.parsePDU(data));
        other.close();
        // Three repetitions, each following the previous one: Name, then Count, then endOfMibView.
        assertEquals(new ObjectIdentifier(BASE + ".1.1.0"), ((VarBind) answer.get(0)).getName());
        assertEquals(new ObjectIdentifier(BASE + ".1.2.0"), ((VarBind) answer.get(1)).getName());
        assertEquals(130, ((VarBind) answer.get(2)).getValue().getType());
    }

    @Test
    public void secondSubagentIsKeptOutOfTakenSubtreesNotifiesAndCloses() throws Exception
    {
        SubagentSession other = open(sub);
        // BASE.1.5 lies inside BASE.1, which the first subagent already holds, so registration
        // fails; a subtree nobody holds succeeds.
        assertEquals(-1, other.register(BASE + ".1.5"));
        assertEquals(0, other.register(".1.3.6.1.4.1.7777"));
        assertEquals(2, master.subtreeRegistrations.size());
        assertTrue(other.sendTrap(new VarBind[] {new VarBind(new ObjectIdentifier(V2Trap.SNMP_TRAP_OID),
            new ObjectIdentifier(".1.3.6.1.4.1.7777.0.1"))}));
        assertTrue(other.pingMasterAgent());
        other.close();
        // The master drops the closed session's registration on its own, so the test waits up to
        // about 2.5 s for the count to fall back to 1.
        for (int i = 0; i < 50 && master.subtreeRegistrations.size() > 1; i++) Thread.sleep(50);
        assertEquals(1, master.subtreeRegistrations.size());
    }

    @Test
    public void anUnansweredRequestLeavesNoWaiterBehind() throws Exception
    {
        SubagentSession silent = new SubagentSession("127.0.0.1", ((ServerSocket) tcp.getServerSocket()).getLocalPort(),
            (s, request) -> { }, sub);
        assertEquals(0, silent.register(".1.3.6.1.4.1.5555"));
        SubAgentConnection c = ((SubtreeRegistration) master.subtreeRegistrations.get(0)).connection; // sorts first
        // With a 100 ms timeout, the get returns null, and the pending entry must be removed from
        // requestMap.
        c.timeoutMillis = 100;
        assertNull(c.subAgentSnmpGet(new ObjectIdentifier(".1.3.6.1.4.1.5555.1.0")));
        assertEquals(0, c.requestMap.size());
        silent.close();
        for (int i = 0; i < 50 && master.subtreeRegistrations.size() > 1; i++) Thread.sleep(50);
    }

    @Test
    public void subagentRegistersARangeOnTheLastSubidentifier() throws Exception
    {
        SubagentSession other = open(sub);
        // .1.3.6.1.4.1.6666.1 to .3: the range is on the 8th and last sub-identifier
        assertEquals(0, other.register(".1.3.6.1.4.1.6666.1", 8, 3, 0));
        // Four registrations: BASE.1 plus one for each of the three values in the range.
        assertEquals(4, master.subtreeRegistrations.size());
        other.close();
        for (int i = 0; i < 50 && master.subtreeRegistrations.size() > 1; i++) Thread.sleep(50);
    }
}
