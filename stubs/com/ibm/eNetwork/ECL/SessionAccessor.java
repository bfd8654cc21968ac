/*
 * Stand-in for the access to the inner parts of an emulator session connected
 * to a host that is not here. It gives the session's code page.
 */
package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.HOD.common.CodePage;

public class SessionAccessor
{
	private SessionAccessor()
	{
	}

	public static CodePage getCodePage(ECLSession es)
	{
		return new CodePage(Integer.toString(es.GetCodePage()));
	}
}
