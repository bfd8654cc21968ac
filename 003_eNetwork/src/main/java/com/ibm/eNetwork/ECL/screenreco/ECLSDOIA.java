package com.ibm.eNetwork.ECL.screenreco;

/**
 * ECLSDOIA describes the state of the operator information area: by default
 * input must not be inhibited.
 */
public class ECLSDOIA extends ECLScreenDescriptor
{
	/** Input must not be inhibited. */
	public static final int OIA_NOTINHIBITED = 0;
	/** Any state of the operator information area. */
	public static final int OIA_DONTCARE = 1;

	private int oiaType = OIA_NOTINHIBITED;

	public ECLSDOIA()
	{
		// Starts as OIA_NOTINHIBITED; SetOIAType stores any int without checking it.
		super();
	}

	public int GetOIAType()
	{
		return oiaType;
	}

	public void SetOIAType(int type)
	{
		oiaType = type;
	}
}
