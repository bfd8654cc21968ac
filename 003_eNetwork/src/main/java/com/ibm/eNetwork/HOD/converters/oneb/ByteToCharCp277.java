package com.ibm.eNetwork.HOD.converters.oneb;

/**
 * Converts Cp277 bytes to Unicode.
 * <P>
 */
public class ByteToCharCp277 extends ByteToCharSingleByte {

	public ByteToCharCp277() {
		// Construction fails if the JVM lacks the IBM277 charset.
		super("IBM277");
	}

	public String getCharacterEncoding() {
		return "Cp277";
	}
}
