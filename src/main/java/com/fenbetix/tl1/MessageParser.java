package com.fenbetix.tl1;

/**
 * This is the main class for constructing TL1 messages. It turns a raw
 * message string into TL1 message instance(s), and returns it(them) as
 * array. It also does some checking, throws
 * {@link com.fenbetix.tl1.KeepAliveException}.
 *
 */
public class MessageParser {
    /**
     * Turns a raw string message into TL1 message instances and
     * returns them in an array.
     *
     * @throws com.fenbetix.tl1.KeepAliveException
     */
    public static AbstractTl1Message[] parse(String message)
            throws KeepAliveException {
        // Each call uses a new reader. The input may hold several messages back to back, and each
        // one becomes one array element.
        MessageReader reader = new MessageReader(message);
        return reader.parse();
    }
}
