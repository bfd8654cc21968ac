/*
 * Stand-in for an emulator session connected to a host that is not here. It
 * holds the presentation space its caller gives it.
 */
package com.ibm.eNetwork.ECL;

public class ECLSession
{
	private ECLPS ps;

	public ECLSession(ECLPS ps)
	{
		this.ps = ps;
	}

	public ECLPS GetPS()
	{
		return ps;
	}
}
