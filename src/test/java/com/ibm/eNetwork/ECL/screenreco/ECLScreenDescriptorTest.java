/*
 * Tests descriptor behaviour common to ECLSDString and ECLSDCursor. Create reads the optional and
 * invertmatch attributes from a table, resolves $name$ references against the attached
 * MacroVariables, and returns null or a Vector of error messages. Format writes the XML form with
 * escaped text and the attribute expressions as given. The remaining helpers escape XML
 * characters, replace tokens and format comment lines.
 */
package com.ibm.eNetwork.ECL.screenreco;

import static org.junit.Assert.*;

import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueBoolean;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class ECLScreenDescriptorTest
{
	/**
	 * Builds the attribute table Create reads, under its lowercase keys.
	 */
	private static Hashtable attrs(String optional, String invert)
	{
		Hashtable t = new Hashtable();
		t.put("optional", optional);
		t.put("invertmatch", invert);
		return t;
	}

	@Test
	public void createReadsVariablesAndFormatWritesThemBack()
	{
		MacroVariables vars = new MacroVariables(true);
		vars.put("opt", new MacroValueBoolean(true));
		ECLSDString d = new ECLSDString("a<\"b", 2, 3, true, false);
		d.SetVariables(vars);

		assertNull(d.Create(attrs("$opt$", "TRUE")));
		assertTrue(d.IsOptional());
		assertTrue(d.IsInvertMatch());
		// optional stays bound to the variable, so changing it alters IsOptional without another
		// Create.
		vars.put("opt", new MacroValueBoolean(false));
		assertFalse(d.IsOptional());
		// The value is escaped, while optional keeps the expression "$opt$" rather than its
		// current value.
		assertEquals("<string value=\"a&lt;&quot;b\" row=\"2\" col=\"3\" casesense=\"true\" "
		             + "optional=\"$opt$\" invertmatch=\"TRUE\" />", d.Format(0, false));
	}

	@Test
	public void malformedValuesAreReportedAndLeaveTheOldValue()
	{
		ECLSDCursor d = new ECLSDCursor(1, 1, true);
		d.SetVariables(new MacroVariables(true));
		// An undefined variable and a non-boolean word each produce one message that names its
		// path.
		Vector errors = d.Create(attrs("$nosuch$", "maybe"));

		assertEquals("Error -- Invalid macro variable expression: <description> -> <descriptor> -> "
		             + "optional -> undefined variable nosuch", errors.elementAt(0));
		assertEquals("Error -- Invalid parameter: <description> -> <descriptor> -> invertmatch -> "
		             + "The value must be true or false", errors.elementAt(1));
		// The failed attribute leaves the constructor's true in place.
		assertTrue(d.IsOptional());
		// Without usevars a $name$ is plain text, so not a boolean.
		d.SetVariables(new MacroVariables(false));
		assertEquals(3, d.Create(attrs("$x$", "false")).size());
	}

	@Test
	public void escapesTextAndKeepsComments()
	{
		ECLSDCursor d = new ECLSDCursor(1, 1, false);
		// The "&" of "&lt;" is escaped again, so existing entities are not preserved.
		assertEquals("&amp;lt;x&gt;&apos;", d.escapeChars("&lt;x>'"));
		// Every occurrence is replaced, the trailing one included.
		assertEquals("a--b--", ECLScreenDescriptor.substituteToken("a.b.", ".", "--"));

		// Null when there are no comments; otherwise each comment is on its own indented line,
		// joined by "\n" with no trailing newline.
		assertNull(d.FormatComments(0, "  "));
		d.AddComments(new MacroComments("one"));
		d.AddComments(new MacroComments("two"));
		assertEquals("  <!--one-->\n  <!--two-->", d.FormatComments(0, "  "));
	}
}
