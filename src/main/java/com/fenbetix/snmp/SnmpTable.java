package com.fenbetix.snmp;

import com.fenbetix.util.ArrayUtil;
import com.fenbetix.util.Counter;
import com.fenbetix.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
   A wrapper of MIB table. Each concrete MIB table should extend this class and implement newEntryInstance(). 
   */
public abstract class SnmpTable implements SnmpTableMBean
{
  protected MibNode _tableNode;
  /**
   * Holds TableEntry objects in insertion order. The int row indexes used by getRow, deleteRow and
   * getIndexSuffix are positions here, and they shift down when an earlier row is deleted.
   */
  protected Vector _rows = new Vector();
  /**
   * Interval in milliseconds. Any negative value makes isTimeToUpdate always return false.
   */
  protected long _updateInterval = -1;
  /**
   * While this is still -1, the first isTimeToUpdate check sees now - (-1), which exceeds any
   * positive interval smaller than the current time, so it returns true.
   */
  protected long _lastUpdateTime = -1;
  boolean processSnmpRequestDirectly = false;
  
    /**
     * Creates an instance of SnmpTable.
     * @param treeRoot The root node of the MIB tree.
     * @param baseOid The base OID of the table.
    */
    public SnmpTable(MibNode treeRoot, String baseOid)
    {
   _tableNode = (MibNode) treeRoot.search(new ObjectIdentifier(baseOid));
   // Back-reference so that the node tree can reach this table object.
   _tableNode.snmpTable = this;
   _tableNode.setRegistered(true);
   if (_updateInterval>0)
    _lastUpdateTime = System.currentTimeMillis();    
  }


  public MibNode getTableNode()
  {
    return _tableNode;
  }

  public void setTableNode(MibNode tableNode)
  {
    _tableNode = tableNode;
  }

  /**
   * Create a new instance of specific TableEntry. Each concrete MIB table should implement this method. 
   */
  abstract public TableEntry newEntryInstance();
 
  /**
   Add a row to the table.
   * @param ent The TableEntry Object.
   * @param suffix The suffix of the index OID. e.g.  .1.1 (without single quotation marks) is the 
   * suffix of "1.3.6.1.2.1.2.2.1.1.1" and "1.3.6.1.2.1.2.2.1.2.1" if sysDescr is the first column.
   * @return The newly created MibEntryNode list. If no row entries are created, it will return an empty ArrayList object instead of null.
   */
  public ArrayList addRow(TableEntry ent, String suffix)
  {
    ArrayList createdNodes = new ArrayList();
   
    if (suffix==null)
      return createdNodes;
     
    // The veto happens before any node is created, so a rejected row leaves both the tree and
    // _rows unchanged.
    if (!preAddRow(ent)) return createdNodes; 
    
    // one node per column is added below each column node
    MibEntryNode n = (MibEntryNode)_tableNode.getFirstChild().getFirstChild();
    
    // Locks the tree root, so adds and removals on the same tree do not interleave while column
    // nodes are created.
    synchronized(n.getRoot())
    {
      while (n != null) 
      {
        // The suffix is appended as text, so it must carry its own leading dot. For example,
        // column 1.3.6.1.2.1.2.2.1.2 with ".1" gives 1.3.6.1.2.1.2.2.1.2.1.
        MibEntryNode newNode = new MibEntryNode(new ObjectIdentifier( n.getName().toString() + suffix) );
        // The entry is attached to the node that addChild returns.
        MibEntryNode newMbrNode = (MibEntryNode)n.addChild(newNode);
        newMbrNode.setTableEntryObject(ent);
        n = (MibEntryNode)n.getNextSibling();
        createdNodes.add(newNode);
      }
    }     
    // The row is recorded only after all column nodes exist, so postAddRow already sees it in
    // _rows.
    _rows.add(ent);
    postAddRow(ent);
     
    return createdNodes;
  }
  
