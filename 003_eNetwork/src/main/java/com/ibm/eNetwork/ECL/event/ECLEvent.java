package com.ibm.eNetwork.ECL.event;

import java.util.EventObject;

/**
 * ECLEvent is the base class of the events sent by the ECL objects.
 */
public class ECLEvent extends EventObject
{
	/**
	 * A null source makes EventObject throw IllegalArgumentException.
	 */
	public ECLEvent(Object source)
	{
		super(source);
	}
}
