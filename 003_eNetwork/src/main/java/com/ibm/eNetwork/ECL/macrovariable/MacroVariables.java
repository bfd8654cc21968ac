package com.ibm.eNetwork.ECL.macrovariable;

import java.util.Hashtable;

/**
 * The variables of a macro, name to value. A value is a MacroEvaluableIntf
 * or any object whose toString gives its value. Variable expressions
 * ($name$) are recognized only when the macro uses variables.
 */
public class MacroVariables extends Hashtable
{
	/**
	 * Fixed at construction; the default constructor turns variables off, so $name$ is read as a
	 * literal.
	 */
	private boolean useVars;

	public MacroVariables()
	{
		this(false);
	}

	public MacroVariables(boolean useVars)
	{
		this.useVars = useVars;
	}

	public boolean isUseVars()
	{
		return useVars;
	}
}
