/*
 * Builds outgoing SNMPv3 messages and checks incoming ones under the user-based security model. On
 * the sending side, the constructor keeps the PDU and encodeForTarget, encodeForEngine and
 * encodeForUser narrow down to encodeMessage, which encodes the scoped PDU, optionally encrypts
 * it, fills header and security parameters, signs the message and stores it in wholeMessage. On
 * the receiving side, decodePduMsg runs parseMessage, which uses decodeHeader and
 * decodeSecurityParams, then checks user, level, digest and time window according to a mode, then
 * decrypts and decodes the scoped PDU. Failures found while decoding are reported through
 * errorMessage and errorCode rather than thrown. The fields header, securityParams and
 * scopedPduBytes are mutated step by step and read by encode, so they must be filled before encode
 * runs.
 */
package com.fenbetix.snmp;

import java.io.Serializable;
import java.net.InetAddress;
import com.fenbetix.util.ArrayUtil;
import com.fenbetix.util.ByteConverter;
import com.fenbetix.util.Log;

/**
 * <P><b>This is a RESTRICTED class that should not be used by the developers.</b></P>
 */
class V3Message implements Serializable
{        
    /**
     * Outgoing messages keep 3; parseMessage overwrites it with the version read from the received
     * bytes.
     */
    int snmpVersion = 3;
    
    SnmpV3Header header = new SnmpV3Header();
    
    SecurityParameters securityParams = new SecurityParameters();
    
    SnmpPdu requestPdu;
    
    /**
     * Set only by decodePduMsg, either to the decoded scoped PDU or to an empty SnmpPdu when no
     * user matched.
     */
    SnmpValue resultPdu=null;
    /**
     * scopedPduBytes contains the bytes of contextEngineID+contextName+pdu 
     */
    byte[] scopedPduBytes;
    
    /**
     * encode writes exactly this many bytes of scopedPduBytes; parseMessage sets it from the
     * decoder offsets before and after the raw element.
     */
    int scopedPduLength;
    
    byte[] wholeMessage;
    
    /**
     * Set at the end of a decodePduMsg that passed every check; stays null on any early return.
     */
    SecurityLevels matchedUser;
    
    String errorMessage;
    
    /**
     * -1 means no code was set; decodePduMsg sets the 1001 to 1007 codes or, for a plain decode
     * failure, the DecodeException's own code.
     */
    int errorCode = -1;
    
    public V3Message(SnmpPdu pdu)
    {
        requestPdu = pdu;
        // parseMessage passes null, so a parsed message gets its msgID from decodeHeader instead.
        if (pdu==null){
			return;
        }
        header.msgID = pdu.getRequestID();
    }
    
    /**
     * Get the error message, if invalid message is received.
     * @see #getErrorCode
     * @return the error message, if invalid message is received.
     */
    public String getErrorMessage(){
    	return errorMessage;
    }
    
    /**
     * Get the error code, if invalid message is received.
     * @return the error code, -1 if none was set.
     * <dl compact>
     * <dt>1001</dt>
     * <dd>Unknown user name.</dd>
     * <dt>1002</dt>
     * <dd>Authentication failed.</dd>
     * <dt>1003</dt>
     * <dd>Out of time window.</dd>
     * <dt>1004</dt>
     * <dd>Unknown engine id.</dd>
     * <dt>1005</dt>
     * <dd>Unsupported security model.</dd>
     * <dt>1006</dt>
     * <dd>Decryption failed.</dd>
     * <dt>1007</dt>
     * <dd>Security levels don't match.</dd>
     * </dl>
     */
    public int getErrorCode(){
    	return errorCode;
    }
    
    public String toString()
    {
        return "header:\n"+header+"\n"+"secParams:\n"+securityParams;
    }
    
    public int encode(BerEncoder enc) throws EncodeException
    {        
        // The finally block closes the sequence even when a nested encode throws, so the encoder's
        // sequence nesting stays balanced.
        enc.beginSequence();
        try
        {
            // Field order is fixed: version, header, security parameters, then the already-encoded
            // scoped PDU copied raw.
            enc.encodeInteger(snmpVersion);
            header.encode(enc);
            securityParams.encode(enc);
            enc.writeRaw(this.scopedPduBytes,scopedPduLength);
        }
        finally
        {
            enc.endSequence();
            
        }
        
        return enc.getLength();
    }
    
