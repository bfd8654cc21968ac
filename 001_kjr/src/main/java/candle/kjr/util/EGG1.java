/*
 * Scrambles or unscrambles a string one character at a time: processString picks a table pair by
 * method number, and convert replaces each character with the one at the same index in the other
 * table. scramble and unScramble differ only in which direction the lookup runs.
 */
package candle.kjr.util;

import candle.kjr.trace.Unit;

/**
 * Scrambles and unscrambles strings with simple character substitution tables.
 */
public class EGG1
{

	static	Unit		unit										= null;

	/**
	 * SunnySideUp and NotScrambled share the value 0, which matches no case in processString, so
	 * either one yields an unchanged copy of the text.
	 */
	public static final int SunnySideUp 					= 0;
	public static final int NotScrambled 					= 0;
	public static final int OverEasy 							= 1;
	public static final int SoftBoiled 						= 2;
	
	public static final int CandleDefault 				= OverEasy;

	public static String scramble(String stringToScramble, int scrambleMethod)
	{
		return processString(stringToScramble, scrambleMethod, true);
	}
	
	public static String unScramble(String stringToUnScramble, int scrambleMethod)
	{
		return processString(stringToUnScramble, scrambleMethod, false);
	}

	private static String processString(String stringToProcess, int scrambleMethod, boolean scramble)
	{
		String processedData = null;

		// A null or empty input returns null, not an empty string.
		if (stringToProcess != null && stringToProcess.length() > 0)
		{
			StringBuffer stringBuffer = new StringBuffer(stringToProcess);

			// An unknown method number skips both cases and leaves the buffer as copied.
			switch (scrambleMethod)
			{
				case OverEasy:
				{
					for (int i = 0; i < stringToProcess.length(); i++)
						stringBuffer.setCharAt(i, overEasy(stringBuffer.charAt(i), scramble));
				}
				break;

				case SoftBoiled:
				{
					for (int i = 0; i < stringToProcess.length(); i++)
						stringBuffer.setCharAt(i, softBoiled(stringBuffer.charAt(i), scramble));
				}
				break;
			}
			processedData = stringBuffer.toString();
		}
		return processedData;
	}

	private static char overEasy(char nextChar, boolean scramble)
	{
		return convert(nextChar, scramble, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ",
																				"BcEfHiJkMnOpRsTuVxYzabCeFghIjKlmoPqrStUvwyZ012345678 ADGLQWdNX9");
	}										
															
	private static char softBoiled(char nextChar, boolean scramble)
	{
		return convert(nextChar, scramble, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789",
																				"3cEfHiJkMnOpRsTuVxYzabCeFghIjKlmoPqr7tUvw6Z01B9A5yS842DGLQWdNX");
	}										
															
	private static char convert(char nextChar, boolean encode, String letter, String codeLetter)
	{
		char newChar = nextChar;	
		String code1 = null;
		String code2 = null;

		// Unscrambling swaps the tables, so the lookup runs from the code table back to the plain
		// table.
		if (encode)
		{
			code1 = letter;
			code2 = codeLetter;
		}
		else
		{
			code1 = codeLetter;
			code2 = letter;
		}
		int i = code1.indexOf(String.valueOf(nextChar));

		// A character missing from code1, such as '-', is returned unchanged.
		if (i != -1)
			newChar = code2.charAt(i);

		return newChar;
	}										
															
}
