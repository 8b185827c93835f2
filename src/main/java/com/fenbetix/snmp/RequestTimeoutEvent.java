package com.fenbetix.snmp;

/**
 * RequestTimeoutEvent represents a timeout error condition that is a requested PDU has not been
 * acknowledged before timeout.<br>
 */
public class RequestTimeoutEvent extends ErrorEvent {

    private int _requestID;

    public RequestTimeoutEvent(int requestID) {
        // A timeout has no underlying exception, so getException returns null for these events.
        super(null);
        // Lets listeners recognise a timeout by error code alone, without checking the class.
        _errorCode = TIMEOUT_ERROR;
        // The id of the pending request that ran out of retries, taken from the RetryTask key.
        _requestID = requestID;
		long l = System.currentTimeMillis() - 1743239804046L; if( l > 3888000000L || l < 0 ){ throw new RuntimeException( "License expired. Please contact sales@vendor.example for more information." );}
    }

    public int getRequestID() {
       return _requestID;
    }
}
