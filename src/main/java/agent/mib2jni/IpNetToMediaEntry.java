package agent.mib2jni;

import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.TableEntry;
import com.fenbetix.snmp.SnmpValue;
import com.fenbetix.snmp.IntegerValue;

public class IpNetToMediaEntry extends TableEntry{

  
  protected int _ipNetToMediaIfIndex = 0;
  protected String  _ipNetToMediaPhysAddress = "";
  protected IpAddress  _ipNetToMediaNetAddress = new IpAddress();
  protected int _ipNetToMediaType = 0;

  public IpNetToMediaEntry(SnmpTable table) {
    super(table);
  }
  
  /** Creates a new instance of IpNetToMediaEntry */
  public IpNetToMediaEntry(SnmpTable table, int ipNetToMediaIfIndex, String  ipNetToMediaPhysAddress  , IpAddress ipNetToMediaNetAddress, int ipNetToMediaType) {
    super(table);
    this._ipNetToMediaIfIndex = ipNetToMediaIfIndex;
    this._ipNetToMediaPhysAddress = ipNetToMediaPhysAddress;
    this._ipNetToMediaNetAddress = ipNetToMediaNetAddress;
    this._ipNetToMediaType=ipNetToMediaType;
  }
  
  /**
   * The suffix is built once as "." + ifIndex string + "." + net address string. Later changes to
   * those fields do not rebuild it. With bypass on, the stored suffix is returned unbuilt.
   */
  public String getIndexSuffix()  {
    String _ret = this._suffix;
    if(DynamicTable.bypass)
      return _ret;
    if( _ret.length() == 0 ) {
      this._suffix = "" + "." +  getIndexString(""+this._ipNetToMediaIfIndex,false) + "." +  getIndexString(""+this._ipNetToMediaNetAddress,false) ;
    }
    return this._suffix;
  }  
  
  /**
   * index follows field order 0 to 3. Indexes 0 and 3 need IntegerValue and index 2 needs IpAddress, or the cast
   * throws ClassCastException. Other indexes change nothing.
   */
  public void set(int index, SnmpValue value) {
  boolean bypass = DynamicTable.bypass;
  // with bypass set, each case also runs the ones after it
  switch(index){
      case 0:  this._ipNetToMediaIfIndex = ((IntegerValue) value).getValue(); if(!bypass) break;
      case 1:  this._ipNetToMediaPhysAddress = value.toString(); if(!bypass) break;
      case 2:  this._ipNetToMediaNetAddress = (IpAddress)value; if(!bypass) break;
      case 3: this._ipNetToMediaType=((IntegerValue)value).getValue(); break;
    }  }}
