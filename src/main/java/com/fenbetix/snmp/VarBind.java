package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * One variable binding: an OID name and its value. A name given alone is bound to NULL, as in a
 * request.
 */
public class VarBind implements Serializable
{
    ObjectIdentifier _name;
    SnmpValue _value;

    public VarBind()
    {
        this(new ObjectIdentifier(), new NullValue());
    }

    public VarBind(ObjectIdentifier name)
    {
        this(name, new NullValue());
    }

    public VarBind(ObjectIdentifier name, SnmpValue value)
    {
        _name = name;
        _value = value;
    }

    public VarBind(String name, SnmpValue value)
    {
        this(new ObjectIdentifier(name), value);
    }

    /**
     * Copies the name and the value.
     */
    public VarBind(VarBind vb)
    {
        _name = new ObjectIdentifier(vb._name);
        _value = (vb._value == null) ? null : vb._value.copy();
    }

    public ObjectIdentifier getName()
    {
        return _name;
    }

    public SnmpValue getValue()
    {
        return _value;
    }

    public void setValue(SnmpValue value)
    {
        _value = value;
    }

    public String toString()
    {
        return _name + " = " + _value;
    }
}
