package com.fenbetix.snmp;

import com.fenbetix.session.Target;

public class CommunityTarget extends Target
{
	/**
	 * <b>public(public)</b>
	 * <br>SNMP community string: public, which allows read access.
	 */
	public final static String PUBLIC = "public";

	String readCommunity = PUBLIC;
	String writeCommunity = PUBLIC;
	int version = 0;

    /**
     * Constructs a CommunityTarget.
     * @param host the host name or address.
     * @param port the port number.
     * @param readCommunity the read community.
     * @param writeCommunity the write community.
     * @param version the SNMP version, one of 0, 1 or 3.
     */
	public CommunityTarget(String host,int port,String readCommunity,String writeCommunity,int version)
    {
    	//parameter checking
		if (version != 0 && version != 1
				&& version != 3)
    		throw new IllegalArgumentException("Unknown SNMP version, only one of "+
    			"{SnmpConst.SNMPV1, SnmpConst.SNMPV2, SnmpConst.SNMPV3} is acceptable.");
    	storeHostPort(host,port);
        this.readCommunity = readCommunity;
        this.writeCommunity = writeCommunity;
        this.version = version;
    }

	/**
	 * Constructs a CommunityTarget.
     * @param host the host name or address.
     * @param port the port number.
     * @param readCommunity the read community.
     * @param writeCommunity the write community.
	 */
	public CommunityTarget(String host,int port,String readCommunity,String writeCommunity)
	{
        storeHostPort(host,port);
		this.readCommunity = readCommunity;
		this.writeCommunity = writeCommunity;
	}

    /**
     * Constructs a CommunityTarget with the default read and write community "public"
     * and SNMP version 0.
     * @param host the host name or address.
     * @param port the port number.
     */
    public CommunityTarget(String host,int port)
    {
        storeHostPort(host,port);
    }

    private void storeHostPort(String host,int port)
    {
        _host = host;
        _port = port;
    }
    
	/**
	 * Returns the read community of this target.
	 * @return the read community of this target.
	 */
	public String getReadCommunity()
	{
		return readCommunity;
	}

	/**
	 * Sets the read community of this target.
	 * @param readCommunity the read community of this target to set.
	 */
	public void setReadCommunity(String readCommunity)
	{
		this.readCommunity = readCommunity;
	}

	/**
	 * Returns the write community of this target.
	 * @return the write community of this target.
	 */
	public String getWriteCommunity()
	{
		return writeCommunity;
	}

	/**
	 * Sets the write community of this target.
	 * @param writeCommunity the write community of this target to set.
	 */
	public void setWriteCommunity(String writeCommunity)
	{
		this.writeCommunity = writeCommunity;
	}

	/**
	 * Returns the SNMP version of this target.
	 * @return the SNMP version of this target.
	 */
	public int getVersion()
	{
		return version;
	}

	/**
	 * Sets the SNMP version of this target.
	 * @param version the SNMP version of this target.
	 */
	public void setVersion(int version)
	{
		this.version = version;
	}

}
