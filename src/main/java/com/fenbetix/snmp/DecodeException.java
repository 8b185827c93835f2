package com.fenbetix.snmp;

/**
 * Thrown when received bytes are not a well-formed SNMP message. The error code is one of the
 * V3Message codes (1006 for a failed decryption), or -1 if none was given.
 */
public class DecodeException extends Exception
{
    int errorCode = -1;

    public DecodeException(String message)
    {
        super(message);
    }

    public DecodeException(String message, int errorCode)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}
