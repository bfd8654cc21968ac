/*
 * Stand-in for the presentation space of an emulator session, which is filled
 * from a host that is not here. It holds the screen its caller gives it: the
 * text, any other planes (such as an attribute plane), the fields, the cursor
 * and whether input is inhibited.
 */
package com.ibm.eNetwork.ECL;

import java.util.Hashtable;

/**
 * Rows and columns count from 1. A plane is a char per screen position; plane
 * TEXT_PLANE holds the text and starts as blanks, any other plane starts as
 * zeros.
 */
public class ECLPS
{
	public static final int TEXT_PLANE = 1;
	/** Plane bit 0x80 set: the character at this position is double-byte. */
	public static final int DBCS_PLANE = 4;
	/** Colour attribute: foreground colour number in bits 0-3, background in bits 4-7. */
	public static final int COLOR_PLANE = 8;
	/**
	 * Extended attribute: 0x80 reverse, 0x40 blink, 0x20 with 8 underline, 0x10 column
	 * separator, 4 plain background, low three bits 1 half-width.
	 */
	public static final int EXFIELD_PLANE = 32;
	/** Grid lines: 8 left, 4 top, 1 bottom. */
	public static final int GRID_PLANE = 512;

	private int rows;
	private int cols;
	private Hashtable planes = new Hashtable();
	private ECLFieldList fields = new ECLFieldList();
	private int cursorRow = 1;
	private int cursorCol = 1;
	private boolean inputInhibited;

	public ECLPS(int rows, int cols)
	{
		this.rows = rows;
		this.cols = cols;
	}

	/** Writes text on the text plane from row, col onwards. */
	public void SetString(String text, int row, int col) throws ECLErr
	{
		SetScreen(text, row, col, TEXT_PLANE);
	}

	/** Writes the chars of s on the given plane from row, col onwards. */
	public void SetScreen(String s, int row, int col, int plane) throws ECLErr
	{
		s.getChars(0, s.length(), getPlane(plane), offset(row, col, s.length()));
	}

	public void SetCursorPos(int row, int col)
	{
		cursorRow = row;
		cursorCol = col;
	}

	public void SetInputInhibited(boolean inhibited)
	{
		inputInhibited = inhibited;
	}

	public boolean IsInputInhibited()
	{
		return inputInhibited;
	}

	/** Adds a field of length positions that starts at row, col. */
	public void AddField(int row, int col, int length, boolean protect, boolean display) throws ECLErr
	{
		fields.add(new ECLField(offset(row, col, length) + 1, length, protect, display));
	}

	/**
	 * Reads len positions from the 1-based position start as an update that holds the planes
	 * whose bits are set in planes (the others are null). Unless showHidden, the text of
	 * non-display fields reads as blanks.
	 */
	public ECLPSUpdate GetScreen(int start, int len, int planes, boolean showHidden) throws ECLErr
	{
		int off = start - 1;
		if (start < 1 || len < 0 || off + len > rows * cols)
			throw new ECLErr("position outside the screen: " + start); //$NON-NLS-1$
		char[] text = part(planes, TEXT_PLANE, off, len);
		for (int i = 0; text != null && !showHidden && i < len; i++)
		{
			ECLField f = fieldAt(off + i);
			if (f != null && !f.IsDisplay())
				text[i] = ' ';
		}
		return new ECLPSUpdate(start, len, cursorRow, cursorCol, text,
			part(planes, COLOR_PLANE, off, len), part(planes, EXFIELD_PLANE, off, len),
			part(planes, DBCS_PLANE, off, len), part(planes, GRID_PLANE, off, len));
	}

	/** @return true when the 0-based position pos holds the attribute of a field (its first position). */
	public boolean IsFA(int pos)
	{
		for (ECLField f = fields.GetFirstField(0); f != null; f = fields.GetNextField(f, 0))
			if (f.GetStart() - 1 == pos)
				return true;
		return false;
	}

	/** @return true when the 0-based position pos lies in a field whose text is Unicode: no field here is. */
	public boolean isUnicodeField(int pos)
	{
		return false;
	}

	private ECLField fieldAt(int pos)
	{
		for (ECLField f = fields.GetFirstField(0); f != null; f = fields.GetNextField(f, 0))
			if (pos + 1 >= f.GetStart() && pos + 1 < f.GetStart() + f.GetLength())
				return f;
		return null;
	}

	private char[] part(int planes, int plane, int off, int len)
	{
		if ((planes & plane) == 0)
			return null;
		char[] p = new char[len];
		System.arraycopy(getPlane(plane), off, p, 0, len);
		return p;
	}

	public int GetSizeRows()
	{
		return rows;
	}

	public int GetSizeCols()
	{
		return cols;
	}

	public int GetSize()
	{
		return rows * cols;
	}

	public int GetCursorRow()
	{
		return cursorRow;
	}

	public int GetCursorCol()
	{
		return cursorCol;
	}

	public ECLFieldList GetFieldList()
	{
		return fields;
	}

	/** Reads len chars of the text plane from row, col into the first bufLen chars of buf. */
	public void GetString(char[] buf, int bufLen, int row, int col, int len) throws ECLErr
	{
		GetScreen(buf, bufLen, row, col, len, TEXT_PLANE);
	}

	/** Reads len chars of a plane from row, col into the first bufLen chars of buf. */
	public void GetScreen(char[] buf, int bufLen, int row, int col, int len, int plane) throws ECLErr
	{
		if (len > bufLen || bufLen > buf.length)
			throw new ECLErr("buffer too small: " + len); //$NON-NLS-1$
		System.arraycopy(getPlane(plane), offset(row, col, len), buf, 0, len);
	}

	private char[] getPlane(int plane)
	{
		char[] p = (char[]) planes.get(Integer.valueOf(plane));
		if (p == null)
		{
			p = new char[rows * cols];
			if (plane == TEXT_PLANE)
				java.util.Arrays.fill(p, ' ');
			planes.put(Integer.valueOf(plane), p);
		}
		return p;
	}

	/** The 0-based offset of row, col, checking that len positions fit from there. */
	private int offset(int row, int col, int len) throws ECLErr
	{
		int off = (row - 1) * cols + col - 1;
		if (row < 1 || row > rows || col < 1 || col > cols || len < 0 || off + len > rows * cols)
			throw new ECLErr("position outside the screen: " + row + "," + col); //$NON-NLS-1$ //$NON-NLS-2$
		return off;
	}
}
