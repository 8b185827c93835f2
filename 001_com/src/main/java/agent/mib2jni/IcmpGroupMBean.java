package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroupMBean;
import com.fenbetix.snmp.pc;

/**
 * Management interface for IcmpGroup. It declares getters only, so under the standard MBean naming
 * rule these attributes appear read-only even though IcmpGroup has setters.
 */
public interface IcmpGroupMBean extends SnmpBaseGroupMBean
{
	/**
	 * Each name here must match a getter in IcmpGroup exactly.
	 */
	public pc getIcmpInMsgs();

	public pc getIcmpInErrors();

	public pc getIcmpInDestUnreachs();

	public pc getIcmpInTimeExcds();

	public pc getIcmpInParmProbs();

	public pc getIcmpInSrcQuenchs();

	public pc getIcmpInRedirects();

	public pc getIcmpInEchos();

	public pc getIcmpInEchoReps();

	public pc getIcmpInTimestamps();

	public pc getIcmpInTimestampReps();

	public pc getIcmpInAddrMasks();

	public pc getIcmpInAddrMaskReps();

	public pc getIcmpOutMsgs();

	public pc getIcmpOutErrors();

	public pc getIcmpOutDestUnreachs();

	public pc getIcmpOutTimeExcds();

	public pc getIcmpOutParmProbs();

	public pc getIcmpOutSrcQuenchs();

	public pc getIcmpOutRedirects();

	public pc getIcmpOutEchos();

	public pc getIcmpOutEchoReps();

	public pc getIcmpOutTimestamps();

	public pc getIcmpOutTimestampReps();

	public pc getIcmpOutAddrMasks();

	public pc getIcmpOutAddrMaskReps();

}
