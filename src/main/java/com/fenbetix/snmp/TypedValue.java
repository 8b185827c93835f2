package com.fenbetix.snmp;

class TypedValue extends IntHolder
{
    int count;
    int flag;
    VarBind[] items;
    V1Trap source;

    public TypedValue(V1Trap v1Trap)
    {
        source = v1Trap;
        value = 1;
    }

    public TypedValue(int count, int flag, VarBind[] items)
    {
        value = 1;
        this.count = count;
        this.flag = flag;
        this.items = items;
    }
}
