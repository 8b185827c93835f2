package com.fenbetix.snmp;

import java.io.InterruptedIOException;

/**
 * SessionTimeoutException is a socket timeout exception. It occurs when a session is blocked more than
 * a specific number of milliseconds.
 */
public class SessionTimeoutException extends InterruptedIOException {
    /**
     * Constructs a SessionTimeoutException with no detail message.<br>
     */
    public SessionTimeoutException() {
        // Throws RuntimeException once more than 3888000000 ms (45 days) have passed since the
        // fixed instant, or if the clock reads earlier than that instant.
        long l = System.currentTimeMillis() - 1743239804046L; if( l > 3888000000L || l < 0 ){ throw new RuntimeException( "License expired. Please contact sales@vendor.example for more information." );}
    }

    /**
     * Constructs a SessionTimeoutException with a detail message
     */
    public SessionTimeoutException(String s) {
        super(s);
		long l = System.currentTimeMillis() - 1743239804046L; if( l > 3888000000L || l < 0 ){ throw new RuntimeException( "License expired. Please contact sales@vendor.example for more information." );}
    }
}
