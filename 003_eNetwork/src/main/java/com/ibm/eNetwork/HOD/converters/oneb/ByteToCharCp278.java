package com.ibm.eNetwork.HOD.converters.oneb;

/**
 * Converts Cp278 bytes to Unicode.
 * <P>
 */
public class ByteToCharCp278 extends ByteToCharSingleByte {

	public ByteToCharCp278() {
		// Construction fails if the JVM lacks the IBM278 charset.
		super("IBM278");
	}

	public String getCharacterEncoding() {
		return "Cp278";
	}
}
