/*
 * Holds one row of the IP route table: thirteen column values, filled either all at once by the
 * full constructor or one column at a time through set. getIndexSuffix builds the row's index from
 * the destination address alone and keeps it in the inherited _suffix field. As a result, a
 * destination changed after the first call is not reflected in the index.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.ObjectIdentifier;
import com.fenbetix.snmp.TableEntry;
import com.fenbetix.snmp.SnmpValue;
import com.fenbetix.snmp.IntegerValue;

public class IpRouteEntry extends TableEntry{

  
  protected IpAddress _ipRouteDest = new IpAddress() ;
  protected int _ipRouteIfIndex = 0;
  protected int _ipRouteMetric1 = 0;
  protected int _ipRouteMetric2 = 0;
  protected int _ipRouteMetric3 = 0;
  protected int _ipRouteMetric4 = 0;
  protected IpAddress _ipRouteNextHop = new IpAddress() ;
  protected int _ipRouteType = 0;
  protected int _ipRouteProto = 0;
  protected int _ipRouteAge = 0;
  protected IpAddress _ipRouteMask = new IpAddress() ;
  protected int _ipRouteMetric5 = 0;
  protected ObjectIdentifier _ipRouteInfo = new ObjectIdentifier() ;

  
  /**
   * Leaves every column at its field default: zero ints and fresh IpAddress and ObjectIdentifier
   * objects.
   */
  public IpRouteEntry(SnmpTable table) {
    super(table);
  }
  
  /**
   * Stores each argument as given, null included; the arguments run in the same order as the set
   * indexes 0 to 12.
   */
  public IpRouteEntry(SnmpTable table, IpAddress ipRouteDest, int ipRouteIfIndex, int ipRouteMetric1, int ipRouteMetric2, int ipRouteMetric3, int ipRouteMetric4, IpAddress ipRouteNextHop, int ipRouteType, int ipRouteProto, int ipRouteAge, IpAddress ipRouteMask, int ipRouteMetric5, ObjectIdentifier ipRouteInfo ) {
    super(table);
    this._ipRouteDest = ipRouteDest;
    this._ipRouteIfIndex = ipRouteIfIndex;
    this._ipRouteMetric1 = ipRouteMetric1;
    this._ipRouteMetric2 = ipRouteMetric2;
    this._ipRouteMetric3 = ipRouteMetric3;
    this._ipRouteMetric4 = ipRouteMetric4;
    this._ipRouteNextHop = ipRouteNextHop;
    this._ipRouteType = ipRouteType;
    this._ipRouteProto = ipRouteProto;
    this._ipRouteAge = ipRouteAge;
    this._ipRouteMask = ipRouteMask;
    this._ipRouteMetric5 = ipRouteMetric5;
    this._ipRouteInfo = ipRouteInfo;
  }
  
  public String getIndexSuffix()  {
    String _ret = this._suffix;
    // With bypass on, whatever _suffix holds is returned, even an empty string, and nothing is
    // built.
    if(DynamicTable.bypass)
      return _ret;
    // Built only while _suffix is empty: the result is "." followed by getIndexString of the
    // destination's text, and later calls return it unchanged.
    if( _ret.length() == 0 ) {
      this._suffix = "" + "." +  getIndexString(""+this._ipRouteDest,false) ;
    }
    return this._suffix;
  }  
  
  /**
   * index follows field order, 0 for ipRouteDest through 12 for ipRouteInfo. Indexes 0, 6 and 10
   * need IpAddress, 12 needs ObjectIdentifier, and the rest need IntegerValue, or the cast throws ClassCastException. An index
   * outside 0 to 12 changes nothing.
   */
  public void set(int index, SnmpValue value) {
    // Read once, so one call to set sees a single bypass value even if the flag changes meanwhile.
    boolean bypass = DynamicTable.bypass;
    // with bypass set, each case also runs the ones after it
    switch(index){
      // Without bypass, set(0, addr) stores addr and stops; the cached index suffix is not
      // cleared, so it keeps the old destination.
      case 0:  this._ipRouteDest = (IpAddress)value; if(!bypass) break;
      case 1:  this._ipRouteIfIndex = ((IntegerValue)value).getValue(); if(!bypass) break;
      case 2:  this._ipRouteMetric1 = ((IntegerValue)value).getValue(); if(!bypass) break;
      case 3:  this._ipRouteMetric2 = ((IntegerValue)value).getValue(); if(!bypass) break;
      case 4:  this._ipRouteMetric3 = ((IntegerValue)value).getValue(); if(!bypass) break;
      case 5:  this._ipRouteMetric4 = ((IntegerValue)value).getValue(); if(!bypass) break;
      case 6:  this._ipRouteNextHop = (IpAddress)value; if(!bypass) break;
      case 7:  this._ipRouteType = ((IntegerValue)value).getValue(); if(!bypass) break;
      case 8:  this._ipRouteProto = ((IntegerValue)value).getValue(); if(!bypass) break;
      case 9:  this._ipRouteAge = ((IntegerValue)value).getValue(); if(!bypass) break;
      case 10:  this._ipRouteMask = (IpAddress)value; if(!bypass) break;
      case 11:  this._ipRouteMetric5 = ((IntegerValue)value).getValue(); if(!bypass) break;
      // The last case breaks unconditionally, so any chain started by bypass ends here.
      case 12:  this._ipRouteInfo = (ObjectIdentifier)value; break;
    }  }}