  /**
   * Add a row to the table.
   * @param ent The TableEntry Object.
   * @return The newly created MibEntryNode list. If no row entries are created, it will return an empty ArrayList object instead of null.
   */
  public ArrayList addRow(TableEntry ent)
  {
    // The suffix comes from the entry itself. A null suffix adds nothing and returns an empty
    // list.
    return addRow(ent, ent.getIndexSuffix());
  }
  /**
   * Add a row to the SNMP table from a collection of varbinds.
   * @param varbinds The VarBinds object to be added.
   * @return The newly created MibEntryNode list. If no row is created, an empty ArrayList object will be returned without null value.
   **/
  public ArrayList addRow(Collection varbinds)
  { 
    ArrayList createdNodes = new ArrayList();
    
    if (varbinds==null)
      return createdNodes;
      
    // Any exception inside this block is swallowed, and the caller gets an empty list.
    try{
        MibNode firstSiblingNode = (MibNode)_tableNode.getFirstChild().getFirstChild();
        MibNode n = firstSiblingNode;
        
        TableEntry ent =  this.newEntryInstance();
        
        String suffixStr = null;
        int i = 0;
        ArrayList indexNodes = new ArrayList();
        
        String[] indice = ((MibNode)_tableNode.getFirstChild()).getIndice();
        MibNode[] childs = n.getTableNodes();
        //get index nodes: --begin
        if (indice != null)
        {
          MibNode indexNode = null;
          // indexNodes ends up ordered by the indice names (outer loop), which is the order
          // decodeIndexes consumes suffix sub-identifiers.
          for (int k=0; k<indice.length;k++)
          for (int j=0; j<childs.length; j++){
            indexNode = (MibNode)childs[j].getFirstChild().getFirstChild();
            while (indexNode != null)
            {
              // Index names are matched against node names ignoring case.
              if (indexNode.isIndexNode() && indexNode.getMibNodeName().equalsIgnoreCase(indice[k]))
                indexNodes.add(indexNode);
              indexNode = (MibNode)indexNode.getNextSibling();
            }
          }
        }
        //get index nodes: --end
        while (n != null )
        {
            ObjectIdentifier oidPre = (ObjectIdentifier)n.getName();
            Iterator it = varbinds.iterator();
            while (it.hasNext())
            {
                VarBind vb = (VarBind)it.next();
                if (vb==null)
                  continue;
                // The suffix is taken from the first varbind found under any column. For varbind
                // 1.3.6.1.2.1.2.2.1.2.5 under column 1.3.6.1.2.1.2.2.1.2, it is the trailing 5.
                if (suffixStr==null) {
                  ObjectIdentifier oid = vb.getName();
                  if (oid.startsWith(oidPre))
                  {
                      suffixStr = oid.suboid(oidPre.getLength(), oid.getLength()).toString();
                  }
                }
                
            }
            n = (MibNode) n.getNextSibling();
            i++; 
        }
        
        
        
        if (suffixStr != null)
        {
              // Decoded index values are added to varbinds itself, so the pass below also copies
              // the index columns into the entry.
              decodeIndexes(suffixStr, indexNodes, varbinds);
             
              n = firstSiblingNode;
              i = 0;
              while (n != null)
              {
                 
                  
                  ObjectIdentifier oidPre = (ObjectIdentifier)n.getName();
                  Iterator it = varbinds.iterator();
                  VarBind vb = null;
                  while (it.hasNext())
                  {
                    vb = (VarBind)it.next();
                  
                    if (vb==null) continue;
                    
                    // Any varbind under the column matches, whatever its suffix. If several match,
                    // the last one in iteration order sets the column.
                    if (vb.getName().startsWith(oidPre))
                    {
                      // i is the zero-based column position, counted in sibling order.
                      ent.set(i, vb.getValue());
                    }
                    
                   }
                   n = (MibNode)n.getNextSibling();
                   i++;
                  
              }
              ent.setIndexSuffix(suffixStr);
        }
        return addRow(ent);
      }
      catch(Exception ex)
      {
        Log.error(ex);
      }
      return createdNodes;
  }
  
