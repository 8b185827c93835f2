/*
 * Starts the SnmpAgent engine on an ephemeral loopback UDP port and queries it through
 * InformSession, covering get, getnext, getbulk and set on a scalar group and a RowStatus table,
 * community and v3 views, proxying to a real snmpd, and a config reload. start() builds an
 * in-memory MapConfig, a hand-made MibNode tree and the MBeans behind it, registering each MBean
 * under the ObjectName its tree nodes carry, before the agent is constructed over them. Everything
 * is built once per class, so tests share the agent, its rows and its config; tests that add rows
 * destroy them again.
 */
package com.fenbetix.snmp;

import static org.junit.Assert.*;

import com.fenbetix.core.net.UdpSocketServer;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The agent engine on a free loopback port, with a scalar group and a RowStatus table registered
 * as MBeans, asked through the project's manager session (InformSession).
 */
public class SnmpAgentTest
{
    /**
     * Prefix for every object the agent holds itself: the group sits under BASE.1, the table under
     * BASE.2 and the reload trigger at BASE.9.0.
     */
    static final String BASE = ".1.3.6.1.4.1.9999";
    static SnmpAgent agent;
    static UdpSocketServer server;
    /**
     * open is given 0, so the real port is known only from the socket afterwards.
     */
    static int port;
    static SnmpdAgent snmpd;

    /**
     * Attributes Name (read and write) and Count (read only) of the scalar group; the names match
     * those given to the scalar nodes in tree().
     */
    public interface GroupMBean extends SnmpBaseGroupMBean
    {
        String getName();
        void setName(String name);
        int getCount();
    }

    /**
     * Count is fixed at 7, which the tests use as a known value to confirm that a read got
     * through; name starts as agent and is changed by the set test for the rest of the run.
     */
    public static class Group extends SnmpBaseGroup implements GroupMBean
    {
        String name = "agent";
        public Group(MibNode root) { super(root, BASE + ".1"); }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getCount() { return 7; }
    }

    /**
     * Column accessors take the row's TableEntry; their names match the column node names Index,
     * Descr and Status in tree().
     */
    public interface TableMBean extends SnmpTableMBean
    {
        int getIndex(TableEntry e);
        String getDescr(TableEntry e);
        void setDescr(TableEntry e, String s);
        int getStatus(TableEntry e);
        void setStatus(TableEntry e, int status);
    }

    /**
     * Every accessor casts the entry to Entry, so the table works only with rows of that class,
     * such as those newEntryInstance makes.
     */
    public static class Table extends SnmpTable implements TableMBean
    {
        public Table(MibNode root) { super(root, BASE + ".2"); }
        public TableEntry newEntryInstance() { return new Entry(this); }
        public int getIndex(TableEntry e) { return ((Entry) e).index; }
        public String getDescr(TableEntry e) { return ((Entry) e).descr; }
        public void setDescr(TableEntry e, String s) { ((Entry) e).descr = s; }
        public int getStatus(TableEntry e) { return ((Entry) e).status; }
        public void setStatus(TableEntry e, int status) { ((Entry) e).status = status; }
    }

    /**
     * One table row keyed by index; status starts at 1, the value the tests read back once a row
     * is active.
     */
    static class Entry extends TableEntry
    {
        int index;
        String descr = "";
        int status = 1;
        Entry(SnmpTable t) { super(t); }
        /**
         * Builds the suffix once from index and caches it in _suffix; for index 2 it is "."
         * followed by getIndexString("2", false). An index changed after the first call is not
         * reflected.
         */
        public String getIndexSuffix()
        {
            if (_suffix.length() == 0)
                _suffix = "." + getIndexString("" + index, false);
            return _suffix;
        }
        /**
         * Column numbers count from 0 as index, descr, status; index and status must arrive as
         * IntegerValue or the cast throws, and any other column number is ignored.
         */
        public void set(int col, SnmpValue v)
        {
            if (col == 0) index = ((IntegerValue) v).getValue();
            if (col == 1) descr = v.toString();
            if (col == 2) status = ((IntegerValue) v).getValue();
        }
    }

