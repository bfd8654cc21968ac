/*
 * Encodes text for Cp1142 through the Cp277 encoder it extends, first changing each euro sign
 * (U+20AC) into U+00A4 in a private copy of the input range; a range without a euro sign goes to
 * the parent unchanged.
 */
package com.ibm.eNetwork.HOD.converters.oneb;

import com.ibm.eNetwork.HOD.common.HODCharConversionException;

/**
 * Correct Euro character in Cp1142. Method getCharacterEncoding() returns
 * proper encoding name.
 * <P>
 */
public class CharToByteCp1142 extends CharToByteCp277 {

	public String getCharacterEncoding() {
		return "Cp1142";
	}

	public int convert(char[] source, int sourceBegin, int sourceEnd, byte[] target, int targetBegin, int targetEnd) throws HODCharConversionException {
		final byte YUAN              = (byte)0x5A;
		final char YUAN_UNI      = 0x00a4;

		int pos = sourceBegin;
		while ((pos<sourceEnd) && (source[pos] != (char) 0x20AC)) pos++;
		if (pos < sourceEnd) {
			char[] fix = null;
			// A range made of just one euro sign is written straight as byte 0x5A and reports 1
			// without calling the parent.
			if ( (sourceEnd - sourceBegin) == 1) {
				target[targetBegin] = YUAN;
				return 1;
			}
			int position = pos - sourceBegin;
			// Copying leaves the caller's array untouched, and the copy starts at index 0.
			fix = new char[sourceEnd - sourceBegin];
			System.arraycopy(source, sourceBegin, fix, 0, fix.length);
			fix[position] = YUAN_UNI;
			for(int ii=position+1;ii<fix.length;ii++){
				if (fix[ii] == (char) 0x20AC) {
					fix[ii]='\u00a4';
				}
			}
			return super.convert(fix,0,fix.length,target,targetBegin,targetEnd);
		} else {
			return super.convert(source, sourceBegin, sourceEnd,  target,  targetBegin,  targetEnd);
		}
	}
}
