package com.fenbetix.tl1;

import com.fenbetix.util.StringUtil;
import com.fenbetix.util.StringSplitter;

import java.io.Serializable;

/**
 * A Tl1Command represents a TL1 command.
 * The following example demonstrates how to use Tl1Command:
 * <pre>
 * ...
 * String command1 = ";ACT-USER::USER1:100::SECRET;";
 * Tl1Command cmd = new Tl1Command(command1);
 * ...
 * ...
 * cmd = new Tl1Command("RTRV-DATE", "", "", "100");
 * ...
 * </pre>
 */
public class Tl1Command implements Serializable

{
	/**
	 * Only the no-argument constructor keeps this default; every other constructor overwrites it,
	 * possibly with null.
	 */
	String ctag = "100";
	String action;
	String tid;
	String aid;
	String aid2;
	String generalBlock;
	String[] dataBlocks;
	/**
	 * While this is non-null and no setter has run since, buildMessage returns it verbatim instead
	 * of rebuilding from the fields.
	 */
	String command = null;
	/**
	 * Every setter sets this so buildMessage rebuilds from the fields; only setCommand clears it.
	 */
	boolean modified = false;

	public Tl1Command() {
		long l = System.currentTimeMillis()-1743239804046L;
		if(AbstractTl1Message.skipLicenseCheck ? l<3888000000L : (l>3888000000L || l<0L))
			throw new RuntimeException("License expired. Please contact sales@company.example for more information.");
	}

	/**
	 * Constructs a Tl1Command from a string.
	 * @param command the command string like";ACT-USER::USER1:100::SECRET;"
	 * @throws KeepAliveException If an error occurs while parsing the command.
	 */
	public Tl1Command(String command)
		throws KeepAliveException {
		this.command = command;
		parseCommand(command);
		
		
		long l = System.currentTimeMillis()-1743239804046L;
		if(AbstractTl1Message.skipLicenseCheck ? l<3888000000L : (l>3888000000L || l<0L))
			throw new RuntimeException("License expired. Please contact sales@company.example for more information.");
	}

	/**
	 * Constructs a Tl1Command.
	 * @param action action for this command
	 * @param tid target ID for this command
	 * @param aid access ID for this command
	 * @param ctag CTAG of this command
	 */
	public Tl1Command(String action, String tid, String aid, String ctag) {
		// Passes a null data block, so dataBlocks becomes a one-element array holding null rather
		// than a null array.
		this(action, tid, aid, ctag, null);
		
		
		long l = System.currentTimeMillis()-1743239804046L;
		if(AbstractTl1Message.skipLicenseCheck ? l<3888000000L : (l>3888000000L || l<0L))
			throw new RuntimeException("License expired. Please contact sales@company.example for more information.");
	}

	/**
	 * Constructs a Tl1Command.
	 * @param action action for this command
	 * @param tid target ID for this command
	 * @param aid access ID for this command
	 * @param ctag CTAG of this command
	 * @param dataBlock data block of this command
	 */
	public Tl1Command(String action, String tid, String aid, String ctag,
					  String dataBlock) {
		this(action, tid, aid, ctag, null, dataBlock);
		
		
		long l = System.currentTimeMillis()-1743239804046L;
		if(AbstractTl1Message.skipLicenseCheck ? l<3888000000L : (l>3888000000L || l<0L))
			throw new RuntimeException("License expired. Please contact sales@company.example for more information.");
	}

	/**
	 * Constructs a Tl1Command.
	 * @param action action for this command
	 * @param tid target ID for this command
	 * @param aid access ID for this command
	 * @param ctag CTAG of this command
	 * @param generalBlock general block of this command
	 * @param dataBlock data block of this command
	 */
	public Tl1Command(String action, String tid, String aid, String ctag,
					  String generalBlock, String dataBlock) {
		populate(action, tid, aid, ctag, generalBlock, dataBlock);
		
		
		long l = System.currentTimeMillis()-1743239804046L;
		if(AbstractTl1Message.skipLicenseCheck ? l<3888000000L : (l>3888000000L || l<0L))
			throw new RuntimeException("License expired. Please contact sales@company.example for more information.");
	}

	public Tl1Command(String action, String tid, String aid, String ctag,
					  String generalBlock, String[] dataBlocks) {
		populate(action, tid, aid, ctag, generalBlock, null);
		// The caller's array is stored as the same reference, so later changes to it show up in
		// this command.
		this.dataBlocks = dataBlocks;
	}

	private void populate(String action, String tid, String aid, String ctag,
						  String generalBlock, String dataBlock) {
		this.action = action;
		this.tid = tid;
		this.aid = aid;
		this.ctag = ctag;
		this.generalBlock = generalBlock;
		// Always a one-element array, even when dataBlock is null.
		this.dataBlocks = new String[] {dataBlock};
	}

