/*
 * Checks the euro sign in two single-byte code page converter pairs: the byte-to-char side turns
 * the given byte into U+20AC, and the char-to-byte side turns U+20AC back into that byte. A
 * character the code page cannot hold makes char-to-byte throw HODCharConversionException.
 */
package com.ibm.eNetwork.HOD.converters.oneb;

import static org.junit.Assert.*;

import com.ibm.eNetwork.HOD.common.HODCharConversionException;

import org.junit.Test;

public class EuroConvertersTest {

	private static void euro(ByteToCharSingleByte b2c, CharToByteSingleByte c2b, int euroByte) throws Exception {
		char[] chars = new char[1];
		assertEquals(1, b2c.convert(new byte[] { (byte) euroByte }, 0, 1, chars, 0, 1));
		assertEquals('\u20AC', chars[0]);
		// a lone euro sign in the middle of the caller's arrays
		char[] euro = { 'x', '\u20AC', 'x' };
		byte[] one = new byte[3];
		// Source range 1 to 2 and output start 1 check that offsets are honoured; one byte is
		// reported written.
		assertEquals(1, c2b.convert(euro, 1, 2, one, 1, 3));
		assertEquals((byte) euroByte, one[1]);
	}

	@Test
	public void cp1142() throws Exception {
		euro(new ByteToCharCp1142(), new CharToByteCp1142(), 0x5A);
	}

	@Test
	public void cp1149() throws Exception {
		euro(new ByteToCharCp1149(), new CharToByteCp1149(), 0x9F);
	}

	@Test(expected = HODCharConversionException.class)
	public void unmappableCharacterIsRefused() throws Exception {
		char[] text = "\u20AC and \u4E00".toCharArray();
		new CharToByteCp1142().convert(text, 0, text.length, new byte[16], 0, 16);
	}
}
