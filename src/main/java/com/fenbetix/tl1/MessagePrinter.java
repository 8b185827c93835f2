/*
 * Writes a readable dump of parsed output messages to a PrintStream, standard output by default.
 * Each message is framed by begin and end markers and shows its SID. Response messages add date,
 * time, CTAG, completion and termination codes, the raw payload lines, and then each line's field
 * sections as name-value pairs. Notification messages add the tag, alarm code, verb and modifiers.
 * A count line follows when more than one message was printed.
 */
package com.fenbetix.tl1;

import java.io.PrintStream;

/**
 * Prints the output messages received.
 */
public class MessagePrinter {

	public static void printOutputMsg(AbstractTl1Message[] messages)
	{
    printOutputMsg(messages, System.out);
	}

	public static void printOutputMsg(AbstractTl1Message[] messages, PrintStream ps)
	{
    for (int i=0;i<messages.length;i++){

			ps.println("<---------- Beginning of a message ----");
			AbstractTl1Message message= messages[i];

			ps.println("SID= ["+message.getSID()+"]");

			//print the message depending on if it's a response message or alarm message
			if (message.getType() == MessageType.RESPONSE)
			{
				ResponseMessage rm = (ResponseMessage)message;
        ps.println("sid="+rm.getSID());
				Tl1Date date = rm.getDate();
				ps.println("Date="+date.getYear()+"-"+date.getMonth()+"-"+date.getDay());
				TimeStamp time = rm.getTime();
				ps.println("time="+time.getHour()+":"+time.getMinute()+":"+time.getSecond());
				ps.println("CTAG= ["+rm.getCTAG()+"]");
				ps.println("Completion Code = ["+rm.getCompletionCode().toString()+"]");
				ps.println("Term Code = ["+rm.getTerminationCode()+"]");
				Tl1Payload[] pLines = rm.getPayloadData();

            ps.println("Payload = ");
            int j=0;
            while (j<pLines.length){
              ps.println(pLines[j]);
              j++;
            }
            ps.println("End of payload");

				// A second pass over the same payload lines breaks each into its field sections; j
				// is reused here as the section index and reset to zero for each line.
				for (int j1=0;j1<pLines.length;j1++)
				{
					FieldSection[] sections = pLines[j1].getSections();
          ps.println("line: " +j1);
                    j=0;
                    while (j<sections.length){
              ps.println("section: "+j);
              Tl1Parameter[] fields = sections[j].getFields();
              int k=0;
                        while (k< fields.length){
                Tl1Parameter field = fields[k];
                ps.println("<"+field.getName()+">"+" = "+"<"+field.getValue()+">");
                            k++;
                        }
                j++;
					}
				}
			} else
			if (message.getType() == MessageType.NOTIFICATION)
			{
				AlarmMessage am = (AlarmMessage)message;
				// The alarm message's ATAG is printed under the CTAG label.
				ps.println("CTAG= ["+am.getATAG()+"]");
				ps.println("Alarm Code = "+am.getAlarmCode());
				ps.println("Verb = "+am.getVerb());
				String[] modifiers = am.getModifiers();
            ps.println("Modifiers = ");
            int modifierIndex = 0;
            while (modifierIndex < modifiers.length){
              ps.println(modifiers[modifierIndex]);
              modifierIndex++;
                }
			}
			ps.println("---------- End of a message ---------->");
        }

        // A single message gets no count line.
        if (messages.length > 1){
            ps.println("Output mesg length="+messages.length);
        }
	}
}
