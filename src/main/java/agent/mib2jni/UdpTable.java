/*
 * Presents the UDP listener table as a DynamicTable named "udpTable" whose rows are UdpEntry
 * objects. Column accessors cast the given entry to UdpEntry and lock on that entry, so each row
 * is read and written under its own monitor.
 */
package agent.mib2jni;

import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.TableEntry;
import com.fenbetix.snmp.MibNode;

public class UdpTable extends DynamicTable implements UdpTableMBean {

  // Lazily resolved class of the table's entries
  static Class entryClass;

  public UdpTable(MibNode node, String name, Object[] args) {
    // The entry class is resolved only on first construction and cached in the static field;
    // unlike TcpConnTable, no extra numeric argument is passed.
    super(node, name, "udpTable", entryClass==null?(entryClass = classForName("agent.mib2jni.UdpEntry")):entryClass);
  }

  @Override
  public TableEntry newEntryInstance()
  {
    return new UdpEntry(this);
  }

  public IpAddress getUdpLocalAddress(TableEntry entry) {
    // An entry that is not a UdpEntry throws ClassCastException here.
    synchronized (entry) { return ((UdpEntry)entry)._udpLocalAddress; }
  }

  public void setUdpLocalAddress(TableEntry entry, IpAddress iV) {
    synchronized (entry) { ((UdpEntry)entry)._udpLocalAddress = iV; }
  }

  public int getUdpLocalPort(TableEntry entry) {
    synchronized (entry) { return ((UdpEntry)entry)._udpLocalPort; }
  }

  public void setUdpLocalPort(TableEntry entry, int iV) {
    synchronized (entry) { ((UdpEntry)entry)._udpLocalPort = iV; }
  }

  /**
   * Wraps ClassNotFoundException as NoClassDefFoundError so the lookup can run inside the
   * super(...) call.
   */
  static Class classForName(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

}
