package com.fenbetix.tl1;

import com.fenbetix.util.StringList;

/**
 * Represents an acknowledgment message in TL1 messages.
 */
public class AckMessage extends AbstractTl1Message {
    String ackCode;

    /**
     * Package-private: MessageReader builds these and passes the matched two-letter ACK prefix as
     * ackCode.
     */
    AckMessage(String rawMsg, String header, String sid, String date, int msgType,
               String ctag, StringList lines, String term, String ackCode) {
        super(rawMsg, header, sid, date, msgType, ctag, lines, term);
        this.ackCode = ackCode;
    }

    /**
     * Returns the ACK code of this message, can be RL, IP, OK, NA, NG, PF.
     */
    public String getAckCode() {
        return ackCode;
    }

    /**
     * Sets the ACK code of this message.
     */
    public void setAckCode(String code) {
        ackCode = code;
    }


    /**
     * Returns the raw message.
     */
    public String toString() {
        // Returns the text as parsed, without the terminator byte.
        return super.getRawMsg();
    }
}
