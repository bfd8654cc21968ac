package com.ibm.eNetwork.ECL.screenreco;

/**
 * ECLSDString describes text on the screen: either at a position (type 1) or
 * anywhere in a rectangle (type 2). In a rectangle, "^~^" stands for the end
 * of a row.
 */
public class ECLSDString extends ECLScreenDescriptor
{
	private String value;
	private int type;
	private int sRow;
	private int sCol;
	private int eRow;
	private int eCol;
	private boolean caseSense;

	/**
	 * Text that stands at row, col.
	 */
	public ECLSDString(String value, int row, int col, boolean caseSense,
	                   boolean optional)
	{
		// The point becomes both corners of the rectangle.
		this(value, row, col, row, col, caseSense, optional);
		// Must follow the delegating call, which sets type to 2.
		type = 1;
	}

	/**
	 * Text found in the rectangle from sRow, sCol to eRow, eCol. Negative
	 * coordinates count back from the last row/column.
	 */
	public ECLSDString(String value, int sRow, int sCol, int eRow, int eCol,
	                   boolean caseSense, boolean optional)
	{
		super(optional);
		this.value = value;
		this.sRow = sRow;
		this.sCol = sCol;
		this.eRow = eRow;
		this.eCol = eCol;
		this.caseSense = caseSense;
		type = 2;
	}

	public String GetString()
	{
		return value;
	}

	public int GetStringType()
	{
		return type;
	}

	public int GetSRow()
	{
		return sRow;
	}

	public int GetSCol()
	{
		return sCol;
	}

	public int GetERow()
	{
		return eRow;
	}

	public int GetECol()
	{
		return eCol;
	}

	public boolean IsCaseSense()
	{
		return caseSense;
	}

	/**
	 * @return the descriptor as a &lt;string .../&gt; element.
	 */
	public String Format(int format, boolean forceNonDefaultToWrite)
	{
		String ret = "<string value=\"" + escapeChars(value) + "\" "; //$NON-NLS-1$ //$NON-NLS-2$
		// A type 1 string writes only row and col, since its end corner equals its start.
		if (type == 1)
			ret += "row=\"" + sRow + "\" col=\"" + sCol + "\" "; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		else
			ret += "srow=\"" + sRow + "\" scol=\"" + sCol + //$NON-NLS-1$ //$NON-NLS-2$
			       "\" erow=\"" + eRow + "\" ecol=\"" + eCol + "\" "; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		ret += "casesense=\"" + caseSense + "\" "; //$NON-NLS-1$ //$NON-NLS-2$
		// Each attribute ends in a space, so the next one can be appended directly.
		return Format(format, forceNonDefaultToWrite, ret);
	}
}
