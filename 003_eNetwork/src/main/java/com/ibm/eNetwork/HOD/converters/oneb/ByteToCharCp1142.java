package com.ibm.eNetwork.HOD.converters.oneb;

/**
 * Converts Euro character in Cp1142. Method getCharacterEncoding() returns
 * proper encoding name.
 * <P>
 */
public class ByteToCharCp1142 extends ByteToCharCp277 {

	/**
	 * The parent constructor fills byteToCharTable first, so this overrides a single entry and
	 * leaves every other mapping as inherited.
	 */
	public ByteToCharCp1142() {

		// Byte 0xDA decodes to the euro sign
		byteToCharTable[0xDA] = (char) 0x20AC;
	}

	public String getCharacterEncoding() {
		return "Cp1142";
	}
}
