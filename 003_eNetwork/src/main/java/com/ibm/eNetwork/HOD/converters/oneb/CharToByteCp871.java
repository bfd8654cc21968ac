package com.ibm.eNetwork.HOD.converters.oneb;

/**
 * Converts Unicode to Cp871 bytes.
 * <P>
 */
public class CharToByteCp871 extends CharToByteSingleByte {

	public CharToByteCp871() {
		// Construction fails if the JVM lacks the IBM871 charset.
		super("IBM871");
	}

	public String getCharacterEncoding() {
		return "Cp871";
	}
}