  private void decodeIndexes(String indexSuffix, ArrayList indexNodes, Collection response)
  {
      // Works on a copy so that reversing cannot reorder the caller's list. The lookup of the single
      // undecodable node below relies on the original order.
      ArrayList indexNodes_copy = new ArrayList(indexNodes);
      
      ObjectIdentifier oid = new ObjectIdentifier(indexSuffix);
      int[] indexes = oid.getValue();
      HashSet invalidNodeIndexes = new HashSet();
      // Number of sub-identifiers consumed from the front by the forward pass.
      Counter startIndex = new Counter(0);
      // After the reversed pass, this holds the number consumed from the end.
      Counter endIndex = new Counter(indexes.length);
      
      decodeIndexValues(indexSuffix, indexes, indexNodes_copy, response,
            invalidNodeIndexes, startIndex, false);
      
      // The forward pass stops at the first index type it cannot decode. A second pass over the
      // reversed arrays then decodes the trailing indexes from the end.
      if (invalidNodeIndexes.size() > 0){
          // decode the remaining indexes from the end of the suffix
          ArrayUtil.reverse(indexes);
          Collections.reverse(indexNodes_copy);
          decodeIndexValues(indexSuffix, indexes, indexNodes_copy, response, 
                            invalidNodeIndexes, endIndex, true);
          
          //restore reverted indexes
          ArrayUtil.reverse(indexes);
          Collections.reverse(indexNodes_copy);
      }
      // Exactly one undecodable index takes all sub-identifiers left between the two passes. Take
      // suffix 3.97.98.99.7 with nodes [numeric, other, numeric]. The forward pass takes 3 and the
      // reverse pass takes 7, leaving bytes 97, 98, 99 for the middle node. With two or more
      // undecodable indexes, none of them gets a value.
      if (invalidNodeIndexes.size() == 1){
          int startRunOutIndex = startIndex.getValue();
          int endRunOutIndex   = indexes.length - endIndex.getValue(); //endIndex.getValue() is a reversed value.
          MibNode noMoreValueNode = (MibNode)indexNodes.get(((Integer)invalidNodeIndexes.iterator().next()).intValue());
          byte syntaxType = noMoreValueNode.getRealSyntaxType();
          // The syntax type is used directly as an index into JAVA_OBJECT_FULL_NAME.
          String typeStr = com.fenbetix.util.MibNode.JAVA_OBJECT_FULL_NAME[syntaxType];

          if (typeStr.equals("java.lang.String")) typeStr = "com.fenbetix.snmp.OctetString";
          try{
            Class c = Class.forName(typeStr);
            Object o = c.newInstance();
            // Only an OctetString instance receives the bytes. Other types produce no varbind.
            if (o instanceof OctetString){
               OctetString os = (OctetString)o;
               byte[] v = new byte[endRunOutIndex-startRunOutIndex];
               
               for (int i=startRunOutIndex; i<endRunOutIndex; i++){
                 // Each sub-identifier is narrowed to a single byte.
                 v[i-startRunOutIndex] = (byte)indexes[i];
               }
               os.setValue(v);
               response.add(new VarBind(new ObjectIdentifier(noMoreValueNode.getName() + indexSuffix), os));
          
            }
          }catch(Exception ex2){
              Log.error(ex2);
          }
      }
      
      // Leftover sub-identifiers after all indexes decoded are only logged, and the row is still
      // added.
      if (invalidNodeIndexes.size() == 0 && startIndex.getValue() != indexes.length){
        Log.warn("Too many indexes values. startIndex=" + startIndex.getValue() + ", endIndex="+ endIndex.getValue() + ", suffix.len="+indexes.length);
      }
  }
  
