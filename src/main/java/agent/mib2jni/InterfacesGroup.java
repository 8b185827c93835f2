/*
 * Serves the interface count, preferring a value stored through setIfNumber and otherwise reading
 * it through JNIFunction on each call.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroup;
import com.fenbetix.snmp.MibNode;
import com.fenbetix.jni.JNIFunction;

public class InterfacesGroup extends SnmpBaseGroup implements InterfacesGroupMBean
{
	protected int _ifNumber;

	public InterfacesGroup(MibNode node, String baseOid, Object args[])
	{
		super(node, baseOid);
		// -1 marks that no count has been stored, so getIfNumber falls back to the JNI read.
		_ifNumber = -1;
	}

	/**
	 * While DynamicTable.flag is set, returns the stored field even if it is still -1. Otherwise a
	 * stored value of 0 or more wins; a negative one leads to parsing the "ifNumber" scalar, which
	 * is not kept and throws NumberFormatException if the text is not an integer.
	 */
	public synchronized int getIfNumber()
	{
		int i = _ifNumber;
		if(DynamicTable.flag)
			return i;
		if(i >= 0)
			return _ifNumber;
		i = Integer.parseInt(JNIFunction.getScalar("ifNumber"));
		return i;
	}

	public synchronized void setIfNumber(int i)
	{
		_ifNumber = i;
	}
}
