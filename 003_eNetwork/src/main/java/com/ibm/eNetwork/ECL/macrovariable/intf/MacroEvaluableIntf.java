package com.ibm.eNetwork.ECL.macrovariable.intf;

import java.io.Serializable;

/**
 * An evaluable is a value of a macro attribute: either a literal or an
 * expression over macro variables that is resolved each time it is read.
 */
public interface MacroEvaluableIntf extends Serializable
{
	/**
	 * @return the text as it was written in the macro.
	 */
	public String toRawString();

	/**
	 * @return true when the value depends on macro variables, so it is known
	 * only when it is evaluated.
	 */
	public boolean isDynamic();

	/**
	 * @return the current value as a string.
	 */
	public String toStr();

	/**
	 * @return the current value as a boolean.
	 */
	public boolean toBoolean();
}
