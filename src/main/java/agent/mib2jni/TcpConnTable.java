/*
 * Presents the TCP connection table as a DynamicTable named "tcpConnTable" whose rows are
 * TcpConnEntry objects, with get and set accessors for each column of a given row. Each accessor
 * casts the entry it is passed to TcpConnEntry and locks on that entry, so reads and writes of one
 * row are serialised while other rows stay independent. Of the setters, only setTcpConnState is
 * declared by TcpConnTableMBean.
 */
package agent.mib2jni;

import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.TableEntry;
import com.fenbetix.snmp.MibNode;

public class TcpConnTable extends DynamicTable implements TcpConnTableMBean {
    // Lazily resolved class of the table's entries
    static Class entryClass;

    public TcpConnTable(MibNode node, String name, Object[] args) {
        // The class lookup runs only while entryClass is null and its result is stored, so later
        // tables reuse it; unlike UdpTable, this table also passes 120000 to the superclass.
        super(node, name, "tcpConnTable", entryClass == null ? (entryClass = classForName("agent.mib2jni.TcpConnEntry")) : entryClass, 120000);
    }

    @Override
    public TableEntry newEntryInstance() {
        // Returns a new row owned by this table.
        return new TcpConnEntry(this);
    }

    @Override
    public int getTcpConnState(TableEntry entry) {
        // Locking on the entry pairs this read with the setters, which lock the same object, so a
        // reader sees the last value written under that lock; an entry that is not a TcpConnEntry
        // throws ClassCastException.
        synchronized(entry) {
            return ((TcpConnEntry)entry)._tcpConnState;
        }
    }

    @Override
    public void setTcpConnState(TableEntry entry, int iV) {
        synchronized(entry) {
            ((TcpConnEntry)entry)._tcpConnState = iV;
        }
    }

    @Override
    public IpAddress getTcpConnLocalAddress(TableEntry entry) {
        synchronized(entry) {
            return ((TcpConnEntry)entry)._tcpConnLocalAddress;
        }
    }

    public void setTcpConnLocalAddress(TableEntry entry, IpAddress iV) {
        synchronized(entry) {
            ((TcpConnEntry)entry)._tcpConnLocalAddress = iV;
        }

    }

    @Override
    public int getTcpConnLocalPort(TableEntry entry) {
        synchronized(entry) {
            return ((TcpConnEntry)entry)._tcpConnLocalPort;
        }
    }

    public void setTcpConnLocalPort(TableEntry entry, int iV) {
        synchronized(entry) {
            ((TcpConnEntry)entry)._tcpConnLocalPort = iV;
        }

    }

    @Override
    public IpAddress getTcpConnRemAddress(TableEntry entry) {
        synchronized(entry) {
            return ((TcpConnEntry)entry)._tcpConnRemAddress;
        }
    }

    public void setTcpConnRemAddress(TableEntry entry, IpAddress iV) {
        synchronized(entry) {
            ((TcpConnEntry)entry)._tcpConnRemAddress = iV;
        }

    }

    @Override
    public int getTcpConnRemPort(TableEntry entry) {
        synchronized(entry) {
            return ((TcpConnEntry)entry)._tcpConnRemPort;
        }
    }

    public void setTcpConnRemPort(TableEntry entry, int iV) {
        synchronized(entry) {
            ((TcpConnEntry)entry)._tcpConnRemPort = iV;
        }

    }

    /**
     * Turns the checked ClassNotFoundException into an Error, which lets the lookup sit inside the
     * constructor's super(...) argument, where no try block is allowed.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
