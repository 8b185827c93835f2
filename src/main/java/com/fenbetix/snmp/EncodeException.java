package com.fenbetix.snmp;

/**
 * Thrown when a value or message cannot be BER-encoded.
 */
public class EncodeException extends Exception
{
    public EncodeException(String message)
    {
        super(message);
    }
}