    /**
     * The configuration as maps, in place of the XML file.
     */
    static class MapConfig extends SnmpConfig
    {
        /**
         * Returned as is by doGetPropertiesProps, so a put into it changes what that method gives
         * on the next reload.
         */
        Map props = new HashMap();
        /**
         * Lists that the getters hand back as arrays; the doAdd and doRemove methods accept every
         * call without touching them, so only what start() puts here is seen.
         */
        ArrayList views = new ArrayList(), groups = new ArrayList(), users = new ArrayList(), communityViews = new ArrayList(), proxies = new ArrayList();

        /**
         * Pairs the arguments as key then value: map("a", "1", "b", "2") gives {a=1, b=2}. An odd
         * count throws ArrayIndexOutOfBoundsException on the last key.
         */
        static Map map(String... kv)
        {
            Map m = new HashMap();
            for (int i = 0; i < kv.length; i += 2)
                m.put(kv[i], kv[i + 1]);
            return m;
        }

        protected boolean setAttributeValue(String s, Map m, String k, String v) { return true; }
        protected Map doGetPropertiesProps() { return props; }
        protected boolean doAddTrapSink(Map m) { return true; }
        protected boolean doRemoveTrapSink(String h, int p, int v) { return true; }
        public Map[] getViews() { return (Map[]) views.toArray(new Map[0]); }
        protected boolean doAddView(Map m) { return true; }
        protected boolean doRemoveView(String n) { return true; }
        public Map[] getGroups() { return (Map[]) groups.toArray(new Map[0]); }
        protected boolean doAddGroup(Map m) { return true; }
        protected boolean doRemoveGroup(String n) { return true; }
        public Map[] getUsers() { return (Map[]) users.toArray(new Map[0]); }
        public Map[] getCommunityViews() { return (Map[]) communityViews.toArray(new Map[0]); }
        /**
         * Null rather than empty arrays for both kinds of trap sink and for the trap proxy.
         */
        protected Map[] doGetTrapSinkProps() { return null; }
        protected Map[] doGetSnmpV3TrapSinkProps() { return null; }
        protected Map[] doGetProxyProps() { return (Map[]) proxies.toArray(new Map[0]); }
        protected Map doGetTrapProxyProps() { return null; }
        protected boolean doAddUser(Map m) { return true; }
        protected boolean doRemoveUser(String n) { return true; }
        protected void doSave() {}
        protected void doReloadConfig() {}
        protected boolean doAddProxy(ProxyAgent p) { return true; }
        protected boolean doRemoveProxy(ProxyAgent p) { return true; }
    }

    /**
     * Builds the object tree by hand: a group node at BASE.1 with two scalars, and a table at
     * BASE.2 whose entry BASE.2.1 has three columns, with Index as the index and Status as the
     * RowStatus column.
     */
    static MibNode tree()
    {
        MibNode root = new MibNode("");
        MibNode group = (MibNode) root.addChild(BASE + ".1");
        group.setGroupNode(true);
        scalar(group, ".1.0", "Name", 1, 3);
        scalar(group, ".2.0", "Count", 2, 2);
        MibNode table = (MibNode) root.addChild(BASE + ".2");
        table.setTableNode(true);
        // Same ObjectName as the Table MBean registered in start(); the scalars carry the Group
        // name the same way.
        table.setObjectName("test:name=Table");
        // Points at column 3 of the entry, so sets on BASE.2.1.3.<index> create, activate and
        // destroy rows.
        table.setRowStatusOID(BASE + ".2.1.3");
        MibNode entry = (MibNode) table.addChild(BASE + ".2.1");
        entry.setIndice(new String[] { "index" });
        column(entry, 1, "Index", 2).setIndexNode(true);
        column(entry, 2, "Descr", 4);
        column(entry, 3, "Status", 4);
        return root;
    }