    int encodeForTarget(CommunityTarget target,TrapSender trapSender,SecurityLevels usmUser) throws EncodeException
    {
    	// A target without a known engine entry cannot be encoded, because engine ID, boots and
    	// time all come from that entry.
    	EngineEntry engineEntry = trapSender.lookupEngine(target);
    	if (engineEntry==null) {
			throw new EncodeException("Unknown engine id");
		}
    	return encodeForEngine(engineEntry, trapSender, usmUser);
    }
    
    int encodeForEngine(EngineEntry engineEntry, TrapSender trapSender,SecurityLevels usmUser) throws EncodeException
    {
    	return encodeForUser(engineEntry.getEngineID(), engineEntry.getEngineTime(), engineEntry.getEngineBoots(),
    			trapSender, usmUser);
    }
    
    int encodeForUser(byte[] engineID, int engineTime, int engineBoots,
    		TrapSender trapSender,SecurityLevels usmUser) throws EncodeException
    {
    	
    	
    	// The user's own security level and the PDU's request ID are used; false is passed as the
    	// reportable flag to encodePdu.
    	return encodeMessage(engineID, engineTime, engineBoots, trapSender, usmUser, usmUser.getSecurityLevel(),
    			requestPdu.getRequestID(), false);
    }
    
    int encodeMessage(byte[] engineID, int engineTime, int engineBoots,
    		TrapSender trapSender,SecurityLevels usmUser,byte securityLevel,int requestID,boolean reportable) throws EncodeException
    {

		byte[] encryptedScopedPdu;

		// first, we generate the scoped pdu bytes;
		BerEncoder scopedPduEnc = new BerEncoder();
		scopedPduEnc.encodePdu(requestPdu,3,null,null,reportable);

		scopedPduBytes = scopedPduEnc.getBytes();
		scopedPduLength = scopedPduEnc.getLength();
		// A security level above 1 means the privacy bit is set, so the scoped PDU is encrypted:
		// privacy protocol 0 selects DES, any other value AES, which also takes boots and time.
		if (securityLevel > 1)
		{
			// The fresh 8-byte privacyParameters array is handed to the cipher call, so it must
			// exist before encryption.
			securityParams.privacyParameters = new byte[8];
			if (usmUser.getPrivProtocol() == 0) {
				encryptedScopedPdu = SnmpCrypto.encryptDes(scopedPduEnc.getBytes(), scopedPduEnc.getLength(),
						usmUser.getPrivKey(), securityParams.privacyParameters);
			} else {
				encryptedScopedPdu = SnmpCrypto.encryptAes(scopedPduEnc.getBytes(), scopedPduEnc.getLength(),
						usmUser.getPrivKey(), securityParams.privacyParameters, engineBoots, engineTime);
			}
			// The ciphertext is wrapped as an OCTET STRING and replaces scopedPduBytes;
			// decryptScopedPdu reads it back with readOctetString.
			scopedPduEnc = new BerEncoder();
			scopedPduEnc.encodeOctetString(encryptedScopedPdu);
			scopedPduBytes = scopedPduEnc.getBytes();
			scopedPduLength = scopedPduEnc.getLength();
		} else {
			securityParams.privacyParameters = new byte[0];

		}
		securityParams.userName = usmUser.getUserName();
		header.securityLevel = securityLevel;//msgFlags;

		securityParams.engineID = engineID;

		// Without authentication, engineTime and engineBoots in securityParams are left as they
		// were.
		if (header.securityLevel > 0)
		{
			securityParams.engineTime = engineTime;
			securityParams.engineBoots = engineBoots;
		}
		header.msgID = requestID;
		header.msgMaxSize = BerEncoder.MAX_MESSAGE_SIZE;
		// The header's reportable flag comes from the PDU command, not from the reportable
		// argument, which only reaches encodePdu.
		header.reportable = isConfirmedPdu(requestPdu.getCommand());

		header.msgSecurityModel = 3;

        // Authentication is done in two passes: encode with 12 zero bytes in the digest slot,
        // compute the HMAC over those bytes, copy its first 12 bytes into the slot, then encode
        // again. Because the placeholder already has length 12, both encodings have the same
        // layout and the receiver can zero the same span to verify.
        if (header.securityLevel>0)
        {
            securityParams.authenticationParameters = new byte[12];
            BerEncoder enc = new BerEncoder();
            encode(enc);
            byte[] currentBytes = enc.getBytes();
            byte[] auth;
        	try
        	{
				auth = SnmpCrypto.hmac(usmUser.getAuthProtocol(), currentBytes, enc.getLength(),
						usmUser.getAuthKey());
        	}
        	catch (Exception ex)
        	{
        		Log.error(ex);
        		throw new EncodeException("Can't generate message digest.");
        	}
			// Copies the first 12 bytes of the HMAC output, so the digest must be at least 12
			// bytes long or arraycopy throws.
			System.arraycopy(auth, 0, securityParams.authenticationParameters, 0,
					12);
            
        }
        else
        {
            securityParams.authenticationParameters = new byte[0];
        }

        // Second encoding with the real digest; the returned length may be shorter than the
        // wholeMessage array from getBytes.
        BerEncoder enc = new BerEncoder();
        encode(enc);
        wholeMessage = enc.getBytes();

        return enc.getLength();
    }

