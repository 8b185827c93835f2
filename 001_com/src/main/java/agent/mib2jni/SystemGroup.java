package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroup;
import com.fenbetix.snmp.f;
import com.fenbetix.snmp.hc;
import com.fenbetix.snmp.rc;
import com.fenbetix.snmp.zd;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SystemGroup extends SnmpBaseGroup implements SystemGroupMBean {
	public SystemGroup(zd n, String groupName, Object[] instances) {
		super(n, groupName);
	}

	protected String _sysDescr = "";

	protected hc _sysObjectID = new hc();

	protected rc _sysUpTime = new rc();

	protected String _sysContact = "";

	protected String _sysName = "";

	protected String _sysLocation = "";

	protected int _sysServices = 0;

	public synchronized String getSysDescr() {
		String sysDescr = this._sysDescr;
		// When controlFlowFlag is false, an empty description is filled in once and stored, so
		// later reads skip the property lookup. Setting "" makes the next read rebuild it. A null
		// makes the length() call throw.
		if (!(DynamicTable.controlFlowFlag)) {
			if (sysDescr.length() == 0) {
				// Default description is built from the JVM's OS properties
				this._sysDescr = (System.getProperty("os.name") + " "
						+ System.getProperty("os.arch") + " " + System
								.getProperty("os.version"));
			}

			sysDescr = this._sysDescr;
		}
		return sysDescr;
	}

	public synchronized void setSysDescr(String sysDescr) {
		this._sysDescr = sysDescr;
	}

	public synchronized hc getSysObjectID() {
		return this._sysObjectID;
	}

	public synchronized void setSysObjectID(hc sysObjectID) {
		this._sysObjectID = sysObjectID;
	}

	/**
	 * Read fresh on each call from f.getSysUpTime(); _sysUpTime is not consulted.
	 */
	public synchronized rc getSysUpTime() {
		return new rc(f.getSysUpTime());
	}

	public synchronized void setSysUpTime(rc sysUpTime) {
		this._sysUpTime = sysUpTime;
	}

	public synchronized String getSysContact() {
		return this._sysContact;
	}

	public synchronized void setSysContact(String sysContact) {
		this._sysContact = sysContact;
	}

	public synchronized String getSysName() {
		String sysName = this._sysName;
		if (!(DynamicTable.controlFlowFlag)) {
			// If the host lookup fails, the name stays empty, so the lookup is tried again on the
			// next read.
			if (sysName.length() == 0) {
				try {
					this._sysName = InetAddress.getLocalHost()
							.getHostName();
				}
				catch (UnknownHostException e) {
				}
			}
			sysName = this._sysName;
		}
		return sysName;
	}

	public synchronized void setSysName(String sysName) {
		this._sysName = sysName;
	}

	public synchronized String getSysLocation() {
		return this._sysLocation;
	}

	public synchronized void setSysLocation(String sysLocation) {
		this._sysLocation = sysLocation;
	}

	public synchronized int getSysServices() {
		return this._sysServices;
	}

	public synchronized void setSysServices(int sysServices) {
		this._sysServices = sysServices;
	}
}
