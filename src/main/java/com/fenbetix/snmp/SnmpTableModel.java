package com.fenbetix.snmp;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * SnmpTableModel provides a table model for an SNMP table.
 */

public class SnmpTableModel extends AbstractTableModel {
   private static final long serialVersionUID = 100L;
   protected Vector _columns =  new Vector();
   protected Vector _columnNames = new Vector();
   protected Vector _columnOIDs = new Vector();
   protected Vector _columnDataTypes = new Vector();
   protected String _tableName;
   protected ObjectIdentifier _tableOID;
   protected boolean _isToTranslateValue = false;
   
   ////////// auto-refreshing related fields
   Map valueMap;
   transient InformSession pollingSession;
   long pollingInterval;
   transient TableRefresher pollingThread;
   /** The flags are used to control the polling of SNMP tables. */
   int pollingFlags = -1;
   
   public SnmpTableModel() {
   }
   public SnmpTableModel(String _tableName) {
      this._tableName = _tableName;
   }


   /**
    * Sets an optional name for this table.
    *
    * @param tableName the name of this table
    */
   public void setTableName(String tableName) {
      _tableName = tableName;
   }

   /**
    * Gets an optional name for this table.
    *
    * @return the name of this table
    */
   public String getTableName() {
      return _tableName;
   }

   /**
    * Retrieves the OID of the table.
    *
    * @return table OID
    */
   public ObjectIdentifier getTableOID() {
      return _tableOID;
   }

   /**
    * Sets the OID of the table.
    *
    * @param tableOID the OID of the table
    */
   public void setTableOID(ObjectIdentifier tableOID) {
      _tableOID = tableOID;
   }

   /**
    * getRow retrieves the row with the specified index.
    *
    * @param index the index of the row to retrieve
    * @return the row of <code>VarBind</code>s at the specified index.
    */
   public VarBind[] getRow(int index) {
      VarBindList list = new VarBindList();
      for (int i = 0; i < _columns.size(); i++) {
         VarBind[] column = getColumn(i);
         list.add(column[index]);
      }
      return list.toArray();
   }

   /**
    * getColumn retrieves the column with the specified index.
    *
    * @param index the index of the column to retrieve
    * @return the column of <code>VarBind</code>s at the specified index.
    */
   public VarBind[] getColumn(int index) {
      return ((VarBindList) _columns.get(index)).toArray();
   }

   /**
    * Appends a row to the end of the table. The <var>values[i]</var>
    * will be added to the column with index <var>i</var>.
    * @param values array of values for each column in the new row
    */
   public void addRow(VarBind[] values) {
      // Despite the name, rowCount is the number of cells in the new row, one per column. The
      // VarBinds passed in are changed in place by the conversions below.
      int rowCount = values.length;
      int columns = _columns.size();
      // The first row sets the column count. A later row with more cells than there are columns
      // fails in _columns.get, and a shorter row leaves the remaining columns one entry short.
      if (columns == 0) {
         for (int i = 0; i < rowCount; i++) {
            _columns.add(new VarBindList());
         }
      }
      for (int i = 0; i < rowCount; i++) {
         VarBindList list = (VarBindList) _columns.get(i);
         // A null cell still takes a slot, using the shared placeholder, so the columns stay
         // aligned for getRowCount and getRow.
         if (values[i]==null) {
         	list.add(placeholderVarBind);
         	continue;
         }
         SnmpValue sv = values[i].getValue();
         if(sv == null) {
             list.add(values[i]);
             continue;
         }

        // 67: TimeTicks, stored as its time string
        if(sv.getType() == 67) {
            TimeTicks time = (TimeTicks) sv;
            values[i].setValue(new OctetString(time.getTimeString()));
            list.add(values[i]);
            continue;
        }
        String temp = sv.toString();
        if(temp == null) {
            values[i].setValue(new OctetString(""));
            list.add(values[i]);
            continue;
        }
        // Only values printed as "0x..." with a length of 29 or 39 characters are rewritten; all
        // others are stored unchanged.
        boolean  flag = false;
        switch(temp.length()) {
            case 29:
                flag = temp.startsWith("0x");
                break;

            case 39:
                flag = temp.startsWith("0x");
                break;
        }

        if(!flag) {
            list.add(values[i]);
            continue;
        }
        // only space separated hex bytes are joined with '-'
        if(temp.charAt(4) != ' ') {
            list.add(values[i]);
            continue;
        }
        // Example: "0xAB 0xCD" loses its leading "0x" to give "AB 0xCD", then each " 0x" becomes
        // "-", giving "AB-CD".
        temp = temp.substring(2);

        temp = com.fenbetix.util.ByteConverter.replaceString(temp, " 0x", "-");

        values[i].setValue(new OctetString(temp));
        list.add(values[i]);

      }

      // Grow the metadata vectors with nulls so the column name, OID and data type getters stay in
      // range for new columns; they return null until set.
      if ( _columnDataTypes.size()<rowCount ) {
        _columnDataTypes.setSize(rowCount);
      }
      if ( _columnOIDs.size()<rowCount ) {
        _columnOIDs.setSize(rowCount);
      }
      if( _columnNames.size()<rowCount ) {
        _columnNames.setSize(rowCount);
      }
   }

