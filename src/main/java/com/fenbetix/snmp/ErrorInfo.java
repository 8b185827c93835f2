package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * Error information of an SNMP request.
 */
public class ErrorInfo implements Serializable  
{
	public static final ErrorInfo NO_ERROR = new ErrorInfo();
 
	public static final ErrorInfo REJECT_PACKET = new ErrorInfo(-1,0);

    int errorStatus;
    int errorIndex;
    
    /**
	 * Constructs a ErrorInfo object.
	 * @param errorStatus the error status.
	 * @param errorIndex the error index.
	 */
    public ErrorInfo(int errorStatus,int errorIndex)
    {
        this.errorStatus = errorStatus;
        this.errorIndex = errorIndex;
    }

    public ErrorInfo() {}
        
    /**
	 * Checks if there is no error.
	 * @return true if errorIndex==0 and errorStatus==0
	 */
    public boolean isErrorFree()
    {
        return errorIndex==0 && errorStatus == 0;
    }

	/**
	 * Sets the error status.
	 * @param errorStatus the error status.
	 */
    public void setErrorStatus(int errorStatus)
    {
        this.errorStatus = errorStatus;
    }

    /**
	 * Returns the error status.
	 * @return the error status.
	 */
    public int getErrorStatus()
    {
        return errorStatus;
    }

	/**
	 * Sets the error index.
	 * @param errorIndex the index of the variable which causes the error. 
	 * This variable follows the <b>1-based</b> indexing where the first 
	 * variable in the passed variable binding list is indexed as 1.
	 */
    public void setErrorIndex(int errorIndex)
    {
        this.errorIndex = errorIndex;
    }

	/**
	 * Returns the error index.
	 * @return the error index.
	 * This variable follows the <b>1-based</b> indexing where the first 
	 * variable in the passed variable binding list is indexed as 1.
	 */
    public int getErrorIndex()
    {
        return errorIndex;
    }
    
	/**
	 * Returns a string representation of the error information.
	 * @return a string representation of the error information.
	 */
    public String toString()
    {
        return "ErrorStatus="+errorStatus+", errorIndex="+errorIndex;
    }
}
