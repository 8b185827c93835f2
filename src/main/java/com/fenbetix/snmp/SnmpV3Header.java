/*
 * Holds SNMPv3 header fields and encodes them as one BER sequence: message ID, maximum size, a
 * one-byte flags octet string, then security model.
 */
package com.fenbetix.snmp;

import java.io.Serializable;

class SnmpV3Header implements Serializable
{
	int msgID;
        int msgMaxSize;
        byte securityLevel;
        boolean reportable;
        int msgSecurityModel;
        
        public String toString(){
          return "_msgID="+msgID+"\n"+
                  "_msgMaxSize="+msgMaxSize +"\n"+
                  "_securityLevel="+ securityLevel+"\n"+
                  "_reportable="+ reportable+"\n"+
                  "_msgSecurityModel="+ msgSecurityModel+"\n";
        }
	
        int encode(BerEncoder b) throws EncodeException
 	{
        
		b.beginSequence();
		try
		{
			b.encodeInteger(msgID);
			b.encodeInteger(msgMaxSize);
                        byte[] msgFlags = new byte[1];
                        msgFlags[0] = securityLevel;
                        // Adds bit 0x04 to the security level bits; for example, level 3 with
                        // reportable gives flags 0x07.
                        if (reportable){msgFlags[0] = (byte)(msgFlags[0] | 0x04);}//reportable
                        b.encodeOctetString(msgFlags);
                        b.encodeInteger(msgSecurityModel);
		}
		finally
		{
			// Runs in finally so the sequence is still closed when an encode call throws.
			b.endSequence();
		}

		return b.getLength();
 	     }
}