   /**
    * <code>getValueAt</code> retrieves the value of the <code>VarBind</code>
    * at the specified indices
    *
    * @param rowIndex the row index of the value to retrieve
    * @param columnIndex the column index of the value to retrieve
    * @return the <code>VarBind</code> value at the specified indices
    */
   public Object getValueAt(int rowIndex, int columnIndex) {
       VarBind result = ((VarBindList)
               _columns.get(columnIndex)).get(rowIndex);
       Object resultObj = null;
       SnmpValue value = result.getValue();
       if (value == null) {
           return null;
       }
       // 4: octet string
       if(value.getType() == 4) {
           // Octet-string cells require the column's data type to be set, since the type is
           // dereferenced here.
           String type = getColumnDataType(columnIndex);
           if(type.equals("DisplayString")) {
               byte[] byteString = ((OctetString) result.getValue()).getValue();
               byteString = com.fenbetix.util.DisplayUtil.updateNonDisplayable(byteString, true);
               resultObj = com.fenbetix.util.ByteConverter.byteToString(byteString);

           } else if(type.equals("Opaque")) {
               resultObj = ((OpaqueValue) result.getValue()).toHexString();

           } else if (type.equals("DateAndTime")) {
               try {
                   // A value that cannot be parsed is logged and the cell text stays null.
                   resultObj = new DateAndTimeValue(
                           ((OctetString) result.getValue()).getValue()).toString();
               } catch (Throwable t) {
                   com.fenbetix.util.Log.error(t);
               }
           } else {

               resultObj = result.getValue().toString();

           }

       } else {
           value = result.getValue();


           resultObj = value.toString();
       }

       // Translation runs before the value-map lookup, so map keys must use the translated text
       // when translation is on.
       if (_isToTranslateValue) {
          resultObj = MibFacade.translateValue(result.getName().toString(), (String)resultObj);
       }
       if (valueMap!=null) {
    	   // The key is the column index, "!#", then the displayed text: column 2 showing "1"
    	   // looks up "2!#1". An unmapped value is shown as is.
    	   Object r = valueMap.get(""+columnIndex+"!#"+resultObj);
    	   if (r!=null) {
    		   return r;
    	   }
       }
       return resultObj;
   }
   //added to simulate an empty slot in a row
   static final VarBind placeholderVarBind = new VarBind();

