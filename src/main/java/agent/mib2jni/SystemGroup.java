/*
 * Keeps the system description attributes in fields that are read and written under the group's
 * monitor. Description and name are filled in lazily: the first read that finds an empty value
 * computes a default and stores it. Uptime is taken from SnmpAgent on each read instead of from
 * the stored field.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroup;
import com.fenbetix.snmp.SnmpAgent;
import com.fenbetix.snmp.ObjectIdentifier;
import com.fenbetix.snmp.TimeTicks;
import com.fenbetix.snmp.MibNode;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SystemGroup extends SnmpBaseGroup implements SystemGroupMBean {
	public SystemGroup(MibNode n, String baseOid, Object[] instances) {
		super(n, baseOid);
	}

	/**
	 * Empty means unset: setting "" here makes the next getSysDescr rebuild the default.
	 */
	protected String _sysDescr = "";

	protected ObjectIdentifier _sysObjectID = new ObjectIdentifier();

	protected TimeTicks _sysUpTime = new TimeTicks();

	protected String _sysContact = "";

	protected String _sysName = "";

	protected String _sysLocation = "";

	/**
	 * Starts at 0 and changes only through setSysServices.
	 */
	protected int _sysServices = 0;

	public synchronized String getSysDescr() {
		String sysDescr = this._sysDescr;
		if (!(DynamicTable.controlFlowFlag)) {
			// If an os property is missing, System.getProperty returns null and the text "null"
			// ends up in the description.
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

	public synchronized ObjectIdentifier getSysObjectID() {
		return this._sysObjectID;
	}

	public synchronized void setSysObjectID(ObjectIdentifier sysObjectID) {
		this._sysObjectID = sysObjectID;
	}

	/**
	 * Read fresh on each call from SnmpAgent.getSysUpTime(); _sysUpTime is not consulted.
	 */
	public synchronized TimeTicks getSysUpTime() {
		return new TimeTicks(SnmpAgent.getSysUpTime());
	}

	public synchronized void setSysUpTime(TimeTicks sysUpTime) {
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
			// A failed host lookup is swallowed and leaves _sysName empty, so this read returns ""
			// and the next read tries again.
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
		// Setting "" makes the next getSysName look up the host name again.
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
