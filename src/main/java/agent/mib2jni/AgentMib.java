/*
 * Creates, registers with a JMX MBeanServer, and unregisters fourteen MIB objects, seven groups
 * and seven tables, each kept in its own static field. registerMBeans stores the server and a
 * parent MibNode in shared static fields, then calls the fourteen register methods in a fixed
 * order, groups first. unregisterMBeans calls the matching unregister methods in the same order.
 * Each register method builds its object from agentContext and an OIDTree constant and registers
 * it under a fixed ObjectName. Each getter calls its register method while the field is still
 * null, and every register method and getter branches on the static flag DynamicTable.skipChecks.
 */
package agent.mib2jni;

import com.fenbetix.snmp.ConfigException;
import com.fenbetix.snmp.MibNode;
import com.fenbetix.util.Log;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Keeps one lazily created instance per group and table, each registered with the MBean server as
 * "fenbeTix:name=<Type>,noPdu=true". All state is static, so there is one server and one context
 * per class loader. Each unregister method must build exactly the same name string as its register
 * method.
 */
public class AgentMib {
  /**
   * Written only by registerMBeans and never cleared, so unregisterMBeans leaves it in place and a
   * getter called afterwards registers a fresh instance on the same server. Until registerMBeans
   * runs it is null, and any register or unregister call throws NullPointerException.
   */
  private static MBeanServer mBeanServer;
  /**
   * Passed as the parent to every constructor below. It is read only when an instance is created,
   * so replacing it later does not reach instances that already exist.
   */
  private static MibNode agentContext;

  /**
   * Package-private, like the thirteen fields after it, so code in this package can read it
   * directly and bypass the lazy registration done by the getter. It is null until its register
   * method or getter builds it, and a successful unregister call resets it to null.
   */
  static IcmpGroup icmpGroup;

  static SnmpGroup snmpGroup;

  static InterfacesGroup interfacesGroup;

  static UdpGroup udpGroup;

  static TcpGroup tcpGroup;

  static SystemGroup systemGroup;

  static IpGroup ipGroup;

  static IfTable ifTable;

  static AtTable atTable;

  static IpAddrTable ipAddrTable;

  static IpRouteTable ipRouteTable;

  static IpNetToMediaTable ipNetToMediaTable;

  static TcpConnTable tcpConnTable;

  static UdpTable udpTable;

  /**
   * Stores the server and context before any register call, because every register method reads
   * these two fields. The first failure stops the sequence: groups registered before it stay
   * registered, and the cause is logged and rethrown as ConfigException with only its text.
   */
  public static void registerMBeans(MBeanServer server, MibNode context) {
    // Calling this again replaces the server used by every later register and unregister call,
    // including the getters' lazy registration.
    mBeanServer = server;
    agentContext = context;
    try {
      // Example: if registerTcpGroup, the fifth call, throws, the four groups before it stay
      // registered and the nine calls after it are never made. Calling this again with the same
      // server is then harmless for those four, because with checks on each register method
      // returns early when its name is already registered.
      registerIcmpGroup();
      registerSnmpGroup();
      registerInterfacesGroup();
      registerUdpGroup();
      registerTcpGroup();
      registerSystemGroup();
      registerIpGroup();
      registerIfTable();
      registerAtTable();
      registerIpAddrTable();
      registerIpRouteTable();
      registerIpNetToMediaTable();
      registerTcpConnTable();
      registerUdpTable();
    }
    catch (Exception ex) {
      Log.error(ex);
      // ConfigException must be an unchecked exception, since this method declares no throws
      // clause.
      throw new ConfigException(ex.toString());
    }
  }

