/*
 * Declares before and after hooks for set operations on a group, in one form taking the request
 * PDU and another taking response varbinds.
 */
package com.fenbetix.snmp;

import java.io.Serializable;
import java.util.Collection;

public interface SnmpBaseGroupMBean extends Serializable
 {
  public void preSetValue(VarBind retvb, SnmpPdu pdu);
  public void postSetValue(VarBind retvb, SnmpPdu pdu);
  public boolean preSetValue(VarBind retvb, Collection response);
  public void postSetValue(VarBind retvb, Collection response);
 }
