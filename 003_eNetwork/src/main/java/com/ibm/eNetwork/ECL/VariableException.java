package com.ibm.eNetwork.ECL;

/**
 * VariableException is raised, unchecked, when a macro variable expression
 * cannot be parsed or a variable it names cannot be resolved.
 */
public class VariableException extends RuntimeException
{
	/**
	 * Unchecked, so evaluation code can throw it without declaring it.
	 */
	public VariableException(String msg)
	{
		super(msg);
	}
}
