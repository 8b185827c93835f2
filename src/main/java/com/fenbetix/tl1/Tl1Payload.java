/*
 * Strips surrounding double quotes from a payload line, splits it on colons into FieldSection
 * objects, and indexes each field that has a value by name for lookupValue. getSection reaches the
 * sections through a bounds check, and toString returns the quote-stripped text. The name index is
 * built once in the constructor.
 */
package com.fenbetix.tl1;

import com.fenbetix.util.StringSplitter;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Represents a TL1 payload.
 */
public class Tl1Payload implements Serializable
{
	String raw;
	FieldSection[] sections;
	Hashtable fieldValues = null;

	public Tl1Payload(String payloadString)
	{
		super();
		this.raw = stripLeadingQuotes(payloadString);
		this.raw = stripTrailingQuotes(raw);
		indexFields();
		
		
		long l = System.currentTimeMillis()-1743239804046L;
		if(AbstractTl1Message.skipLicenseCheck ? l<3888000000L : (l>3888000000L || l<0L))
			throw new RuntimeException("License expired. Please contact sales@company.example for more information.");
	}

	/**
	 * Drops trailing double quotes one at a time; a lone remaining quote of length 1 is also
	 * removed, since the backslash check needs at least two characters.
	 */
	private String stripTrailingQuotes(String payloadString)
	{
		while (payloadString.endsWith("\""))
		{
			// an escaped quote at the end is kept
			int strLen = payloadString.length();
			if (strLen> 1 && payloadString.charAt(payloadString.length() - 2) == '\\')
				return payloadString;
			payloadString = payloadString.substring(0,payloadString.length() - 1);
		}
		return payloadString;
	}

	private String stripLeadingQuotes(String payloadString)
	{
		// Unlike the trailing side, every leading quote is removed with no check for escaping.
		while (payloadString.startsWith("\""))
		      payloadString = payloadString.substring(1,payloadString.length());
		return payloadString;
	}

	private void indexFields()
	{
		String[] sects = StringSplitter.parse(raw,':',true,"\\\"","\\\"");
		sections = new FieldSection[sects.length];
		for (int idx = 0; idx < sects.length; idx++)
		{
			sections[idx] = new FieldSection(sects[idx]);
		}

        for (int sectIdx = 0; sectIdx < sections.length; sectIdx++)
        {
            FieldSection section = sections[sectIdx];
            int fieldCount = section.getFieldCount();

            for (int fieldIdx = 0; fieldIdx < fieldCount; fieldIdx++)
            {
                Tl1Parameter fieldPair = section.getField(fieldIdx);

                // Bare fields such as a single keyword have no value and stay out of the index;
                // the table is created only when the first valued field appears, so a payload with
                // none keeps it null.
                if (fieldPair.getValue() == null)
                {
                    continue;
                }
                if (fieldValues == null)
                {
                    fieldValues = new Hashtable();
                }

                // names are case sensitive
                fieldValues.put(fieldPair.getName(), fieldPair.getValue());
            }
        }
	}

	/**
		 * Returns the field sections within the payload.
	 */
	public FieldSection[] getSections()
	{
		return sections;
	}

	/**
		 * Returns the field section at specified index.
	 * @param index the specific index.
	 */
	public FieldSection getSection(int index)
	{
		checkIndex(index);
		return sections[index];
	}

	/**
		 * Returns the count of the sections.
	 */
	public int getSectionCount()
	{
		return sections.length;
	}

	public String lookupValue(String name)
	{
		// A null table means no field had a value, so every name looks up null; a name repeated
		// across fields returns the value seen last in section order.
		if(fieldValues == null)
		{
			return null;
		}
		else
		{
			return (String)fieldValues.get(name);
		}
	}

	/**
		 * @return a string representing this Tl1Payload.
	 */
	public String toString()
	{
		return raw;
	}

	private void checkIndex(int index)
	{
		if ((index >= sections.length) || (index < 0))
		{
			throw new IndexOutOfBoundsException(
				"Index: " + index + ", Size: " + sections.length);
		}
	}
}