  /**
   * Consumes indexes from position 0 in indexNodes order. After every decoded index it stores the
   * count consumed in startIndexParam. It stops at the first index type it cannot decode.
   */
  private void decodeIndexValues(String indexSuffix, int[] indexes, ArrayList indexNodes, Collection response,
                                 HashSet invalidNodeIndexes, Counter startIndexParam, boolean isReversed){
      
     int startIndex = 0;
     int indexesSize = indexNodes.size();
      
     for (int j=0; j<indexesSize; j++){
      MibNode indexNode = (MibNode)indexNodes.get(j);
      ObjectIdentifier indexNodeOid =(ObjectIdentifier) indexNode.getName();
    
      String indexValueSyntaxStr = null;
      byte indexType = indexNode.getRealSyntaxType();
      // These syntax types each take exactly one sub-identifier.
      if (indexType == com.fenbetix.util.MibNode.SYN_INTEGER || indexType == com.fenbetix.util.MibNode.SYN_UNSIGNED
          || indexType == com.fenbetix.util.MibNode.SYN_GAUGE || indexType == com.fenbetix.util.MibNode.SYN_COUNTER64
          || indexType == com.fenbetix.util.MibNode.SYN_COUNTER || indexType == com.fenbetix.util.MibNode.SYN_TIMETICKS){
         // numeric index: one sub-identifier holds the value
         int indexValue = indexes[startIndex];
         startIndex++;
         String s = com.fenbetix.util.MibNode.JAVA_OBJECT_FULL_NAME[indexType];
         
         if (s.equals("int"))
          s = "com.fenbetix.snmp.IntegerValue";
        else if (s.equals("java.lang.String"))
          s = "com.fenbetix.snmp.OctetString";

        try {
          Class c = Class.forName(s);
          Object o = c.newInstance();
          Method setter = null;
          if (o instanceof IntegerValue)
            setter = c.getMethod("setValue",new Class[] { Integer.TYPE });
          else
            setter = c.getMethod("setValue",new Class[] { Long.TYPE });
          // Method.invoke unwraps the Integer and widens it to long when the long setter was
          // chosen.
          setter.invoke(o, new Object[] {new Integer(indexValue)});
          VarBind vb = new VarBind(new ObjectIdentifier(indexNode.getName() + indexSuffix), (SnmpValue) o);
          response.add(vb);
        }
        catch (Exception ex) {
          // A failure is only logged. That index gets no varbind, but its sub-identifier stays
          // consumed.
          Log.error(ex);
        }
        startIndexParam.setValue(startIndex);
      }
      else if (indexType == com.fenbetix.util.MibNode.SYN_IPADDRESS){
        // IP address index: up to four sub-identifiers
        byte[] address = new byte[4];
        // With fewer than four sub-identifiers left, the remaining address bytes stay 0.
        for (int m = 0; m < address.length; m++){
          if (startIndex >= indexes.length)
            break;
          if (isReversed){
              address[3-m] = (byte) indexes[startIndex++];
          } else{
              address[m] = (byte) indexes[startIndex++];
          }
        }

        IpAddress ipAddress = new IpAddress(address);
        response.add(new VarBind(new ObjectIdentifier(
            indexNode.getName() + indexSuffix), ipAddress));
        startIndexParam.setValue(startIndex);
      }
      else{
        // index type that can't be decoded here; remember its position and stop
        Integer indexInteger = null;
        if (isReversed){
            // Records the position in forward order, so both passes name the same node. With 3
            // nodes, reversed j=0 becomes 2.
            indexInteger = new Integer(indexesSize-j-1);
        }else{
            indexInteger = new Integer(j);
        }
        invalidNodeIndexes.add(indexInteger);
        startIndexParam.setValue(startIndex);
        return;
      }
    }
      
  }
  
  /**
   * Delete a row by given row index.
   * @param index The row index.
   * @return The deleted MibNode list. If no rows are removed, an empty ArrayList object will be return without null value.
   */
  public ArrayList deleteRow(int index)
  {
   // An out-of-range index returns an empty list instead of throwing.
   if ( (index < _rows.size()) && (index >= 0) )
   {
     return deleteRow((TableEntry)_rows.get(index));
   }
   return new ArrayList();
  }

  /**
   * Delete a row by given row index suffix.
   * @param suffix The row index suffix. e.g. ".1.1" (without single quotation marks) is the 
   * suffix of "1.3.6.1.2.1.2.2.1.1.1" and "1.3.6.1.2.1.2.2.1.2.1" if sysDescr is the first column.
   * @return The deleted MibNode list. If no rows are removed, an empty ArrayList object will be return without null value.
   **/
  public ArrayList deleteRow(String suffix)
  {
   for (int i = 0, n = _rows.size(); i < n; i++) 
   {
     TableEntry ent = (TableEntry)_rows.get(i);
     // Suffixes are compared as exact strings, so ".1" and "1" do not match.
     if (ent.getIndexSuffix().equals(suffix))
        return deleteRow(ent);
    }
    // When no row matches, this goes through the null path and returns an empty list.
    return deleteRow((TableEntry)null);
  }
  

  /**
   * Delete a row.
   *@param ent The TableEntry object of the row.
   * @return The deleted MibNode list. If no rows are removed, an empty ArrayList object will be return without null value.
   */
  public ArrayList deleteRow(TableEntry ent)
  {
    ArrayList deletedNodes = new ArrayList();
   
   if (ent==null) return deletedNodes;
   
   // The veto happens before removal, so a rejected row keeps its nodes and its place in _rows.
   if (!preDeleteRow(ent))
    return deletedNodes;   
  
   boolean isRemoved = _rows.remove(ent);
   
   // An entry not in this table yields an empty list, and postDeleteRow is not called for it.
   if (!isRemoved)
    return deletedNodes;
   // Node removal is keyed by the entry's suffix. The entry's dependent rows are deleted
   // afterwards and their results are appended.
   deletedNodes = removeRowNodes(ent.getIndexSuffix());
   ArrayList subTableNodes = ent.deleteDependentRows();
   deletedNodes.addAll(subTableNodes);
  
   postDeleteRow(ent);
   
   
   return deletedNodes;
  }
   