    /**
     * The node OID is BASE.1 plus arc, so ".2.0" gives BASE.1.2.0. Name gets access 3 and Count
     * access 2, and the tests expect a set on Name to succeed and one on Count to be refused.
     */
    static void scalar(MibNode group, String arc, String name, int syntax, int access)
    {
        MibNode n = (MibNode) group.addChild(BASE + ".1" + arc);
        n.setMibNodeName(name);
        n.setScalarNode(true);
        n.setRealSyntaxType((byte) syntax);
        n.setObjectName("test:name=Group");
        n.setAccess(access);
    }

    static MibNode column(MibNode entry, int arc, String name, int access)
    {
        MibNode n = (MibNode) entry.addChild(BASE + ".2.1." + arc);
        n.setMibNodeName(name);
        n.setTableColumnNode(true);
        // Column 2 (Descr) gets syntax type 1, as the string scalar Name does, while columns 1 and
        // 3 get 2, as the integer scalar Count does.
        n.setRealSyntaxType((byte) (arc == 2 ? 1 : 2));
        n.setAccess(access);
        return n;
    }

    @BeforeClass
    public static void start() throws Exception
    {
        MapConfig config = new MapConfig();
        // Version 3 with non-v3 reads and sets allowed, so the v1 and v2c sessions are served too;
        // fresh is not among the read communities here, and the reload test adds it later.
        config.props = MapConfig.map("version", "3", "readCommunity", "public,limited,two,except", "writeCommunity", "private",
            "allowNonV3ReadRequestsForV3Agent", "yes", "allowNonV3SetRequestsForV3Agent", "yes",
            "communityViewEnabled", "yes", "engineID", "test-engine", "reloadConfigOID", BASE + ".9.0");
        // Views by name: all covers .1, group only BASE.1, two both BASE.1 and BASE.2 through two
        // entries, and except covers BASE with BASE.1.2 (Count) excluded.
        config.views.add(MapConfig.map("name", "all", "type", "included", "subTree", ".1", "mask", ""));
        config.views.add(MapConfig.map("name", "group", "type", "included", "subTree", BASE + ".1", "mask", ""));
        config.views.add(MapConfig.map("name", "two", "type", "included", "subTree", BASE + ".1", "mask", ""));
        config.views.add(MapConfig.map("name", "two", "type", "included", "subTree", BASE + ".2", "mask", ""));
        config.views.add(MapConfig.map("name", "except", "type", "included", "subTree", BASE, "mask", ""));
        config.views.add(MapConfig.map("name", "except", "type", "excluded", "subTree", BASE + ".1.2", "mask", ""));
        // Users of group g need authentication, and their reads see only the group view.
        config.groups.add(MapConfig.map("name", "g", "securityLevel", "authNoPriv", "contextPrefix", "", "match", "exact",
            "readView", "group", "writeView", "all", "notifyView", "all"));
        config.users.add(MapConfig.map("name", "u1", "group", "g", "auth", "MD5", "authPassword", "authpass1"));
        config.communityViews.add(MapConfig.map("community", "public", "readView", "all"));
        config.communityViews.add(MapConfig.map("community", "limited", "readView", "group"));
        config.communityViews.add(MapConfig.map("community", "two", "readView", "two"));
        config.communityViews.add(MapConfig.map("community", "except", "readView", "except"));
        config.communityViews.add(MapConfig.map("community", "fresh", "readView", "all"));
        // private is the only community with a writeView, and session() passes it as the second
        // community of every session.
        config.communityViews.add(MapConfig.map("community", "private", "readView", "all", "writeView", "all"));
        // snmpd must run before the proxy entry is written, as the entry takes its port; requests
        // under .1.3.6.1.2.1.1 go to it with version 2.
        snmpd = new SnmpdAgent();
        config.proxies.add(MapConfig.map("ipAddress", "127.0.0.1", "port", "" + snmpd.port, "subTree", ".1.3.6.1.2.1.1",
            "timeout", "2000", "version", "2", "readCommunity", "public", "writeCommunity", "private"));
        // Called only after all maps and lists are filled, so the reload reads them.
        config.reloadConfig();

        MibNode root = tree();
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        // MBeans are registered before the agent is built, and rows 1 and 2 (descr row1 and row2)
        // are added before any request; the tests read these values.
        mbs.registerMBean(new Group(root), new ObjectName("test:name=Group"));
        Table table = new Table(root);
        mbs.registerMBean(table, new ObjectName("test:name=Table"));
        for (int i = 1; i <= 2; i++)
        {
            Entry e = new Entry(table);
            e.index = i;
            e.descr = "row" + i;
            e.addRow();
        }
        agent = new SnmpAgent(mbs, root, config);
        server = new UdpSocketServer();
        // Port 0 lets the system pick a free port, bound to loopback only.
        server.open(0, 65535, InetAddress.getLoopbackAddress());
        server.setDataHandler(agent);
        port = ((DatagramSocket) server.getServerSocket()).getLocalPort();
        // process() runs on a daemon thread so it does not keep the JVM alive; an IOException ends
        // the thread silently.
        Thread t = new Thread(() -> { try { server.process(); } catch (IOException e) { } });
        t.setDaemon(true);
        t.start();
    }

