/*
 * Maps each column of an IP routing table row onto a getter and setter pair that takes the row as
 * its first argument and reads or writes the matching field of an IpRouteEntry. New rows come from
 * newEntryInstance. The constructor passes DynamicTable the entry class, which is resolved by name
 * once and then cached in a static field. Every accessor casts the row to IpRouteEntry and holds
 * that row's monitor, so accesses to one row run one at a time while different rows do not block
 * each other.
 */
package agent.mib2jni;

import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.ObjectIdentifier;
import com.fenbetix.snmp.TableEntry;
import com.fenbetix.snmp.MibNode;

public class IpRouteTable
  extends DynamicTable
  implements IpRouteTableMBean
{
  /**
   * The instances argument is ignored. The first construction resolves the entry class through
   * loadClass and keeps it in ipRouteEntryClass, and later constructions reuse it. The value
   * 3600000 is handed to DynamicTable unchanged.
   */
  public IpRouteTable(MibNode n, String baseOid, Object[] instances)
  {
    super(n, baseOid, "ipRouteTable", ipRouteEntryClass == null ? (ipRouteEntryClass = loadClass("agent.mib2jni.IpRouteEntry")) : ipRouteEntryClass, 3600000);
  }

  /**
   * Returns a fresh IpRouteEntry tied to this table; its field values are whatever IpRouteEntry's
   * one-argument constructor sets.
   */
  public TableEntry newEntryInstance()
  {
    return new IpRouteEntry(this);
  }

  /**
   * Returns the stored IpAddress reference itself, not a copy. A row that is not an IpRouteEntry
   * makes the cast throw ClassCastException, here and in every accessor below.
   */
  public IpAddress getIpRouteDest(TableEntry tableEntry)
  {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteDest;
    }
  }

  /**
   * Stores the given reference as is; a null is accepted and is later returned by getIpRouteDest.
   */
  public void setIpRouteDest(TableEntry tableEntry, IpAddress ipRouteDest)
  {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteDest = ipRouteDest;
    }
  }

  public int getIpRouteIfIndex(TableEntry tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteIfIndex;
    }
  }

  public void setIpRouteIfIndex(TableEntry tableEntry, int ipRouteIfIndex) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteIfIndex = ipRouteIfIndex;
    }
  }

  public int getIpRouteMetric1(TableEntry tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteMetric1;
    }
  }

  public void setIpRouteMetric1(TableEntry tableEntry, int ipRouteMetric1) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteMetric1 = ipRouteMetric1;
    }
  }

  public int getIpRouteMetric2(TableEntry tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteMetric2;
    }
  }

  public void setIpRouteMetric2(TableEntry tableEntry, int ipRouteMetric2) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteMetric2 = ipRouteMetric2;
    }
  }

  public int getIpRouteMetric3(TableEntry tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteMetric3;
    }
  }

  public void setIpRouteMetric3(TableEntry tableEntry, int ipRouteMetric3) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteMetric3 = ipRouteMetric3;
    }
  }

  public int getIpRouteMetric4(TableEntry tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteMetric4;
    }
  }

  public void setIpRouteMetric4(TableEntry tableEntry, int ipRouteMetric4) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteMetric4 = ipRouteMetric4;
    }
  }

  public IpAddress getIpRouteNextHop(TableEntry tableEntry)
  {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteNextHop;
    }
  }

  public void setIpRouteNextHop(TableEntry tableEntry, IpAddress ipRouteNextHop)
  {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteNextHop = ipRouteNextHop;
    }
  }

  public int getIpRouteType(TableEntry tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteType;
    }
  }

  public void setIpRouteType(TableEntry tableEntry, int ipRouteType) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteType = ipRouteType;
    }
  }

  public int getIpRouteProto(TableEntry tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteProto;
    }
  }

  /**
   * Public here but not declared in IpRouteTableMBean, so code holding only that interface cannot
   * set the protocol.
   */
  public void setIpRouteProto(TableEntry tableEntry, int ipRouteProto) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteProto = ipRouteProto;
    }
  }

  public int getIpRouteAge(TableEntry tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteAge;
    }
  }

  public void setIpRouteAge(TableEntry tableEntry, int ipRouteAge) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteAge = ipRouteAge;
    }
  }

  public IpAddress getIpRouteMask(TableEntry tableEntry)
  {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteMask;
    }
  }

  public void setIpRouteMask(TableEntry tableEntry, IpAddress ipRouteMask)
  {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteMask = ipRouteMask;
    }
  }

  public int getIpRouteMetric5(TableEntry tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteMetric5;
    }
  }

  public void setIpRouteMetric5(TableEntry tableEntry, int ipRouteMetric5) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteMetric5 = ipRouteMetric5;
    }
  }

  public ObjectIdentifier getIpRouteInfo(TableEntry tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteInfo;
    }
  }

  /**
   * Like setIpRouteProto, this is absent from IpRouteTableMBean, which declares only the getter
   * for this column.
   */
  public void setIpRouteInfo(TableEntry tableEntry, ObjectIdentifier ipRouteInfo) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteInfo = ipRouteInfo;
    }
  }

  /**
   * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError with the same
   * message. This lets the constructor call it inside its super(...) arguments, where no try block
   * can surround it.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Shared by all IpRouteTable instances; null until the first constructor call fills it.
   */
  static Class ipRouteEntryClass = null;
}
