package com.ibm.eNetwork.HOD.common;

/**
 * Base of the single-byte code page converters. A converter is made with no arguments and then
 * set up for its code page by fakeConstructor; after that convSB2UNI maps a code page byte to its
 * Unicode character and convUNI2SB maps it back.
 * <P>
 */
public abstract class ConverterBase {

	/**
	 * The base keeps no state of its own; subclasses build their tables here.
	 */
	public void fakeConstructor(String ioname) {
	}

	/**
	 * Byte in, character out, both carried in a short.
	 */
	public abstract short convSB2UNI(short a_b);

	/**
	 * The reverse mapping of convSB2UNI.
	 */
	public abstract short convUNI2SB(short ch);
}