  /**
   * The first failure stops the sequence; for example, JMX throws InstanceNotFoundException for a
   * name that is not registered. Later groups then stay registered and keep their instances.
   */
  public static void unregisterMBeans() {
    try {
      // Runs in the same order as registerMBeans, so after a registration that stopped partway,
      // this stops at the first name that never got registered.
      unregisterIcmpGroup();
      unregisterSnmpGroup();
      unregisterInterfacesGroup();
      unregisterUdpGroup();
      unregisterTcpGroup();
      unregisterSystemGroup();
      unregisterIpGroup();
      unregisterIfTable();
      unregisterAtTable();
      unregisterIpAddrTable();
      unregisterIpRouteTable();
      unregisterIpNetToMediaTable();
      unregisterTcpConnTable();
      unregisterUdpTable();
    }
    catch (Exception ex) {
      Log.error(ex);
      throw new ConfigException(ex.toString());
    }
  }

  /**
   * With checks on, this creates the instance only if none exists, and the field is set before
   * registerMBean runs. If registration then fails, the instance is kept and reused by the next
   * call. mBeanServer must already be set by registerMBeans, otherwise this throws
   * NullPointerException.
   */
  public static void registerIcmpGroup() throws Exception {
    // The flag is read once into a local, so both checks below use the same value for the whole
    // call even if the static flag changes meanwhile.
    boolean skipChecks = DynamicTable.skipChecks;
    IcmpGroup icmpgroup = icmpGroup;
    if (!skipChecks) {
      if (icmpgroup == null) {
        // The third constructor argument is null for every object built in this class.
        icmpgroup = new IcmpGroup(agentContext, OIDTree.ICMP, null);
        icmpGroup = icmpgroup;
      }
    }
    else {
      // With skipChecks on, no instance is created. The field is assigned its own value, so if it
      // was never built it stays null, and that null is what registerMBean receives below.
      icmpGroup = icmpgroup;
    }
    // This string must equal, character for character, the name built in unregisterIcmpGroup, or
    // unregistering will not find the bean.
    ObjectName objectname = new ObjectName("fenbeTix:name=IcmpGroup,noPdu=true");
    MBeanServer mbeanserver = mBeanServer;
    if (!skipChecks) {
      // Returning here makes repeated calls harmless; JMX would otherwise throw
      // InstanceAlreadyExistsException for the duplicate name.
      if (mbeanserver.isRegistered(objectname)) {
        return;
      }
      // Re-reads the static field; the value is the same unless another thread changed it between
      // the two reads.
      mbeanserver = mBeanServer;
    }
    // Registers the static field, not the local copy. With skipChecks on, this line runs without
    // the isRegistered check, so a second call for an already registered name reaches JMX and
    // fails there.
    mbeanserver.registerMBean(icmpGroup, objectname);
  }

  /**
   * The field is cleared only after unregisterMBean succeeds, so a failed call leaves it intact.
   * After a successful call, the next getter call builds a fresh instance.
   */
  public static void unregisterIcmpGroup() throws Exception {
    // The two literals join to the exact name registerIcmpGroup uses. If the group was built but
    // its registration failed, this throws and icmpGroup keeps that unregistered instance.
    mBeanServer.unregisterMBean(new ObjectName("fenbeTix:name=IcmpGroup," + "noPdu=true"));
    icmpGroup = null;
  }

  /**
   * Same create-then-register pattern as registerIcmpGroup, for SnmpGroup.
   */
  public static void registerSnmpGroup() throws Exception {
    boolean skipChecks = DynamicTable.skipChecks;
    SnmpGroup snmpgroup = snmpGroup;
    if (!skipChecks) {
      if (snmpgroup == null) {
        snmpgroup = new SnmpGroup(agentContext, OIDTree.SNMP, null);
        snmpGroup = snmpgroup;
      }
    }
    else {
      snmpGroup = snmpgroup;
    }
    ObjectName objectname = new ObjectName("fenbeTix:name=SnmpGroup,noPdu=true");
    MBeanServer mbeanserver = mBeanServer;
    if (!skipChecks) {
      if (mbeanserver.isRegistered(objectname)) {
        return;
      }
      mbeanserver = mBeanServer;
    }
    mbeanserver.registerMBean(snmpGroup, objectname);
  }

