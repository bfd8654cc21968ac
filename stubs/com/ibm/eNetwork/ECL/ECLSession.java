/*
 * Stand-in for an emulator session connected to a host that is not here. It
 * holds the presentation space and the host code page its caller gives it.
 */
package com.ibm.eNetwork.ECL;

public class ECLSession
{
	private ECLPS ps;
	private int codePage = 37;

	public ECLSession(ECLPS ps)
	{
		this.ps = ps;
	}

	public ECLSession(ECLPS ps, int codePage)
	{
		this.ps = ps;
		this.codePage = codePage;
	}

	/** @return the number of the host code page, 37 unless given. */
	public int GetCodePage()
	{
		return codePage;
	}

	public ECLPS GetPS()
	{
		return ps;
	}
}
