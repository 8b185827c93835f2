package agent.mib2jni;

import com.fenbetix.snmp.SnmpTableMBean;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.TableEntry;

/**
 * Each method takes the row. IpNetToMediaTable casts it to IpNetToMediaEntry, so another TableEntry
 * subclass fails there.
 */
public interface IpNetToMediaTableMBean extends SnmpTableMBean {


    public int getIpNetToMediaIfIndex(TableEntry instance);
    public void setIpNetToMediaIfIndex(TableEntry instance, int v);
    public String getIpNetToMediaPhysAddress(TableEntry instance);
    public void setIpNetToMediaPhysAddress(TableEntry instance, String v);
    public IpAddress getIpNetToMediaNetAddress(TableEntry instance);
    public void setIpNetToMediaNetAddress(TableEntry instance, IpAddress v);
    public int getIpNetToMediaType(TableEntry instance);
    public void setIpNetToMediaType(TableEntry instance, int v);

}
