package com.ibm.eNetwork.HOD.converters.oneb;

import com.ibm.eNetwork.HOD.common.HODCharConversionException;

import java.nio.charset.Charset;

/**
 * Table-driven decoder for a single-byte code page, the table taken from the JDK charset of the
 * same code page.
 * <P>
 */
abstract class ByteToCharSingleByte {

	/**
	 * Index is the signed byte value + 128: byte 0x00 is at 0x80, byte 0x5A at 0xDA and byte 0x9F
	 * at 0x1F. Each instance has its own copy, so subclasses may patch entries.
	 */
	protected char[] byteToCharTable;

	ByteToCharSingleByte(String charsetName) {
		byte[] bytes = new byte[256];
		for (int i = 0; i < 256; i++) {
			// Byte values run from -128 to 127, so entry i holds the byte i - 128.
			bytes[i] = (byte) (i - 128);
		}
		// Each byte decodes to one char; a byte the charset cannot map becomes its replacement
		// character.
		byteToCharTable = new String(bytes, Charset.forName(charsetName)).toCharArray();
	}

	public abstract String getCharacterEncoding();

	/**
	 * Decodes source[sourceBegin..sourceEnd) into target from targetBegin, not past targetEnd, and
	 * returns the number of characters written.
	 */
	public int convert(byte[] source, int sourceBegin, int sourceEnd, char[] target, int targetBegin, int targetEnd) throws HODCharConversionException {
		int t = targetBegin;
		for (int s = sourceBegin; s < sourceEnd; s++) {
			// Checked before each write, so on overflow the characters up to targetEnd are already
			// written.
			if (t >= targetEnd) {
				throw new HODCharConversionException("output full after " + (t - targetBegin) + " characters");
			}
			// Adding 128 turns the signed byte into the table index, e.g. -1 gives 127.
			target[t++] = byteToCharTable[source[s] + 128];
		}
		return t - targetBegin;
	}
}
