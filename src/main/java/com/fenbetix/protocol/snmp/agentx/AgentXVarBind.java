/*
 * Adds to VarBind a constructor that turns an AgentX exception type code into its exception value,
 * used when decoding variable bindings.
 */
package com.fenbetix.protocol.snmp.agentx;

import com.fenbetix.snmp.EndOfMibView;
import com.fenbetix.snmp.NoSuchInstance;
import com.fenbetix.snmp.NoSuchObject;
import com.fenbetix.snmp.ObjectIdentifier;
import com.fenbetix.snmp.SnmpValue;
import com.fenbetix.snmp.VarBind;

/**
 * A variable binding as AgentX carries it.
 */
public class AgentXVarBind extends VarBind
{
    public AgentXVarBind(ObjectIdentifier name, SnmpValue value)
    {
        super(name, value);
    }

    /**
     * Binds an exception: 128 noSuchObject, 129 noSuchInstance, 130 endOfMibView.
     */
    public AgentXVarBind(ObjectIdentifier name, int exception)
    {
        // Any code other than 128 or 129, an unknown one included, gives endOfMibView.
        super(name, exception == 128 ? new NoSuchObject()
                : exception == 129 ? (SnmpValue) new NoSuchInstance() : new EndOfMibView());
    }
}
