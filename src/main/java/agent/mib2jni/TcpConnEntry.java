/*
 * Holds one row of a TCP connection table: a state plus the addresses and ports of both endpoints.
 * The row's index suffix is built once from the four endpoint fields and cached in _suffix. The
 * set method writes a single column chosen by position.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.TableEntry;
import com.fenbetix.snmp.SnmpValue;
import com.fenbetix.snmp.IntegerValue;

public class TcpConnEntry extends TableEntry {
	protected int _tcpConnState = 0;

	protected IpAddress _tcpConnLocalAddress = new IpAddress();

	protected int _tcpConnLocalPort = 0;

	protected IpAddress _tcpConnRemAddress = new IpAddress();

	protected int _tcpConnRemPort = 0;

	public TcpConnEntry(SnmpTable table) {
		super(table);
	}

	public TcpConnEntry(SnmpTable table, int tcpConnState,
			IpAddress tcpConnLocalAddress, int tcpConnLocalPort,
			IpAddress tcpConnRemAddress, int tcpConnRemPort) {
		super(table);
		this._tcpConnState = tcpConnState;
		// Address objects are stored by reference, not copied.
		this._tcpConnLocalAddress = tcpConnLocalAddress;
		this._tcpConnLocalPort = tcpConnLocalPort;
		this._tcpConnRemAddress = tcpConnRemAddress;
		this._tcpConnRemPort = tcpConnRemPort;
	}

	public String getIndexSuffix() {
		String suffix = this._suffix;
		if (!(DynamicTable.controlFlowFlag)) {
			// The connection state is not part of the index. Once built, the suffix is kept, so
			// later changes through set leave it unchanged.
			if (suffix.length() == 0) {
				// Index is local address, local port, remote address, remote port
				this._suffix = ("." + getIndexString(
						this._tcpConnLocalAddress + "", false) + "." + 
						getIndexString(this._tcpConnLocalPort + "", false) + 
						"." + getIndexString(this._tcpConnRemAddress + "", 
						false) + "." + 
						getIndexString(this._tcpConnRemPort + "", false));
			}

			suffix = this._suffix;
		}
		return suffix;
	}

	public void set(int columnIndex, SnmpValue val) {
		boolean controlFlowFlag = DynamicTable.controlFlowFlag;

		// With the flag false, column 0 is state, 1 is local address, 2 is local port, 3 is remote
		// address and 4 is remote port; any other index changes nothing. Columns 0, 2 and 4 need
		// an IntegerValue and columns 1 and 3 an IpAddress, otherwise the cast throws
		// ClassCastException.
		switch (columnIndex) {
		case 0:
			this._tcpConnState = ((IntegerValue) val).getValue();
			if (!(controlFlowFlag))
				break;
		case 1:
			this._tcpConnLocalAddress = ((IpAddress) val);
			if (!(controlFlowFlag))
				break;
		case 2:
			this._tcpConnLocalPort = ((IntegerValue) val).getValue();
			if (!(controlFlowFlag))
				break;
		case 3:
			this._tcpConnRemAddress = ((IpAddress) val);
			if (!(controlFlowFlag))
				break;
		case 4:
			this._tcpConnRemPort = ((IntegerValue) val).getValue();
		}
	}
}
