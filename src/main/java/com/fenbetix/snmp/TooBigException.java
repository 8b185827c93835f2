package com.fenbetix.snmp;

/**
 * Thrown when an encoded message would not fit in one SNMP datagram.
 */
public class TooBigException extends EncodeException
{
    public TooBigException(String message)
    {
        super(message);
    }
}