  /**
   * Name must match registerSnmpGroup; the field is cleared only on success.
   */
  public static void unregisterSnmpGroup() throws Exception {
    // As in unregisterIcmpGroup, a bean that is not registered makes this throw before snmpGroup
    // is cleared.
    mBeanServer.unregisterMBean(new ObjectName("fenbeTix:name=SnmpGroup,"
        + "noPdu=true"));
    snmpGroup = null;
  }

  /**
   * Same pattern as registerIcmpGroup, for InterfacesGroup.
   */
  public static void registerInterfacesGroup() throws Exception {
    boolean skipChecks = DynamicTable.skipChecks;
    InterfacesGroup interfacesgroup = interfacesGroup;
    if (!skipChecks) {
      if (interfacesgroup == null) {
        interfacesgroup = new InterfacesGroup(agentContext, OIDTree.INTERFACES,
                                              null);
        interfacesGroup = interfacesgroup;
      }
    }
    else {
      interfacesGroup = interfacesgroup;
    }
    ObjectName objectname = new ObjectName(
        "fenbeTix:name=InterfacesGroup,noPdu=true");
    MBeanServer mbeanserver = mBeanServer;
    if (!skipChecks) {
      if (mbeanserver.isRegistered(objectname)) {
        return;
      }
      mbeanserver = mBeanServer;
    }
    mbeanserver.registerMBean(interfacesGroup, objectname);
  }

  /**
   * Mirrors unregisterIcmpGroup for InterfacesGroup: the split literal joins to the name
   * registerInterfacesGroup builds, and interfacesGroup is cleared only if unregisterMBean returns
   * normally.
   */
  public static void unregisterInterfacesGroup() throws Exception {
    mBeanServer.unregisterMBean(new ObjectName("fenbeTix:name="
                                               + "InterfacesGroup,noPdu=true"));
    interfacesGroup = null;
  }

  /**
   * Same pattern as registerIcmpGroup, for UdpGroup.
   */
  public static void registerUdpGroup() throws Exception {
    boolean skipChecks = DynamicTable.skipChecks;
    UdpGroup udpgroup = udpGroup;
    if (!skipChecks) {
      if (udpgroup == null) {
        udpgroup = new UdpGroup(agentContext, OIDTree.UDP, null);
        udpGroup = udpgroup;
      }
    }
    else {
      udpGroup = udpgroup;
    }
    ObjectName objectname = new ObjectName("fenbeTix:name=UdpGroup,noPdu=true");
    MBeanServer mbeanserver = mBeanServer;
    if (!skipChecks) {
      if (mbeanserver.isRegistered(objectname)) {
        return;
      }
      mbeanserver = mBeanServer;
    }
    mbeanserver.registerMBean(udpGroup, objectname);
  }

  /**
   * Mirrors unregisterIcmpGroup for UdpGroup; after a successful call, getUdpGroup builds and
   * registers a new instance on the stored server.
   */
  public static void unregisterUdpGroup() throws Exception {
    mBeanServer.unregisterMBean(new ObjectName("fenbeTix:name=UdpGroup,"
                                               + "noPdu=true"));
    udpGroup = null;
  }

  /**
   * Same pattern as registerIcmpGroup, for TcpGroup.
   */
  public static void registerTcpGroup() throws Exception {
    boolean skipChecks = DynamicTable.skipChecks;
    TcpGroup tcpgroup = tcpGroup;
    if (!skipChecks) {
      if (tcpgroup == null) {
        tcpgroup = new TcpGroup(agentContext, OIDTree.TCP, null);
        tcpGroup = tcpgroup;
      }
    }
    else {
      tcpGroup = tcpgroup;
    }
    ObjectName objectname = new ObjectName("fenbeTix:name=TcpGroup,noPdu=true");
    MBeanServer mbeanserver = mBeanServer;
    if (!skipChecks) {
      if (mbeanserver.isRegistered(objectname)) {
        return;
      }
      mbeanserver = mBeanServer;
    }
    mbeanserver.registerMBean(tcpGroup, objectname);
  }

