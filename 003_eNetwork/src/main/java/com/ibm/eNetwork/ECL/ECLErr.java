package com.ibm.eNetwork.ECL;

/**
 * ECLErr is the checked error raised when a request to the emulator session
 * or its presentation space cannot be carried out (for example a position
 * outside the screen).
 */
public class ECLErr extends Exception
{
	/**
	 * Checked, so every caller of a throwing ECL request must catch or declare it.
	 */
	public ECLErr(String msg)
	{
		super(msg);
	}
}