	// PDU tags -88, -92, -89 and -94 (0xA8, 0xA4, 0xA7, 0xA2) are not reportable
	static boolean isConfirmedPdu(int command)
	{
		// Any other command value, including unknown ones, counts as confirmed and makes the
		// message reportable.
		return command != -88
			&& command != -92
			&& command != -89
			&& command != -94;
	}
       
    public String getUserName() {
		return securityParams.userName;
	}

	public byte[] getAuthoritiveEngineID() {
		return securityParams.engineID;
	}

	public byte[] getAuthenticationParameters() {
		return securityParams.authenticationParameters;
	}

	public String getContextName() {
		// Valid only after decoding produced an SnmpPdu; any other resultPdu type fails the cast.
		return ((SnmpPdu) resultPdu).getContextName();
	}
    
    public byte getSecurityLevel()
    {
        return header.securityLevel;
    }
    
    public int getMsgID()
    {
        return header.msgID;
    }
    
    public byte[] getEngineID()
    {
        return securityParams.engineID;
    }
    
    public int getEngineTime()
    {
        return securityParams.engineTime;
    }
    
    public int getEngineBoots()
    {
        return securityParams.engineBoots;
    }
    
    public byte[] getResult()
    {
        return wholeMessage;
    }
    
    public SnmpValue getResultPdu()
    {
    	// Marks the PDU as version 3 on every call before returning it.
    	if (resultPdu instanceof SnmpPdu)
    		((SnmpPdu)resultPdu).setVersion(3);
        return resultPdu;
    }
    
    public static V3Message decodePduMsg(int expectedMsgId,byte[] bs,int length,TrapSender agent)
    {
		// Mode 0 with no session engine ID: the response path, which requires an InformSession
		// sender.
		return decodePduMsg(expectedMsgId,bs,length,agent,0,null);
    }
    
    public static V3Message decodePduMsg(int expectedMsgId,byte[] bs,int length,TrapSender agent,int mode,byte[] sessionEngineID)
	{
		return decodePduMsg(expectedMsgId,bs,length,agent,mode,sessionEngineID,null);
    }
    