  /**
   * Mirrors unregisterIcmpGroup for TcpGroup. A failure here leaves tcpGroup set and stops
   * unregisterMBeans before the system group, the IP group and all seven tables.
   */
  public static void unregisterTcpGroup() throws Exception {
    mBeanServer.unregisterMBean(new ObjectName("fenbeTix:name=TcpGroup,"
                                               + "noPdu=true"));
    tcpGroup = null;
  }

  /**
   * Same pattern as registerIcmpGroup, for SystemGroup.
   */
  public static void registerSystemGroup() throws Exception {
    boolean skipChecks = DynamicTable.skipChecks;
    SystemGroup systemgroup = systemGroup;
    if (!skipChecks) {
      if (systemgroup == null) {
        systemgroup = new SystemGroup(agentContext, OIDTree.SYSTEM, null);
        systemGroup = systemgroup;
      }
    }
    else {
      systemGroup = systemgroup;
    }
    ObjectName objectname = new ObjectName("fenbeTix:name=SystemGroup,noPdu=true");
    MBeanServer mbeanserver = mBeanServer;
    if (!skipChecks) {
      if (mbeanserver.isRegistered(objectname)) {
        return;
      }
      mbeanserver = mBeanServer;
    }
    mbeanserver.registerMBean(systemGroup, objectname);
  }

  /**
   * Mirrors unregisterIcmpGroup for SystemGroup; systemGroup is cleared only after unregisterMBean
   * succeeds.
   */
  public static void unregisterSystemGroup() throws Exception {
    mBeanServer.unregisterMBean(new ObjectName("fenbeTix:name=SystemGroup,"
                                               + "noPdu=true"));
    systemGroup = null;
  }

  /**
   * Same pattern as registerIcmpGroup, for IpGroup.
   */
  public static void registerIpGroup() throws Exception {
    boolean skipChecks = DynamicTable.skipChecks;
    IpGroup ipgroup = ipGroup;
    if (!skipChecks) {
      if (ipgroup == null) {
        ipgroup = new IpGroup(agentContext, OIDTree.IP, null);
        ipGroup = ipgroup;
      }
    }
    else {
      ipGroup = ipgroup;
    }
    ObjectName objectname = new ObjectName("fenbeTix:name=IpGroup,noPdu=true");
    MBeanServer mbeanserver = mBeanServer;
    if (!skipChecks) {
      if (mbeanserver.isRegistered(objectname)) {
        return;
      }
      mbeanserver = mBeanServer;
    }
    mbeanserver.registerMBean(ipGroup, objectname);
  }

  /**
   * Mirrors unregisterIcmpGroup for IpGroup. The three IP tables have their own names and are
   * removed by separate calls, so removing this group leaves them registered.
   */
  public static void unregisterIpGroup() throws Exception {
    mBeanServer.unregisterMBean(new ObjectName("fenbeTix:name=IpGroup,"
                                               + "noPdu=true"));
    ipGroup = null;
  }

  /**
   * Same pattern, for IfTable. Its OID .1.3.6.1.2.1.2.2 lies under the InterfacesGroup OID
   * .1.3.6.1.2.1.2.
   */
  public static void registerIfTable() throws Exception {
    boolean skipChecks = DynamicTable.skipChecks;
    IfTable iftable = ifTable;
    if (!skipChecks) {
      if (iftable == null) {
        iftable = new IfTable(agentContext, OIDTree.IFTABLE, null);
        ifTable = iftable;
      }
    }
    else {
      ifTable = iftable;
    }
    ObjectName objectname = new ObjectName("fenbeTix:name=IfTable,noPdu=true");
    MBeanServer mbeanserver = mBeanServer;
    if (!skipChecks) {
      if (mbeanserver.isRegistered(objectname)) {
        return;
      }
      mbeanserver = mBeanServer;
    }
    mbeanserver.registerMBean(ifTable, objectname);
  }

  /**
   * Mirrors unregisterIcmpGroup for IfTable; it runs after every group has been removed, so a
   * failure here leaves only the tables registered.
   */
  public static void unregisterIfTable() throws Exception {
    mBeanServer.unregisterMBean(new ObjectName("fenbeTix:name=IfTable,"
                                               + "noPdu=true"));
    ifTable = null;
  }

