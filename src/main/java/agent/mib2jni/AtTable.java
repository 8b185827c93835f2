package agent.mib2jni;

import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.TableEntry;
import com.fenbetix.snmp.MibNode;

/**
 * The table contains an address translation entry for a what IP address the
 * device is using for each interface.
 *
 */
public class AtTable extends DynamicTable implements AtTableMBean {
  /**
   * Loaded by name on the first construction, then reused by later constructions.
   */
  static Class entryClass_ = null;

  /**
   * Constructor
   */
  public AtTable(MibNode parent, String oid, Object[] args) {
    // The last argument is 3600 * 1000 = 3,600,000.
    super(parent, oid, "atTable",
          entryClass_ == null ? (entryClass_ = loadClass("agent.mib2jni.AtEntry")) : entryClass_,
          3600 * 1000);

  }

  /**
   * Returns a new instance of the table entry, which is AtEntry in this case.
   */
  public TableEntry newEntryInstance() {
    return new AtEntry(this);
  }

  /**
   * atIfIndex
   */
  public int getAtIfIndex(TableEntry entry) {
    // Every accessor locks on the row object, so reads and writes of one row's fields are
    // serialised. entry must be an AtEntry, otherwise the cast throws ClassCastException.
    synchronized (entry) {
      return ( (AtEntry) entry)._atIfIndex;
    }
  }

  /**
   * atIfIndex
   */
  public void setAtIfIndex(TableEntry entry, int val) {
    synchronized (entry) {
      ( (AtEntry) entry)._atIfIndex = val;
    }
  }

  /**
   * atPhysAddress
   */
  public String getAtPhysAddress(TableEntry entry) {
    synchronized (entry) {
      return ( (AtEntry) entry)._atPhysAddress;
    }
  }

  /**
   * atPhysAddress
   */
  public void setAtPhysAddress(TableEntry entry, String val) {
    synchronized (entry) {
      ( (AtEntry) entry)._atPhysAddress = val;
    }
  }

  /**
   * atNetAddress
   */
  public IpAddress getAtNetAddress(TableEntry entry) {
    synchronized (entry) {
      return ( (AtEntry) entry)._atNetAddress;
    }
  }

  /**
   * atNetAddress
   */
  public void setAtNetAddress(TableEntry entry, IpAddress val) {
    synchronized (entry) {
      ( (AtEntry) entry)._atNetAddress = val;
    }
  }

  /**
   * Converts the checked ClassNotFoundException into an error. This lets it be called inside the
   * super(...) argument, where no try block can catch it.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
