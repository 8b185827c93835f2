package agent.mib2jni;

import com.fenbetix.snmp.fc;
import com.fenbetix.snmp.kc;
import com.fenbetix.snmp.zd;

public class IpNetToMediaTable extends DynamicTable implements IpNetToMediaTableMBean {

    /**
     * Filled on the first constructor call, so later tables skip the class lookup.
     */
    static Class entryClass;


    public IpNetToMediaTable(zd node, String table, Object[] configuration) {
        super(node, table, "ipNetToMediaTable",
                entryClass == null ? (entryClass = classForName("agent.mib2jni.IpNetToMediaEntry")) : entryClass,
                300000);
    }

    /**
     * Returns a row with the default field values.
     */
    public kc newEntryInstance() {
        return new IpNetToMediaEntry(this);
    }

    /**
     * Every accessor locks the entry itself, so reads and writes of one row are serialized with
     * any other code that locks that entry.
     */
    public int getIpNetToMediaIfIndex(kc instance) {
        IpNetToMediaEntry _instance = (IpNetToMediaEntry)instance;
        synchronized( _instance ) {
        return _instance._ipNetToMediaIfIndex;
        }
    }
    public void setIpNetToMediaIfIndex(kc instance, int v) {
        IpNetToMediaEntry _instance = (IpNetToMediaEntry)instance;
        synchronized( _instance ) {
        _instance._ipNetToMediaIfIndex = v;
        }
    }
    public String getIpNetToMediaPhysAddress(kc instance) {
        IpNetToMediaEntry _instance = (IpNetToMediaEntry)instance;
        synchronized( _instance ) {
        return _instance._ipNetToMediaPhysAddress;
        }
    }
    public void setIpNetToMediaPhysAddress(kc instance, String v){
        IpNetToMediaEntry _instance = (IpNetToMediaEntry)instance;
        synchronized( _instance ) {
        _instance._ipNetToMediaPhysAddress = v;
        }
    }
    public fc getIpNetToMediaNetAddress(kc instance) {
        IpNetToMediaEntry _instance = (IpNetToMediaEntry)instance;
        synchronized( _instance ) {
        return _instance._ipNetToMediaNetAddress;
        }
    }
    public void setIpNetToMediaNetAddress(kc instance,fc v)  {
        IpNetToMediaEntry _instance = (IpNetToMediaEntry)instance;
        synchronized( _instance ) {
        _instance._ipNetToMediaNetAddress = v;
        }
    }
    public int getIpNetToMediaType(kc instance)  {
        IpNetToMediaEntry _instance = (IpNetToMediaEntry)instance;
        synchronized( _instance ) {
        return _instance._ipNetToMediaType;
        }
    }
    public void setIpNetToMediaType(kc instance,int v) {
        IpNetToMediaEntry _instance = (IpNetToMediaEntry)instance;
        synchronized( _instance ) {
        _instance._ipNetToMediaType = v;
        }
    }



  /**
   * Rethrows the checked ClassNotFoundException as an Error because this runs inside the
   * super(...) argument list, where no try block can surround it.
   */
  static Class classForName(String val) {
    try {
        return Class.forName(val);
    }
    catch (ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
    }
  }

}
