package com.fenbetix.protocol.snmp.agentx;

/**
 * An IndexAllocate or IndexDeallocate PDU; the NEW_INDEX (0x02) and ANY_INDEX (0x04) header flags
 * ask the master to choose the index values.
 */
public class IndexPdu extends VarBindListPdu
{
    IndexPdu(int type)
    {
        super(type);
    }

    public boolean isNewIndex() {return (flags & 0x02) != 0;}
    public boolean isAnyIndex() {return (flags & 0x04) != 0;}

    public void setNewIndex(boolean b)
    {
        flags = b ? flags | 0x02 : flags & ~0x02;
    }

    public void setAnyIndex(boolean b)
    {
        flags = b ? flags | 0x04 : flags & ~0x04;
    }
}
