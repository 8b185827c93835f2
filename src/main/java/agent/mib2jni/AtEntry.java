package agent.mib2jni;

import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.TableEntry;
import com.fenbetix.snmp.SnmpValue;
import com.fenbetix.snmp.IntegerValue;

/**
 * One row of atTable. The row index is built from atIfIndex followed by atNetAddress.
 */
public class AtEntry extends TableEntry {
  protected int _atIfIndex = 0;

  protected String _atPhysAddress = "";

  protected IpAddress _atNetAddress = new IpAddress();

  public AtEntry(SnmpTable table) {
    super(table);
  }

  public AtEntry(SnmpTable table, int ifIndex, String physAddress,
                 IpAddress netAddress) {
    super(table);
    _atIfIndex = ifIndex;
    _atPhysAddress = physAddress;
    _atNetAddress = netAddress;
  }

  /**
   * The suffix is built once and cached in _suffix, where an empty string means not yet built.
   * Later changes to _atIfIndex or _atNetAddress do not update the cached suffix.
   */
  public String getIndexSuffix() {
    String suffix = _suffix;
    if (!DynamicTable.skipChecks) {
      if (_suffix.length() == 0) {
        _suffix = new StringBuffer().append(".").append(getIndexString(
            (new StringBuffer()).append("").append(_atIfIndex).toString(), false)).
            append(".").append(getIndexString(
            (new StringBuffer()).append("").append(_atNetAddress).
            toString(), false)).toString();
      }
      suffix = _suffix;
    }
    return suffix;
  }

  /**
   * i selects the column: 0 is atIfIndex and val must be a IntegerValue, 1 is atPhysAddress taken from
   * val.toString(), and 2 is atNetAddress and val must be an IpAddress. A wrong type throws
   * ClassCastException; any other i is ignored.
   */
  public void set(int i, SnmpValue val) {
    boolean skipChecks = DynamicTable.skipChecks;
    switch (i) {
      case 0:
        _atIfIndex = ( (IntegerValue) val).getValue();
        if (!skipChecks) {
          break;
        }
      case 1:
        _atPhysAddress = val.toString();
        if (!skipChecks) {
          break;
        }
      case 2:
        _atNetAddress = (IpAddress) val;
        break;
    }
  }
}
