/*
 * Pairs a byte buffer with a separate length that marks how many of its bytes are valid; the
 * transports and servers send from, or copy received bytes into, _data up to _length.
 */
package com.fenbetix.core.net;

import java.io.Serializable;

/**
 * <p>
 * This is the class that actually contains data for client and server programs.
 */

public class Packet implements Serializable {

	public Packet() {
		this(DEFAULT_BUF_SIZE);
	}

	public Packet(int buf_size) {
		this._data = new byte[buf_size];
		// The length starts as the whole buffer, so a reader must call setLength with the count it
		// actually read.
		this._length = buf_size;
	}

	public Packet(byte[] data, int len) {
		this._data = data;
		this._length = len;
	}

	public Packet(byte[] data) {
		this(data, data.length);
	}

	public Packet(String data) {
		// Encodes with the platform default charset.
		this(data.getBytes());
	}

	public void setLength(int len) {
		this._length = len;
	}

	public int getLength() {
		return _length;
	}

	public void setData(byte[] data) {
		_data = data;
	}

	public byte[] getData() {
		return _data;
	}

	public static final int DEFAULT_BUF_SIZE = 8192 * 2;

	protected byte[] _data;
	protected int _length;

	public static int count = 0;
}