  /**
   * Same pattern, for AtTable; each row is an AtEntry.
   */
  public static void registerAtTable() throws Exception {
    boolean skipChecks = DynamicTable.skipChecks;
    AtTable attable = atTable;
    if (!skipChecks) {
      if (attable == null) {
        attable = new AtTable(agentContext, OIDTree.ATTABLE, null);
        atTable = attable;
      }
    }
    else {
      atTable = attable;
    }
    ObjectName objectname = new ObjectName("fenbeTix:name=AtTable,noPdu=true");
    MBeanServer mbeanserver = mBeanServer;
    if (!skipChecks) {
      if (mbeanserver.isRegistered(objectname)) {
        return;
      }
      mbeanserver = mBeanServer;
    }
    mbeanserver.registerMBean(atTable, objectname);
  }

  /**
   * Mirrors unregisterIcmpGroup for AtTable; atTable is cleared only when the bean was found and
   * removed.
   */
  public static void unregisterAtTable() throws Exception {
    mBeanServer.unregisterMBean(new ObjectName("fenbeTix:name=AtTable,"
                                               + "noPdu=true"));
    atTable = null;
  }

  /**
   * Same pattern, for IpAddrTable. Its OID lies under the IpGroup OID .1.3.6.1.2.1.4.
   */
  public static void registerIpAddrTable() throws Exception {
    boolean skipChecks = DynamicTable.skipChecks;
    IpAddrTable ipaddrtable = ipAddrTable;
    if (!skipChecks) {
      if (ipaddrtable == null) {
        ipaddrtable = new IpAddrTable(agentContext, OIDTree.IPADDRTABLE, null);
        ipAddrTable = ipaddrtable;
      }
    }
    else {
      ipAddrTable = ipaddrtable;
    }
    ObjectName objectname = new ObjectName("fenbeTix:name=IpAddrTable,"
                                           + "noPdu=true");
    MBeanServer mbeanserver = mBeanServer;
    if (!skipChecks) {
      if (mbeanserver.isRegistered(objectname)) {
        return;
      }
      mbeanserver = mBeanServer;
    }
    mbeanserver.registerMBean(ipAddrTable, objectname);
  }

  /**
   * Mirrors unregisterIcmpGroup for IpAddrTable, using the name registerIpAddrTable builds.
   */
  public static void unregisterIpAddrTable() throws Exception {
    mBeanServer.unregisterMBean(new ObjectName("fenbeTix:name=IpAddrTable,"
                                               + "noPdu=true"));
    ipAddrTable = null;
  }

  /**
   * Same pattern, for IpRouteTable, also under the IpGroup OID.
   */
  public static void registerIpRouteTable() throws Exception {
    boolean skipChecks = DynamicTable.skipChecks;
    IpRouteTable iproutetable = ipRouteTable;
    if (!skipChecks) {
      if (iproutetable == null) {
        iproutetable = new IpRouteTable(agentContext, OIDTree.IPROUTETABLE, null);
        ipRouteTable = iproutetable;
      }
    }
    else {
      ipRouteTable = iproutetable;
    }
    ObjectName objectname = new ObjectName("fenbeTix:name=IpRouteTable,"
                                           + "noPdu=true");
    MBeanServer mbeanserver = mBeanServer;
    if (!skipChecks) {
      if (mbeanserver.isRegistered(objectname)) {
        return;
      }
      mbeanserver = mBeanServer;
    }
    mbeanserver.registerMBean(ipRouteTable, objectname);
  }

  /**
   * Mirrors unregisterIcmpGroup for IpRouteTable; ipRouteTable is cleared only on success.
   */
  public static void unregisterIpRouteTable() throws Exception {
    mBeanServer.unregisterMBean(new ObjectName("fenbeTix:name=IpRouteTable,"
                                               + "noPdu=true"));
    ipRouteTable = null;
  }