    @AfterClass
    public static void stop()
    {
        server.close();
        snmpd.stop();
    }

    static InformSession session(String community, int version) throws IOException
    {
        // One second timeout and no retries, so a request the agent drops fails after about a
        // second.
        InformSession s = new InformSession("127.0.0.1", port, community, "private", version);
        s.setTimeout(1000);
        s.setRetries(0);
        return s;
    }

    static VarBind first(SnmpPdu pdu)
    {
        // First binding of the reply; an empty reply throws ArrayIndexOutOfBoundsException.
        return pdu.getVarBinds()[0];
    }

    static SnmpPdu set(InformSession s, String oid, SnmpValue value) throws IOException
    {
        // Wraps a single binding, so an error index in the answer can only be 1.
        SnmpPdu pdu = new SnmpPdu(-93);
        pdu.addVarBind(new VarBind(oid, value));
        return s.snmpSetRequest(pdu);
    }

    @Test
    public void getGetNextAndGetBulkOnScalarsAndTable() throws Exception
    {
        InformSession s = session("public", 1);
        assertEquals(7, ((IntegerValue) first(s.snmpGetRequest(new ObjectIdentifier(BASE + ".1.2.0"))).getValue()).getValue());
        assertEquals("row2", first(s.snmpGetRequest(new ObjectIdentifier(BASE + ".2.1.2.2"))).getValue().toString());
        // GetNext from Name lands on Count, and from Count it leaves the group for the first table
        // cell, column 1 of row 1 (BASE.2.1.1.1).
        VarBind next = first(s.snmpGetNextRequest(new ObjectIdentifier(BASE + ".1.1.0")));
        assertEquals(new ObjectIdentifier(BASE + ".1.2.0"), next.getName());
        assertEquals(7, ((IntegerValue) next.getValue()).getValue());
        assertEquals(new ObjectIdentifier(BASE + ".2.1.1.1"), first(s.snmpGetNextRequest(new ObjectIdentifier(BASE + ".1.2.0"))).getName());

        SnmpPdu bulk = new SnmpPdu(-91);
        bulk.setErrorStatus(0); // non-repeaters
        bulk.setErrorIndex(3); // max-repetitions
        // Three repetitions from the Descr column give row1 and row2, then the walk runs on into
        // the Status column at row 1.
        bulk.addVarBind(new VarBind(new ObjectIdentifier(BASE + ".2.1.2")));
        VarBind[] vbs = s.send(bulk).getVarBinds();
        assertEquals(3, vbs.length);
        assertEquals("row1", vbs[0].getValue().toString());
        assertEquals("row2", vbs[1].getValue().toString());
        assertEquals(new ObjectIdentifier(BASE + ".2.1.3.1"), vbs[2].getName());
        // Nothing in the view follows BASE.3, so the answer carries a value of type 130 in place
        // of an object.
        assertEquals(130, first(s.snmpGetNextRequest(new ObjectIdentifier(BASE + ".3"))).getValue().getType());
        s.close();
    }

