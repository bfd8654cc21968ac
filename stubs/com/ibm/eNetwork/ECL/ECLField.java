/*
 * Stand-in for a field of the presentation space of an emulator session,
 * which is filled from a host that is not here. It holds the field its
 * caller (ECLPS.AddField) describes.
 */
package com.ibm.eNetwork.ECL;

public class ECLField
{
	private int start;
	private int length;
	private boolean protect;
	private boolean display;

	/** A field of length positions from the 1-based screen position start. */
	ECLField(int start, int length, boolean protect, boolean display)
	{
		this.start = start;
		this.length = length;
		this.protect = protect;
		this.display = display;
	}

	/** @return the 1-based screen position of the first position of the field. */
	public int GetStart()
	{
		return start;
	}

	public int GetLength()
	{
		return length;
	}

	public boolean IsProtected()
	{
		return protect;
	}

	public boolean IsDisplay()
	{
		return display;
	}
}
