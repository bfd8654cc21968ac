package com.ibm.eNetwork.HOD.common;

import java.io.CharConversionException;

/**
 * Thrown by a converter for a character it cannot convert or when the output range is full.
 * <P>
 */
public class HODCharConversionException extends CharConversionException {

	/**
	 * Checked: a CharConversionException and so an IOException.
	 */
	public HODCharConversionException(String s) {
		super(s);
	}
}
