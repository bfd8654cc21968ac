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

	/** Reads len chars of the text plane from row, col into buf. */
	public void GetString(char[] buf, int row, int col, int len) throws ECLErr
	{
		GetString(buf, buf.length, row, col, len);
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
