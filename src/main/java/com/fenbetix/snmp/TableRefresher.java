/*
 * Reloads an SnmpTableModel from a table oid on a fixed interval in its own thread. Each pass
 * waits, empties the table, fills it through session.snmpGetTable, and fires a data-changed event.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.Log;

import java.util.Date;

class TableRefresher extends Thread
{
    long intervalMillis;
    InformSession session;
    String tableOid;
    SnmpTableModel table;
    int tableOptions = -1;


    public TableRefresher(SnmpTableModel table, InformSession session, String tableOid, long intervalSec, int tableOptions)
    {
        this.table = table;
        // Seconds are converted to the milliseconds wait takes; an interval of 0 makes wait block
        // until notified.
        this.intervalMillis = intervalSec * 1000L;
        this.session = session;
        this.tableOid = tableOid;
        this.tableOptions = tableOptions;
    }

    public void run()
    {
        while (true)
        {
            try
            {
                synchronized (this)
                {
                    // A notify on this object ends the wait early and starts a refresh at once.
                    wait(intervalMillis);
                }
                table.removeAll();
                Log.info("Refresh table (" + tableOid + ") @ " + new Date());
                session.snmpGetTable(tableOid, table, tableOptions);
                table.fireTableDataChanged();
            }
            catch (InterruptedException e)
            {
                // An interrupt while waiting ends the thread.
                break;
            }
            catch (Exception e)
            {
                // Other failures are logged and the loop keeps going, so one failed reload does
                // not stop later ones.
                Log.error(e);
            }
        }
    }
}
