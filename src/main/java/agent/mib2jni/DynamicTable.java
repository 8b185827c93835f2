/*
 * Keeps an SNMP table filled from native data. Each update removes all rows, asks JNIFunction how
 * many rows the named table has, and hands each row to a pooled task that fetches it, builds an
 * entry of the given class and adds it. The constructor runs one update at once, then sets the
 * refresh interval, which defaults to 5000. The static aborted flag is shared by update and its
 * tasks: update reads it once when it starts, while each task checks it again before adding its
 * row.
 */
package agent.mib2jni;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.TableEntry;
import com.fenbetix.snmp.MibNode;
import com.fenbetix.jni.JNIFunction;
import com.fenbetix.util.Log;

public abstract class DynamicTable extends SnmpTable
{
    String tableName;
    Class entryClass;

    public static boolean aborted = false;
    public static boolean skipChecks = false;
    public static boolean bypass = false;
    public static boolean useCachedValues = false;
    public static boolean flag = false;
    public static boolean controlFlowFlag = false;
    public static boolean reuseRoot = false;

    public DynamicTable(MibNode node,
                        String instanceOid,
                        String tableName,
                        Class entryClass)
    {
        this(node, instanceOid, tableName, entryClass, 5000);
    }

    public DynamicTable(MibNode node,
                        String instanceOid,
                        String tableName,
                        Class entryClass,
                        int updateInterval)
    {
       super(node, instanceOid);

       this.tableName = tableName;
       this.entryClass = entryClass;

       // The first update runs before setUpdateInterval, so rows exist as soon as construction
       // returns.
       update();

       setUpdateInterval(updateInterval);

    }

    public void update()
    {
       // This local copy is read once, so setting the static flag later does not stop this loop;
       // only the tasks see the later value.
       boolean aborted = DynamicTable.aborted;

       super.update();

       deleteAllRows();

       int numOfRows = JNIFunction.getNumberOfRows(tableName);

       // A new pool of up to 20 threads is created for each update.
       PooledExecutor threadPool = new PooledExecutor(20);

       for (int i = 0; i < numOfRows; i++)
       {
           try
           {
               threadPool.execute(new AddEntry(this, i, tableName, entryClass));
           }
           catch (Exception e)
           {
               // A row whose task cannot be submitted is logged and skipped, and the remaining
               // rows are still tried.
               Log.error(e);
               if (aborted)
               {
                   break;
               }
               continue;
           }

           if (aborted)
           {
               break;
           }
       }

       threadPool.shutdownNow();

       try
       {

          // Exceptions while waiting are ignored, so update returns even if the wait is cut short.
          threadPool.awaitTerminationAfterShutdown();

       } catch (Exception e)
       {

       }
    }

    /**
     * Builds one row on a pool thread and adds it only when aborted is unset and createEntry
     * returned an entry.
     */
    static class AddEntry implements Runnable
    {
       int rowIndex;
       String tableName;
       Class entryClass;
       SnmpTable table;


       public AddEntry(SnmpTable table,
                       int index,
                       String tableName,
                       Class entryClass)
       {
          this.table = table;
          // rows are fetched by 1-based index
          this.rowIndex = index + 1;
          this.tableName = tableName;
          this.entryClass = entryClass;
       }

       public void run()
       {
          String[] row = JNIFunction.getRow(tableName, rowIndex);

          TableEntry entry = JNIFunction.createEntry(table, entryClass, row);

          if (!DynamicTable.aborted && entry != null)
          {
             entry.addRow();
          }
       }
    }

}
