package com.ibm.eNetwork.HOD.converters.oneb;

/**
 * Converts Unicode to Cp278 bytes.
 * <P>
 */
public class CharToByteCp278 extends CharToByteSingleByte {

	public CharToByteCp278() {
		// Construction fails if the JVM lacks the IBM278 charset.
		super("IBM278");
	}

	public String getCharacterEncoding() {
		return "Cp278";
	}
}
