package com.ibm.eNetwork.HOD.converters.oneb;

import com.ibm.eNetwork.HOD.common.HODCharConversionException;

import java.nio.charset.Charset;

/**
 * Table-driven encoder for a single-byte code page, the table taken from the JDK charset of the
 * same code page.
 * <P>
 */
abstract class CharToByteSingleByte {

	/** Index is the unsigned byte value. */
	private char[] byteToChar;

	/** Index is the Unicode character; valid only where byteToChar maps the byte back to it. */
	private byte[] charToByte = new byte[0x10000];

	CharToByteSingleByte(String charsetName) {
		byte[] bytes = new byte[256];
		for (int i = 0; i < 256; i++) {
			// Here the index is the unsigned value, unlike the decoder's signed offset.
			bytes[i] = (byte) i;
		}
		byteToChar = new String(bytes, Charset.forName(charsetName)).toCharArray();
		// Filled from 255 down, so when two bytes decode to the same character, the lowest byte
		// wins.
		for (int i = 255; i >= 0; i--) {
			// Characters that no byte decodes to stay 0 in charToByte.
			charToByte[byteToChar[i]] = (byte) i;
		}
	}

	public abstract String getCharacterEncoding();

	/**
	 * Encodes source[sourceBegin..sourceEnd) into target from targetBegin, not past targetEnd, and
	 * returns the number of bytes written. A character the code page lacks is an error.
	 */
	public int convert(char[] source, int sourceBegin, int sourceEnd, byte[] target, int targetBegin, int targetEnd) throws HODCharConversionException {
		int t = targetBegin;
		for (int s = sourceBegin; s < sourceEnd; s++) {
			char c = source[s];
			byte b = charToByte[c];
			// The round trip rejects those: a char left at 0 passes only if byte 0 decodes to it.
			if (byteToChar[b & 0xFF] != c) {
				throw new HODCharConversionException("U+" + Integer.toHexString(c) + " is not in " + getCharacterEncoding());
			}
			// The character is checked before the space, so an unmappable one is reported even
			// when the output is full.
			if (t >= targetEnd) {
				throw new HODCharConversionException("output full after " + (t - targetBegin) + " bytes");
			}
			target[t++] = b;
		}
		return t - targetBegin;
	}
}
