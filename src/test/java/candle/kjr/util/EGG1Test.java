/*
 * Checks that EGG1.scramble and unScramble undo each other for OverEasy and SoftBoiled, that these
 * two methods give different output, and the fixed results for CandleDefault, NotScrambled and
 * empty input, which gives null.
 */
package candle.kjr.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class EGG1Test {
	@Test
	public void scrambleRoundTripsForBothMethods() {
		String text = "Hello World 0123456789 xyz!";
		String over = EGG1.scramble(text, EGG1.OverEasy), soft = EGG1.scramble(text, EGG1.SoftBoiled);
		assertEquals("PHppT95Txpf9 ADGLQWdNX9eFg!", over);
		assertFalse(text.equals(soft) || over.equals(soft));
		assertEquals(text, EGG1.unScramble(over, EGG1.OverEasy));
		assertEquals(text, EGG1.unScramble(soft, EGG1.SoftBoiled));
		assertEquals("B", EGG1.scramble("a", EGG1.CandleDefault));
		assertEquals(text, EGG1.scramble(text, EGG1.NotScrambled));
		assertNull(EGG1.scramble("", EGG1.OverEasy));
	}
}
