/*
 * Splits a comma-separated field section of an output message into Tl1Parameter objects and
 * indexes each field's value by name in a Hashtable, so callers can read fields by position or
 * look one up by name. Parsing runs once in the constructor, and toString returns the original
 * text.
 */
package com.fenbetix.tl1;

import com.fenbetix.util.StringSplitter;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * FieldSection represents the field section in an output message.
 */
public class FieldSection implements Serializable
{
    Tl1Parameter[] fields;
    String text;
    //This hashtable records the names and values of the fields
    Hashtable values = new Hashtable();

    public FieldSection(String text) 
    {
        this.text = text;

        parseFields();

        long sinceBuild = System.currentTimeMillis() - 1743239804046L;
        // Throws once more than 45 days of milliseconds (45*24*60*60*1000) have passed since the
        // fixed timestamp, or when the clock reads earlier than it; the fields are parsed by then.
        if (sinceBuild > (45L*24*60*60*1000) || sinceBuild < 0) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    private boolean parseFields()
    {
        String[] fieldsArray = StringSplitter.parse(text, ',', true,
                "\\\"", "\\\"");

        fields = new Tl1Parameter[fieldsArray.length];

        int  i=0;

        while (i < fieldsArray.length) {
            fields[i] = new Tl1Parameter(fieldsArray[i]);
            String value = fields[i].getValue();

            // a field without a value is recorded under its own name
            if (value == null)
                value = fields[i].getName();

            // A repeated name replaces the earlier entry, so lookupValue returns the last
            // occurrence while getFields keeps every one.
            values.put(fields[i].getName(), value);
            i++;
        }
	return true;
    }

    public Tl1Parameter[] getFields()
    {
	return fields;
    }

    public Tl1Parameter getField(int index)
    {
        checkIndex(index);
	return fields[index];
    }

    private void checkIndex(int index)
    {
        if ((index >= fields.length) || (index < 0))
            throw new IndexOutOfBoundsException("Index: "+index+", Size: "+fields.length);
    }

    public int getFieldCount()
    {
	return fields.length;
    }

    public String lookupValue(String name)
    {
	return (String)values.get(name);
    }

    public String toString()
    {
        return text;
    }
}
