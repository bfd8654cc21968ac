/*
 * Stand-in for the field list of the presentation space of an emulator
 * session, which is filled from a host that is not here. It holds the fields
 * given to ECLPS, in the order they were added.
 */
package com.ibm.eNetwork.ECL;

import java.util.Vector;

public class ECLFieldList
{
	private Vector fields = new Vector();

	void add(ECLField f)
	{
		fields.addElement(f);
	}

	public int GetFieldCount()
	{
		return fields.size();
	}

	/**
	 * @param type the kind of fields walked; 0, the only kind asked for, is
	 * every field.
	 * @return the first field, or null when there is none.
	 */
	public ECLField GetFirstField(int type)
	{
		return fields.isEmpty() ? null : (ECLField) fields.elementAt(0);
	}

	/** @return the field after f, or null after the last. */
	public ECLField GetNextField(ECLField f, int type)
	{
		int i = fields.indexOf(f) + 1;
		return i == 0 || i >= fields.size() ? null : (ECLField) fields.elementAt(i);
	}

	/** @return the field that holds the 1-based screen position pos. */
	public ECLField FindField(int pos) throws ECLErr
	{
		for (int i = 0; i < fields.size(); i++)
		{
			ECLField f = (ECLField) fields.elementAt(i);
			if (pos >= f.GetStart() && pos < f.GetStart() + f.GetLength())
				return f;
		}
		throw new ECLErr("no field at position " + pos); //$NON-NLS-1$
	}
}
