/*
 * Starts the agent with the configuration below, serves its UDP socket from a daemon thread and
 * attaches an snmpd subagent over the AgentX master port, then checks what the snmpget, snmpwalk,
 * snmpset and snmptrap commands print when run as separate processes against it. start must run
 * first: it opens the sockets and picks the ports that TestConfig reads during reloadConfig. It
 * then waits until the subagent's objects answer. All tests share the one agent and subagent, and
 * stop closes both along with the sockets.
 */
package agent.mib2jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenbetix.jni.JNIFunction;
import com.fenbetix.snmp.ProxyAgent;
import com.fenbetix.snmp.SnmpConfig;
import com.fenbetix.snmp.SnmpdAgent;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The MIB-II agent on a free port, asked with Debian's snmpget and snmpwalk (package snmp). The
 * agent starts behind its configuration file, whose reader refuses after its expiry date: a
 * configuration held in this test stands in for it.
 */
public class AgentTest
{
    /**
     * The agent shared by every test; ask reads its SNMP port back from agent.server, and stop
     * closes both of its servers.
     */
    static Agent agent;
    /** the trap sink, and a UDP endpoint that udpTable must list */
    static DatagramSocket udp;
    /**
     * A listening loopback TCP socket that the tcpConnTable walk in servesThisMachinesFigures must
     * report in state 2.
     */
    static ServerSocket tcp;
    /**
     * The trap forwarder's port and the AgentX master port are each found by binding port 0 and
     * closing again, so the agent can bind them itself.
     */
    static int forwarderPort;
    /** the AgentX master port */
    static int masterPort;
    /** Debian's snmpd -X, a subagent of the agent; objects it holds, each registered as a subtree of its own */
    static SnmpdAgent subagent;
    /**
     * The first two objects are held by the subagent, not by the agent; start polls for
     * memTotalReal and nsDebugOutputAll, and the set test writes both debug objects.
     */
    static final String MEM_TOTAL_REAL = ".1.3.6.1.4.1.2021.4.5.0", NS_DEBUG_ENABLED = ".1.3.6.1.4.1.8072.1.7.1.1.0",
        NS_DEBUG_OUTPUT_ALL = ".1.3.6.1.4.1.8072.1.7.1.2.0";

    /**
     * v2c with the communities "public" and "private", a trap forwarder, one v2c trap sink and an
     * AgentX master port.
     */
    static class TestConfig extends SnmpConfig
    {
        /**
         * The write hooks report success and store nothing, so only the getters below shape the
         * agent.
         */
        protected boolean setAttributeValue(String s, Map m, String k, String v) { return true; }
        /**
         * Read during reloadConfig, so masterPort must already be set; the port is stored as a
         * string, like every other value here.
         */
        protected Map doGetPropertiesProps()
        {
            Map props = new HashMap();
            props.put("version", "2");
            props.put("readCommunity", "public");
            props.put("writeCommunity", "private");
            props.put("system.sysContact", "noc@example.org");
            props.put("masterAgentPort", "" + masterPort);
            return props;
        }
        protected boolean doAddTrapSink(Map m) { return true; }
        protected boolean doRemoveTrapSink(String h, int p, int v) { return true; }
        public Map[] getViews() { return new Map[0]; }
        protected boolean doAddView(Map m) { return true; }
        protected boolean doRemoveView(String n) { return true; }
        public Map[] getGroups() { return new Map[0]; }
        protected boolean doAddGroup(Map m) { return true; }
        protected boolean doRemoveGroup(String n) { return true; }
        public Map[] getUsers() { return new Map[0]; }
        /**
         * The single v2c trap sink is the test's own udp socket, which forwardsTrapsToTheTrapSinks
         * reads from.
         */
        protected Map[] doGetTrapSinkProps() { return new Map[] { Map.of("hostname", "127.0.0.1", "port", "" + udp.getLocalPort(), "version", "2") }; }
        protected Map[] doGetSnmpV3TrapSinkProps() { return null; }
        protected Map[] doGetProxyProps() { return null; }
        /**
         * The forwarder listens on forwarderPort, where snmptrap sends in the trap test.
         */
        protected Map doGetTrapProxyProps() { return Map.of("trapForwarderPort", "" + forwarderPort); }
        protected boolean doAddUser(Map m) { return true; }
        protected boolean doRemoveUser(String n) { return true; }
        protected void doSave() {}
        protected void doReloadConfig() {}
        protected boolean doAddProxy(ProxyAgent p) { return true; }
        protected boolean doRemoveProxy(ProxyAgent p) { return true; }
    }

