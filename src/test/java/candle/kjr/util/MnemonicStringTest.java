/*
 * Checks that MnemonicString removes a caret from its text and uses the letter after it as the
 * mnemonic, falling back to the first letter or to an explicit key code, and that equals and
 * hashCode ignore the caret and also accept a plain String. A second test checks that Resources
 * gives a blank and 0 for an unknown accelerator key.
 */
package candle.kjr.util;

import static org.junit.Assert.*;

import candle.kjr.resource.Resources;

import org.junit.Test;

public class MnemonicStringTest {
	@Test
	public void mnemonicTextAndEquality() {
		MnemonicString save = new MnemonicString("Sa^ve");
		assertEquals("Save", save.toString());
		assertEquals('v', save.getMnemonic());
		assertEquals('O', new MnemonicString("Open").getMnemonic());
		assertEquals(88, new MnemonicString("^Exit", 88).getMnemonic());
		assertTrue(save.equals(new MnemonicString("^Save")));
		assertEquals(save.hashCode(), new MnemonicString("^Save").hashCode());
		assertTrue(save.equals("Save"));
		assertFalse(save.equals(new MnemonicString("Open")));
	}

	@Test
	public void missingAcceleratorKeyGivesABlank() {
		assertEquals(" ", Resources.getAcceleratorString("noSuchKey").toString());
		assertEquals(0, Resources.getAccelerator("noSuchKey"));
	}
}