    @Test
    public void setWritesAndRefusesWrongTypeAndReadOnly() throws Exception
    {
        InformSession s = session("public", 1);
        // Leaves Name as renamed for the rest of the run.
        assertEquals(0, set(s, BASE + ".1.1.0", new OctetString("renamed")).getErrorStatus());
        assertEquals("renamed", first(s.snmpGetRequest(new ObjectIdentifier(BASE + ".1.1.0"))).getValue().toString());
        SnmpPdu wrongType = set(s, BASE + ".1.1.0", new IntegerValue(3));
        // A string object given an integer: the status is 7, and index 1 names the one binding.
        assertEquals(7, wrongType.getErrorStatus());
        assertEquals(1, wrongType.getErrorIndex());
        // Count is read only: v2c answers 17, while the v1 session below gets 2 for the same set.
        assertEquals(17, set(s, BASE + ".1.2.0", new IntegerValue(3)).getErrorStatus());
        s.close();
        InformSession v1 = session("public", 0);
        assertEquals(2, set(v1, BASE + ".1.2.0", new IntegerValue(3)).getErrorStatus());
        v1.close();
    }

    @Test
    public void objectOutsideTheViewIsNotReturned() throws Exception
    {
        // limited sees only BASE.1: Count reads, a table cell comes back as type 128, and GetNext
        // from Count finds nothing further in view, giving type 130.
        InformSession s = session("limited", 1);
        assertEquals(7, ((IntegerValue) first(s.snmpGetRequest(new ObjectIdentifier(BASE + ".1.2.0"))).getValue()).getValue());
        assertEquals(128, first(s.snmpGetRequest(new ObjectIdentifier(BASE + ".2.1.2.1"))).getValue().getType());
        assertEquals(130, first(s.snmpGetNextRequest(new ObjectIdentifier(BASE + ".1.2.0"))).getValue().getType());
        s.close();
    }

    @Test
    public void viewAllowsEachIncludedSubtreeAndNoExcludedOne() throws Exception
    {
        // two reaches the table through its second included subtree.
        InformSession two = session("two", 1);
        assertEquals("row1", first(two.snmpGetRequest(new ObjectIdentifier(BASE + ".2.1.2.1"))).getValue().toString());
        two.close();
        InformSession except = session("except", 1);
        // except includes BASE but excludes BASE.1.2, so Count reads as type 128 and GetNext from
        // Name skips it to the first table cell.
        assertEquals(128, first(except.snmpGetRequest(new ObjectIdentifier(BASE + ".1.2.0"))).getValue().getType());
        assertEquals(new ObjectIdentifier(BASE + ".2.1.1.1"), first(except.snmpGetNextRequest(new ObjectIdentifier(BASE + ".1.1.0"))).getName());
        except.close();
    }

    @Test
    public void wrongCommunityGetsNoAnswerAndIsCounted() throws Exception
    {
        // The agent drops the request without an answer, so the session fails with an IOException
        // after its one second timeout, and the bad-community counter must rise by exactly one.
        long before = agent.stats.getSnmpInBadCommunityNames();
        InformSession s = session("nobody", 1);
        try
        {
            s.snmpGetRequest(new ObjectIdentifier(BASE + ".1.1.0"));
            fail("answered");
        }
        catch (IOException expected)
        {
        }
        s.close();
        assertEquals(before + 1, agent.stats.getSnmpInBadCommunityNames());
    }

