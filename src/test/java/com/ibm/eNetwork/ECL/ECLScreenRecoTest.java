/*
 * Checks how the optional and invertmatch flags combine in ECLScreenReco.IsMatch: a failing
 * optional descriptor still lets the screen match, a failing required one does not, and
 * invertmatch turns a descriptor's failure into a pass and its success into a failure.
 */
package com.ibm.eNetwork.ECL;

import static org.junit.Assert.*;

import com.ibm.eNetwork.ECL.screenreco.ECLSDCursor;
import com.ibm.eNetwork.ECL.screenreco.ECLSDString;

import org.junit.Test;

public class ECLScreenRecoTest
{
	@Test
	public void optionalAndInvertMatchRules() throws ECLErr
	{
		ECLPS ps = new ECLPS(3, 10);
		ps.SetString("LOGON", 1, 1);
		ps.SetCursorPos(2, 5);
		ECLScreenDesc sd = new ECLScreenDesc();
		// With case sensitivity off, "logon" matches "LOGON" at row 1, column 1.
		ECLSDString logon = new ECLSDString("logon", 1, 1, false, false);
		// The cursor sits at 2,5, so this descriptor for 3,1 fails.
		ECLSDCursor cursor = new ECLSDCursor(3, 1, true);
		sd.AddDescriptor(logon);
		sd.AddDescriptor(cursor);

		assertTrue(ECLScreenReco.IsMatch(ps, sd));
		assertTrue(sd.IsMatch());
		assertTrue(logon.IsMatch());
		assertFalse(cursor.IsMatch());

		cursor.SetOptional(false);
		assertFalse(ECLScreenReco.IsMatch(ps, sd));
		assertFalse(sd.IsMatch());
		cursor.SetInvertMatch(true);
		assertTrue(ECLScreenReco.IsMatch(ps, sd));
		logon.SetInvertMatch(true);
		assertFalse(ECLScreenReco.IsMatch(ps, sd));
	}
}
