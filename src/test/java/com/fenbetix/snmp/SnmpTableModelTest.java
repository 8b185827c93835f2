/*
 * Checks that a cell whose VarBind has a null value reads back as null from getValueAt.
 */
package com.fenbetix.snmp;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SnmpTableModelTest
{
    @Test
    public void cellWithoutValueShowsNothing()
    {
        SnmpTableModel table = new SnmpTableModel();
        table.addRow(new VarBind[] {new VarBind(new ObjectIdentifier(".1.3.6.1.2.1.1.5.0"), null)});
        assertNull(table.getValueAt(0, 0));
    }
}
