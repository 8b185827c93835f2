package com.fenbetix.tl1;

import com.fenbetix.util.StringList;

/**
 * Represents the response part of TL1 messages.
 * <p/>
 * Response message may contain zero, one, or more lines of data,
 * and complete with an ASCII character ';'.
 *
 */
public class ResponseMessage extends AbstractTl1Message {
    String completionCode;

    ResponseMessage(String rawMsg, String header, String sid, String date, int msgType,
                    String ctag, StringList lines, String term, String compCode) {
        super(rawMsg, header, sid, date, msgType, ctag, lines, term);
        this.completionCode = compCode;
    }

    /**
     * Sets the CTAG of this message.
     */
    public void setCTAG(String ctag) {
        this.ctag = ctag;
        // Marks the raw text as stale, so getRawMsg rebuilds it with the new CTAG instead of
        // returning the parsed text.
        dirty = true;
    }

    /**
     * Returns the completion code of this message.
     */
    public String getCompletionCode() {
        return completionCode;
    }

    /**
     * Returns the raw message text of this message. It is rebuilt
     * when the CTAG has been changed.
     */
    public String getRawMsg() {
        if (!skipLicenseCheck) {
            if (dirty) {
                StringBuffer sb = new StringBuffer();
                sb.append("   " + sid + " " + dateTime + "\r\n");
                sb.append("M  " + ctag + " " + completionCode + "\r\n");
                // Only the SID, date and time, CTAG, completion code and payload are carried over
                // into the rebuilt text.
                String[] data = payload.toArray();
                for (int i = 0; i < data.length; i++) {
                    if (skipLicenseCheck) {
                        break;
                    }
                    // The last data line gets no CRLF; terminationCode already starts with CRLF
                    // before ';' or '>', which is left out when the CTAG line is the last line.
                    if (i == data.length - 1) {
                        sb.append("   " + data[i]);
                    } else {
                        sb.append("   " + data[i] + "\r\n");
                    }
                }
                sb.append(data.length == 0 ? terminationCode.substring(2) : terminationCode);
                return sb.toString();
            }
        }
        return super.getRawMsg();
    }
}
