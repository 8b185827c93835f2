/*
 * Exposes ICMP message statistics as a management interface built on the base SNMP group, with one
 * Counter getter for each message kind. The getters come in inbound and outbound halves. Each
 * inbound getter has an outbound getter with the same suffix, and each half starts with total
 * message and error counts.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroupMBean;
import com.fenbetix.snmp.Counter;

public interface IcmpGroupMBean extends SnmpBaseGroupMBean
{
	public Counter getIcmpInMsgs();

	public Counter getIcmpInErrors();

	public Counter getIcmpInDestUnreachs();

	public Counter getIcmpInTimeExcds();

	public Counter getIcmpInParmProbs();

	public Counter getIcmpInSrcQuenchs();

	public Counter getIcmpInRedirects();

	public Counter getIcmpInEchos();

	public Counter getIcmpInEchoReps();

	public Counter getIcmpInTimestamps();

	public Counter getIcmpInTimestampReps();

	public Counter getIcmpInAddrMasks();

	public Counter getIcmpInAddrMaskReps();

	/**
	 * The outbound counters follow the same order as the inbound ones above.
	 */
	public Counter getIcmpOutMsgs();

	public Counter getIcmpOutErrors();

	public Counter getIcmpOutDestUnreachs();

	public Counter getIcmpOutTimeExcds();

	public Counter getIcmpOutParmProbs();

	public Counter getIcmpOutSrcQuenchs();

	public Counter getIcmpOutRedirects();

	public Counter getIcmpOutEchos();

	public Counter getIcmpOutEchoReps();

	public Counter getIcmpOutTimestamps();

	public Counter getIcmpOutTimestampReps();

	public Counter getIcmpOutAddrMasks();

	public Counter getIcmpOutAddrMaskReps();

}
