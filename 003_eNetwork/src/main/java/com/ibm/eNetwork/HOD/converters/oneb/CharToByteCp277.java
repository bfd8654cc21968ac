package com.ibm.eNetwork.HOD.converters.oneb;

/**
 * Converts Unicode to Cp277 bytes.
 * <P>
 */
public class CharToByteCp277 extends CharToByteSingleByte {

	public CharToByteCp277() {
		// Construction fails if the JVM lacks the IBM277 charset.
		super("IBM277");
	}

	public String getCharacterEncoding() {
		return "Cp277";
	}
}
