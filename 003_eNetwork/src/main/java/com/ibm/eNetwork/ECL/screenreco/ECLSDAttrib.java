package com.ibm.eNetwork.ECL.screenreco;

/**
 * ECLSDAttrib describes the value one plane of the presentation space holds
 * at a position.
 */
public class ECLSDAttrib extends ECLScreenDescriptor
{
	private char attrib;
	private int row;
	private int col;
	private int plane;

	/**
	 * attrib is the value expected in the given plane at row, col; optional goes to the base.
	 */
	public ECLSDAttrib(char attrib, int row, int col, int plane, boolean optional)
	{
		super(optional);
		this.attrib = attrib;
		this.row = row;
		this.col = col;
		this.plane = plane;
	}

	public char GetAttribute()
	{
		return attrib;
	}

	public int GetRow()
	{
		return row;
	}

	public int GetCol()
	{
		return col;
	}

	public int GetPlane()
	{
		return plane;
	}
}
