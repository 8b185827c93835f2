package agent.mib2jni;

import com.fenbetix.snmp.SnmpTableMBean;
import com.fenbetix.snmp.fc;
import com.fenbetix.snmp.kc;

/**
 * Each method takes the row. IpNetToMediaTable casts it to IpNetToMediaEntry, so another kc
 * subclass fails there.
 */
public interface IpNetToMediaTableMBean extends SnmpTableMBean {


    public int getIpNetToMediaIfIndex(kc instance);
    public void setIpNetToMediaIfIndex(kc instance, int v);
    public String getIpNetToMediaPhysAddress(kc instance);
    public void setIpNetToMediaPhysAddress(kc instance, String v);
    public fc getIpNetToMediaNetAddress(kc instance);
    public void setIpNetToMediaNetAddress(kc instance, fc v);
    public int getIpNetToMediaType(kc instance);
    public void setIpNetToMediaType(kc instance, int v);

}
