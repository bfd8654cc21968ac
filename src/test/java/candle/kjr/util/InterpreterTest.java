/*
 * Tests Interpreter's reflective access by dotted name: invokeMethod calls a method, or builds an
 * instance from a bare class name, and getValue reads an instance or static field. An unknown
 * member or a name with no dot gives null instead of an exception.
 */
package candle.kjr.util;

import static org.junit.Assert.*;

import java.awt.Point;

import org.junit.Test;

public class InterpreterTest {
	@Test
	public void invokeMethodByDottedName() {
		assertEquals(Integer.valueOf(4), Interpreter.invokeMethod("java.lang.String.length", "abcd"));
		// With a full class name and a null argument string, the result is a new instance of that
		// class.
		StringBuffer sb = (StringBuffer) Interpreter.invokeMethod("java.lang.StringBuffer", (String) null, this);
		Interpreter.invokeMethod("java.lang.StringBuffer.append", new Object[] {"xyz"}, sb);
		// The Class array declares the parameter as primitive int for the Integer argument.
		Interpreter.invokeMethod("java.lang.StringBuffer.setLength", new Object[] {Integer.valueOf(2)},
			new Class[] {Integer.TYPE}, sb);
		assertEquals("xy", sb.toString());
		assertNull(Interpreter.invokeMethod("java.lang.String.noSuchMethod", "abcd"));
		assertNull(Interpreter.invokeMethod("noDot", "abcd"));
	}

	@Test
	public void getValueByDottedName() {
		assertEquals(Integer.valueOf(3), Interpreter.getValue("java.awt.Point.x", new Point(3, 4)));
		// Static fields are read with a null target.
		assertEquals(Integer.valueOf(Integer.MAX_VALUE), Interpreter.getValue("java.lang.Integer.MAX_VALUE", null));
		assertEquals(Boolean.TRUE, Interpreter.getValue("java.lang.Boolean.TRUE", null));
		assertNull(Interpreter.getValue("java.awt.Point.z", new Point()));
	}
}
