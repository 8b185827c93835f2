/*
 * Declares the per-column accessors that IpRouteTable implements, each taking the row as a
 * TableEntry. Most columns have both a getter and a setter. Protocol and info have only getters,
 * so through this interface those two columns can be read but not written.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpTableMBean;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.ObjectIdentifier;
import com.fenbetix.snmp.TableEntry;

public abstract interface IpRouteTableMBean extends SnmpTableMBean
{
  /**
   * IpRouteTable, the implementation shown, casts this argument to IpRouteEntry, so a row from
   * another table fails there.
   */
  public abstract IpAddress getIpRouteDest(TableEntry tableEntry);

  public abstract void setIpRouteDest(TableEntry tableEntry, IpAddress ipRouteDest);

  public abstract int getIpRouteIfIndex(TableEntry tableEntry);

  public abstract void setIpRouteIfIndex(TableEntry tableEntry, int ipRouteIfIndex);

  public abstract int getIpRouteMetric1(TableEntry tableEntry);

  public abstract void setIpRouteMetric1(TableEntry tableEntry, int ipRouteMetric1);

  public abstract int getIpRouteMetric2(TableEntry tableEntry);

  public abstract void setIpRouteMetric2(TableEntry tableEntry, int ipRouteMetric2);

  public abstract int getIpRouteMetric3(TableEntry tableEntry);

  public abstract void setIpRouteMetric3(TableEntry tableEntry, int ipRouteMetric3);

  public abstract int getIpRouteMetric4(TableEntry tableEntry);

  public abstract void setIpRouteMetric4(TableEntry tableEntry, int ipRouteMetric4);

  public abstract IpAddress getIpRouteNextHop(TableEntry tableEntry);

  public abstract void setIpRouteNextHop(TableEntry tableEntry, IpAddress ipRouteNextHop);

  public abstract int getIpRouteType(TableEntry tableEntry);

  public abstract void setIpRouteType(TableEntry tableEntry, int ipRouteType);

  /**
   * No setIpRouteProto is declared here, even though IpRouteTable defines one.
   */
  public abstract int getIpRouteProto(TableEntry tableEntry);

  public abstract int getIpRouteAge(TableEntry tableEntry);

  /**
   * Age is writable through this interface; IpRouteTable stores the given int without any range
   * check.
   */
  public abstract void setIpRouteAge(TableEntry tableEntry, int ipRouteAge);

  public abstract IpAddress getIpRouteMask(TableEntry tableEntry);

  public abstract void setIpRouteMask(TableEntry tableEntry, IpAddress ipRouteMask);

  public abstract int getIpRouteMetric5(TableEntry tableEntry);

  public abstract void setIpRouteMetric5(TableEntry tableEntry, int ipRouteMetric5);

  /**
   * Last member; like protocol, info has no setter here.
   */
  public abstract ObjectIdentifier getIpRouteInfo(TableEntry tableEntry);
}
