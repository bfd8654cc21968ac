package com.ibm.eNetwork.ECL.screenreco;

/**
 * ECLSDCursor describes the position of the cursor on the screen.
 */
public class ECLSDCursor extends ECLScreenDescriptor
{
	private int row;
	private int col;

	/**
	 * The cursor is expected at row, col; optional goes to the base.
	 */
	public ECLSDCursor(int row, int col, boolean optional)
	{
		super(optional);
		this.row = row;
		this.col = col;
	}

	public int GetRow()
	{
		return row;
	}

	public int GetCol()
	{
		return col;
	}
}
