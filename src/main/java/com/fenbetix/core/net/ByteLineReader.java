/*
 * Reads one line from a character stream into a byte array, dropping every carriage return and
 * stopping at a newline, at end of stream or after maxlen bytes.
 */
package com.fenbetix.core.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class ByteLineReader extends BufferedReader {

	public ByteLineReader(Reader r) {
		super(r);
	}

	/**
	 * Returns the number of bytes stored, without the line end, so "ab\r\n" gives 2 and an empty
	 * line gives 0. It returns -1 only when the stream ends before any byte is read.
	 */
	public int readLine(byte data[], int offset, int maxlen) throws IOException {
		int i = offset;
		int c;
		while ((i - offset) < maxlen) {
			if ((c = read()) == -1) {
				if (i == offset) {
					return -1;
				} else {
					break;
				}
			} else if (c == '\r') {
				continue;
			} else if (c == '\n') {
				break;
			} else {
				data[i] = (byte) c;
				i++;
			}
		}
		return (i - offset);
	}
}
