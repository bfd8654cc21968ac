package com.ibm.eNetwork.ECL.macrovariable;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

import java.util.Vector;

/**
 * Parses the value of a macro attribute into an evaluable. The descriptor
 * attributes hold boolean values (type 3): a literal, or, when the macro uses
 * variables, a $name$ reference to a variable of the macro or to one of the
 * names of previously created windows (the chained names).
 */
public class MacroExpressionParser
{
	private MacroVariables vars;
	private String expr;
	private Vector chained;
	private Vector smartVars;

	public MacroExpressionParser(MacroVariables vars, String expr, int type,
	                             Vector chained)
	{
		this.vars = vars;
		this.expr = expr;
		this.chained = chained;
	}

	/**
	 * @return the evaluable for the expression.
	 * @exception VariableException when the expression is not a well formed
	 * reference to a known variable.
	 */
	public MacroEvaluableIntf createEvaluable()
	{
		// Without variables, or with no '$' at all, the whole text is a literal, even when it
		// looks like a reference.
		if (!vars.isUseVars() || expr.indexOf('$') < 0)
			return new MacroValueBoolean(expr);

		// Only one whole reference is accepted: "$a$" passes, while "$$", "$a", "$a$b$" and "x$a$"
		// are rejected.
		int last = expr.length() - 1;
		if (last < 2 || expr.charAt(0) != '$' || expr.indexOf('$', 1) != last)
			throw new VariableException("malformed expression " + expr); //$NON-NLS-1$

		String name = expr.substring(1, last);
		// A name is known if the macro defines it or it is one of the chained names; chained may
		// be null.
		if (!vars.containsKey(name) && (chained == null || !chained.contains(name)))
			throw new VariableException("undefined variable " + name); //$NON-NLS-1$

		SmartMacroVariable v = new SmartMacroVariable(name, vars);
		// Replaced on every call, so it holds only the reference made by the last call.
		smartVars = new Vector();
		smartVars.addElement(v);
		return v;
	}

	/**
	 * @return the variable references found by createEvaluable, or null if
	 * there were none.
	 */
	public Vector getSmartVars()
	{
		return smartVars;
	}
}
