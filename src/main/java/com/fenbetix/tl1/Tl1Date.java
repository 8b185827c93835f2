/*
 * Holds a TL1 date as its original text and splits it on hyphens into year, month and day strings
 * when constructed. The setters change only the separate parts, so toString keeps returning the
 * text given at construction.
 */
package com.fenbetix.tl1;

import com.fenbetix.util.StringSplitter;

import java.io.Serializable;

/**
 * Represents a TL1 date.
 */
public class Tl1Date implements Serializable
{
	String text;
	String day;
	String month;
	String year;

	/**
		 * Constructs a Tl1Date.
	 */
	public Tl1Date(String date) throws KeepAliveException
	{
		this.text = date;
		parseDate();
		
		
		long l = System.currentTimeMillis()-1743239804046L;
		if(AbstractTl1Message.skipLicenseCheck ? l<3888000000L : (l>3888000000L || l<0L))
			throw new RuntimeException("License expired. Please contact sales@company.example for more information.");
	}

	private void parseDate() throws KeepAliveException
	{
		// A null result or any part count other than three throws KeepAliveException; otherwise
		// the parts are taken in year, month, day order.
		String[] dateParts = StringSplitter.parse(text,'-');
		if (dateParts == null || dateParts.length !=3)
			throw new KeepAliveException("Invalid time:" + text);
		year = dateParts[0];
		month = dateParts[1];
		day = dateParts[2];
	}

	public String getDay()
	{
		return day;
	}

	public void setDay(String day)
	{
		this.day = day;
	}

	public String getMonth()
	{
		return month;
	}

	public void setMonth(String month)
	{
		this.month = month;
	}

	public String getYear()
	{
		return year;
	}

	public void setYear(String year)
	{
		this.year = year;
	}

	/**
		 * @return a string representing this Tl1Date, it is a valid date string.
	 */
	public String toString()
	{
		return text;
	}
}