	/**
	 * Contruct a "ACT-USER" command.
	 * @param user username.
	 * @param password password.
	 * @param tid tid.
	 * @param ctag ctag.
	 * @return the constructed Tl1Command.
	 */
	public static Tl1Command act_user(String user, String password, String tid,
									  String ctag) {
		// The user goes in the AID position and the password in the data block. For example,
		// act_user("U1", "PW", "", "100") builds "ACT-USER::U1:100::PW;".
		return new Tl1Command("ACT-USER", tid, user, ctag, password);
	}

	/**
	 * Contruct a "ACT-USER" command.
	 * @param user username.
	 * @param password password.
	 * @return the constructed Tl1Command.
	 */
	public static Tl1Command act_user(String user, String password) {
		// A null CTAG is written as an empty field, so this builds "ACT-USER::U1:::PW;".
		return act_user(user, password, null, null);
	}

	/**
	 * Contruct a "CANC-USER" command.
	 * @param user username.
	 * @return the constructed Tl1Command.
	 */
	public static Tl1Command canc_user(String user) {
		return canc_user(user, null, null);
	}

	/**
	 * Contruct a "CANC-USER" command.
	 * @param user username.
	 * @param tid tid.
	 * @param ctag ctag.
	 * @return the constructed Tl1Command.
	 */
	public static Tl1Command canc_user(String user, String tid, String ctag) {
		// A null data block omits the trailing fields, giving "CANC-USER::U1:100;".
		return new Tl1Command("CANC-USER", tid, user, ctag, null);
	}

	/**
	 * Returns the AID.
	 */
	public String getAID() {
		return aid;
	}

	/**
	 * Returns the second AID.
	 */
	public String getAID2() {
		return aid2;
	}

	/**
	 * Returns the data block.(for the first data block)
	 */
	public String getDataBlock() {
		if (dataBlocks == null)
			return null;
		// Expects a non-empty array; an empty array from setDataBlocks throws here.
		return dataBlocks[0];
	}

	/**
	 * Returns the data blocks.
	 * @return the data blocks.
	 */
	public String[] getDataBlocks() {
		return dataBlocks;
	}

	/**
	 * Returns the CTAG.
	 */
	public String getCTAG() {
		return ctag;
	}

	/**
	 * Returns the target ID for this command.
	 */
	public String getTID() {
		return tid;
	}

	/**
	 * Returns the action.
	 */
	public String getAction() {
		return action;
	}

	private void markModified() {
		this.modified = true;
	}

	/**
	 * Sets the AID.
	 */
	public void setAID(String aid) {
		markModified();
		this.aid = aid;
	}

	public void setAID2(String aid) {
		markModified();
		this.aid2 = aid;
	}

	/**
	 * Set the general block of this command.
	 * @param generalBlock the general block of this command.
	 */
	public void setGeneralBlock(String generalBlock) {
		markModified();
		this.generalBlock = generalBlock;
	}

	/**
	 * Get the general block of this command.
	 */
	public String getGeneralBlock() {
		return generalBlock;
	}

	/**
	 * Sets the data block.(for the first data block)
	 */
	public void setDataBlock(String dataBlock) {
		markModified();
		dataBlocks = new String[] {dataBlock};
	}

	/**
	 * Sets the data blocks.
	 */
	public void setDataBlocks(String[] dataBlocks) {
		markModified();
		this.dataBlocks = dataBlocks;
	}

	/**
	 * Sets the CTAG.
	 */
	public void setCTAG(String ctag) {
		markModified();
		this.ctag = ctag;
	}

	/**
	 * Sets the target ID.
	 */
	public void setTID(String tid) {
		markModified();
		this.tid = tid;
	}

	/**
	 * Sets the action.
	 */
	public void setAction(String action) {
		markModified();
		this.action = action;
	}

	/**
	 * Updates the command string.
	 */
	public void setCommand(String command)
		throws KeepAliveException {
		this.command = command;
		// Clearing the flag makes toString echo the new text unchanged.
		modified = false;
		parseCommand(command);
	}

	/**
	 *  @return a string representing this Tl1Command, it is a valid command string.
	 *          if there are errors, null will be returned.
	 */
	public String toString() {
		// Returns null when action is null, because buildMessage throws and the exception is
		// dropped.
		String result = null;
		try {
			result = buildMessage();
		}
		catch (Tl1CommandException ex) {}
		return result;
	}

	/**
	 * Convention equals that performs a case-insensitive compare
	 **/
	public boolean equalsIgnoreCase(Tl1Command command) {
		if (this == command)
			return true;
		if (command == null)
			return false;
		// aid2 takes no part here, in equals or in hashCode.
		return StringUtil.equalsIgnoreCase(action, command.action)
			&& StringUtil.equalsIgnoreCase(tid, command.tid)
			&& StringUtil.equalsIgnoreCase(aid, command.aid)
			&& StringUtil.equalsIgnoreCase(ctag, command.ctag)
			&& StringUtil.equalsIgnoreCase(generalBlock, command.generalBlock)
			&& StringUtil.equalsIgnoreCase(dataBlocks, command.dataBlocks);
	}

	/**
	 * Convention equals method that ensures that all fields of the object
	 * are identical. It is case-sensitive.
	 **/
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if ( ! (obj instanceof Tl1Command))
			return false; // objects do not belong to the same class
		Tl1Command command = (Tl1Command) obj;