	public static V3Message decodePduMsg(int expectedMsgId, byte[] bs, int length,
			TrapSender trapSender, int mode, byte[] sessionEngineID,
			InetAddress hostAddress)
	{
		V3Message v3Message = parseMessage(bs, length);
		// Parse failures return at once with errorMessage set and errorCode still -1.
		if (v3Message.errorMessage != null) {
			return v3Message;
		}
		// Only security model 3, the user-based model, is accepted.
		if (v3Message.header.msgSecurityModel != 3)
		{
			v3Message.errorMessage = "Unknown security model";
			v3Message.errorCode = 1005;
			return v3Message;
		}
		
		EngineEntry engineEntry = null;
		SecurityParameters sp = v3Message.securityParams;
		SecurityLevels usmUser = null;
		/**
		 * mode 0: the sender is an InformSession and the message is
		 * checked against its engine. mode 1 and 2: the user is
		 * looked up with the session engine ID.
		 */
		if (mode == 0) {// response
			// Mode 0 needs the sender to be an InformSession; any other TrapSender fails this
			// cast.
			InformSession is = (InformSession) trapSender;

			// Once the session is ready, the msgID filter, engine lookup and user lookup below are
			// skipped and the session's own user is used.
			if (trapSender.ready) {
				/**
				 * The session is ready, so the engine values already known to
				 * the session are used; they are taken from the message itself
				 * only if the session has none yet.
				 */
				engineEntry = is.engineEntry;
				if (engineEntry == null) {
					engineEntry = new EngineEntry(sp.engineID, sp.engineBoots,
							sp.engineTime, is.target.getHost(),
							is.target.getPort());
					is.engineEntry = engineEntry;
				}
				usmUser = is.usmUser;
			} else {
				// expectedMsgId is the expected request ID; a negative value accepts any
				if (expectedMsgId >= 0 && expectedMsgId != v3Message.header.msgID) {
					return v3Message;
				}
				// The engine is found by the received engine ID, and the user by name under that
				// engine's ID.
				engineEntry = trapSender.lookupEngine(sp.engineID);
				if (engineEntry == null) {
					v3Message.errorMessage = "Unknown engine id";
					v3Message.errorCode = 1004;
					return v3Message;
				}
				usmUser = trapSender.findUsmUser(sp.userName, engineEntry.getEngineID());
				if (usmUser == null) {
					v3Message.errorMessage = "Unknown user:" + sp.userName;
					v3Message.errorCode = 1001;
					return v3Message;
				}
			}

			// The level check applies only while the session is not ready; for example, a received
			// level of 3 against a user at level 1 is rejected with 1007.
			if (v3Message.header.securityLevel > usmUser.getSecurityLevel()
					&& !trapSender.ready)
			{
				v3Message.errorMessage = "Security levels don't match. recved securityLevel:"
						+ v3Message.header.securityLevel
						+ "; user's securityLevel:"
						+ usmUser.getSecurityLevel()
						+ "; authpasswords empty:"
						+ (usmUser.getAuthPassword() == null)
						+ "; privPassword empty:"
						+ (usmUser.getPrivPassword() == null);

				v3Message.errorCode = 1007;
				return v3Message;
			}

			if (v3Message.header.securityLevel > 0)
			{
				if (!verifyAuthDigest(v3Message, usmUser, bs, length))
				{
					v3Message.errorMessage = "Authentication failed.";
					v3Message.errorCode = 1002;
					return v3Message;
				}
				// Boots and time are captured before the updates below, so isTimely compares
				// against the values known before this message.
				int authEngineBoots = engineEntry.getEngineBoots();
				int authEngineTime = engineEntry.getEngineTime();
				int timeDiff;

				// Example with stored boots 5: received boots 6 stores the new boots and time and
				// passes, because boots are not equal; received boots 4 fails the boots test
				// whatever timeDiff is.
				if (sp.engineBoots > authEngineBoots) {
					engineEntry.setEngineBoots(sp.engineBoots);
					engineEntry.setEngineTime(sp.engineTime);
					timeDiff = sp.engineTime - authEngineTime;
				} else if (sp.engineBoots != authEngineBoots) {
					timeDiff = authEngineTime - sp.engineTime;
				} else {
					// same boots: take the received values if the time is newer; the message is late
					// only if more than 150 behind the time then known (RFC 3414 3.2 step 7b)
					if (sp.engineTime > engineEntry.getLatestReceivedTime()) {
						engineEntry.setEngineBoots(sp.engineBoots);
						engineEntry.setEngineTime(sp.engineTime);
					}
					timeDiff = engineEntry.getEngineTime() - sp.engineTime;
				}

				if (timeDiff < 0) {
					timeDiff = -timeDiff;
				}

				// A stored boots of Integer.MAX_VALUE always fails; with equal boots, more than
				// 150 seconds of difference fails.
				boolean isTimely = authEngineBoots != Integer.MAX_VALUE
						&& sp.engineBoots >= authEngineBoots
						&& !(sp.engineBoots == authEngineBoots && timeDiff > 150);
				if (!isTimely)
				{
					v3Message.errorMessage = "Out of time windows. Out of sync with the authoritative engine.";
					v3Message.errorCode = 1003;
					return v3Message;
				}
			}
		}
		else if (mode == 1) {
			
			// Mode 1 looks the user up under the session engine ID and checks only the digest.
			// There is no level or time-window check here, and a missing user is handled by the
			// check after the mode branches.
			if ((sp.engineID != null) && (sp.engineID.length > 0)) {
				
				usmUser = trapSender.findUsmUser(sp.userName, sessionEngineID);
				if ((usmUser != null)
						&& (usmUser.getSecurityLevel() > 0)) {
					if (!verifyAuthDigest(v3Message, usmUser, bs, length)) {
						v3Message.errorMessage = "Authentication failed.";
						v3Message.errorCode = 1002;
						return v3Message;
					}

				}
			}

		} else if (mode == 2) {
			if ((sp.engineID != null) && (sp.engineID.length > 0)) {

				// If the received engine ID matches the session's, the user is found under the
				// session ID; otherwise it is found under the received ID. Both lookups also use
				// the sender's host address.
				if (ArrayUtil.compareArray(sp.engineID, sessionEngineID)) {
					usmUser = trapSender.lookupUsmUser(sp.userName,
							sessionEngineID, hostAddress);
				} else {
					trapSender.lookupEngine(sp.engineID);
					usmUser = trapSender.lookupUsmUser(sp.userName,
							sp.engineID, hostAddress);
				}
				// An unknown user is tolerated only for a noAuthNoPriv message.
				if (usmUser == null
						&& v3Message.header.securityLevel != 0) {
					v3Message.errorMessage = "Unknown user:" + sp.userName;
					v3Message.errorCode = 1001;
					return v3Message;
				}
				if (usmUser != null
						&& v3Message.header.securityLevel > usmUser
								.getSecurityLevel()) {
					v3Message.errorMessage = "Security levels don't match.";
					v3Message.errorCode = 1007;
					return v3Message;
				}
				if ((usmUser != null)
						&& (v3Message.header.securityLevel > 0)) {
					if (!verifyAuthDigest(v3Message, usmUser, bs, length)) {
						v3Message.errorMessage = "Authentication failed.";
						v3Message.errorCode = 1002;
						return v3Message;
					}
				}
			}
		}

		// In any mode, a missing user with a non-empty engine ID is rejected; an empty engine ID
		// with no user falls through to the empty PDU below.
		if (usmUser == null && sp.engineID.length > 0) {
			v3Message.errorMessage = "Unknown user or engineID. UserName=" + sp.userName
					+ ", engineID=" + ByteConverter.byteToString(sp.engineID);
			v3Message.errorCode = 1001;
			return v3Message;
		}

        boolean doDecrypt = false;
        
        // An authPriv message needs the user's privacy key; decryption replaces scopedPduBytes
        // with plaintext, or sets the error and returns false.
        if (usmUser!=null && v3Message.header.securityLevel>1)
        {
        	Log.debug("usmuser:" + usmUser.userName);
        	if (usmUser.getPrivKey()==null) {
				v3Message.errorMessage = "No privacy key to decrypt authPriv packet";
				v3Message.errorCode = 1006;
				return v3Message;
        	}
        	doDecrypt=true;
            if (!decryptScopedPdu(v3Message,usmUser.getPrivKey(),
                    sp.engineBoots,sp.engineTime,usmUser.getPrivProtocol()))
            {
                return v3Message;
            }            
        }

		if (usmUser != null) {
			SnmpValue resp;
			try {
				resp = decodeScopedPdu(v3Message);
			}
			catch (DecodeException ex) {
				// If decryption ran, a decode failure is read as a wrong key or algorithm (1006);
				// otherwise the decoder's own error code is kept.
				if (doDecrypt) {
					Log.warn(ex);
					v3Message.errorMessage = "Decrytion failed. Probably"
							+ " user name or password"
							+ " are not correct or encryption algorithm"
							+ " doesn't match.";
					v3Message.errorCode = 1006;
				} else {
					v3Message.errorCode = ex.getErrorCode();
					v3Message.errorMessage = "Decoding scopedPDU failed";
				}
				return v3Message;
			}

			v3Message.resultPdu = resp;
		} else { // no user: an empty PDU without security
			// With no user, the PDU is empty and the level is forced to 0, so callers see an
			// unsecured result.
			v3Message.resultPdu = new SnmpPdu();
			v3Message.header.securityLevel = 0;
		}
		// In modes 0 and 2, the result PDU's request ID is overwritten with the message's msgID.
		if ((mode == 0 || mode == 2)
				&& v3Message.resultPdu instanceof SnmpPdu) {
			SnmpPdu pdu = (SnmpPdu) v3Message.resultPdu;
			pdu.setRequestID(v3Message.header.msgID);
		}

		v3Message.matchedUser = usmUser;
		return v3Message;
	}
    