  /**
   * Same pattern, for IpNetToMediaTable, also under the IpGroup OID.
   */
  public static void registerIpNetToMediaTable() throws Exception {
    boolean skipChecks = DynamicTable.skipChecks;
    IpNetToMediaTable ipnettomediatable = ipNetToMediaTable;
    if (!skipChecks) {
      if (ipnettomediatable == null) {
        ipnettomediatable = new IpNetToMediaTable(agentContext,
            OIDTree.IPNETTOMEDIATABLE, null);
        ipNetToMediaTable = ipnettomediatable;
      }
    }
    else {
      ipNetToMediaTable = ipnettomediatable;
    }
    ObjectName objectname = new ObjectName("fenbeTix:name=IpNetToMediaTable,"
                                           + "noPdu=true");
    MBeanServer mbeanserver = mBeanServer;
    if (!skipChecks) {
      if (mbeanserver.isRegistered(objectname)) {
        return;
      }
      mbeanserver = mBeanServer;
    }
    mbeanserver.registerMBean(ipNetToMediaTable, objectname);
  }

  /**
   * Mirrors unregisterIcmpGroup for IpNetToMediaTable, using the name registerIpNetToMediaTable
   * builds.
   */
  public static void unregisterIpNetToMediaTable() throws Exception {
    mBeanServer.unregisterMBean(new ObjectName("fenbeTix:name=IpNetToMediaTable,"
        + "noPdu=true"));
    ipNetToMediaTable = null;
  }

  /**
   * Same pattern, for TcpConnTable. Its OID lies under the TcpGroup OID .1.3.6.1.2.1.6.
   */
  public static void registerTcpConnTable() throws Exception {
    boolean skipChecks = DynamicTable.skipChecks;
    TcpConnTable tcpconntable = tcpConnTable;
    if (!skipChecks) {
      if (tcpconntable == null) {
        tcpconntable = new TcpConnTable(agentContext, OIDTree.TCPCONNTABLE, null);
        tcpConnTable = tcpconntable;
      }
    }
    else {
      tcpConnTable = tcpconntable;
    }
    ObjectName objectname = new ObjectName("fenbeTix:name=TcpConnTable,"
                                           + "noPdu=true");
    MBeanServer mbeanserver = mBeanServer;
    if (!skipChecks) {
      if (mbeanserver.isRegistered(objectname)) {
        return;
      }
      mbeanserver = mBeanServer;
    }
    mbeanserver.registerMBean(tcpConnTable, objectname);
  }

  /**
   * Mirrors unregisterIcmpGroup for TcpConnTable; tcpConnTable is cleared only on success.
   */
  public static void unregisterTcpConnTable() throws Exception {
    mBeanServer.unregisterMBean(new ObjectName("fenbeTix:name=TcpConnTable,"
                                               + "noPdu=true"));
    tcpConnTable = null;
  }

  /**
   * Same pattern, for UdpTable. Its OID lies under the UdpGroup OID .1.3.6.1.2.1.7.
   */
  public static void registerUdpTable() throws Exception {
    boolean skipChecks = DynamicTable.skipChecks;
    UdpTable udptable = udpTable;
    if (!skipChecks) {
      if (udptable == null) {
        udptable = new UdpTable(agentContext, OIDTree.UDPTABLE, null);
        udpTable = udptable;
      }
    }
    else {
      udpTable = udptable;
    }
    ObjectName objectname = new ObjectName("fenbeTix:name=UdpTable,noPdu=true");
    MBeanServer mbeanserver = mBeanServer;
    if (!skipChecks) {
      if (mbeanserver.isRegistered(objectname)) {
        return;
      }
      mbeanserver = mBeanServer;
    }
    mbeanserver.registerMBean(udpTable, objectname);
  }

  /**
   * Last step of unregisterMBeans. When it succeeds, all fourteen fields are null and each getter
   * rebuilds its object on demand.
   */
  public static void unregisterUdpTable() throws Exception {
    mBeanServer.unregisterMBean(new ObjectName("fenbeTix:name=UdpTable,"
                                               + "noPdu=true"));
    udpTable = null;
  }

