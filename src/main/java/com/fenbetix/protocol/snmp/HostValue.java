/*
 * Pairs a host's InetAddress with an SnmpValue, but the constructor only succeeds within a fixed
 * time window.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.snmp.SnmpValue;
import java.io.Serializable;
import java.net.InetAddress;

public class HostValue implements Serializable{
	public HostValue(InetAddress address, SnmpValue value) {
		this.address = address;
		this.value = value;
        // Milliseconds since a fixed instant; this is negative if the clock reads earlier.
        long elapsed = System.currentTimeMillis() - 1713374994559L;
        // Outside 0 to 3888000000 ms (45 days), construction throws.
        if(elapsed > 3888000000L || elapsed < 0) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
	}
	InetAddress address;
	SnmpValue value;
	
	public InetAddress getAddress(){
		return address;
	}
	public SnmpValue getValue(){
		return value;
	}

	public String toString(){
		return address+"; "+value;
	}
}