    @BeforeClass
    public static void start() throws Exception
    {
        // Port 0 lets the system choose; both sockets stay open for the whole class, so the
        // udpTable and tcpConnTable walks can find them.
        udp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        tcp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        DatagramSocket free = new DatagramSocket(0);
        forwarderPort = free.getLocalPort();
        free.close();
        ServerSocket freeTcp = new ServerSocket(0);
        masterPort = freeTcp.getLocalPort();
        freeTcp.close();
        TestConfig config = new TestConfig();
        // Must follow the port assignments above, since the getters read udp, forwarderPort and
        // masterPort here.
        config.reloadConfig();
        agent = Agent.start(config, 0);
        // process blocks while it serves requests, so it runs on a daemon thread; the IOException
        // raised when stop closes the server ends the thread quietly.
        Thread t = new Thread(() -> { try { agent.server.process(); } catch (IOException e) { } });
        t.setDaemon(true);
        t.start();
        // snmpd connects to masterPort as a subagent, and its registrations arrive later, which is
        // why the loop below polls.
        subagent = new SnmpdAgent(masterPort);
        // until its registrations are in
        for (int i = 0; snmp("snmpget", MEM_TOTAL_REAL, NS_DEBUG_OUTPUT_ALL).contains("No Such"); i++)
        {
            // At most 50 tries 100 ms apart, about five seconds, while either object still answers
            // with "No Such".
            assertTrue("subagent not registered", i < 50);
            Thread.sleep(100);
        }
    }

    @AfterClass
    public static void stop() throws IOException
    {
        agent.server.close();
        agent.masterServer.close();
        subagent.stop();
        udp.close();
        tcp.close();
    }

    static String snmp(String tool, String... oids) throws Exception
    {
        // v2c with the read community public, and the tool must exit with 0.
        return ask(0, tool, "-v2c", "public", oids);
    }

    /** What tool prints, asked of the agent in version and community; it must exit with exit. */
    static String ask(int exit, String tool, String version, String community, String... args) throws Exception
    {
        int port = ((DatagramSocket) agent.server.getServerSocket()).getLocalPort();
        // Six fixed words, then args; -Oqn prints each result as its numeric OID, a space and the
        // value, which is the form the assertions match.
        String[] command = new String[6 + args.length];
        String[] head = { tool, version, "-c", community, "-Oqn", "127.0.0.1:" + port };
        System.arraycopy(head, 0, command, 0, 6);
        System.arraycopy(args, 0, command, 6, args.length);
        // Standard error is merged into the output, so any error text shows up in the returned
        // string and in failure messages.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // The tool's output serves as the assertion message if the exit status differs.
        assertEquals(out, exit, p.waitFor());
        return out;
    }

    @Test
    public void servesASubagentThatConnectedToItsMasterPort() throws Exception
    {
        assertTrue(snmp("snmpget", MEM_TOTAL_REAL).matches(MEM_TOTAL_REAL + " \\d+\n"));
        // GETNEXT from .4.4.0 must land on memTotalReal, the next object that the subagent serves.
        assertTrue(snmp("snmpgetnext", ".1.3.6.1.4.1.2021.4.4.0").startsWith(MEM_TOTAL_REAL + " "));
    }

    @Test
    public void v1GetOfAnInstanceASubagentLacksGivesNoSuchName() throws Exception
    {
        // The instance .5.1 does not exist, so the v1 reply carries noSuchName and the test
        // expects snmpget to exit with 2.
        String out = ask(2, "snmpget", "-v1", "public", ".1.3.6.1.4.1.2021.4.5.1");
        assertTrue(out, out.contains("(noSuchName)"));
    }

    @Test
    public void setOfTwoObjectsOfOneSubagentGoesToIt() throws Exception
    {
        // Both objects are sent in one SET with the write community, as integers of value 1; the
        // GET afterwards must read both back.
        ask(0, "snmpset", "-v2c", "private", NS_DEBUG_ENABLED, "i", "1", NS_DEBUG_OUTPUT_ALL, "i", "1");
        assertEquals(NS_DEBUG_ENABLED + " 1\n" + NS_DEBUG_OUTPUT_ALL + " 1\n", snmp("snmpget", NS_DEBUG_ENABLED, NS_DEBUG_OUTPUT_ALL));
    }

