/*
 * Provides ipNetToMediaTable as an MBean over a DynamicTable whose rows are IpNetToMediaEntry
 * objects. The constructor hands the superclass the table name, the row class and the number
 * 300000. newEntryInstance makes blank rows, and each accessor casts the row it is given and reads
 * or writes one of its four fields while holding that row's monitor.
 */
package agent.mib2jni;

import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.TableEntry;
import com.fenbetix.snmp.MibNode;

public class IpNetToMediaTable extends DynamicTable implements IpNetToMediaTableMBean {

    /**
     * Shared by all instances and filled on the first construction; later constructions reuse it
     * rather than calling Class.forName again.
     */
    static Class entryClass;


    public IpNetToMediaTable(MibNode node, String baseOid, Object[] configuration) {
        super(node, baseOid, "ipNetToMediaTable",
                entryClass == null ? (entryClass = classForName("agent.mib2jni.IpNetToMediaEntry")) : entryClass,
                300000);
    }

    /**
     * The new row holds the entry defaults: index 0, an empty physical address, a new IpAddress
     * and type 0.
     */
    public TableEntry newEntryInstance() {
        return new IpNetToMediaEntry(this);
    }

    /**
     * Locking on the row serializes these accessors per row, while accessors on different rows can
     * run in parallel.
     */
    public int getIpNetToMediaIfIndex(TableEntry instance) {
        IpNetToMediaEntry _instance = (IpNetToMediaEntry)instance;
        synchronized( _instance ) {
        return _instance._ipNetToMediaIfIndex;
        }
    }
    public void setIpNetToMediaIfIndex(TableEntry instance, int v) {
        IpNetToMediaEntry _instance = (IpNetToMediaEntry)instance;
        synchronized( _instance ) {
        _instance._ipNetToMediaIfIndex = v;
        }
    }
    public String getIpNetToMediaPhysAddress(TableEntry instance) {
        IpNetToMediaEntry _instance = (IpNetToMediaEntry)instance;
        synchronized( _instance ) {
        return _instance._ipNetToMediaPhysAddress;
        }
    }
    public void setIpNetToMediaPhysAddress(TableEntry instance, String v){
        IpNetToMediaEntry _instance = (IpNetToMediaEntry)instance;
        synchronized( _instance ) {
        _instance._ipNetToMediaPhysAddress = v;
        }
    }
    public IpAddress getIpNetToMediaNetAddress(TableEntry instance) {
        IpNetToMediaEntry _instance = (IpNetToMediaEntry)instance;
        synchronized( _instance ) {
        return _instance._ipNetToMediaNetAddress;
        }
    }
    public void setIpNetToMediaNetAddress(TableEntry instance,IpAddress v)  {
        IpNetToMediaEntry _instance = (IpNetToMediaEntry)instance;
        synchronized( _instance ) {
        _instance._ipNetToMediaNetAddress = v;
        }
    }
    public int getIpNetToMediaType(TableEntry instance)  {
        IpNetToMediaEntry _instance = (IpNetToMediaEntry)instance;
        synchronized( _instance ) {
        return _instance._ipNetToMediaType;
        }
    }
    public void setIpNetToMediaType(TableEntry instance,int v) {
        IpNetToMediaEntry _instance = (IpNetToMediaEntry)instance;
        synchronized( _instance ) {
        _instance._ipNetToMediaType = v;
        }
    }



  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so it can be
   * called inside the super(...) argument without a try block.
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
