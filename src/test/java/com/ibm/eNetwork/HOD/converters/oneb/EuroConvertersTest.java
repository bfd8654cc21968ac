package com.ibm.eNetwork.HOD.converters.oneb;

import static org.junit.Assert.*;

import com.ibm.eNetwork.HOD.common.HODCharConversionException;

import java.nio.charset.Charset;
import org.junit.Test;

public class EuroConvertersTest {

	private static void roundTrip(ByteToCharSingleByte b2c, CharToByteSingleByte c2b, String name, String jdk, int euroByte) throws Exception {
		assertEquals(name, b2c.getCharacterEncoding());
		assertEquals(name, c2b.getCharacterEncoding());
		byte[] all = new byte[256];
		for (int i = 0; i < 256; i++) all[i] = (byte) i;
		// every byte, the euro among them, decodes as the JDK decodes it
		char[] chars = new char[256];
		assertEquals(256, b2c.convert(all, 0, 256, chars, 0, 256));
		assertEquals(new String(all, Charset.forName(jdk)), new String(chars));
		assertEquals('\u20AC', chars[euroByte]);
		// and encodes back as the JDK encodes it (bytes 0x15 and 0x25 both decode to U+000A)
		byte[] back = new byte[256];
		assertEquals(256, c2b.convert(chars, 0, 256, back, 0, 256));
		assertArrayEquals(new String(chars).getBytes(Charset.forName(jdk)), back);
		// a lone euro sign in the middle of the caller's arrays
		char[] euro = { 'x', '\u20AC', 'x' };
		byte[] one = new byte[3];
		assertEquals(1, c2b.convert(euro, 1, 2, one, 1, 3));
		assertEquals((byte) euroByte, one[1]);
	}

	@Test
	public void cp1142() throws Exception {
		roundTrip(new ByteToCharCp1142(), new CharToByteCp1142(), "Cp1142", "IBM01142", 0x5A);
	}

	@Test
	public void cp1143() throws Exception {
		roundTrip(new ByteToCharCp1143(), new CharToByteCp1143(), "Cp1143", "IBM01143", 0x5A);
	}

	@Test
	public void cp1149() throws Exception {
		roundTrip(new ByteToCharCp1149(), new CharToByteCp1149(), "Cp1149", "IBM01149", 0x9F);
	}

	@Test(expected = HODCharConversionException.class)
	public void unmappableCharacterIsRefused() throws Exception {
		char[] text = "\u20AC and \u4E00".toCharArray();
		new CharToByteCp1142().convert(text, 0, text.length, new byte[16], 0, 16);
	}
}