  /**
   * Delete all rows in this table. This method calls this.deleteRow(TableEntry)
   * to delete all rows.
  **/
  public void deleteAllRows()
  {
    // Works on a copy because deleteRow removes from _rows inside the loop. Rows vetoed by
    // preDeleteRow stay in the table.
    Vector tmpRows = new Vector(_rows.size());
    tmpRows.addAll(_rows);
    for (int i = 0; i < tmpRows.size(); i++) 
    {
        TableEntry ent = (TableEntry) tmpRows.get(i);
        this.deleteRow(ent);
    }
    
  }

  /**
   * Returns the index suffix of the row, i.e. suffix of "1.3.6.1.2.1.2.2.1.1.1" 
   and "1.3.6.1.2.1.2.2.1.2.1" if sysDescr is the first column.
   */
  public String getIndexSuffix(int rowIndex)
  {
    checkIndex(rowIndex);
    return ((TableEntry)_rows.get(rowIndex)).getIndexSuffix();
  }

  /**
   * Returns the rows count of this table.
  **/
  public int getRowCount()
  {
    return _rows.size();
  }
  
  /**
   * Returns the columns count of this table.
   */
  public int getColumnCount()
  {
    // Counts the children of the entry node, one per column.
    return _tableNode.getFirstChild().getChildNodeCount();
  }
  
  /**
   * Returns the row vector of this table.
   */
  public Vector getRows()
  {
    // Returns the live Vector. Changes made through it do not touch the node tree.
    return _rows;
  }

  /** 
   * Returns the row object with the specified row index. A TableEntry represents 
   * one row in the table.
   * @param rowIndex The requested row index.
   * @return The row object of specified row. Throws IndexOutOfBoundsException if the row index is out of range.
   **/
  public TableEntry getRow(int rowIndex)
  {
    checkIndex(rowIndex);

    return (TableEntry)_rows.get(rowIndex);
  }

  /**
   Returns the row object with the specified row index suffix. A TableEntry represents 
   one row in the table. 
   @param suffix The suffix of the index OID. e.g., ".1.1" (without single quotation marks) is the 
   suffix of "1.3.6.1.2.1.2.2.1.1.1" and "1.3.6.1.2.1.2.2.1.2.1" if sysDescr is the first column.
   @return The row object of the specified row. Returns null if the row of the specified row index doesn't exist. 
  */
  public TableEntry getRow(String suffix)
  {
    for (int i = 0, n = _rows.size(); i < n; i++)
    {
      TableEntry ent = (TableEntry) _rows.get(i);
      if (ent.getIndexSuffix().equals(suffix))
        return ent;
    }
    return null;
  }

  /**
   Check if it is time to update the SNMP table.
   */
  public boolean isTimeToUpdate()
  {
   if (_updateInterval<0)
    return false;
   
   long now = System.currentTimeMillis();
   // The comparison is strict. With interval 1000 and last update 5000, now=6000 gives false and
   // 6001 gives true. A true result restarts the interval.
   if ((now - _lastUpdateTime)>_updateInterval)
   {
    _lastUpdateTime = now;
    return true;
   }
   return false;
  }
  
  /**
   * The handler of the node get/getNext operation. Records the current time as the last update time. 
   **/ 
  public void update(SnmpPdu pdu, ObjectIdentifier l)
  {
   // Restarts the interval without checking whether it has elapsed.
   _lastUpdateTime = System.currentTimeMillis();
  }
  
  /**
   * The handler of the node get/getNext operation. Records the current time as the last update time. 
   **/
  public void update()
  {
   _lastUpdateTime = System.currentTimeMillis();
  }
  

  /**
   Set the table update interval.
   @param timeInMillis The time interval of each two table data updates. By default, update interval is -1, which means never update. 
   */
  public void setUpdateInterval(long timeInMillis)
  {
    _updateInterval = timeInMillis;
  }

  public long getUpdateInterval()
  {
    return _updateInterval;
  }

  public void setLastUpdateTime(long value)
  {
    _lastUpdateTime = value;
  }

