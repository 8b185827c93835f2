package com.fenbetix.session.snmp.support;

/**
 * Counts the sessions opened while Notifier.enabled is set; Session reads it when it picks a
 * transport.
 */
public class Toggle {
	public static int count = 0;
}
