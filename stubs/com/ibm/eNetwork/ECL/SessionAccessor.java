/*
 * Stand-in for the access to the inner parts of an emulator session connected
 * to a host that is not here. It gives nothing yet; the screen painter adds
 * what it reads from the session.
 */
package com.ibm.eNetwork.ECL;

public class SessionAccessor
{
	private SessionAccessor()
	{
	}
}
