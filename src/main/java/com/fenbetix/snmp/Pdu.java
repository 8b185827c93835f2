package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * Base class for SNMP protocol data units
 *
 *
 */
public abstract class Pdu implements Serializable {

    /**
     * Holds var binds in order. The index-based accessors check 0 <= index < size and throw
     * IndexOutOfBoundsException otherwise.
     */
    VarBindList varBinds;

    /**
     * Constructs an empty PDU
     */
    Pdu() {
        varBinds = new VarBindList();
    }

    /**
     * Constructs a PDU from an existing one, copying its var binds.
     */
    Pdu(Pdu pdu) {
        // The copy gets a new list and new VarBind objects, so adding, removing or setting entries
        // in it leaves the source PDU's list unchanged.
        int vbCount = pdu.varBinds.size();
        varBinds = new VarBindList(vbCount);
        for (int i = 0; i < vbCount; ++i) {
            VarBind vb = pdu.varBinds.get(i);
            varBinds.add(new VarBind(vb));
        }
    }
    
    /**
     * Returns the number of vars bind in this data unit.
     *
     * @return int
     */
    public int getVarBindCount() {
        return varBinds.size();
    }

    /**
     * Returns the last var bind in this data unit.
     *
     * @return last var bind
     */
    public VarBind getLastVarBind() {
        // Returns null on an empty PDU instead of throwing, as getFirstVarBind does.
        if (varBinds.size() == 0) {
            return null;
        }
        return varBinds.get(varBinds.size() - 1);
    }

    /**
     * Returns the first var bind in this data unit.
     *
     * @return first var bind
     */
    public VarBind getFirstVarBind() {
        if (varBinds.size() == 0) {
            return null;
        }
        return varBinds.get(0);
    }

    /**
     * Removes all var binds of this data unit.
     */
    public void removeAllVarBinds() {
        varBinds.clear();
    }

    /**
     * Removes all var binds of this data unit from index.
     */
    public void removeAllVarBinds(int index) {
        // index must name an existing entry, so an index equal to the size is rejected even though
        // it would clear nothing.
        checkIndex(index);
        varBinds.clear(index);
    }

    /**
     * Removes var bind of this data unit.
     * @return VarBind
     */
    public VarBind removeVarBind(int index) {
        checkIndex(index);
        return varBinds.remove(index);
    }

    /**
     * getVarBind retrieves the <var>VarBind</var> at position <var>index</var>
     *
     * @param index location of the <var>VarBind</var> to retrieve
     * @return <var>VarBind</var> from specified <var>index</var> location
     */
    public VarBind getVarBind(int index) {
        checkIndex(index);
        return varBinds.get(index);
    }

    private void checkIndex(int index) {
        if (index < varBinds.size() && index >= 0) {
            return;
        } else {
            throw new IndexOutOfBoundsException("Index: " + index
                    + ", Size: " + varBinds.size());
        }
    }

    /**
     * Gets all var binds of this data unit
     *
     * @return var binds of this data unit
     */
    public VarBind[] getVarBinds() {
        return varBinds.toArray();
    }

    /**
     * Adds a var bind to this data unit
     *
     * @param varBind the var bind to add
     */
    public void addVarBind(VarBind varBind) {
        // A single null var bind is ignored, but the array form below adds null elements as given.
        if (varBind == null) {
            return;
        }

        varBinds.add(varBind);
    }

    /**
     * Adds var binds of this data unit
     *
     * @param varBindArray the var binds array to add from
     */
    public void addVarBinds(VarBind[] varBindArray) {
        if (varBindArray == null) {
            return;
        }

        for (int i = 0; i < varBindArray.length; i++) {
            varBinds.add(varBindArray[i]);
        }
    }

    /**
     * Adds var binds of this data unit
     *
     * @param varBindList the var binds list to add from
     */
    public void addVarBinds(VarBindList varBindList) {
        if (varBindList == null) {
            return;
        }

        for (int i = 0; i < varBindList.size(); i++) {
            varBinds.add(varBindList.get(i));
        }
    }

    /**
     * Sets the var binds of this data unit
     *
     * @param varBindArray the new var binds to set
     */
    public void setVarBinds(VarBind[] varBindArray) {
        varBinds.clear();
        if (varBindArray == null) {
            return; // clear only
        }

        for (int i = 0; i < varBindArray.length; i++) {
            varBinds.add(varBindArray[i]);
        }
    }

    /**
     * Sets the var binds of this data unit
     *
     * @param varBindList the new var binds to set
     */
    public void setVarBinds(VarBindList varBindList) {
        if (varBindList == null) {
            varBinds.clear();
            return;
        }

        setVarBinds(varBindList.toArray());
    }
}