    @Test
    public void rowIsCreatedAndDestroyedThroughRowStatus() throws Exception
    {
        InformSession s = session("public", 1);
        SnmpPdu create = new SnmpPdu(-93);
        // createAndGo on the Status cell of new index 5, with Descr set in the same PDU; the row
        // then reads back active (1) and is destroyed, leaving the table with the rows 1 and 2
        // that the bulk test counts on.
        create.addVarBind(new VarBind(BASE + ".2.1.3.5", new IntegerValue(RowStatus.CREATE_AND_GO)));
        create.addVarBind(new VarBind(BASE + ".2.1.2.5", new OctetString("new")));
        assertEquals(0, s.snmpSetRequest(create).getErrorStatus());
        assertEquals("new", first(s.snmpGetRequest(new ObjectIdentifier(BASE + ".2.1.2.5"))).getValue().toString());
        assertEquals(1, ((IntegerValue) first(s.snmpGetRequest(new ObjectIdentifier(BASE + ".2.1.3.5"))).getValue()).getValue());
        assertEquals(0, set(s, BASE + ".2.1.3.5", new IntegerValue(RowStatus.DESTROY)).getErrorStatus());
        // Once the row is destroyed, the cell answers with type 129.
        assertEquals(129, first(s.snmpGetRequest(new ObjectIdentifier(BASE + ".2.1.2.5"))).getValue().getType());
        // a new row needs createAndGo or createAndWait
        assertEquals(12, set(s, BASE + ".2.1.3.6", new IntegerValue(RowStatus.ACTIVE)).getErrorStatus());
        s.close();
    }

    @Test
    public void rowCreatedToWaitAnswersOnceSetActive() throws Exception
    {
        InformSession s = session("public", 1);
        ObjectIdentifier status = new ObjectIdentifier(BASE + ".2.1.3.7");
        assertEquals(0, set(s, BASE + ".2.1.3.7", new IntegerValue(RowStatus.CREATE_AND_WAIT)).getErrorStatus());
        // A row created to wait is not readable: its status answers with type 129 until it is set
        // to ACTIVE, after which it reads 1.
        assertEquals(129, first(s.snmpGetRequest(status)).getValue().getType());
        assertEquals(0, set(s, BASE + ".2.1.3.7", new IntegerValue(RowStatus.ACTIVE)).getErrorStatus());
        assertEquals(1, ((IntegerValue) first(s.snmpGetRequest(status)).getValue()).getValue());
        // Destroyed so the table returns to rows 1 and 2.
        assertEquals(0, set(s, BASE + ".2.1.3.7", new IntegerValue(RowStatus.DESTROY)).getErrorStatus());
        s.close();
    }

    @Test
    public void v3UserReadsThroughItsGroupView() throws Exception
    {
        // Empty community and version 3; u1 authenticates with MD5 and gives no privacy password.
        // Its group's read view is BASE.1 only, so Count reads and the table cell gives type 128.
        InformSession s = session("", 3);
        s.setV3Params("u1", "HMAC-MD5", "authpass1", null);
        assertEquals(7, ((IntegerValue) first(s.snmpGetRequest(new ObjectIdentifier(BASE + ".1.2.0"))).getValue()).getValue());
        assertEquals(128, first(s.snmpGetRequest(new ObjectIdentifier(BASE + ".2.1.2.1"))).getValue().getType());
        s.close();
    }

    @Test
    public void shippedConfigFileParsesThenMeetsTheExpiryCheck() throws Exception
    {
        try
        {
            // Path relative to the working directory. The file must parse and then stop at the
            // expiry check with a RuntimeException whose message starts with License expired; the
            // message goes to assertTrue so that any other failure shows its text.
            new ConfigManager("config/SnmpAgent.xml");
            fail("loaded");
        }
        catch (RuntimeException e)
        {
            assertTrue(e.getMessage(), e.getMessage().startsWith("License expired"));
        }
    }

