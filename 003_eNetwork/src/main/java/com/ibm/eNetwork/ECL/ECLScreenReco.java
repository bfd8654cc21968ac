package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.screenreco.ECLSDAttrib;
import com.ibm.eNetwork.ECL.screenreco.ECLSDCursor;
import com.ibm.eNetwork.ECL.screenreco.ECLSDFields;
import com.ibm.eNetwork.ECL.screenreco.ECLSDInputFields;
import com.ibm.eNetwork.ECL.screenreco.ECLSDOIA;
import com.ibm.eNetwork.ECL.screenreco.ECLSDString;
import com.ibm.eNetwork.ECL.screenreco.ECLScreenDescriptor;

/**
 * ECLScreenReco is the screen recognition engine: it tells whether a
 * presentation space matches a screen description.
 */
public class ECLScreenReco
{
	/**
	 * Tests each descriptor of the description against the presentation
	 * space and records in it whether it was found (SetMatch). A descriptor
	 * with invertmatch holds when it is not found. The screen matches when
	 * every descriptor that is not optional holds; an optional descriptor
	 * does not change the outcome.
	 * @return the outcome, which is also recorded in the description.
	 */
	public static boolean IsMatch(ECLPS ps, ECLScreenDesc sd) throws ECLErr
	{
		boolean result = true;
		for (int i = 0; i < sd.descriptors.size(); i++)
		{
			ECLScreenDescriptor d = (ECLScreenDescriptor) sd.descriptors.elementAt(i);
			// Every descriptor is tested and marked, even after the outcome is already false.
			boolean found = IsFound(ps, d);
			d.SetMatch(found);
			// A descriptor fails when found equals its invert flag: found with invertmatch set, or
			// not found without it.
			if (found == d.IsInvertMatch() && !d.IsOptional())
				result = false;
		}
		sd.match = result;
		return result;
	}

	private static boolean IsFound(ECLPS ps, ECLScreenDescriptor d) throws ECLErr
	{
		if (d instanceof ECLSDCursor)
			return ps.GetCursorRow() == ((ECLSDCursor) d).GetRow() &&
			       ps.GetCursorCol() == ((ECLSDCursor) d).GetCol();

		if (d instanceof ECLSDString)
			return IsStringFound(ps, (ECLSDString) d);

		if (d instanceof ECLSDAttrib)
		{
			ECLSDAttrib a = (ECLSDAttrib) d;
			char[] c = new char[1];
			// Reads one character of the given plane at the descriptor's position.
			ps.GetScreen(c, 1, a.GetRow(), a.GetCol(), 1, a.GetPlane());
			return c[0] == a.GetAttribute();
		}

		if (d instanceof ECLSDFields)
			return ps.GetFieldList().GetFieldCount() == ((ECLSDFields) d).GetNumFields();

		if (d instanceof ECLSDInputFields)
		{
			int n = 0;
			ECLFieldList fl = ps.GetFieldList();
			// Counts the unprotected fields, which are the input fields.
			for (ECLField f = fl.GetFirstField(0); f != null; f = fl.GetNextField(f, 0))
				if (!f.IsProtected())
					n++;
			return n == ((ECLSDInputFields) d).GetNumFields();
		}

		// OIA_DONTCARE always holds; any other OIA type holds only while input is not inhibited.
		if (d instanceof ECLSDOIA)
			return ((ECLSDOIA) d).GetOIAType() == ECLSDOIA.OIA_DONTCARE || !ps.IsInputInhibited();

		// A descriptor of any other type counts as not found.
		return false;
	}

	/**
	 * A single-line string (type 1) must stand at its position. A string in
	 * a rectangle (type 2) must be found in the rectangle's text, read row by
	 * row with each row ended by "^~^" (so a value that spans rows names the
	 * row ends the same way). Negative coordinates count back from the last
	 * row/column.
	 */
	private static boolean IsStringFound(ECLPS ps, ECLSDString s) throws ECLErr
	{
		String value = s.GetString();
		int sRow = resolve(s.GetSRow(), ps.GetSizeRows());
		int sCol = resolve(s.GetSCol(), ps.GetSizeCols());
		String text;

		if (s.GetStringType() == 1)
		{
			char[] c = new char[value.length()];
			// Reads exactly as many characters as the value has, so type 1 compares for equality
			// at that spot.
			ps.GetString(c, c.length, sRow, sCol, c.length);
			text = new String(c);
		}
		else
		{
			int eRow = resolve(s.GetERow(), ps.GetSizeRows());
			int eCol = resolve(s.GetECol(), ps.GetSizeCols());
			// A start column beyond the end column gives zero-width rows, leaving only the row
			// markers.
			char[] c = new char[Math.max(eCol - sCol + 1, 0)];
			StringBuffer sb = new StringBuffer();
			for (int row = sRow; row <= eRow; row++)
			{
				ps.GetString(c, c.length, row, sCol, c.length);
				// The row marker keeps text from adjacent rows from joining into a false match.
				sb.append(c).append("^~^"); //$NON-NLS-1$
			}
			text = sb.toString();
		}

		// Both sides are upper-cased so the compare ignores case.
		if (!s.IsCaseSense())
		{
			text = text.toUpperCase();
			value = value.toUpperCase();
		}
		return s.GetStringType() == 1 ? text.equals(value) : text.indexOf(value) >= 0;
	}

	private static int resolve(int pos, int size)
	{
		// Coordinates are 1-based; negatives count from the end. With 24 rows, -1 gives 24 and -2
		// gives 23.
		return pos < 0 ? size + pos + 1 : pos;
	}
}
