package agent.mib2jni;

import com.fenbetix.snmp.SnmpTableMBean;
import com.fenbetix.snmp.fc;
import com.fenbetix.snmp.kc;

/**
 * Management interface for AtTable, following the JMX naming rule Class + "MBean". Each method
 * reads or writes one column of the given row.
 */
public interface AtTableMBean extends SnmpTableMBean {
   public int getAtIfIndex(kc entry);

   public void setAtIfIndex(kc entry, int val);

   public String getAtPhysAddress(kc entry);

   public void setAtPhysAddress(kc entry, String val);

   public fc getAtNetAddress(kc entry);

   public void setAtNetAddress(kc entry, fc val);
}