    @Test
    public void proxiedSubtreeIsAskedOfTheProxiedAgent() throws Exception
    {
        // A session straight to snmpd beside one through the agent: the proxied get and getnext
        // must match what snmpd gives directly, and a set through the agent must show on the
        // direct session, which leaves that value in snmpd.
        InformSession direct = new InformSession("127.0.0.1", snmpd.port, "public", "private", 1);
        InformSession s = session("public", 1);
        ObjectIdentifier sysDescr = new ObjectIdentifier(".1.3.6.1.2.1.1.1.0");
        assertEquals(first(direct.snmpGetRequest(sysDescr)).getValue().toString(),
            first(s.snmpGetRequest(sysDescr)).getValue().toString());
        assertEquals(sysDescr, first(s.snmpGetNextRequest(new ObjectIdentifier(".1.3.6.1.2.1.1"))).getName());
        assertEquals(0, set(s, ".1.3.6.1.2.1.1.6.0", new OctetString("lab")).getErrorStatus());
        assertEquals("lab", first(direct.snmpGetRequest(new ObjectIdentifier(".1.3.6.1.2.1.1.6.0"))).getValue().toString());
        s.close();
        direct.close();
    }

    @Test
    public void proxiedSetErrorIndexNamesTheFailingBinding() throws Exception
    {
        InformSession s = session("public", 1);
        SnmpPdu pdu = new SnmpPdu(-93);
        pdu.addVarBind(new VarBind(".1.3.6.1.2.1.1.5.0", new OctetString("x")));
        // The second binding carries an integer; after the request passes through the proxy, the
        // answer's error index must still name this binding as 2.
        pdu.addVarBind(new VarBind(".1.3.6.1.2.1.1.6.0", new IntegerValue(5)));
        SnmpPdu answer = s.snmpSetRequest(pdu);
        assertEquals(7, answer.getErrorStatus());
        assertEquals(2, answer.getErrorIndex());
        s.close();
    }

    @Test
    public void setOfAnObjectNoProxyHoldsIsRefused() throws Exception
    {
        // The OID lies outside both the agent's own tree and the proxied subtree.
        InformSession s = session("public", 1);
        // noCreation, as for an object the agent does not hold without proxies
        assertEquals(11, set(s, ".1.3.6.1.4.1.77777.1.0", new OctetString("ghost")).getErrorStatus());
        s.close();
    }

    @Test
    public void v1GetOfAnObjectTheProxiedAgentLacksGivesNoSuchName() throws Exception
    {
        InformSession v1 = session("public", 0);
        // Inside the proxied subtree but absent from snmpd; the v1 answer gives status 2 at index
        // 1.
        SnmpPdu answer = v1.snmpGetRequest(new ObjectIdentifier(".1.3.6.1.2.1.1.42.0"));
        assertEquals(2, answer.getErrorStatus());
        assertEquals(1, answer.getErrorIndex());
        v1.close();
    }

    @Test
    public void setOfTheReloadObjectReloadsTheConfiguration() throws Exception
    {
        // The same MapConfig given to the agent in start(); its props map is changed in place
        // before the reload.
        MapConfig config = (MapConfig) agent.config;
        config.props.put("readCommunity", "public,limited,two,except,fresh");
        InformSession s = session("public", 1);
        // A set on reloadConfigOID, which has no node in the tree, makes the agent reload; after
        // that the fresh community, mapped to view all since start(), must get Count.
        assertEquals(0, set(s, BASE + ".9.0", new IntegerValue(1)).getErrorStatus());
        s.close();
        InformSession fresh = session("fresh", 1);
        assertEquals(7, ((IntegerValue) first(fresh.snmpGetRequest(new ObjectIdentifier(BASE + ".1.2.0"))).getValue()).getValue());
        fresh.close();
    }
}
