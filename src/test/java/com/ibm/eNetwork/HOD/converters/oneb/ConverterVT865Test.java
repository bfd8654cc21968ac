package com.ibm.eNetwork.HOD.converters.oneb;

import static org.junit.Assert.*;

import org.junit.Test;

public class ConverterVT865Test {

	@Test
	public void upperHalfMapsBothWays() {
		ConverterVT865 conv = new ConverterVT865();
		conv.fakeConstructor("VT865");
		assertEquals(0x20A7, conv.convSB2UNI((short) 30));   // byte 0x9E
		assertEquals(0x00F8, conv.convSB2UNI((short) 27));   // byte 0x9B
		assertEquals(0x00A0, conv.convSB2UNI((short) 127));  // byte 0xFF
		// An index past the table gives 63.
		assertEquals(63, conv.convSB2UNI((short) 128));
		// Every upper-half index maps to a character that maps back to it.
		for (short b = 0; b < 128; b++) {
			assertEquals(b, conv.convUNI2SB(conv.convSB2UNI(b)));
		}
		// characters outside the upper half come back unchanged
		assertEquals(32, conv.convUNI2SB((short) 32));
		assertEquals(0, conv.convUNI2SB((short) 0));
	}
}
