package com.ibm.eNetwork.ECL.screenreco;

/**
 * ECLSDFields describes the number of fields on the screen.
 */
public class ECLSDFields extends ECLScreenDescriptor
{
	private int numFields;

	/**
	 * numFields counts every field, input or not.
	 */
	public ECLSDFields(int numFields, boolean optional)
	{
		super(optional);
		this.numFields = numFields;
	}

	public int GetNumFields()
	{
		return numFields;
	}
}
