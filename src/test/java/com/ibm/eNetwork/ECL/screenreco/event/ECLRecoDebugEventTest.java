/*
 * Tests ECLRecoDebugEvent, built from a recognizer, a screen and its description.
 * CompareDescriptor takes a descriptor and returns one of the same kind filled in from what the
 * screen actually holds, or null when the given descriptor does not match. FormatSDString renders
 * a string descriptor as XML, and IsMatch and SetMatch hold the match result. The fixture screen
 * has text on three rows, a colour attribute, the cursor at 2,7 and three fields, and the
 * description matches it.
 */
package com.ibm.eNetwork.ECL.screenreco.event;

import static org.junit.Assert.*;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLScreenDesc;
import com.ibm.eNetwork.ECL.ECLScreenReco;
import com.ibm.eNetwork.ECL.screenreco.ECLSDAttrib;
import com.ibm.eNetwork.ECL.screenreco.ECLSDCursor;
import com.ibm.eNetwork.ECL.screenreco.ECLSDFields;
import com.ibm.eNetwork.ECL.screenreco.ECLSDInputFields;
import com.ibm.eNetwork.ECL.screenreco.ECLSDOIA;
import com.ibm.eNetwork.ECL.screenreco.ECLSDString;

import org.junit.Before;
import org.junit.Test;

public class ECLRecoDebugEventTest
{
	private ECLScreenDesc desc;
	private ECLRecoDebugEvent event;

	@Before
	public void setUp() throws ECLErr
	{
		ECLPS ps = new ECLPS(4, 10);
		ps.SetString("MENU A", 1, 1);
		ps.SetString("Name:", 2, 1);
		ps.SetString("X", 3, 1);
		ps.SetScreen("\u0012", 1, 2, ECLPS.COLOR_PLANE);
		ps.SetCursorPos(2, 7);
		ps.AddField(2, 1, 5, true, true);
		ps.AddField(2, 7, 4, false, true);
		ps.AddField(3, 1, 10, false, true);
		desc = new ECLScreenDesc();
		desc.AddDescriptor(new ECLSDString("menu", 1, 1, false, false));
		desc.AddDescriptor(new ECLSDCursor(2, 7, false));
		// Asserted first, so the event below is built for a screen that really matches.
		assertTrue(ECLScreenReco.IsMatch(ps, desc));
		event = new ECLRecoDebugEvent(new ECLScreenReco(), ps, desc);
	}

	@Test
	public void compareDescriptorRebuildsEachKindFromTheScreen() throws ECLErr
	{
		ECLSDCursor c = (ECLSDCursor) event.CompareDescriptor(new ECLSDCursor(2, 7, true));
		assertEquals(2, c.GetRow());
		assertEquals(7, c.GetCol());
		assertNull(event.CompareDescriptor(new ECLSDCursor(1, 1, false)));

		// The text comes back as the screen holds it, at the length searched for, with case sense
		// switched on so it matches exactly.
		ECLSDString s = (ECLSDString) event.CompareDescriptor(new ECLSDString("menu", 1, 1, false, false));
		assertEquals("MENU", s.GetString());
		assertTrue(s.IsCaseSense());
		// The end row -2 resolves here to row 3 of four, so the value spans rows 1 to 3, columns 1
		// to 5, each row followed by "^~^", with row 3's "X" padded to five characters.
		ECLSDString m = (ECLSDString) event.CompareDescriptor(new ECLSDString("Name", 1, 1, -2, 5, true, false));
		assertEquals("MENU ^~^Name:^~^X    ^~^", m.GetString());
		assertEquals(-2, m.GetERow());
		// Case-sensitive "NAME" is not on the screen, so there is nothing to return.
		assertNull(event.CompareDescriptor(new ECLSDString("NAME", 1, 1, -2, 5, true, false)));

		assertEquals('X', ((ECLSDAttrib) event.CompareDescriptor(new ECLSDAttrib('X', 3, 1, ECLPS.TEXT_PLANE, false))).GetAttribute());
		ECLSDAttrib a = (ECLSDAttrib) event.CompareDescriptor(new ECLSDAttrib('\u0012', 1, 2, ECLPS.COLOR_PLANE, false));
		assertEquals('\u0012', a.GetAttribute());
		assertEquals(ECLPS.COLOR_PLANE, a.GetPlane());
		assertEquals(3, ((ECLSDFields) event.CompareDescriptor(new ECLSDFields(3, false))).GetNumFields());
		assertEquals(2, ((ECLSDInputFields) event.CompareDescriptor(new ECLSDInputFields(2, false))).GetNumFields());
		ECLSDOIA oia = new ECLSDOIA();
		oia.SetOIAType(ECLSDOIA.OIA_DONTCARE);
		// DONTCARE is replaced by the screen's actual OIA state.
		assertEquals(ECLSDOIA.OIA_NOTINHIBITED, ((ECLSDOIA) event.CompareDescriptor(oia)).GetOIAType());
	}

	@Test
	public void formatSDStringAndMatch() throws ECLErr
	{
		String nl = System.lineSeparator();
		ECLSDString m = (ECLSDString) event.CompareDescriptor(new ECLSDString("Name", 1, 1, 2, 5, true, false));
		// For a region the value holds each row on its own line, using the platform separator.
		assertEquals("<string srow=\"1\" scol=\"1\" erow=\"2\" ecol=\"5\" casesense=\"true\"  optional=\"false\""
		             + " invertmatch=\"false\" value=\"" + nl + "MENU " + nl + "Name:" + nl + "\" />" + nl,
		             event.FormatSDString(m));
		// A single-position string is written with value, row and col attributes instead of the
		// four bounds.
		assertEquals("<string value=\"MENU\" row=\"1\" col=\"1\" casesense=\"true\" optional=\"false\" "
		             + "invertmatch=\"false\" />", event.FormatSDString(new ECLSDString("MENU", 1, 1, true, false)));

		// An event built from a matching screen starts out matched.
		assertTrue(event.IsMatch());
		event.SetMatch(false);
		assertFalse(event.IsMatch());
	}
}
