package agent.mib2jni;

import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.fc;
import com.fenbetix.snmp.hc;
import com.fenbetix.snmp.kc;
import com.fenbetix.snmp.sb;
import com.fenbetix.snmp.yb;

public class IpRouteEntry extends kc{

  
  protected fc _ipRouteDest = new fc() ;
  protected int _ipRouteIfIndex = 0;
  protected int _ipRouteMetric1 = 0;
  protected int _ipRouteMetric2 = 0;
  protected int _ipRouteMetric3 = 0;
  protected int _ipRouteMetric4 = 0;
  protected fc _ipRouteNextHop = new fc() ;
  protected int _ipRouteType = 0;
  protected int _ipRouteProto = 0;
  protected int _ipRouteAge = 0;
  protected fc _ipRouteMask = new fc() ;
  protected int _ipRouteMetric5 = 0;
  protected hc _ipRouteInfo = new hc() ;

  
  public IpRouteEntry(SnmpTable table) {
    super(table);
  }
  
  /**
   * Arguments are stored in column order, matching set indexes 0 to 12. Object arguments are kept
   * by reference.
   */
  public IpRouteEntry(SnmpTable table, fc ipRouteDest, int ipRouteIfIndex, int ipRouteMetric1, int ipRouteMetric2, int ipRouteMetric3, int ipRouteMetric4, fc ipRouteNextHop, int ipRouteType, int ipRouteProto, int ipRouteAge, fc ipRouteMask, int ipRouteMetric5, hc ipRouteInfo ) {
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
  
  /**
   * The row index is ipRouteDest alone. The suffix is "." plus its index string, built once and
   * kept even if ipRouteDest changes. With bypass on, the stored suffix is returned as is.
   */
  public String getIndexSuffix()  {
    String _ret = this._suffix;
    if(DynamicTable.bypass)
      return _ret;
    if( _ret.length() == 0 ) {
      this._suffix = "" + "." +  getIndexString(""+this._ipRouteDest,false) ;
    }
    return this._suffix;
  }  
  
  /**
   * index follows field order, 0 for ipRouteDest through 12 for ipRouteInfo. Indexes 0, 6 and 10
   * need fc, 12 needs hc, and the rest need yb, or the cast throws ClassCastException. An index
   * outside 0 to 12 changes nothing.
   */
  public void set(int index, sb value) {
    boolean bypass = DynamicTable.bypass;
    // with bypass set, each case also runs the ones after it
    switch(index){
      case 0:  this._ipRouteDest = (fc)value; if(!bypass) break;
      case 1:  this._ipRouteIfIndex = ((yb)value).getValue(); if(!bypass) break;
      case 2:  this._ipRouteMetric1 = ((yb)value).getValue(); if(!bypass) break;
      case 3:  this._ipRouteMetric2 = ((yb)value).getValue(); if(!bypass) break;
      case 4:  this._ipRouteMetric3 = ((yb)value).getValue(); if(!bypass) break;
      case 5:  this._ipRouteMetric4 = ((yb)value).getValue(); if(!bypass) break;
      case 6:  this._ipRouteNextHop = (fc)value; if(!bypass) break;
      case 7:  this._ipRouteType = ((yb)value).getValue(); if(!bypass) break;
      case 8:  this._ipRouteProto = ((yb)value).getValue(); if(!bypass) break;
      case 9:  this._ipRouteAge = ((yb)value).getValue(); if(!bypass) break;
      case 10:  this._ipRouteMask = (fc)value; if(!bypass) break;
      case 11:  this._ipRouteMetric5 = ((yb)value).getValue(); if(!bypass) break;
      case 12:  this._ipRouteInfo = (hc)value; break;
    }  }}
