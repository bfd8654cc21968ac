package com.ibm.eNetwork.ECL.macrovariable;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

/**
 * A $name$ reference to a macro variable. It is resolved against its
 * MacroVariables each time it is read. Two references to the same name are
 * equal.
 */
public class SmartMacroVariable implements MacroEvaluableIntf
{
	private String name;
	private MacroVariables vars;

	SmartMacroVariable(String name, MacroVariables vars)
	{
		this.name = name;
		this.vars = vars;
	}

	/**
	 * Points this reference at another set of variables.
	 */
	public void associate(MacroVariables vars)
	{
		// Later reads resolve against the new set; the name is kept.
		this.vars = vars;
	}

	public String toRawString()
	{
		return "$" + name + "$"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean isDynamic()
	{
		return true;
	}

	public String toStr()
	{
		Object value = vars.get(name);
		// A chained name passes parsing without being in vars, so it fails here, at read time,
		// until it is set.
		if (value == null)
			throw new VariableException("undefined variable " + name); //$NON-NLS-1$
		// A nested evaluable gives its current value, not its raw text.
		if (value instanceof MacroEvaluableIntf)
			return ((MacroEvaluableIntf) value).toStr();
		return value.toString();
	}

	public boolean toBoolean()
	{
		return toStr().equalsIgnoreCase("true"); //$NON-NLS-1$
	}

	public boolean equals(Object o)
	{
		// Equality ignores vars, so references bound to different sets still compare equal.
		return o instanceof SmartMacroVariable && ((SmartMacroVariable) o).name.equals(name);
	}

	public int hashCode()
	{
		return name.hashCode();
	}
}
