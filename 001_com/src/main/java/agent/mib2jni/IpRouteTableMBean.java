package agent.mib2jni;

import com.fenbetix.snmp.SnmpTableMBean;
import com.fenbetix.snmp.fc;
import com.fenbetix.snmp.hc;
import com.fenbetix.snmp.kc;

/**
 * Only the accessors listed here are part of the table's MBean view.
 */
public abstract interface IpRouteTableMBean extends SnmpTableMBean
{
  public abstract fc getIpRouteDest(kc tableEntry);

  public abstract void setIpRouteDest(kc tableEntry, fc ipRouteDest);

  public abstract int getIpRouteIfIndex(kc tableEntry);

  public abstract void setIpRouteIfIndex(kc tableEntry, int ipRouteIfIndex);

  public abstract int getIpRouteMetric1(kc tableEntry);

  public abstract void setIpRouteMetric1(kc tableEntry, int ipRouteMetric1);

  public abstract int getIpRouteMetric2(kc tableEntry);

  public abstract void setIpRouteMetric2(kc tableEntry, int ipRouteMetric2);

  public abstract int getIpRouteMetric3(kc tableEntry);

  public abstract void setIpRouteMetric3(kc tableEntry, int ipRouteMetric3);

  public abstract int getIpRouteMetric4(kc tableEntry);

  public abstract void setIpRouteMetric4(kc tableEntry, int ipRouteMetric4);

  public abstract fc getIpRouteNextHop(kc tableEntry);

  public abstract void setIpRouteNextHop(kc tableEntry, fc ipRouteNextHop);

  public abstract int getIpRouteType(kc tableEntry);

  public abstract void setIpRouteType(kc tableEntry, int ipRouteType);

  /**
   * IpRouteProto has only a getter here, so it is read-only through this interface even though
   * IpRouteTable defines a setter.
   */
  public abstract int getIpRouteProto(kc tableEntry);

  public abstract int getIpRouteAge(kc tableEntry);

  public abstract void setIpRouteAge(kc tableEntry, int ipRouteAge);

  public abstract fc getIpRouteMask(kc tableEntry);

  public abstract void setIpRouteMask(kc tableEntry, fc ipRouteMask);

  public abstract int getIpRouteMetric5(kc tableEntry);

  public abstract void setIpRouteMetric5(kc tableEntry, int ipRouteMetric5);

  /**
   * IpRouteInfo is likewise exposed read-only; setIpRouteInfo exists on the class but is not
   * declared here.
   */
  public abstract hc getIpRouteInfo(kc tableEntry);
}