    /**
     * The scoped PDU is a sequence of context engine ID, context name and PDU; the context values
     * are copied in only when the PDU is an SnmpPdu.
     */
    static SnmpValue decodeScopedPdu(V3Message v3Message) throws DecodeException
    {
		// first, we decode the scoped pdu;
		BerDecoder decoder = new BerDecoder(v3Message.scopedPduBytes,
				v3Message.scopedPduBytes.length);
		decoder.readSequence();
		byte[] contextEngineID = decoder.readOctetString();
		byte[] contextName = decoder.readOctetString();

		SnmpValue pdu = decoder.readPdu(true);
		if (pdu instanceof SnmpPdu) {
			SnmpPdu pdu2 = (SnmpPdu) pdu;
			pdu2.setContextEngineID(contextEngineID);
			pdu2.setContextName(ByteConverter.byteToString(contextName));
			
		}
		return pdu;
	}
    
    /**
     * The salt is the received privacyParameters; the OCTET STRING wrapper written by
     * encodeMessage is read off first.
     */
    static boolean decryptScopedPdu(V3Message v3Message,byte[] pk,
            int authoritiveEngineBoots,int authoritiveEngineTime,int proto)
    {
        
        byte[] salt = v3Message.securityParams.privacyParameters;
        try
        {
            BerDecoder decoder = new BerDecoder(v3Message.scopedPduBytes,v3Message.scopedPduBytes.length);
        
            byte[] encryptedPdu = decoder.readOctetString();
            // DES (protocol 0) works on 8-byte blocks, so ciphertext of, say, 20 bytes is rejected
            // before decryption.
            if (proto == 0 && encryptedPdu.length%8!=0){
				v3Message.errorMessage = "Invalid encrypted data.";
				v3Message.errorCode = 1006;
				Log.warn("Invalid encrypted data.");
				return false;
            }
            byte[] pdu;
            if (proto == 0) {
				pdu = SnmpCrypto.decryptDes(encryptedPdu, encryptedPdu.length, pk, salt);
			} else {
				pdu = SnmpCrypto.decryptAes(encryptedPdu, encryptedPdu.length, pk, salt,
						authoritiveEngineBoots, authoritiveEngineTime);
			}
            
            v3Message.scopedPduBytes = pdu;
            
            return true;
        }
		catch (DecodeException ex) {
			v3Message.errorMessage = ex.getMessage();
			v3Message.errorCode = 1006;
			return false;
		}
    }

