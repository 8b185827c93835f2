/*
 * Named view holding an ordered list of include and exclude items, each built from a name and
 * mask, whose verdicts isOIDAllowed combines. Equality and hashing use only the view name.
 * parseBitString turns a string of '1' and '0' characters into a fixed-length boolean array.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.ByteConverter;
import java.util.Objects;
import java.util.ArrayList;

class View
  implements SerializableMarker
{
  private String viewName;
  private ArrayList items;
  
  public View(String name)
  {
    this.items = new ArrayList();
    this.viewName = name;
  }
  
  public void addItem(boolean isIncluded, String name, String mask)
  {
    ViewItem item = new ViewItem(this, isIncluded, name, mask);
    this.items.add(item);
  }
  
  public String getViewName()
  {
    return this.viewName;
  }
  
  public void setViewName(String name)
  {
    this.viewName = name;
  }
  
  public boolean isOIDAllowed(ObjectIdentifier oid)
  {
    // Starts false, so a view with no items allows nothing; any excluded item that does not allow
    // the OID ends the scan at once.
    boolean allowedState = false;
    int size = this.items.size();
    
    for (int i = 0; i < size; i++)
    {
      ViewItem viewItem = (ViewItem)this.items.get(i);
      
      // allowed when an included subtree covers the OID and no excluded subtree does
      boolean oidAllowed = viewItem.isOIDAllowed(oid);
      if ((!oidAllowed) && (viewItem.excluded))
      {
        return false;
      }
      allowedState |= oidAllowed && !viewItem.excluded;
    }
    
    return allowedState;
  }
  
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if ((o != null) && ((o instanceof View)))
    {
      return ByteConverter.equals(((View)o).viewName, this.viewName);
    }
    return false;
  }
  
  public int hashCode()
  {
    return Objects.hashCode(this.viewName);
  }
  
  // positions beyond the end of the string are treated as '1'
  private static boolean[] parseBits(String bitString, int numBits)
  {
    int length = 0;
    
    if (bitString != null)
    {
      length = bitString.length();
    }
    
    // Example: "10" with numBits 4 gives true, false, true, true. A null string gives all true, a
    // longer string is cut at numBits, and any character other than '1' gives false.
    boolean[] bits = new boolean[numBits];
    
    int limit = length;
    if (numBits > limit)
    {
      limit = numBits;
    }
    
    for (int i = 0; (i < limit) && (i < numBits); i++)
    {
      if (i < length)
      {
        if (bitString.charAt(i) == '1')
        {
          bits[i] = true;
        }
        else
        {
          bits[i] = false;
        }
      }
      else
      {
        bits[i] = true;
      }
    }
    return bits;
  }
  
  static boolean[] parseBitString(String bitString, int numBits)
  {
    return parseBits(bitString, numBits);
  }
}
