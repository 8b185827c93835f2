/*
 * Holds the variable bindings that end a PDU's payload. encode writes them in list order. decode
 * reads bindings until the payload's end and appends them to whatever the list already holds.
 */
package com.fenbetix.protocol.snmp.agentx;

import com.fenbetix.snmp.VarBind;

import java.util.Vector;

/**
 * A PDU whose payload ends with a list of variable bindings.
 */
public class VarBindListPdu extends AgentXPdu
{
    Vector varBinds = new Vector();

    VarBindListPdu(int type)
    {
        super(type);
    }

    public Vector getVarBindList() {return varBinds;}
    /**
     * The given Vector is stored as is, not copied, so later changes by the caller show in what
     * encode writes.
     */
    public void setVarBindList(Vector v) {varBinds = v;}

    public void addVarBind(VarBind vb)
    {
        varBinds.add(vb);
    }

    public void addVarBinds(VarBind[] vbs)
    {
        for (int i = 0; i < vbs.length; i++) varBinds.add(vbs[i]);
    }

    void encode()
    {
        for (int i = 0; i < varBinds.size(); i++) putVarBind((VarBind) varBinds.get(i));
    }

    void decode()
    {
        while (pos < end) varBinds.add(getVarBind());
    }
}
