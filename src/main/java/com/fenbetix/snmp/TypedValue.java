/*
 * Carries either a V1Trap, or generic and specific codes with a VarBind array; both constructors
 * set the inherited value to 1.
 */
package com.fenbetix.snmp;

class TypedValue extends IntHolder
{
    int generic;
    int specific;
    VarBind[] varBinds;
    V1Trap v1Trap;

    public TypedValue(V1Trap v1Trap)
    {
        this.v1Trap = v1Trap;
        value = 1;
    }

    public TypedValue(int generic, int specific, VarBind[] varBinds)
    {
        value = 1;
        this.generic = generic;
        this.specific = specific;
        this.varBinds = varBinds;
    }
}