  private ArrayList removeRowNodes(String suffix)
  {
    MibNode firstChild = (MibNode)_tableNode.getFirstChild().getFirstChild();
    ArrayList removedOidList = new ArrayList();
    
    synchronized(firstChild.getRoot())
    {
     
     while(firstChild != null)
     {
      ObjectIdentifier childOid = new ObjectIdentifier(firstChild.getName().toString() + suffix);
      // Only nodes that were actually removed are reported, as their ObjectIdentifiers.
      if (firstChild.removeChild(childOid)) removedOidList.add(childOid);
      
      firstChild = (MibNode)firstChild.getNextSibling();
     }
    }
    
    return removedOidList;
  }
  
  private void checkIndex(int row)
  {
    if ( (row >= _rows.size()) || (row < 0) )
      throw new IndexOutOfBoundsException("Index: " + row + ", Size: " + _rows.size());
  }
  
 /**
   The handler of the node set operation. Override this method if necessary.
  */
  public boolean preAddRow(TableEntry entry)
  {
    return true;
  }
  
 /**
   The handler of the node set operation. Override this method if necessary.
  */
  public void postAddRow(TableEntry entry)
  {
    
  }
  
 /**
   The handler of the node set operation. Override this method if necessary.
  */
  public boolean preDeleteRow(TableEntry entry)
  {
    return true;
  }
  
 /**
   The handler of the node set operation. Override this method if necessary.
  */
  public void postDeleteRow(TableEntry entry)
  {
    
  }
  
  /**
   * The handler of the node set operation. Override this method to customize the behavior of set operation. 
   * @param ent The TableEntry object of the variable to set.
   * @param vb The VarBind object of the variable to set.
   * @param host The request PDU.
  **/
  public void preSetValue(TableEntry ent, VarBind vb, SnmpPdu host)
  {
  }
  
  
 /**
  * The handler of the node set operation. Override this method to customize the behavior of set operation. 
  * @param ent The TableEntry object of the variable to set.
  * @param vb The VarBind object of the variable to set.
  * @param response The response varbinds.
   */
  public boolean preSetValue(TableEntry ent, VarBind vb, Collection response)
  {
    return true;
  }
  
  /** 
   * The handler of the node set operation. Override this method to customize the behavior of set operation. 
   * @param ent The TableEntry object of the variable to set.
   * @param vb The VarBind object of the variable to set.
   * @param host The request PDU.
  **/
  public void postSetValue(TableEntry ent, VarBind vb, SnmpPdu host)
  {
  }
  
 /**
  * The handler of the node set operation. Override this method to customize the behavior of set operation. 
  * @param ent The TableEntry object of the variable to set.
  * @param vb The VarBind object of the variable to set.
  * @param response The response varbinds.
   */
  public void postSetValue(TableEntry ent, VarBind vb, Collection response)
  {
  }
  
  public void setProcessSnmpRequestDirectly(boolean b){
    processSnmpRequestDirectly = b;
  }
  
  public boolean isProcessSnmpRequestDirectly(){
    return processSnmpRequestDirectly;
  }
  
  
  /**
   * The handler of the node getNext operation. Delegates to getNextOID(ObjectIdentifier).
   * @param reqOID The request OID.
   * @param host The request PDU.
   */
  public TableEntry getNextOID(ObjectIdentifier reqOID, SnmpPdu host)
  {
    return getNextOID(reqOID);
  }
  
 /**
  * The handler of the node getNext operation. Override this method to generate the table entry for the request OID. 
  * @param reqOID The request OID.
  * @return The table entry for the request OID; null by default.
   */
  public TableEntry getNextOID(ObjectIdentifier reqOID)
  {
    // By default the table supplies no entry.
    return null;
  }
  
 /**
  * The handler of the node get operation. Delegates to getOID(ObjectIdentifier).
  * @param reqOID The request OID.
  * @param host The request PDU.
  */
  public TableEntry getOID(ObjectIdentifier reqOID, SnmpPdu host)
  {
    return getOID(reqOID);
  }
  

 /**
  * The handler of the node get operation. Override this method to generate the table entry for the request OID. 
  * @param reqOID The request OID.
  * @return The table entry for the request OID; null by default.
   */
  public TableEntry getOID(ObjectIdentifier reqOID)
  {
    // By default the table supplies no entry.
    return null;
  }
  
  /**
   * OIDs are listed in column sibling order.
   */
  public ArrayList getColumnOIDs()
  {
    ArrayList oidList = new ArrayList();
    
    MibNode n = (MibNode)_tableNode.getFirstChild().getFirstChild();
    
    while(n != null){
      oidList.add((ObjectIdentifier)n.getName());
      n = (MibNode)n.getNextSibling();
    }
    return oidList;
  }
}