    /**
     * Recomputes the HMAC with the digest bytes zeroed, mirroring the zero placeholder used in
     * encodeMessage, and compares the first 12 bytes.
     */
    static boolean verifyAuthDigest(V3Message v3Message, SecurityLevels usmUser,
			byte[] bytes, int length)
	{
        byte[] authenticationParameters = v3Message.securityParams.authenticationParameters;
        if (authenticationParameters.length!=12)
        {
            Log.warn("Message digest length is invalid:"+authenticationParameters.length);
            return false;
        }
        byte[] origAuthPar;        
		byte[] origData;
        try
        {
            //we want to keep bytes unchanged 
            origData = new byte[length];
            // The digest is zeroed in a copy so that the caller's buffer keeps the received bytes.
            System.arraycopy(bytes,0,origData,0,length);
            //we set authPar to 0 first
			for (int i = v3Message.securityParams.offset + 2; i < v3Message.securityParams.offset + 2
					+ v3Message.securityParams.authenticationParameters.length; i++)
			{
                // offset points at the digest OCTET STRING's tag; +2 skips the tag and its
                // one-byte length. For example, offset 50 zeroes indices 52 to 63.
                origData[i] = 0;
            }
			origAuthPar = SnmpCrypto.hmac(usmUser.getAuthProtocol(), origData, length,
					usmUser.getAuthKey());
        }
        catch (Exception ex)
        {
            Log.warn("Can't generate message digest.\n"+ex);
            return false;
        }
        
		return ArrayUtil.compareArray(origAuthPar, 0, 12,
				authenticationParameters, 0,
				12);
        
    }
    
