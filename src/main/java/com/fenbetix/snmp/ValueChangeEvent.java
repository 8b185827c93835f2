/*
 * Event carrying a named property's old and new values from a source object, plus an optional
 * propagation id that stays null until setPropagationId is called.
 */
package com.fenbetix.snmp;

import java.util.EventObject;

class ValueChangeEvent
  extends EventObject
{
  private String propertyName;
  private Object newValue;
  private Object oldValue;
  private Object propagationId;
  
  public ValueChangeEvent(Object source, String propertyName, Object oldValue, Object newValue)
  {
    super(source);
    this.propertyName = propertyName;
    this.newValue = newValue;
    this.oldValue = oldValue;
  }
  
  public String getPropertyName()
  {
    return this.propertyName;
  }
  
  public Object getNewValue()
  {
    return this.newValue;
  }
  
  public Object getOldValue()
  {
    return this.oldValue;
  }
  
  public void setPropagationId(Object obj)
  {
    this.propagationId = obj;
  }
  
  public Object getPropagationId()
  {
    return this.propagationId;
  }
}
