package com.fenbetix.tl1;

import com.fenbetix.util.StringList;

/**
 * Represents an autonomous message (alarm) in TL1 messages.
 * <p/>
 * An autonomous message carries an alarm code, the ATAG, a verb,
 * optional modifiers and zero or more data lines.
 */
public class AlarmMessage extends AbstractTl1Message {

    String verb;
    StringList modifiers;
    String alarmCode;

    AlarmMessage(String rawMsg, String header, String sid, String date, int msgType,
                 String atag, StringList lines,
                 String term, String alarmCode, String verb, StringList modifiers) {
        super(rawMsg, header, sid, date, msgType, atag, lines, term);
        this.alarmCode = alarmCode;
        this.verb = verb;
        this.modifiers = modifiers;
    }


    /**
     * Returns the autonomous tag of this message.
     */
    public String getATAG() {
        // The ATAG is kept in the inherited ctag field, because the constructor passes atag into
        // that slot.
        return ctag;
    }

    /**
     * Returns the modifiers of this message. They are not key value pairs,
     * all modifiers are passed in an array.
     */
    public String[] getModifiers() {
        // MessageReader fills at most two modifiers, in the order they follow the verb on the
        // line.
        return modifiers.toArray();
    }

    /**
     * Returns the verb of this message.
     */
    public String getVerb() {
        return verb;
    }

    /**
     * Returns the alarm code of this message.
     */
    public String getAlarmCode() {
        return alarmCode;
    }

}
