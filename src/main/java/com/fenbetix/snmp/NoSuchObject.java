package com.fenbetix.snmp;

/**
 *  The snmp no such object 0x80 exception.
 *
 */
public class NoSuchObject implements SnmpValue {

    public NoSuchObject() {
       
    }

    public String toString() {
        return "(Snmp No Such Object) ";
    }

    public SnmpValue copy()
    {
    	// The class carries no state, so a fresh instance serves as the copy.
    	return new NoSuchObject();
    }

    public int encode(BerEncoder encoder) throws EncodeException {
       return encoder.encodeNoSuchObject(this);
    }

	/**
	 * Returns type name of the value.
	 */
	public String getTypeString()
	{
		return "NoSuchObject";
	}
	
	/**
	 * Returns type of the value.
	 */
	public int getType()
	{
		// 128 is 0x80, the tag named in the class comment.
		return 128;
	}

}
