package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.screenreco.ECLScreenDescriptor;

import java.io.Serializable;
import java.util.Vector;

/**
 * ECLScreenDesc describes a screen by a list of descriptors (text, cursor,
 * attributes, field counts, OIA). ECLScreenReco.IsMatch tests them against a
 * presentation space and records the outcome here.
 */
public class ECLScreenDesc implements Serializable
{
	/**
	 * Descriptors are tested in the order they were added.
	 */
	Vector descriptors = new Vector();
	/**
	 * Written only by ECLScreenReco.IsMatch; false until the first test.
	 */
	boolean match;

	public void AddDescriptor(ECLScreenDescriptor descriptor)
	{
		descriptors.addElement(descriptor);
	}

	/**
	 * @return whether the screen last tested by ECLScreenReco.IsMatch matched
	 * this description.
	 */
	public boolean IsMatch()
	{
		return match;
	}
}
