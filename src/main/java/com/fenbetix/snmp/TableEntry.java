package com.fenbetix.snmp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of an SnmpTable. A subclass holds the column values, fills them by column position in
 * set, and names its row by the index suffix, such as ".3" or ".10.0.0.1.161".
 */
public abstract class TableEntry implements Serializable
{
    /**
     * The cached index suffix; empty until a subclass builds it.
     */
    protected String _suffix = "";

    protected SnmpTable _table;

    public TableEntry(SnmpTable table)
    {
        _table = table;
    }

    public String getIndexSuffix()
    {
        return _suffix;
    }

    public void setIndexSuffix(String suffix)
    {
        _suffix = suffix;
    }

    /**
     * Stores the value of the column at the zero-based position colIndex.
     */
    public abstract void set(int colIndex, SnmpValue value);

    /**
     * Adds this row to its table under its own index suffix.
     */
    public ArrayList addRow()
    {
        return _table.addRow(this);
    }

    /**
     * Rows of other tables that live and die with this row; none by default.
     */
    public ArrayList deleteDependentRows()
    {
        return new ArrayList();
    }

    /**
     * The OID sub-identifiers of one index value. A number or a dotted address ("10.0.0.1") is
     * used as it is; any other text becomes its character codes, led by its length unless the
     * index is IMPLIED: "ab" gives "2.97.98".
     */
    public static String getIndexString(String value, boolean implied)
    {
        if (value.length() > 0 && value.matches("[0-9]+(\\.[0-9]+)*"))
            return value;
        StringBuffer sb = new StringBuffer();
        if (!implied)
            sb.append(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            if (sb.length() > 0)
                sb.append('.');
            sb.append((int) value.charAt(i));
        }
        return sb.toString();
    }
}
