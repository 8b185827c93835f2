package com.fenbetix.util;

/**
 * An OID and a value as MibFacade.translate gives them: the OID's name with its instance suffix
 * and the value's label.
 */
public class Translation
{
    private final String oid;
    private final String value;

    public Translation(String oid, String value)
    {
        this.oid = oid;
        this.value = value;
    }

    public String getOid()
    {
        return oid;
    }

    public String getValue()
    {
        return value;
    }
}
