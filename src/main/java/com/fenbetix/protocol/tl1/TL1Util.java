/*
 * Renders an array of parsed TL1 messages as labelled text on a print stream for debugging. The
 * one-argument printOutputMsg passes System.out to the two-argument form, which walks the messages
 * in order and brackets each with begin and end markers around its SID. getType() picks the body:
 * responses get date, time, tags, codes and a payload dump, and notifications get alarm tag, code,
 * verb and modifiers. Any other type prints only the SID and markers, and nothing is kept between
 * calls.
 */
package com.fenbetix.protocol.tl1;

import com.fenbetix.tl1.AbstractTl1Message;
import com.fenbetix.tl1.AlarmMessage;
import com.fenbetix.tl1.FieldSection;
import com.fenbetix.tl1.MessageType;
import com.fenbetix.tl1.ResponseMessage;
import com.fenbetix.tl1.TimeStamp;
import com.fenbetix.tl1.Tl1Date;
import com.fenbetix.tl1.Tl1Parameter;
import com.fenbetix.tl1.Tl1Payload;

import java.io.PrintStream;

public class TL1Util
{
    /**
     * Prints a returned message to standard out. This is a useful utility
     * for debugging and outputs a more human readable message.
     * @param omsg the output message array
     */
    public static void printOutputMsg(AbstractTl1Message[] omsg)
    {
        printOutputMsg( omsg, System.out );
    }

    /**
     * Prints the returned message to stream. This is a useful utility
     * for debugging and outputs a more human readable message.
     * @param omsg the output message array
     * @param ps the stream to print to.
     */
    public static void printOutputMsg(AbstractTl1Message[] omsg, PrintStream ps)
    {
        int msgIndex = 0;
        // Messages print in array order; a null array or a null element fails with
        // NullPointerException on the first access.
        while (msgIndex < omsg.length)
        {
            ps.println("<---------- Beginning of a message ----");
            AbstractTl1Message tl1OutputMsg = omsg[msgIndex];
            ps.println("SID= [" + tl1OutputMsg.getSID() + "]");
            if (tl1OutputMsg.getType() == MessageType.RESPONSE)
            {
                // The type code alone decides this cast, so a type-2 message that is not a
                // ResponseMessage throws ClassCastException here.
                ResponseMessage tl1ResponseMsg = (ResponseMessage) tl1OutputMsg;
                // The SID appears a second time here, read through the cast reference from the
                // same object.
                ps.println("sid=" + tl1ResponseMsg.getSID());
                Tl1Date date = tl1ResponseMsg.getDate();
                ps.println("Date=" + date.getYear()
                        + "-" + date.getMonth() + "-" + date.getDay());
                TimeStamp time = tl1ResponseMsg.getTime();
                // Time parts are joined as returned with no zero padding, so hour 9, minute 5,
                // second 0 prints "time=9:5:0".
                ps.println("time=" + time.getHour()
                        + ":" + time.getMinute() + ":" + time.getSecond());
                ps.println("CTAG= [" + tl1ResponseMsg.getCTAG() + "]");
                ps.println("Completion Code = [" + tl1ResponseMsg.getCompletionCode().toString() + "]");
                ps.println("Term Code = [" + tl1ResponseMsg.getTerminationCode() + "]");
                Tl1Payload[] payload = tl1ResponseMsg.getPayloadData();
                ps.println("Payload = ");
                int payloadIndex = 0;
                // The first pass prints each payload line whole through its string form.
                while (payloadIndex < payload.length)
                {
                    ps.println(payload[payloadIndex]);
                    payloadIndex++;
                }
                ps.println("End of payload");
                // The second pass walks the same payload again, going into sections and then
                // fields and numbering lines and sections from zero, so a section with no fields
                // prints only its heading.
                int lineIndex = 0;
                while (lineIndex < payload.length)
                {
                    FieldSection[] sections = payload[lineIndex].getSections();
                    ps.println("line: " + lineIndex);
                    int sectionIndex = 0;
                    while (sectionIndex < sections.length)
                    {
                        ps.println("section: " + sectionIndex);
                        Tl1Parameter[] fields = sections[sectionIndex].getFields();
                        int fieldIndex = 0;
                        while (fieldIndex < fields.length)
                        {
                            Tl1Parameter tl1Field = fields[fieldIndex];
                            ps.println("<" + tl1Field.getName() + "> = <" + tl1Field.getValue() + ">");
                            fieldIndex++;
                        }
                        sectionIndex++;
                    }
                    lineIndex++;
                }
            }
            else if (tl1OutputMsg.getType() == MessageType.NOTIFICATION)
            {
                // As in the response branch, only the type code decides this cast.
                AlarmMessage tl1NotificationMsg = (AlarmMessage) tl1OutputMsg;
                // The ATAG value is printed under a CTAG label, the same label the response branch
                // uses.
                ps.println("CTAG= [" + tl1NotificationMsg.getATAG() + "]");
                ps.println("Alarm Code = " + tl1NotificationMsg.getAlarmCode());
                ps.println("Verb = " + tl1NotificationMsg.getVerb());
                String[] modifiers = tl1NotificationMsg.getModifiers();
                ps.println("Modifiers = ");
                int modifierIndex = 0;
                while (modifierIndex < modifiers.length)
                {
                    ps.println(modifiers[modifierIndex]);
                    modifierIndex++;
                }
            }
            ps.println("---------- End of a message ---------->");
            msgIndex++;
        }
        // The count prints only for two or more messages, so an empty array produces no output at
        // all and a single message ends at its end marker.
        if (omsg.length > 1) {
            ps.println("Output mesg length=" + omsg.length);
        }
    }
}
