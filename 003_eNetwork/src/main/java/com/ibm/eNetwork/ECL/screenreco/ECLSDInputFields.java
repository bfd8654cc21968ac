package com.ibm.eNetwork.ECL.screenreco;

/**
 * ECLSDInputFields describes the number of input (unprotected) fields on the
 * screen.
 */
public class ECLSDInputFields extends ECLScreenDescriptor
{
	private int numFields;

	/**
	 * Counts only unprotected fields; ECLSDFields counts all of them.
	 */
	public ECLSDInputFields(int numFields, boolean optional)
	{
		super(optional);
		this.numFields = numFields;
	}

	public int GetNumFields()
	{
		return numFields;
	}
}
