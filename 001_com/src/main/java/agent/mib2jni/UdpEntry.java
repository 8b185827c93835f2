package agent.mib2jni;

import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.fc;
import com.fenbetix.snmp.kc;
import com.fenbetix.snmp.sb;
import com.fenbetix.snmp.yb;

/**
 * Row of the UDP table, indexed by local address and then local port.
 */
public class UdpEntry extends kc {
  /**
   * Blank row with an empty address and port 0, filled in later through set.
   */
  public UdpEntry(SnmpTable table) {
    super(table);
    this._udpLocalAddress = new fc();
    this._udpLocalPort    = 0;
  }

  public UdpEntry(SnmpTable table, fc address, int port) {
    super(table);
    this._udpLocalAddress = address;
    this._udpLocalPort    = port;
  }

  @Override
  public String getIndexSuffix() {
    // The suffix is built only when it is still empty and cached values are off. Later changes to
    // address or port do not rebuild it.
    if (!DynamicTable.useCachedValues) {
      if (_suffix.length() == 0) {
        _suffix = "." + getIndexString(_udpLocalAddress+"", false) + "." + getIndexString(_udpLocalPort+"", false);
      }
    }
    return _suffix;
  }

  @Override
  public void set(int index, sb value) {
    switch (index) {
      case 0:
        _udpLocalAddress = (fc) value;
        if (!DynamicTable.useCachedValues) break;
      case 1:
        _udpLocalPort = ((yb)value).getValue();
        if (!DynamicTable.useCachedValues) break;
    }
  }

  protected fc _udpLocalAddress;
  protected int _udpLocalPort;

}
