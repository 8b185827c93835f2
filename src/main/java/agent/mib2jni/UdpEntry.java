/*
 * Holds one UDP table row, indexed by its local address and port, with values filled in by column
 * through set or supplied to the constructor.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.TableEntry;
import com.fenbetix.snmp.SnmpValue;
import com.fenbetix.snmp.IntegerValue;

public class UdpEntry extends TableEntry {
  public UdpEntry(SnmpTable table) {
    super(table);
    this._udpLocalAddress = new IpAddress();
    this._udpLocalPort    = 0;
  }

  public UdpEntry(SnmpTable table, IpAddress address, int port) {
    super(table);
    this._udpLocalAddress = address;
    this._udpLocalPort    = port;
  }

  @Override
  public String getIndexSuffix() {
    // The suffix is built only in non-cached mode and only while _suffix is empty, from both index
    // fields as they stand at that first call; later changes to the address or port do not rebuild
    // it.
    if (!DynamicTable.useCachedValues) {
      if (_suffix.length() == 0) {
        _suffix = "." + getIndexString(_udpLocalAddress+"", false) + "." + getIndexString(_udpLocalPort+"", false);
      }
    }
    return _suffix;
  }

  @Override
  public void set(int index, SnmpValue value) {
    // Column 0 takes an IpAddress and column 1 an IntegerValue, other indices are ignored, and a
    // value of the wrong type throws ClassCastException.
    switch (index) {
      case 0:
        _udpLocalAddress = (IpAddress) value;
        break;
      case 1:
        _udpLocalPort = ((IntegerValue)value).getValue();
        if (!DynamicTable.useCachedValues) break;
    }
  }

  protected IpAddress _udpLocalAddress;
  protected int _udpLocalPort;

}