  /**
   * Registers the group on first access. A failure is logged and swallowed, so the caller may get
   * null if construction failed. The caller may also get an unregistered instance, because the
   * field is set before registerMBean runs.
   */
  public static IcmpGroup getIcmpGroup() {
    // Example with checks on: the first call finds null, registerIcmpGroup builds and registers
    // the group, and the re-read returns it. A second call finds the field set, skips the register
    // call and returns the same object.
    IcmpGroup icmpgroup = icmpGroup;
    // With skipChecks on, the field is returned as it is, possibly null, and no registration is
    // attempted.
    if (!DynamicTable.skipChecks) {
      if (icmpgroup == null) {
        try {
          registerIcmpGroup();
        }
        catch (Exception ex) {
          // The exception is not rethrown. If registerMBean failed after the field was set, later
          // calls see a non-null field and never retry registration.
          Log.error(ex);
        }
      }
      // Re-read the field, because registerIcmpGroup may have just assigned it.
      icmpgroup = icmpGroup;
    }
    return icmpgroup;
  }

  /**
   * Same lazy-register behaviour as getIcmpGroup; may return null or an unregistered instance.
   */
  public static SnmpGroup getSnmpGroup() {
    // Like getIcmpGroup, a null field triggers registration only when checks are on.
    SnmpGroup snmpgroup = snmpGroup;
    if (!DynamicTable.skipChecks) {
      if (snmpgroup == null) {
        try {
          registerSnmpGroup();
        }
        catch (Exception ex) {
          Log.error(ex);
        }
      }
      snmpgroup = snmpGroup;
    }
    return snmpgroup;
  }

  /**
   * Same lazy-register behaviour as getIcmpGroup, for InterfacesGroup; it returns null when
   * construction threw, or when skipChecks is on and the group was never built.
   */
  public static InterfacesGroup getInterfacesGroup() {
    InterfacesGroup interfacesgroup = interfacesGroup;
    if (!DynamicTable.skipChecks) {
      if (interfacesgroup == null) {
        try {
          registerInterfacesGroup();
        }
        catch (Exception ex) {
          Log.error(ex);
        }
      }
      interfacesgroup = interfacesGroup;
    }
    return interfacesgroup;
  }

  /**
   * Same lazy-register behaviour as getIcmpGroup, for UdpGroup; a registration failure is only
   * logged.
   */
  public static UdpGroup getUdpGroup() {
    UdpGroup udpgroup = udpGroup;
    if (!DynamicTable.skipChecks) {
      if (udpgroup == null) {
        try {
          registerUdpGroup();
        }
        catch (Exception ex) {
          Log.error(ex);
        }
      }
      udpgroup = udpGroup;
    }
    return udpgroup;
  }

  /**
   * Same lazy-register behaviour as getIcmpGroup, for TcpGroup; it calls registerTcpGroup only
   * while tcpGroup is null.
   */
  public static TcpGroup getTcpGroup() {
    TcpGroup tcpgroup = tcpGroup;
    if (!DynamicTable.skipChecks) {
      if (tcpgroup == null) {
        try {
          registerTcpGroup();
        }
        catch (Exception ex) {
          Log.error(ex);
        }
      }
      tcpgroup = tcpGroup;
    }
    return tcpgroup;
  }

  /**
   * Same lazy-register behaviour as getIcmpGroup, for SystemGroup; it may return null or an
   * unregistered instance.
   */
  public static SystemGroup getSystemGroup() {
    SystemGroup systemgroup = systemGroup;
    if (!DynamicTable.skipChecks) {
      if (systemgroup == null) {
        try {
          registerSystemGroup();
        }
        catch (Exception ex) {
          Log.error(ex);
        }
      }
      systemgroup = systemGroup;
    }
    return systemgroup;
  }