    @Test
    public void servesThisMachinesFigures() throws Exception
    {
        // The requested objects are sysDescr, sysUpTime, ifNumber, udpInDatagrams and sysContact,
        // and lines[0] to lines[4] follow that order.
        String out = snmp("snmpget", ".1.3.6.1.2.1.1.1.0", ".1.3.6.1.2.1.1.3.0", ".1.3.6.1.2.1.2.1.0", ".1.3.6.1.2.1.7.1.0", ".1.3.6.1.2.1.1.4.0");
        String[] lines = out.split("\n");
        assertEquals(".1.3.6.1.2.1.1.4.0 \"noc@example.org\"", lines[4]); // set by the configuration
        assertEquals(".1.3.6.1.2.1.1.1.0 \"" + System.getProperty("os.name") + " " + System.getProperty("os.arch") + " " + System.getProperty("os.version") + "\"", lines[0]);
        // sysUpTime is printed as days:hours:minutes:seconds.hundredths.
        assertTrue(out, lines[1].matches("\\.1\\.3\\.6\\.1\\.2\\.1\\.1\\.3\\.0 \\d+:\\d+:\\d+:\\d+\\.\\d+"));
        assertEquals(".1.3.6.1.2.1.2.1.0 " + JNIFunction.getScalar("ifNumber"), lines[2]);
        long udpIn = Long.parseLong(lines[3].split(" ")[1]);
        // The later GET is itself a datagram the agent receives, so udpInDatagrams must be higher
        // than the value read before it.
        assertTrue(Long.parseLong(snmp("snmpget", ".1.3.6.1.2.1.7.1.0").trim().split(" ")[1]) > udpIn);

        // ifDescr of each interface, in ifIndex order
        out = snmp("snmpwalk", ".1.3.6.1.2.1.2.2.1.2");
        // Rows run from 1 to the row count; row[0] is the ifIndex the walk prints, and row[1] is
        // the description.
        for (int i = 1; i <= JNIFunction.getNumberOfRows("ifTable"); i++)
        {
            String[] row = JNIFunction.getRow("ifTable", i);
            assertTrue(out, out.contains(".1.3.6.1.2.1.2.2.1.2." + row[0] + " \"" + row[1] + "\""));
        }
        out = snmp("snmpwalk", ".1.3.6.1.2.1.4.20");
        assertTrue(out, out.contains(".1.3.6.1.2.1.4.20.1.1.127.0.0.1 127.0.0.1"));
        String port = "" + udp.getLocalPort();
        out = snmp("snmpwalk", ".1.3.6.1.2.1.7.5");
        // udpLocalPort is indexed by local address and port, so the socket's port appears both in
        // the OID and as the value.
        assertTrue(out, out.contains(".1.3.6.1.2.1.7.5.1.2.127.0.0.1." + port + " " + port));
        out = snmp("snmpwalk", ".1.3.6.1.2.1.6.13.1.1");
        // tcpConnState is indexed by local address and port followed by remote address and port,
        // which are all zeros for a listener.
        assertTrue(out, out.contains(".1.3.6.1.2.1.6.13.1.1.127.0.0.1." + tcp.getLocalPort() + ".0.0.0.0.0 2")); // listen

        assertEquals(".1.3.6.1.2.1.99.0 No Such Object available on this agent at this OID\n", snmp("snmpget", ".1.3.6.1.2.1.99.0"));
    }

    @Test
    public void rowWithoutAPhysicalAddressGivesAnEntry()
    {
        // A row with a null second field must still produce an AtEntry instead of failing.
        assertTrue(JNIFunction.createEntry(null, AtEntry.class, new String[] { "1", null, "16777343" }) instanceof AtEntry);
    }

    @Test
    public void forwardsTrapsToTheTrapSinks() throws Exception
    {
        // Each receive waits 200 ms, so every round of the loop takes about that long when nothing
        // arrives.
        udp.setSoTimeout(200);
        // until the forwarder's receiver listens
        for (int i = 0; ; i++)
        {
            // A v2c trap with an empty uptime argument, sent to the forwarder; it is repeated
            // because the forwarder may not be listening yet.
            new ProcessBuilder("snmptrap", "-v2c", "-c", "public", "127.0.0.1:" + forwarderPort, "", ".1.3.6.1.6.3.1.1.5.3").start().waitFor();
            try
            {
                udp.receive(new DatagramPacket(new byte[1500], 1500));
                return;
            }
            catch (SocketTimeoutException e)
            {
                // Up to 26 sends; the test passes as soon as any datagram reaches the sink.
                if (i == 25) throw e;
            }
        }
    }
}