    static V3Message parseMessage(byte[] bytes,int len) 
    {
        // A null PDU leaves msgID for decodeHeader; any DecodeException becomes errorMessage and
        // leaves errorCode at -1.
        V3Message v3Message = new V3Message(null);
        try
        {
	        BerDecoder decoder = new BerDecoder(bytes,len);
            decoder.readSequence();
			v3Message.snmpVersion = decoder.readInteger();
			v3Message.header = decodeHeader(decoder);
			v3Message.securityParams = decodeSecurityParams(decoder);
			// The scoped PDU is kept as raw bytes so that it can be decrypted or decoded later,
			// depending on the checks.
			int scopedPduOffset = decoder.getOffset();
			v3Message.scopedPduBytes = decoder.readRawElement();
			v3Message.scopedPduLength = decoder.getOffset() - scopedPduOffset;
		}
		catch (DecodeException ex)
		{
				v3Message.errorMessage = ex.getMessage();
		}        
        
        return v3Message;
    }
        
    static SecurityParameters decodeSecurityParams(BerDecoder decoder) throws DecodeException
    {
        
		// Security parameters arrive as an OCTET STRING that wraps their own BER sequence, so a
		// second decoder reads the content.
		byte[] securityParamBytes = decoder.readOctetString();
        BerDecoder s = new BerDecoder(securityParamBytes,securityParamBytes.length);
        s.readSequence();
        SecurityParameters sp = new SecurityParameters();
        sp.engineID = s.readOctetString();
        
		sp.engineBoots = s.readInteger();
		sp.engineTime = s.readInteger();
		sp.userName = ByteConverter
				.newString(s.readOctetString());
		// Translates the inner offset into the whole message. For example, 40 content bytes with
		// the outer decoder at 90 put the content at 50; an inner offset of 28 puts the digest at
		// 78.
		sp.offset = s.getOffset() + decoder.getOffset() - securityParamBytes.length;// store the offset of authenticationParameters
        sp.authenticationParameters = s.readOctetString();
        sp.privacyParameters = s.readOctetString();
        return sp;
    }
    
    static SnmpV3Header decodeHeader(BerDecoder decoder) throws DecodeException
	{
        SnmpV3Header header = new SnmpV3Header();
        byte secLevel;
        decoder.readSequence();
		header.msgID = decoder.readInteger();
		header.msgMaxSize = decoder.readInteger();
        byte[] flags = decoder.readOctetString();
		// msgFlags must be exactly one byte. Bits 0 and 1 give the security level and bit 2 the
		// reportable flag, so 0x07 gives level 3, reportable, and 0x04 gives level 0, reportable.
		if (flags.length != 1)
			throw new DecodeException("Invalid msgFlag");
		secLevel = flags[0];
		//bit 0, bit 1
		header.securityLevel = (byte) (secLevel & 3);
		header.reportable = (secLevel & 4) != 0; // (2^2-BIN)
        header.msgSecurityModel = decoder.readInteger();
        return header;        
    }
}
