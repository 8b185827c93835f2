package com.fenbetix.snmp;

/**
 * Unchecked error of the agent configuration or of a request the agent refuses. An error status
 * above 0 is the SNMP error status that the response carries.
 */
public class ConfigException extends RuntimeException
{
    int errorStatus;

    public ConfigException(String message)
    {
        super(message);
    }

    public ConfigException(String message, int errorStatus)
    {
        super(message);
        this.errorStatus = errorStatus;
    }

    public int getErrorStatus()
    {
        return errorStatus;
    }
}