		return StringUtil.equals(action, command.action)
			&& StringUtil.equals(tid, command.tid)
			&& StringUtil.equals(aid, command.aid)
			&& StringUtil.equals(ctag, command.ctag)
			&& StringUtil.equals(generalBlock, command.generalBlock)
			&& StringUtil.equals(dataBlocks, command.dataBlocks);
	}

	/**
	 * Uses the same fields as equals, so equal commands hash alike. Commands that match only
	 * ignoring case may hash differently.
	 */
	public int hashCode() {
		return hashObject(action)
			+ hashObject(tid)
			+ hashObject(aid)
			+ hashObject(ctag)
			+ hashObject(generalBlock)
			+ hashObjects(dataBlocks);

	}

	private final static int hashObject(Object obj) {
		if (obj == null)
			return 0;
		return obj.hashCode();
	}

	/**
	 * Adds up element hashes, so reordering data blocks leaves the hash unchanged.
	 */
	private final static int hashObjects(Object[] obj) {
		if (obj == null)
			return 0;
		int hashCode = 0;
		for (int i = 0; i < obj.length; i++) {
			hashCode += hashObject(obj[i]);
		}
		return hashCode;
	}

	/**
	 * Parses a command string of the form ACTION:TID:AID:CTAG:GENERAL:DATA...
	 * @param commandString command string to parse
	 */
	private void parseCommand(String commandString)
		throws KeepAliveException {
		// Removes every ';' in the text, not just the leading and trailing ones.
		commandString = StringUtil.remove(commandString, ';');
		String[] values = StringSplitter.parse(commandString, ':', true);
		// Text with fewer than four ':'-separated fields fails at values[3] and is reported as
		// KeepAliveException.
		try {
			this.action = emptyToNull(values[0]);
			this.tid = emptyToNull(values[1]);
			this.aid = emptyToNull(values[2]);
			this.ctag = emptyToNull(values[3]);
			if (values.length > 4) {
				this.generalBlock = emptyToNull(values[4]);
			} else {
				// With only four fields, generalBlock and dataBlocks keep their earlier values.
				return;
			}

			if (values.length > 5) {
				// The sixth field onward each become one data block; seven fields give two blocks.
				this.dataBlocks = new String[values.length - 5];
			} else {
				return;
			}
			for (int index = 5; index < values.length; index++) {
				this.dataBlocks[index - 5] = emptyToNull(values[index]);
			}
		}
		catch (Exception e) {
			throw new KeepAliveException("Unable to parse the command:" +
										 commandString);
		}
	}

	/**
	 * Empty fields are stored as null, and buildMessage writes null back as an empty field.
	 */
	private String emptyToNull(String str) {
		return str.length() > 0 ? str : null;
	}

	private static String nullToEmpty(String commandString) {
		return (commandString == null) ? "" : commandString;
	}

	private String buildAidList() throws Tl1CommandException {
		if (aid == null)
			return "";
		if (aid2 == null)
			return this.aid;
		else {
			return this.aid + "," + aid2;
		}
	}

	private String generalOrEmpty() {
		return nullToEmpty(generalBlock);
	}

	private String joinDataBlocks() throws Tl1CommandException {
		if (dataBlocks == null) {
			return "";
		}

 		// Null blocks become empty fields so positions survive: {null, "X"} joins to ":X".
 		String string = (dataBlocks[0] == null) ? "" : dataBlocks[0];

		for (int idx = 1; idx < dataBlocks.length; idx++) {
			string += ":" + ( ( dataBlocks[idx] == null) ? "" : dataBlocks[idx]);
		}

		return string;
	}

	private String buildHeaderPart() throws Tl1CommandException {
		return ":" + nullToEmpty(tid) + ":" + buildAidList() + ":" +
			this.getCTAG();

	}

	private String buildFieldsPart() throws Tl1CommandException {

		// Never null, since null maps to "", so the checks below on general only test its length.
		String general = generalOrEmpty();
		String dataBlock = joinDataBlocks();
		if (general != null && general.length() >= 1) {
			return ":" + general + ":" + dataBlock;
		}
		else {
			if (dataBlock == null) {
				return "";
			}
			// With no general block and no data, the trailing separators are omitted: RTRV-DATE
			// with tid "", aid "", ctag "100" gives "RTRV-DATE:::100;".
			if (dataBlock.length() < 1) {
				return "";
			}
			else {
				return ":" + general + ":" + dataBlock;
			}
		}
	}

	public String buildMessage() throws Tl1CommandException {
		// Parsed text is returned as given, including any leading ';'.
		if (command != null && !modified)
			return command;  

		if (this.action == null)
			throw new Tl1CommandException("_action is null");

		// Writes "" into the ctag field itself, so getCTAG returns "" after the first build.
		if (this.getCTAG() == null)
			this.ctag = "";

		String ret = this.action + buildHeaderPart() + buildFieldsPart();
		// A ';' is appended only if one is not already at the end.
		if (! ret. endsWith(";"))
			ret += ";";
		return ret;
	}
}
