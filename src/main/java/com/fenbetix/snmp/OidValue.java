/*
 * Carries either an OID with its VarBind array or a V2Trap, and both constructors set the
 * inherited value to 2.
 */
package com.fenbetix.snmp;

class OidValue extends IntHolder
{
    ObjectIdentifier oid;
    VarBind[] varBinds;
    V2Trap v2Trap;

    public OidValue(ObjectIdentifier oid, VarBind[] varBinds)
    {
        value = 2;
        this.oid = oid;
        this.varBinds = varBinds;
    }

    public OidValue(V2Trap v2Trap)
    {
        value = 2;
        this.v2Trap = v2Trap;
    }
}
