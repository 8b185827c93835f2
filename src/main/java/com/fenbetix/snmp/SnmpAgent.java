package com.fenbetix.snmp;

import com.fenbetix.core.net.DataHandler;
import com.fenbetix.core.net.Packet;
import com.fenbetix.core.net.Server;
import com.fenbetix.core.threadpool.NamedThreadPool;
import com.fenbetix.protocol.snmp.AgentUsmStats;
import com.fenbetix.util.Counter;
import com.fenbetix.util.Flag;
import com.fenbetix.util.Log;
import com.fenbetix.util.RequestContext;
import com.fenbetix.util.SortedTreeNode;
import com.fenbetix.util.TreeNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.management.Attribute;
import javax.management.JMException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * The SNMP agent engine. PacketHandler decodes each request and hands its variable bindings
 * here, where they are answered from the MIB tree. A group or table node names the MBean that
 * serves it (objectName): a scalar is that group's attribute of the node's name, such as
 * "SysDescr"; a table cell is the table's operation "get" or "set" plus the column's name, which
 * takes the row (TableEntry). Access follows the configuration's communities, users and views.
 * Objects under the subtrees of the configuration's proxies are asked of the proxied agents.
 * The agent serves UDP as the DataHandler of a UdpSocketServer.
 */
public class SnmpAgent implements DataHandler
{
    static final long startTime = System.currentTimeMillis();
    /**
     * The configuration of the agent created last, used where no agent is at hand.
     */
    static SnmpConfig defaultConfig;
    static final Object builderLock = new Object();
    static NamedThreadPool builderPool;

    SnmpConfig config;
    MibNode _root;
    MBeanServer mbeanServer;
    AgentSnmpStats stats;
    AgentUsmStats usmStats = new AgentUsmStats();
    /**
     * Holds the engine and the USM users of the configuration for SNMPv3.
     */
    TrapSender trapSender = new TrapSender();
    /**
     * GetBulk repetitions when a request asks for none.
     */
    int maxRepetitions = 10;

    public SnmpAgent(MBeanServer mbeanServer, MibNode root, SnmpConfig config)
    {
        this.mbeanServer = mbeanServer;
        this._root = root;
        this.config = config;
        stats = new AgentSnmpStats(config);
        defaultConfig = config;
        config.incrementEngineBoots();
        config.mibRoot = root;
        // the configuration was read before it had a tree: its MIB object settings apply now
        Map props = config.doGetPropertiesProps();
        if (props != null)
            MibNode.traverse(root, new MibVisitor(config, props));
        config.usmHandler = trapSender;
        if (config.engineID != null)
            trapSender.addEngine(config.engineID);
        for (Enumeration e = config.users.elements(); e.hasMoreElements(); )
            trapSender.addUsmUser((SecurityUser) e.nextElement());
    }

    /**
     * Hundredths of a second since the agent classes were loaded.
     */
    public static long getSysUpTime()
    {
        return (System.currentTimeMillis() - startTime) / 10;
    }

    public static SnmpConfig getDefaultConfig()
    {
        return defaultConfig;
    }

    public SnmpConfig getConfig()
    {
        return config;
    }

    public AgentSnmpStats getStats()
    {
        return stats;
    }

