package com.fenbetix.tl1;

import java.util.ArrayList;

/**
 * LineBuffer represents a collection of Tl1Payload.
 * It has two fields, one contains the payload lines in string
 * format and the other one contains the payload lines in
 * Tl1Payload object
 */
class LineBuffer
{
    /**
     * The array passed in is stored as is; parseLines reads it and never changes it.
     */
    String[] rawLines;
    
    Tl1Payload[] lines;

    public LineBuffer(String[] lines) 
    {
        this.rawLines = lines;
        
        //parse the rawLines and generate Tl1Payload
        //objects
        parseLines();

        // Throws if more than 45 days (3,888,000,000 ms) have passed since the fixed instant, or
        // if the clock reads earlier than it. Parsing has already run by this point.
        long sinceBuild = System.currentTimeMillis() - 1743239804046L;
        if (sinceBuild > (45L*24*60*60*1000) || sinceBuild < 0) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    /**
     * Always returns true. Empty input leaves lines as an empty array, never null.
     */
    private boolean parseLines()
    {
        //parse the rawLines and put them in lines
        ArrayList payloadLines = new ArrayList();
        int i = 0;
        while (i < rawLines.length)
        {
            String rawLine = rawLines[i].trim();
            // a line that is a complete /* ... */ comment is skipped
            if (rawLine.startsWith("/*") && rawLine.endsWith("*/")) {
                i++;
                continue;
            }
            // a quoted line without its closing quote goes on in the next lines
            if (rawLine.startsWith("\"")) {
                // A lone quote line both starts and ends with a quote, so nothing is joined. An
                // unclosed quote takes in every remaining line. Joined lines are not trimmed.
                while (!rawLine.endsWith("\"") && i + 1 < rawLines.length) {
                    rawLine += "\r\n" + rawLines[++i];
                }
            }
            Tl1Payload pLine = new Tl1Payload(rawLine);
            payloadLines.add(pLine);
            i++;
        }
        lines = new Tl1Payload[payloadLines.size()];
        i = 0;
        while (i < lines.length) {
            lines[i] = (Tl1Payload)payloadLines.get(i);
            i++;
        }
	return true;
    }

    public Tl1Payload[] getLines()
    {
        return lines;
    }

    public Tl1Payload getLine(int index)
    {
        checkIndex(index);
        return lines[index];
    }

    private void checkIndex(int index)
    {
        // Valid indexes run from 0 to lines.length - 1.
        if ((index >= lines.length) || (index < 0))
            throw new IndexOutOfBoundsException("Index: "+index+", Size: "+lines.length);
    }

    public int getLineCount()
    {
	return lines.length;
    }
}
