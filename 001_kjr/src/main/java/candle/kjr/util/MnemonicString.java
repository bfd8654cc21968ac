package candle.kjr.util;

/**
 * MnemonicString class provdes an easy way to define mnemonics for JButton 
 * components. A <i>^</i> in the text marks the mnemonic character; without
 * it, the first character is used.
 */
public class MnemonicString
{
	private int					mnemonic	=	0;
	private String			string		=	null;
	static final long serialVersionUID = 262144L;

	/**
	 * Constructs a MnemonicString with the specified text and mnemonic value.
	 * 
	 * @param text
	 *            the text of the mnemonic. Use ^ before the mnemonic
	 *            character. For example, for the <i>Default</i> mnemonic,
	 *            pass in <i>^Default</i>.
	 * @param mnemonic
	 *            the mnemonic value.
	 */
	public MnemonicString(String text, int mnemonic)
	{
		this(text);
		this.mnemonic = mnemonic;
	}
	
	/**
	 * Constructs a MnemonicString with the specified text.
	 */
	public MnemonicString(String text)
	{
		int		i	=	-1;
		
		// If the string contains the mnemonic identifier char, 
		// use it and remove the character from the string:
		if ((i = text.indexOf(MNEMONIC_IDENTIFIER_CHAR)) != -1)
		{
			text 		= text.substring(0, i) + text.substring(i + 1);
		}
		else
		{
			i 			= 0;
		}
		this.string 	= text;
		// A trailing '^' or empty text leaves no mnemonic.
		this.mnemonic 	= i < this.string.length() ? (int)this.string.charAt(i) : 0;	// Otherwise use the first char.
	}
	
	/**
	 * Gets the mnemonic value for this <i>Mnemonic</i>.
	 */
	public int getMnemonic()
	{
		return this.mnemonic;
	}

	/**
	 * Compares if the mnemonic string specified is equal.
	 */
	public boolean equals(Object anObject)
	{
		// Compares the plain text with the other object's text, a String or another MnemonicString.
		return (anObject instanceof MnemonicString || anObject instanceof String)
			&& this.string.equals(anObject.toString());
	}

	/**
	 * Gets the hash code of the plain text, so equal mnemonic strings hash alike.
	 */
	public int hashCode()
	{
		return this.string.hashCode();
	}

	/**
	 * Gets the length of this <i>Mnemonic<i>.
	 */
	public int length()
	{
		return this.string.length();
	}

	/**
	 * Gets the string representation of this <i>Mnemonic</i>.
	 * 
	 * @return the string
	 */
	public String toString()
	{
		return this.string;
	}
	
	/*******************************************************************************/
  /*                      S T A T I C   V A R I A B L E S                        */
  /*******************************************************************************/

	private static final int			MNEMONIC_IDENTIFIER_CHAR	= '^';
}
