/*
 * Tests SegmentedString's two encodings: the counted form, "#" and then each segment preceded by
 * its length and a comma, so segments may hold commas; and the delimited form, "@", the delimiter,
 * then the segments, with empty ones dropped.
 */
package candle.kjr.util;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

public class SegmentedStringTest {
	private static String list(SegmentedString s) {
		return Collections.list(s.elements()).toString();
	}

	@Test
	public void countedEncodingKeepsCommasAndPushesPopsBothEnds() {
		SegmentedString s = new SegmentedString("#3,a,b2,de");
		// Length 3 takes "a,b", then length 2 takes "de".
		assertEquals("[a,b, de]", list(s));
		s.pushFront("x").pushBack("yz");
		assertEquals("#1,x3,a,b2,de2,yz", s.toString());
		assertEquals("x", s.popFront());
		assertEquals("yz", s.popBack());
		assertEquals("[]", list(new SegmentedString("#")));
		try {
			// A count with no comma after it is refused.
			new SegmentedString("#3ab");
			fail();
		} catch (IllegalArgumentException ex) {
		}
	}

	@Test
	public void delimitedEncodingRefusesASegmentHoldingItsDelimiter() {
		SegmentedString s = new SegmentedString("@;a;b;;c");
		assertEquals("[a, b, c]", list(s));
		assertEquals("@;a;b;c", s.toString());
		assertEquals("@,a,b,c", s.toDelimitedString(','));
		s.pushBack("d;e");
		// Null, because a segment contains the delimiter; toString then falls back to commas.
		assertNull(s.toDelimitedString(';'));
		assertEquals("@,a,b,c,d;e", s.toString());
		assertEquals("#1,a1,b1,c3,d;e", s.toCountedString());
		assertTrue(new SegmentedString("a|b", '|').equals(new SegmentedString("#1,a1,b")));
		assertFalse(new SegmentedString("b|a", '|').equals(new SegmentedString("#1,a1,b")));
		try {
			// Text starting with neither "#" nor "@" is refused.
			new SegmentedString("a,b");
			fail();
		} catch (IllegalArgumentException ex) {
		}
	}
}
