/*
 * Stand-in for an update of the presentation space of an emulator session
 * (a part of the screen read in one go), which is filled from a host that is
 * not here. It holds the planes ECLPS.GetScreen read and the cursor position.
 */
package com.ibm.eNetwork.ECL;

/** Each plane array starts at the update's first position; a plane not read is null. */
public class ECLPSUpdate
{
	private int start;
	private int length;
	private int cursorRow;
	private int cursorCol;
	private char[] text;
	private char[] color;
	private char[] exfield;
	private char[] dbcs;
	private char[] grid;

	ECLPSUpdate(int start, int length, int cursorRow, int cursorCol, char[] text, char[] color,
		char[] exfield, char[] dbcs, char[] grid)
	{
		this.start = start;
		this.length = length;
		this.cursorRow = cursorRow;
		this.cursorCol = cursorCol;
		this.text = text;
		this.color = color;
		this.exfield = exfield;
		this.dbcs = dbcs;
		this.grid = grid;
	}

	/** @return the 1-based screen position of the first position. */
	public int GetStart()
	{
		return start;
	}

	/** @return the 1-based screen position of the last position. */
	public int GetEnd()
	{
		return start + length - 1;
	}

	public int GetLength()
	{
		return length;
	}

	public int GetCursorRow()
	{
		return cursorRow;
	}

	public int GetCursorCol()
	{
		return cursorCol;
	}

	public char[] GetText()
	{
		return text;
	}

	public char[] GetColorAttributes()
	{
		return color;
	}

	public char[] GetExfield()
	{
		return exfield;
	}

	public char[] GetDBCS()
	{
		return dbcs;
	}

	public char[] GetGrid()
	{
		return grid;
	}
}
