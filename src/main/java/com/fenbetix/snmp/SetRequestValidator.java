/*
 * Checks the variable bindings of a set request against MIB tree nodes and decides, one binding at
 * a time, whether the write may go ahead. checkVarBind handles bindings aimed at nodes already in
 * the tree. It tests the value type against the node's syntax, then the access level, then any
 * row-status write. It also records the first binding seen per node in visitedNodes and collects
 * nodes to destroy. checkTableVarBind handles bindings for new cells, grouping them under their
 * table in newTables and newCells. Both report a failure by filling errorInfo with a one-based
 * index and a version-dependent status and returning 2, and return 0 on success.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.Log;
import java.util.ArrayList;
import java.util.Hashtable;

class SetRequestValidator
{
  /**
   * True only when the node is its own root; checkVarBind uses this to keep a root out of the
   * destroyed list.
   */
  static boolean isRoot(MibEntryNode node)
  {
    return node.getRoot() == node;
  }
  
  /**
   * Turns an exception raised during a set into an error status. A ClassCastException gives 3 for
   * version 0 and 7 otherwise, and is logged. A ConfigException supplies its own status only when
   * that status is positive, so 0 or less keeps the default 5. Any other exception also gets 5.
   */
  static int mapExceptionToStatus(Exception exception, int version)
  {
    int errorStatus = 5;
    if ((exception instanceof ClassCastException))
    {
      if (version == 0)
      {
        errorStatus = 3;
      }
      else
      {
        errorStatus = 7;
      }
      Log.error(exception);
    }
    else if ((exception instanceof ConfigException))
    {
      ConfigException configException = (ConfigException)exception;
      int status = configException.getErrorStatus();
      if (status > 0)
      {
        errorStatus = status;
      }
    }
    return errorStatus;
  }
  
  /**
   * Compares the binding's value type with the node's real syntax type. Only syntax codes 0
   * through 9 are restricted, and any other syntax accepts every value type. Example: syntax 3
   * with value type 4 fails, because 4 is not among 2, 70, 65, 66 and 67.
   */
  static boolean isValueTypeValid(MibEntryNode node, VarBind varBind)
  {
    MibNode mibNode = null;
    byte syntax;
    if (node.isTableLeafNode())
    {
      // For a table cell, the parent column node supplies the syntax.
      mibNode = (MibNode)node.getParent();
    }
    else
    {
      mibNode = (MibNode)node;
    }
    syntax = mibNode.getRealSyntaxType();
    
    int valueType = varBind.getValue().getType();
    if (syntax == 0)
    {
      if (valueType != 6)
      {
        return false;
      }
    }
    else if ((syntax == 1) || (syntax == 8) || (syntax == 9))
    {
      if ((valueType != 64) && (valueType != 68) && (valueType != 4) && (valueType != 4))
      {
        return false;
      }
    }
    else if (((syntax == 2) || (syntax == 3) || (syntax == 4) || (syntax == 6) || (syntax == 5)) || (syntax == 7))
    {
      if ((valueType != 2) && (valueType != 70) && (valueType != 65) && (valueType != 66) && (valueType != 67))
      {
        return false;
      }
    }
    
    return true;
  }
  
  /**
   * Runs the checks in order: value type, access, then the row-status rules when the cell lies
   * under the row-status column. The first failing check sets errorInfo and returns 2. varIndex is
   * zero-based, so errorIndex is varIndex + 1.
   */
  static int checkVarBind(int varIndex, MibEntryNode node, VarBind curVarBind, ErrorInfo errorInfo, Hashtable visitedNodes, ArrayList destroyed, int version)
  {
    ObjectIdentifier currentOID = curVarBind.getName();
    if (!isValueTypeValid(node, curVarBind))
    {
      if (version == 0)
      {
        errorInfo.errorStatus = 3;
      }
      else
      {
        errorInfo.errorStatus = 7;
      }
      errorInfo.errorIndex = (varIndex + 1);
      return 2;
    }
    
    int access;
    if (node.isTableLeafNode())
    {
      MibNode columnNode = (MibNode)node.getParent();
      access = columnNode.getAccess();
    }
    else
    {
      access = node.getAccess();
    }
    
    // Access values below 3 reject the write; as with the syntax, a table cell uses its column's
    // access.
    if (access < 3)
    {
      errorInfo.errorIndex = (varIndex + 1);
      if (version == 0) {
        errorInfo.errorStatus = 2;
      } else {
        errorInfo.errorStatus = 17;
      }
      return 2;
    }
    
    String rowStatusAsString = null;
    
    if (node.isTableLeafNode())
    {
      // The node three levels above the cell is the one whose first child's children are the
      // columns, and it carries the row-status OID.
      MibNode entryNode = (MibNode)node.getParent().getParent().getParent();
      
      rowStatusAsString = entryNode.getRowStatusOID();
      
      // The prefix test matches any cell under the row-status column; writes to other columns skip
      // these rules.
      if ((rowStatusAsString != null) && currentOID.startsWith(rowStatusAsString))
      {
        SnmpValue snmpRowStatus = curVarBind.getValue();
        
        // A row-status value that is not of type 2 skips the range and value checks.
        if (snmpRowStatus.getType() == 2)
        {
          int newRowStatus = ((IntegerValue)snmpRowStatus).getValue();
          
          boolean isEntryStatus = entryNode.isEntryStatus();
          
          // Row-status tables accept values 1 to 6 and entry-status tables accept 1 to 4. The
          // entry-status case uses status 3 in every version.
          if ((!isEntryStatus) && ((newRowStatus < 1) || (newRowStatus > 6)))
          {
            if (version == 0) {
              errorInfo.errorStatus = 3;
            } else {
              errorInfo.errorStatus = 10;
            }
            errorInfo.errorIndex = (varIndex + 1);
            return 2;
          }
          if ((isEntryStatus) && ((newRowStatus < 1) || (newRowStatus > 4)))
          {
            errorInfo.errorStatus = 3;
            errorInfo.errorIndex = (varIndex + 1);
            return 2;
          }
          
          // These are the only values checkTableVarBind accepts for a row-status write to a new
          // cell, so they are refused for a node already in the tree.
          if (((isEntryStatus) && (newRowStatus == 2)) || ((!isEntryStatus) && ((newRowStatus == 4) || (newRowStatus == 5))))
          {
            errorInfo.errorIndex = (varIndex + 1);
            if (version == 0) {
              errorInfo.errorStatus = 5;
            } else {
              errorInfo.errorStatus = 12;
            }
            return 2;
          }
          if ((!isEntryStatus) && (newRowStatus == 3))
          {
            errorInfo.errorIndex = (varIndex + 1);
            if (version == 0) {
              errorInfo.errorStatus = 5;
            } else {
              errorInfo.errorStatus = 10;
            }
            return 2;
          }
          // Value 1 marks the cell at the same row position in every column as ready.
          if (newRowStatus == 1) {
            markColumnsReady(entryNode, currentOID);
          }
          // Value 6 for row-status tables, or 4 for entry-status tables, queues the cell node for
          // destruction.
          if (((!isEntryStatus) && (newRowStatus == 6)) || ((isEntryStatus) && (newRowStatus == 4)))
          {
            if (!isRoot(node)) {
              destroyed.add(node);
            }
          }
        }
      }
    }
    
    // Only the first binding for a node is kept; later bindings to the same node leave the stored
    // one in place.
    VarBind varBind = (VarBind)visitedNodes.get(node);
    if (varBind == null)
    {
      visitedNodes.put(node, curVarBind);
    }
    
    return 0;
  }
  
  /**
   * Validates a binding for a new cell. If the OID falls under a table already in newTables, the
   * binding joins newCells with no tree lookup. Otherwise the table is found through rootNode,
   * must exist, and must have a row-status column. The target column must then have access 4. A
   * row-status write must carry 2 for entry-status tables, or 4 or 5 otherwise.
   */
  static int checkTableVarBind(MibNode rootNode, int varIndex, ArrayList newTables, VarBind curVarBind, ErrorInfo errorInfo, ArrayList newCells, Hashtable uniqueVarBinds, int version)
  {
    String rowStatus = null;
    boolean alreadyAdded = false;
    MibNode tableNode = null;
    ObjectIdentifier currentOID = curVarBind.getName();
    for (int i = 0; i < newTables.size(); i++)
    {
      tableNode = (MibNode)newTables.get(i);
      if (currentOID.startsWith((ObjectIdentifier)tableNode.getName()))
      {
        alreadyAdded = true;
        newCells.add(curVarBind);
        break;
      }
    }
    
    if (!alreadyAdded)
    {
      int len = currentOID.getLength();
      // A null result means no table covers the OID, and fails with status 2 for version 0 or 11
      // otherwise.
      tableNode = rootNode.findNode(currentOID);
      if (tableNode == null)
      {
        errorInfo.errorIndex = (varIndex + 1);
        if (version == 0) {
          errorInfo.errorStatus = 2;
        } else {
          errorInfo.errorStatus = 11;
        }
        return 2;
      }
      rowStatus = tableNode.getRowStatusOID();
      if (rowStatus == null)
      {
        errorInfo.errorIndex = (varIndex + 1);
        if (version == 0) {
          errorInfo.errorStatus = 5;
        } else {
          errorInfo.errorStatus = 11;
        }
        return 2;
      }
      
      boolean processSnmpRequestDirectly = false;
      SnmpTable aSnmpTable = tableNode.getSnmpTable();
      if ((aSnmpTable != null) && (aSnmpTable.isProcessSnmpRequestDirectly()))
      {
        processSnmpRequestDirectly = true;
      }
      
      // A table that processes requests directly is not added to newTables, so later bindings for
      // it repeat this lookup, but its binding still goes to newCells.
      if (!processSnmpRequestDirectly) {
        newTables.add(tableNode);
      }
      newCells.add(curVarBind);
      // The key joins the table's object name and the binding OID with '#', so a repeated OID in
      // the same table overwrites the earlier entry. Bindings matched by the loop above are never
      // put here.
      uniqueVarBinds.put(new StringBuffer().append(tableNode.getObjectName()).append("#").append(curVarBind.getName()).toString(), curVarBind);
    }
    
    // Walks the columns under the entry's first child; the first column whose OID prefixes the
    // binding decides access, and if none matches no access check is made.
    MibNode mibNode = (MibNode)tableNode.getFirstChild();
    mibNode = (MibNode)mibNode.getFirstChild();
    while (mibNode != null)
    {
      ObjectIdentifier mibObjId = (ObjectIdentifier)mibNode.getName();
      
      if (currentOID.startsWith(mibObjId))
      {
        int colAccess = mibNode.getAccess();
        if (colAccess != 4)
        {
          errorInfo.errorIndex = (varIndex + 1);
          if (version == 0) {
            errorInfo.errorStatus = 5;
          } else {
            errorInfo.errorStatus = 11;
          }
          return 2;
        }
        
        break;
      }
      
      mibNode = (MibNode)mibNode.getNextSibling();
    }
    
    if (currentOID.startsWith(tableNode.getRowStatusOID()))
    {
      SnmpValue snmpRowStatus = curVarBind.getValue();
      
      if (snmpRowStatus.getType() == 2)
      {
        int newRowStatus = ((IntegerValue)snmpRowStatus).getValue();
        
        boolean isEntryStatus = tableNode.isEntryStatus();
        if (((isEntryStatus) && (newRowStatus != 2)) || ((!isEntryStatus) && (newRowStatus != 4) && (newRowStatus != 5)))
        {
          errorInfo.errorIndex = (varIndex + 1);
          if (version == 0) {
            errorInfo.errorStatus = 2;
          } else {
            errorInfo.errorStatus = 12;
          }
          return 2;
        }
      }
    }
    
    return 0;
  }
  
  /**
   * Finds the target cell's position within its column, then marks the cell at that position in
   * every column as ready. Example: an OID matching the third cell of its column gives cellIndex
   * 2, and each column with at least three cells gets its third cell set ready. If no column
   * matches, cellIndex stays -1 and nothing changes.
   */
  static void markColumnsReady(MibNode entryNode, ObjectIdentifier objectID)
  {
    MibNode mibNode = (MibNode)entryNode.getFirstChild().getFirstChild();
    int cellIndex = -1;
    while (mibNode != null)
    {
      ObjectIdentifier mibObjId = (ObjectIdentifier)mibNode.getName();
      
      if (objectID.startsWith(mibObjId))
      {
        // Reset for each matching column so the count starts at that column's first cell.
        cellIndex = -1;
        
        MibEntryNode mibCellNode = (MibEntryNode)mibNode.getFirstChild();
        
        while (mibCellNode != null)
        {
          cellIndex++;
          
          mibObjId = (ObjectIdentifier)mibCellNode.getName();
          
          if (objectID.startsWith(mibObjId))
          {
            break;
          }
          
          mibCellNode = (MibEntryNode)mibCellNode.getNextSibling();
        }
      }
      
      mibNode = (MibNode)mibNode.getNextSibling();
    }
    
    if (cellIndex >= 0)
    {
      mibNode = (MibNode)entryNode.getFirstChild().getFirstChild();
      while (mibNode != null)
      {
        // Columns with fewer cells than the index are skipped.
        if (cellIndex < mibNode.getChildNodeCount())
        {
          MibEntryNode mibCellNode = (MibEntryNode)mibNode.getChildNode(cellIndex);
          
          if (mibCellNode != null)
          {
            mibCellNode.setReady(true);
          }
        }
        mibNode = (MibNode)mibNode.getNextSibling();
      }
    }
  }
}