  /**
   * Same lazy-register behaviour as getIcmpGroup, for IpGroup. It does not build or register any
   * of the three IP tables.
   */
  public static IpGroup getIpGroup() {
    IpGroup ipgroup = ipGroup;
    if (!DynamicTable.skipChecks) {
      if (ipgroup == null) {
        try {
          registerIpGroup();
        }
        catch (Exception ex) {
          Log.error(ex);
        }
      }
      ipgroup = ipGroup;
    }
    return ipgroup;
  }

  /**
   * Same lazy-register behaviour as getIcmpGroup.
   */
  public static IfTable getIfTable() {
    // Reads ifTable once; with checks off, a null value here leads to registerIfTable below.
    IfTable iftable = ifTable;
    if (!DynamicTable.skipChecks) {
      if (iftable == null) {
        try {
          registerIfTable();
        }
        catch (Exception ex) {
          Log.error(ex);
        }
      }
      iftable = ifTable;
    }
    return iftable;
  }

  /**
   * Same lazy-register behaviour as getIcmpGroup.
   */
  public static AtTable getAtTable() {
    // Reads atTable once, so with skipChecks on the returned value is exactly what the field held
    // on entry.
    AtTable attable = atTable;
    if (!DynamicTable.skipChecks) {
      if (attable == null) {
        try {
          registerAtTable();
        }
        catch (Exception ex) {
          Log.error(ex);
        }
      }
      attable = atTable;
    }
    return attable;
  }

  /**
   * Same lazy-register behaviour as getIcmpGroup, for IpAddrTable; failures are logged and
   * swallowed.
   */
  public static IpAddrTable getIpAddrTable() {
    IpAddrTable ipaddrtable = ipAddrTable;
    if (!DynamicTable.skipChecks) {
      if (ipaddrtable == null) {
        try {
          registerIpAddrTable();
        }
        catch (Exception ex) {
          Log.error(ex);
        }
      }
      ipaddrtable = ipAddrTable;
    }
    return ipaddrtable;
  }

  /**
   * Same lazy-register behaviour as getIcmpGroup, for IpRouteTable; it may return null or an
   * unregistered instance.
   */
  public static IpRouteTable getIpRouteTable() {
    IpRouteTable iproutetable = ipRouteTable;
    if (!DynamicTable.skipChecks) {
      if (iproutetable == null) {
        try {
          registerIpRouteTable();
        }
        catch (Exception ex) {
          Log.error(ex);
        }
      }
      iproutetable = ipRouteTable;
    }
    return iproutetable;
  }

  /**
   * Same lazy-register behaviour as getIcmpGroup, for IpNetToMediaTable; it calls
   * registerIpNetToMediaTable only while the field is null.
   */
  public static IpNetToMediaTable getIpNetToMediaTable() {
    IpNetToMediaTable ipnettomediatable = ipNetToMediaTable;
    if (!DynamicTable.skipChecks) {
      if (ipnettomediatable == null) {
        try {
          registerIpNetToMediaTable();
        }
        catch (Exception ex) {
          Log.error(ex);
        }
      }
      ipnettomediatable = ipNetToMediaTable;
    }
    return ipnettomediatable;
  }

  /**
   * Same lazy-register behaviour as getIcmpGroup, for TcpConnTable; failures are logged and
   * swallowed.
   */
  public static TcpConnTable getTcpConnTable() {
    TcpConnTable tcpconntable = tcpConnTable;
    if (!DynamicTable.skipChecks) {
      if (tcpconntable == null) {
        try {
          registerTcpConnTable();
        }
        catch (Exception ex) {
          Log.error(ex);
        }
      }
      tcpconntable = tcpConnTable;
    }
    return tcpconntable;
  }

  /**
   * Same lazy-register behaviour as getIcmpGroup, for UdpTable. Like every getter here, it throws
   * nothing itself, because register failures are only logged.
   */
  public static UdpTable getUdpTable() {
    UdpTable udptable = udpTable;
    if (!DynamicTable.skipChecks) {
      if (udptable == null) {
        try {
          registerUdpTable();
        }
        catch (Exception ex) {
          Log.error(ex);
        }
      }
      udptable = udpTable;
    }
    return udptable;
  }
}
