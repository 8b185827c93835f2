package com.fenbetix.snmp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/** 
 * The <code>SnmpTableMBean</code> is a wrapper of MIB table. Your own-made MIB table should implement this interface. 
 **/
public interface SnmpTableMBean 
{
  
  /** Adds a row to the table.
   * @param ent The TableEntry Object.
   * @param suffix The suffix of the index OID. Such as "1.1" is the suffix of "1.3.6.1.2.1.2.2.1.1.1" and "1.3.6.1.2.1.2.2.1.2.1" if sysDescr is the first column.
   */ 
  public ArrayList addRow(TableEntry ent, String suffix);
  /**
   * Uses the entry's own index suffix. In SnmpTable, a null suffix adds nothing.
   */
  public ArrayList addRow(TableEntry ent);
   
  /**
   * Adds a row to the table. 
   * @param varbinds The VarBinds object to be added.
   **/ 
  public ArrayList addRow(Collection varbinds);
  
  /**
   * Deletes a row. 
   **/  
  public ArrayList deleteRow(TableEntry ent);
  
  /**
   *  Deletes a row by given row index suffix.
   * @param suffix The row index suffix. Such as "1.1" is the suffix of "1.3.6.1.2.1.2.2.1.1.1" and "1.3.6.1.2.1.2.2.1.2.1" if sysDescr is the first column.
   **/  
  public ArrayList deleteRow(String suffix);
  
  /**
   * rowIndex is a zero-based position in getRows(). In SnmpTable, an out-of-range value throws
   * IndexOutOfBoundsException.
   */
  public String getIndexSuffix(int rowIndex);
    
 public int getRowCount();
 public int getColumnCount();

 /**
  * Returns the object of row. Object TableEntry represents one row in the table.
  * @param rowIndex The requested row index.
  **/
 public TableEntry getRow(int rowIndex);
 /**
  *  Returns the object of row. Object TableEntry represents one row in the table.
  * @param suffix The suffix of the row. Such as "1.1" is the suffix of "1.3.6.1.2.1.2.2.1.1.1" and "1.3.6.1.2.1.2.2.1.2.1" if sysDescr is the first column.
  **/ 
  public TableEntry getRow(String suffix);
  /**
   * In SnmpTable this is the live row Vector, not a copy.
   */
  public Vector getRows();

  /**
   * In SnmpTable, returning false from a pre hook stops the add or delete before the table or node
   * tree changes.
   */
  public boolean preAddRow(TableEntry entry);
  public void postAddRow(TableEntry entry);
  
  public boolean preDeleteRow(TableEntry entry);
  public void postDeleteRow(TableEntry entry);
  
  public void preSetValue(TableEntry entry, VarBind vb, SnmpPdu host);
  public boolean preSetValue(TableEntry entry, VarBind vb, Collection response);
  
  public void postSetValue(TableEntry entry, VarBind vb, SnmpPdu host);
  public void postSetValue(TableEntry entry, VarBind vb, Collection response);
  
  /**
   * These return the row for a requested OID. SnmpTable returns null by default.
   */
  public TableEntry getNextOID(ObjectIdentifier reqOID, SnmpPdu host);
  public TableEntry getNextOID(ObjectIdentifier reqOID);
  
  public TableEntry getOID(ObjectIdentifier reqOID, SnmpPdu host);
  public TableEntry getOID(ObjectIdentifier reqOID);
  
 }