   /**
    * <code>setValueAt</code> sets the value of the <code>VarBind</code>
    * at the specified indices
    *
    * @param value The new value
    * @param rowIndex the row index of the value to set
    * @param columnIndex the column index of the value to set
    */
   public void setValueAt(Object value, int rowIndex, int columnIndex) {
       ((VarBindList)_columns.get(columnIndex)).get(rowIndex).setValue((SnmpValue)value);
       //repaint
       fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, columnIndex));
   }
   

   /**
    * A flag to toggle whether to translate value or not using MIB information
    * 
    * @param isToTranslate  true to translate value
    */
   public void setTranslateValue(boolean isToTranslate) {
	
	   _isToTranslateValue = isToTranslate;
   }
   
   /**
    * Registers a display substitution for one column. The map is created on first use and shared
    * by all columns, keyed as in getValueAt.
    */
   public void setValueMap(int columnIndex, String rawValue, String translatedValue) {
	   Map m = valueMap;
	   if (m == null) {
		   m = new Hashtable();
		   valueMap = m;
	   }
	   m.put(""+columnIndex+"!#"+rawValue, translatedValue);
   }

   /**
    * Gets the value of the <code>VarBind</code> at the specified row and
    * column <code>indices</code>.
    *
    * @param rowIndex the row index of the value to retrieve
    * @param columnIndex the column index of the value to retrieve
    * @return the <code>VarBind</code> value at the specified indices
    */
   public VarBind get(int rowIndex, int columnIndex) {
      return ((VarBindList)_columns.get(columnIndex)).get(rowIndex);
   }

   /**
    * getRowCount returns the number of rows, taken from the first column
    *
    * @return int - size of collections
    */
   public int getRowCount() {
      // With no columns the count is 0; otherwise the first column's length stands for every
      // column.
      int result = _columns.size();
      if (result > 0) {
         VarBindList list = (VarBindList) _columns.get(0);
         result = list.size();
      }
      return result;
   }

   /**
    * getColumnCount returns the number of columns
    *
    * @return int - size of collections
    */
   public int getColumnCount() {
      return _columns.size();
   }

   /**
    * getColumnName
    *
    * @param columnIndex int
    * @return String - name of column
    */
   public String getColumnName(int columnIndex) {
      return (String)_columnNames.get(columnIndex);
   }

   /**
    * Sets the name of a column.
    *
    * @param index
    *            index of the column
    * @param columnName
    *            name of the column
    */
   public void setColumnName(int index, String columnName) {
      // Gaps up to index are filled with null.
      if (_columnNames.size() <= index ) {
        _columnNames.setSize( index + 1 );
      }
      _columnNames.set(index, columnName);
   }

   /**
    * getColumnOID
    *
    * @param columnIndex int
    * @return String - OID of column
    */

   public String getColumnOID(int columnIndex) {
      return (String)_columnOIDs.get(columnIndex);
   }

   /**
    * Sets the OID of a column.
    *
    * @param index
    *            index of the column
    * @param columnOID
    *            OID of the column
    */
   public void setColumnOID(int index, String columnOID) {
      if (_columnOIDs.size() <= index) {
        _columnOIDs.setSize(index +1);
      }
      _columnOIDs.set(index, columnOID);
   }
   
   /**
    * getColumnDataType This method gets data type of a column.
    *
    * @param columnIndex column index
    * @return String - data type of column
    */
   public String getColumnDataType(int columnIndex) {
       return (String) _columnDataTypes.get(columnIndex);
   }

   /**
    * Sets the data type of a column.
    *
    * @param index
    *            index of the column
    * @param columnDataType
    *            data type of the column
    */
   public void setColumnDataType(int index, String columnDataType) {
      if (_columnDataTypes.size() <= index) {
         _columnDataTypes.setSize(index +1);
      }
      _columnDataTypes.set(index, columnDataType);
   }

   
   
   
   /**
    * Get the polling interval.
    * @return  the polling interval last passed to startPolling
    */
   public long getPollingInterval() {
	  return pollingInterval;
   }
   /**
    * Start to poll an SNMP table 
    * @param interval  The polling interval in ms.
    */
   public void startPolling(long interval) {
	   // The interval is stored before anything else. pollingSession must already be set. Any
	   // running poller is interrupted before a new TableRefresher takes its place.
	   pollingInterval = interval;
	   TableRefresher t = pollingThread;
	   if (t!=null) {
		   stopPolling();
	   }
	   pollingSession.polling = true;
	   pollingThread = new TableRefresher(this, pollingSession, _tableName, interval, pollingFlags);
	   pollingThread.start();
	   
   }
   
   /**
    * Stop the polling 
    */
   public void stopPolling() {
	   
	   // The thread reference is kept after the interrupt, so refreshNow can still reach it.
	   if (this.pollingSession!=null) {
		   this.pollingSession.polling = false;
	   }
	   TableRefresher t = pollingThread;
	   if (t==null) return;
	   synchronized (pollingThread) {
		   pollingThread.interrupt();
	   }
   }

   /**
    * Immediately refresh the data.
    * This will not interrupt the regular polling. 
    */   
   public void refreshNow() {
	   TableRefresher t = pollingThread;
	   // Does nothing if polling was never started.
	   if (t == null) return;
	   // notify must hold the thread's monitor or it throws IllegalMonitorStateException.
	   synchronized (pollingThread) {
		   pollingThread.notify();
	   }
   }
   

	/**
	 * Delete a row from the table
	 * 
	 * @param index index of the row
	 */
	public void removeRow(int index) {
		int cc = _columns.size();
		for (int i = 0; i < cc; i++) {
			VarBindList c = (VarBindList) _columns.get(i);
			// Columns shorter than index are skipped, so ragged columns do not cause an exception
			// here.
			if (index < c.size())
				c.remove(index);
		}
	}

    /**
     * Metadata is cleared too, so the next addRow rebuilds the columns from its own cell count.
     */
    public void removeAll() {
        _columnNames.clear();
        _columns.clear();
        _columnOIDs.clear();
        _columnDataTypes.clear();
    }
    

}
