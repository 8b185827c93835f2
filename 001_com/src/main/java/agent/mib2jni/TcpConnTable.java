package agent.mib2jni;

import com.fenbetix.snmp.fc;
import com.fenbetix.snmp.kc;
import com.fenbetix.snmp.zd;

/**
 * Table of TCP connections. Every accessor locks on the entry it touches, so a read of a field
 * never overlaps a write to that field on the same entry.
 */
public class TcpConnTable extends DynamicTable implements TcpConnTableMBean {
    // Lazily resolved class of the table's entries
    static Class entryClass;

    public TcpConnTable(zd node, String name, Object[] args) {
        // The entry class is resolved once and kept in the static field. A failed lookup surfaces
        // here as NoClassDefFoundError from classForName.
        super(node, name, "tcpConnTable", entryClass == null ? (entryClass = classForName("agent.mib2jni.TcpConnEntry")) : entryClass, 120000);
    }

    /**
     * Each new row starts as an entry bound to this table.
     */
    @Override
    public kc newEntryInstance() {
        return new TcpConnEntry(this);
    }

    @Override
    public int getTcpConnState(kc entry) {
        int state;
        synchronized(entry) {
            state = ((TcpConnEntry)entry)._tcpConnState;
        }

        return state;
    }

    @Override
    public void setTcpConnState(kc entry, int iV) {
        synchronized(entry) {
            ((TcpConnEntry)entry)._tcpConnState = iV;
        }
    }

    @Override
    public fc getTcpConnLocalAddress(kc entry) {
        fc address;
        synchronized(entry) {
            address = ((TcpConnEntry)entry)._tcpConnLocalAddress;
        }

        return address;
    }

    public void setTcpConnLocalAddress(kc entry, fc iV) {
        synchronized(entry) {
            ((TcpConnEntry)entry)._tcpConnLocalAddress = iV;
        }

    }

    @Override
    public int getTcpConnLocalPort(kc entry) {
        int port;
        synchronized(entry) {
            port = ((TcpConnEntry)entry)._tcpConnLocalPort;
        }

        return port;
    }

    public void setTcpConnLocalPort(kc entry, int iV) {
        synchronized(entry) {
            ((TcpConnEntry)entry)._tcpConnLocalPort = iV;
        }

    }

    @Override
    public fc getTcpConnRemAddress(kc entry) {
        fc address;
        synchronized(entry) {
            address = ((TcpConnEntry)entry)._tcpConnRemAddress;
        }

        return address;
    }

    public void setTcpConnRemAddress(kc entry, fc iV) {
        synchronized(entry) {
            ((TcpConnEntry)entry)._tcpConnRemAddress = iV;
        }

    }

    @Override
    public int getTcpConnRemPort(kc entry) {
        int port;
        synchronized(entry) {
            port = ((TcpConnEntry)entry)._tcpConnRemPort;
        }

        return port;
    }

    public void setTcpConnRemPort(kc entry, int iV) {
        synchronized(entry) {
            ((TcpConnEntry)entry)._tcpConnRemPort = iV;
        }

    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so the constructor's super call
     * needs no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
