package com.ibm.eNetwork.HOD.converters.oneb;

/**
 * Converts Cp871 bytes to Unicode.
 * <P>
 */
public class ByteToCharCp871 extends ByteToCharSingleByte {

	public ByteToCharCp871() {
		// Construction fails if the JVM lacks the IBM871 charset.
		super("IBM871");
	}

	public String getCharacterEncoding() {
		return "Cp871";
	}
}
