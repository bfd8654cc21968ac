package com.ibm.eNetwork.HOD.converters.oneb;

/**
 * Converts Euro character in Cp1149. Method getCharacterEncoding() returns
 * proper encoding name.
 * <P>
 */
public class ByteToCharCp1149 extends ByteToCharCp871 {

	/**
	 * The parent constructor fills byteToCharTable first, so this overrides a single entry and
	 * leaves every other mapping as inherited.
	 */
	public ByteToCharCp1149() {

		// Byte 0x1F decodes to the euro sign
		byteToCharTable[0x1f] = 0x20AC;
	}

	public String getCharacterEncoding() {
		return "Cp1149";
	}
}
