/*
 * Stand-in for an emulator session connected to a host that is not here. It
 * holds the presentation space and the host code page its caller gives it.
 */
package com.ibm.eNetwork.ECL;

public class ECLSession
{
	private ECLPS ps;
	private int codePage;

	public ECLSession(ECLPS ps, int codePage)
	{
		this.ps = ps;
		this.codePage = codePage;
	}

	/** @return the number of the host code page. */
	public int GetCodePage()
	{
		return codePage;
	}

	public ECLPS GetPS()
	{
		return ps;
	}
}