    /**
     * The snmpEngineTime of RFC 3414: seconds since the agent started.
     */
    int getEngineTime()
    {
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    /**
     * Run when the server starts, after the groups and tables have registered: scalars of groups
     * that nothing registered stop answering. With a trapForwarderPort, traps received on it are
     * forwarded to the trap sinks.
     */
    public void initialize()
    {
        for (TreeNode n = _root.getFirstChild(); n != null; n = n.getNextSibling())
            TreeNode.traverse(n, new ReadyResetHandler());
        ProxyRequests.checkProxyConflicts(config.getProxies(), _root);
        if (config.getTrapForwarderPort() > 0)
            new TrapProxy(config.getTrapForwarderPort(), this, config).start();
    }

    public int handleData(Server server, Object src, Packet pkt)
    {
        stats.addSnmpInPkts(1L);
        new PacketHandler(this, server, src, pkt).run();
        return 0;
    }

    public int handleNewConnection(Server server, Object src)
    {
        return 0;
    }

    public boolean shouldExit()
    {
        return false;
    }

    public void cleanup()
    {
    }

    public DataHandler copy()
    {
        return this;
    }

    /**
     * Requests from a manager outside the configured managerIpAddresses are dropped.
     */
    ErrorInfo checkPdu(SnmpPdu pdu, SecurityLevels user)
    {
        if (config.managerAddresses != null && pdu.sourceAddress != null)
        {
            try
            {
                if (!config.managerAddresses.isAllowed(java.net.InetAddress.getByName(pdu.sourceAddress)))
                    return ErrorInfo.REJECT_PACKET;
            }
            catch (Exception e)
            {
                return ErrorInfo.REJECT_PACKET;
            }
        }
        return ErrorInfo.NO_ERROR;
    }

    void recordPduType(int type)
    {
        if (type == -96)
            stats.addSnmpInGetRequests(1L);
        else if (type == -95)
            stats.addSnmpInGetNexts(1L);
        else if (type == -93)
            stats.addSnmpInSetRequests(1L);
    }

    void recordResponse(SnmpPdu response, int requestType)
    {
        stats.addSnmpOutPkts(1L);
        stats.addSnmpOutGetResponses(1L);
        int status = response.getErrorStatus();
        if (status == 1)
            stats.addSnmpOutTooBigs(1L);
        else if (status == 2)
            stats.addSnmpOutNoSuchNames(1L);
        else if (status == 3)
            stats.addSnmpOutBadValues(1L);
        else if (status == 5)
            stats.addSnmpOutGenErrs(1L);
    }

    /**
     * A last look at each response before it is sent; override to change it.
     */
    void preSendPdu(SnmpPdu response, SecurityLevels user)
    {
    }

    void sendResponseMessage(ResponseMessage message)
    {
        Log.warn(message.toString());
    }

    void sendV2AuthenticationFailureTrap()
    {
        // generic trap 4: authenticationFailure
        new TrapSinkSender(new TypedValue(4, 0, new VarBind[0]), config, null).run();
    }

    public void sendV1Trap(V1Trap trap, SnmpConfig target)
    {
        new TrapSinkSender(new TypedValue(trap), target, null).run();
        stats.addSnmpOutTraps(1L);
    }

    public void sendV2Trap(V2Trap trap, SnmpConfig target)
    {
        new TrapSinkSender(new OidValue(trap), target, null).run();
        stats.addSnmpOutTraps(1L);
    }

    public static void sendV2Trap(V2Trap trap)
    {
        new TrapSinkSender(new OidValue(trap), defaultConfig, null).run();
    }

    /**
     * Answers one Get, GetNext or GetBulk binding into varList. GetNext and GetBulk also move var
     * itself to the object found, so that the next repetition goes on from there. Returns 2 after
     * an error that ends the request, else 0.
     */
    int processVarBind(int index, RequestContext ctx, int requestType, int version, SnmpPdu pdu,
                       SecurityUser user, VarBind var, VarBindList varList, ErrorInfo errorInfo)
    {
        ObjectIdentifier oid = var.getName();
        stats.addSnmpInTotalReqVars(1L);
        try
        {
            if (requestType == -96)
            {
                SnmpValue value = null;
                boolean inView = config.checkViewAccess(user, pdu, oid) == 0;
                MibEntryNode node = inView ? findEntry(oid, ctx, false) : null;
                if (node != null)
                    value = getValue(node);
                else if (inView && config.hasProxies())
                    value = (SnmpValue) ProxyRequests.getValue(config.getProxies(), oid, new Flag());
                if (value == null || (version == 0 && value.getType() >= 0x80))
                {
                    // v1 has no exception values: noSuchName
                    if (version == 0)
                        return error(errorInfo, 2, index);
                    value = inView && _root.findNode(oid) != null ? new NoSuchInstance() : new NoSuchObject();
                }
                varList.add(new VarBind(oid, value));
                return 0;
            }
            VarBind next = findNext(oid, pdu, user, ctx);
            if (config.hasProxies())
            {
                // a proxied object before the local one comes first
                ObjectIdentifier o = new ObjectIdentifier(oid);
                Object v = ProxyRequests.getNextValue(config.getProxies(), o, next == null ? null : next.getName(), new Flag());
                if (v != null && config.checkViewAccess(user, pdu, o) == 0)
                    next = new VarBind(o, (SnmpValue) v);
            }
            if (next == null)
            {
                if (version == 0)
                    return error(errorInfo, 2, index);
                next = new VarBind(oid, new EndOfMibView());
            }
            var._name = next._name;
            var._value = next._value;
            varList.add(next);
            return 0;
        }
        catch (Exception e)
        {
            Log.error(e);
            return error(errorInfo, 5, index);
        }
    }

    /** Whether a proxied agent takes a Set of oid, as ProxyRequests.sendVarBinds hands it on. */
    private boolean heldByProxy(ObjectIdentifier oid)
    {
        for (int i = 0; config.hasProxies() && i < config.getProxies().size(); i++)
        {
            ProxyAgent sa = (ProxyAgent) config.getProxies().get(i);
            if (sa.isIncluded() == sa.isInSubtree(oid))
                return true;
        }
        return false;
    }

    static int error(ErrorInfo errorInfo, int status, int index)
    {
        errorInfo.errorStatus = status;
        errorInfo.errorIndex = index + 1;
        return 2;
    }

    /**
     * Checks every binding of a Set request first, then sets the objects, destroys rows and creates
     * rows through their MBeans. The bindings are echoed in varList.
     */
    int processSet(SnmpPdu pdu, SecurityUser user, VarBind[] binds, VarBindList varList, ErrorInfo errorInfo)
    {
        int version = pdu.getVersion();
        Hashtable visited = new Hashtable();
        ArrayList destroyed = new ArrayList();
        ArrayList newTables = new ArrayList();
        ArrayList newCells = new ArrayList();
        Hashtable unique = new Hashtable();
        RequestContext ctx = new RequestContext();
        ArrayList remote = new ArrayList();
        boolean reload = false;
        stats.addSnmpInTotalSetVars(binds.length);
        try
        {
            for (int i = 0; i < binds.length; i++)
            {
                ObjectIdentifier oid = binds[i].getName();
                if (config.checkViewAccess(user, pdu, oid) != 0)
                    return error(errorInfo, version == 0 ? 2 : 6, i);
                if (oid.equals(config.getReloadConfigOID()))
                {
                    // a set of this object reloads the configuration
                    reload = true;
                    continue;
                }
                MibEntryNode node = findEntry(oid, ctx, true);
                if (node == null && _root.findNode(oid) == null && heldByProxy(oid))
                {
                    remote.add(new Integer(i));
                    continue;
                }
                int status = node != null
                    ? SetRequestValidator.checkVarBind(i, node, binds[i], errorInfo, visited, destroyed, version)
                    : SetRequestValidator.checkTableVarBind(_root, i, newTables, binds[i], errorInfo, newCells, unique, version);
                if (status != 0)
                    return status;
            }
            if (remote.size() > 0)
            {
                VarBind[] sent = new VarBind[remote.size()];
                for (int i = 0; i < sent.length; i++)
                    sent[i] = binds[((Integer) remote.get(i)).intValue()];
                Counter failed = new Counter(0);
                int status = ProxyRequests.sendVarBinds(config.getProxies(), sent, failed);
                if (status != 0)
                    return error(errorInfo, status, ((Integer) remote.get(failed.getValue())).intValue());
            }
            for (int i = 0; i < binds.length; i++)
            {
                MibEntryNode node = findEntry(binds[i].getName(), ctx, true);
                if (node != null && !destroyed.contains(node))
                {
                    try
                    {
                        setValue(node, binds[i], pdu);
                    }
                    catch (Exception e)
                    {
                        Exception cause = (e instanceof JMException && e.getCause() instanceof Exception)
                            ? (Exception) e.getCause() : e;
                        errorInfo.errorStatus = SetRequestValidator.mapExceptionToStatus(cause, version);
                        errorInfo.errorIndex = i + 1;
                        return 2;
                    }
                }
            }
            for (int i = 0; i < destroyed.size(); i++)
            {
                MibEntryNode cell = (MibEntryNode) destroyed.get(i);
                MibNode table = (MibNode) cell.getParent().getParent().getParent();
                table.getSnmpTable().deleteRow(cell.getTableEntryObject());
            }
            for (int i = 0; i < newTables.size(); i++)
            {
                if (!createRows((MibNode) newTables.get(i), newCells))
                    return error(errorInfo, 5, 0);
            }
            for (int i = 0; i < binds.length; i++)
                varList.add(new VarBind(binds[i]));
            if (reload)
                config.reloadConfig();
            return 0;
        }
        catch (Exception e)
        {
            Log.error(e);
            errorInfo.errorStatus = SetRequestValidator.mapExceptionToStatus(e, version);
            return 2;
        }
    }

    /**
     * Adds one row per index suffix from the bindings under the table. createAndGo makes the row
     * active at once; createAndWait leaves it notInService, its cells unanswered until it is set
     * active.
     */
    private boolean createRows(MibNode table, ArrayList cells)
    {
        int entryLength = ((ObjectIdentifier) table.getFirstChild().getName()).getLength();
        Map rows = new LinkedHashMap();
        for (int i = 0; i < cells.size(); i++)
        {
            VarBind vb = (VarBind) cells.get(i);
            ObjectIdentifier oid = vb.getName();
            if (!oid.startsWith((ObjectIdentifier) table.getName()))
                continue;
            String suffix = oid.suboid(entryLength + 1, oid.getLength()).toString();
            ArrayList row = (ArrayList) rows.get(suffix);
            if (row == null)
                rows.put(suffix, row = new ArrayList());
            row.add(vb);
        }
        for (Iterator it = rows.values().iterator(); it.hasNext(); )
        {
            ArrayList row = (ArrayList) it.next();
            boolean wait = false;
            for (int i = 0; i < row.size(); i++)
            {
                VarBind vb = (VarBind) row.get(i);
                if (vb.getName().startsWith(table.getRowStatusOID()) && vb.getValue().getType() == 2)
                {
                    wait = ((IntegerValue) vb.getValue()).getValue() == RowStatus.CREATE_AND_WAIT;
                    row.set(i, new VarBind(vb.getName(),
                        new IntegerValue(wait ? RowStatus.NOT_IN_SERVICE : RowStatus.ACTIVE)));
                }
            }
            ArrayList created = table.getSnmpTable().addRow(row);
            if (created.size() == 0)
                return false;
            for (int i = 0; wait && i < created.size(); i++)
                ((MibEntryNode) created.get(i)).setReady(false);
        }
        return true;
    }

    /**
     * The scalar or table cell named oid that answers requests, after its table is brought up to
     * date; null if there is none. A Set also finds the cells of a row that waits to be set active.
     */
    MibEntryNode findEntry(ObjectIdentifier oid, RequestContext ctx, boolean forSet)
    {
        MibNode table = _root.findNode(oid);
        if (table != null)
            refresh(table, ctx);
        TreeNode n = _root.search(oid);
        if (n instanceof MibEntryNode && isAnswering((MibEntryNode) n, forSet))
            return (MibEntryNode) n;
        return null;
    }

    /**
     * The first answering object after oid that the request's view allows, with its value.
     */
    VarBind findNext(ObjectIdentifier oid, SnmpPdu pdu, SecurityUser user, RequestContext ctx) throws Exception
    {
        for (SortedTreeNode n = _root.getNext(); n != null; n = n.getNext())
        {
            MibEntryNode node = (MibEntryNode) n;
            ObjectIdentifier name = (ObjectIdentifier) node.getName();
            if (name.compareTo(oid) < 0 && !oid.startsWith(name))
            {
                // the whole subtree lies before oid
                n = (SortedTreeNode) TreeNode.getRightMost(n);
                continue;
            }
            if (node.isTableNode())
                refresh(node, ctx);
            if (name.compareTo(oid) <= 0 || !isAnswering(node, false) || config.checkViewAccess(user, pdu, name) != 0)
                continue;
            SnmpValue value = getValue(node);
            if (value != null)
                return new VarBind(name, value);
        }
        return null;
    }

    private void refresh(MibNode table, RequestContext ctx)
    {
        SnmpTable t = table.getSnmpTable();
        if (t != null && ctx.firstVisit(t) && t.isTimeToUpdate())
            t.update();
    }

    /**
     * A ready scalar or table cell that is at least read-only (a cell takes its column's access);
     * with orWaitingCell, a cell that is not ready too.
     */
    private static boolean isAnswering(MibEntryNode node, boolean orWaitingCell)
    {
        if (!node.isReady() && !(orWaitingCell && node.isTableLeafNode()))
            return false;
        if (node.isTableLeafNode())
            return ((MibNode) node.getParent()).getAccess() >= 2;
        return node.isScalarNode() && node.getAccess() >= 2;
    }

    SnmpValue getValue(MibEntryNode node) throws Exception
    {
        SnmpValue value = config.getObjectValue((ObjectIdentifier) node.getName());
        if (value != null)
            return value;
        Object o;
        MibNode column = node;
        if (node.isTableLeafNode())
        {
            column = (MibNode) node.getParent();
            MibNode table = (MibNode) column.getParent().getParent();
            o = mbeanServer.invoke(new ObjectName(table.getObjectName()), "get" + column.getMibNodeName(),
                new Object[] { node.getTableEntryObject() }, new String[] { TableEntry.class.getName() });
        }
        else
        {
            o = mbeanServer.getAttribute(new ObjectName(node.getObjectName()), node.getMibNodeName());
        }
        if (o == null || o instanceof SnmpValue)
            return (SnmpValue) o;
        if (o instanceof byte[])
            return new OctetString((byte[]) o);
        value = com.fenbetix.util.MibNode.toSnmpObject(column.getRealSyntaxType(), o.toString());
        return value != null ? value : new OctetString(o.toString());
    }

    /**
     * Sets the object through its MBean, between the MBean's preSetValue and postSetValue.
     */
    void setValue(MibEntryNode node, VarBind vb, SnmpPdu pdu) throws Exception
    {
        String vbType = VarBind.class.getName();
        String pduType = SnmpPdu.class.getName();
        if (node.isTableLeafNode())
        {
            MibNode column = (MibNode) node.getParent();
            MibNode table = (MibNode) column.getParent().getParent();
            ObjectName name = new ObjectName(table.getObjectName());
            TableEntry entry = node.getTableEntryObject();
            String entryType = TableEntry.class.getName();
            MBeanOperationInfo[] ops = mbeanServer.getMBeanInfo(name).getOperations();
            for (int i = 0; i < ops.length; i++)
            {
                MBeanParameterInfo[] sig = ops[i].getSignature();
                if (ops[i].getName().equals("set" + column.getMibNodeName()) && sig.length == 2)
                {
                    Object value = toJava(vb.getValue(), sig[1].getType());
                    Object[] hookArgs = new Object[] { entry, vb, pdu };
                    String[] hookSig = new String[] { entryType, vbType, pduType };
                    mbeanServer.invoke(name, "preSetValue", hookArgs, hookSig);
                    mbeanServer.invoke(name, ops[i].getName(), new Object[] { entry, value },
                        new String[] { sig[0].getType(), sig[1].getType() });
                    mbeanServer.invoke(name, "postSetValue", hookArgs, hookSig);
                    updateConfig(node, vb);
                    return;
                }
            }
        }
        else
        {
            ObjectName name = new ObjectName(node.getObjectName());
            MBeanAttributeInfo[] attrs = mbeanServer.getMBeanInfo(name).getAttributes();
            for (int i = 0; i < attrs.length; i++)
            {
                if (attrs[i].getName().equals(node.getMibNodeName()) && attrs[i].isWritable())
                {
                    Object value = toJava(vb.getValue(), attrs[i].getType());
                    Object[] hookArgs = new Object[] { vb, pdu };
                    String[] hookSig = new String[] { vbType, pduType };
                    mbeanServer.invoke(name, "preSetValue", hookArgs, hookSig);
                    mbeanServer.setAttribute(name, new Attribute(attrs[i].getName(), value));
                    mbeanServer.invoke(name, "postSetValue", hookArgs, hookSig);
                    updateConfig(node, vb);
                    return;
                }
            }
        }
        // the MBean offers no way to write the object
        throw new ConfigException("Not writable: " + node.getName(), pdu.getVersion() == 0 ? 2 : 17);
    }

    /**
     * An object whose value the configuration sets keeps the new value there.
     */
    private void updateConfig(MibEntryNode node, VarBind vb)
    {
        ObjectIdentifier oid = (ObjectIdentifier) node.getName();
        if (config.getObjectValue(oid) != null)
            config.setObjectValue(oid, vb.getValue());
    }

    /**
     * The Java value of an SNMP value for an MBean parameter of the given type. A value of another
     * SNMP type throws ClassCastException, answered as wrongType.
     */
    static Object toJava(SnmpValue value, String type)
    {
        if (type.equals("int") || type.equals(Integer.class.getName()))
            return new Integer(((IntegerValue) value).getValue());
        if (type.equals("long") || type.equals(Long.class.getName()))
            return new Long(((UnsignedInteger) value).getValue());
        if (type.equals(String.class.getName()))
            return value.toString();
        return value;
    }
}
