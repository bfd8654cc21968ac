package com.ibm.eNetwork.ECL.macrovariable;

import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

/**
 * A literal boolean value. The text is kept as it was written, so that it is
 * written back unchanged; it is true when that text is "true" in any case.
 */
public class MacroValueBoolean implements MacroEvaluableIntf
{
	private String raw;

	/**
	 * Stores "true" or "false", so toRawString gives that text.
	 */
	public MacroValueBoolean(boolean value)
	{
		raw = String.valueOf(value);
	}

	/**
	 * A literal as written in the macro, which may be any text.
	 */
	MacroValueBoolean(String raw)
	{
		// Any text is kept; text other than "true" in any case, such as "yes" or "1", reads as
		// false.
		this.raw = raw;
	}

	public String toRawString()
	{
		return raw;
	}

	public boolean isDynamic()
	{
		return false;
	}

	public String toStr()
	{
		return raw;
	}

	public boolean toBoolean()
	{
		return raw.equalsIgnoreCase("true"); //$NON-NLS-1$
	}
}
