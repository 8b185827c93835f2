package agent.mib2jni;

import com.fenbetix.snmp.fc;
import com.fenbetix.snmp.hc;
import com.fenbetix.snmp.kc;
import com.fenbetix.snmp.zd;

/**
 * Route table whose rows are IpRouteEntry objects. Each column accessor locks the row it touches,
 * not the table, so accessors working on different rows never wait on each other here.
 */
public class IpRouteTable
  extends DynamicTable
  implements IpRouteTableMBean
{
  public IpRouteTable(zd n, String groupName, Object[] instances)
  {
    // The entry class is looked up by name only while ipRouteEntryClass is still null, then
    // cached. If the class cannot be found, construction fails with NoClassDefFoundError.
    super(n, groupName, "ipRouteTable", ipRouteEntryClass == null ? (ipRouteEntryClass = loadClass("agent.mib2jni.IpRouteEntry")) : ipRouteEntryClass, 3600000);
  }

  /**
   * Returns a blank row bound to this table.
   */
  public kc newEntryInstance()
  {
    return new IpRouteEntry(this);
  }

  public fc getIpRouteDest(kc tableEntry)
  {
    // Locking the entry orders this read with writes made under the same entry's lock. A row that
    // is not an IpRouteEntry fails the cast with ClassCastException. A null row throws
    // NullPointerException at the lock.
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteDest;
    }
  }

  public void setIpRouteDest(kc tableEntry, fc ipRouteDest)
  {
    // Written under the row's lock so that readers locking the same row see the new value.
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteDest = ipRouteDest;
    }
  }

  public int getIpRouteIfIndex(kc tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteIfIndex;
    }
  }

  public void setIpRouteIfIndex(kc tableEntry, int ipRouteIfIndex) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteIfIndex = ipRouteIfIndex;
    }
  }

  public int getIpRouteMetric1(kc tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteMetric1;
    }
  }

  public void setIpRouteMetric1(kc tableEntry, int ipRouteMetric1) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteMetric1 = ipRouteMetric1;
    }
  }

  public int getIpRouteMetric2(kc tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteMetric2;
    }
  }

  public void setIpRouteMetric2(kc tableEntry, int ipRouteMetric2) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteMetric2 = ipRouteMetric2;
    }
  }

  public int getIpRouteMetric3(kc tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteMetric3;
    }
  }

  public void setIpRouteMetric3(kc tableEntry, int ipRouteMetric3) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteMetric3 = ipRouteMetric3;
    }
  }

  public int getIpRouteMetric4(kc tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteMetric4;
    }
  }

  public void setIpRouteMetric4(kc tableEntry, int ipRouteMetric4) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteMetric4 = ipRouteMetric4;
    }
  }

  public fc getIpRouteNextHop(kc tableEntry)
  {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteNextHop;
    }
  }

  public void setIpRouteNextHop(kc tableEntry, fc ipRouteNextHop)
  {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteNextHop = ipRouteNextHop;
    }
  }

  public int getIpRouteType(kc tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteType;
    }
  }

  public void setIpRouteType(kc tableEntry, int ipRouteType) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteType = ipRouteType;
    }
  }

  public int getIpRouteProto(kc tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteProto;
    }
  }

  public void setIpRouteProto(kc tableEntry, int ipRouteProto) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteProto = ipRouteProto;
    }
  }

  public int getIpRouteAge(kc tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteAge;
    }
  }

  public void setIpRouteAge(kc tableEntry, int ipRouteAge) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteAge = ipRouteAge;
    }
  }

  public fc getIpRouteMask(kc tableEntry)
  {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteMask;
    }
  }

  public void setIpRouteMask(kc tableEntry, fc ipRouteMask)
  {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteMask = ipRouteMask;
    }
  }

  public int getIpRouteMetric5(kc tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteMetric5;
    }
  }

  public void setIpRouteMetric5(kc tableEntry, int ipRouteMetric5) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteMetric5 = ipRouteMetric5;
    }
  }

  public hc getIpRouteInfo(kc tableEntry) {
    synchronized (tableEntry) {
      return ((IpRouteEntry)tableEntry)._ipRouteInfo;
    }
  }

  public void setIpRouteInfo(kc tableEntry, hc ipRouteInfo) {
    synchronized (tableEntry) {
      ((IpRouteEntry)tableEntry)._ipRouteInfo = ipRouteInfo;
    }
  }

  /**
   * Wraps the checked ClassNotFoundException in an Error so this can sit inside the super(...)
   * argument without a throws clause. Only the message is carried over, not the cause.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Null until the first IpRouteTable is constructed.
   */
  static Class ipRouteEntryClass = null;
}
