package com.fenbetix.tl1;

/**
 * Defines the types of TL1 messages, including NOTIFICATION, RESPONSE,
 * and ACK.
 *
 */
public interface MessageType {
    /**
     * Defines the message type NOTIFICATION.
     */
    public final static int NOTIFICATION = 1;

    /**
     * Defines the message type RESPONSE.
     */
    public final static int RESPONSE = 2;

    /**
     * Defines the message type ACK.
     */
    public final static int ACK = 4;

    /**
     * Defines the message type ALL. (NOTIFICATION|RESPONSE|ACK)
     */
    public final static int ALL = NOTIFICATION | RESPONSE | ACK;

    /**
     * Names of the single-bit types in bit order: index 0 is NOTIFICATION (1), 1 is RESPONSE (2),
     * 2 is ACK (4).
     */
    public final static String[] TYPES = {"NOTIFICATION", "RESPONSE", "ACK"};
}
