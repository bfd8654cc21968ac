package candle.kjr.util;

/**
 * AcceleratorString holds a menu text and its accelerator key. A <i>^</i> in
 * the text marks the accelerator character; without it, the first character
 * is used.
 */
public class AcceleratorString
{
	private int accelerator = 0;
	private String string = null;

	public AcceleratorString(String text)
	{
		// Only the first '^' counts. Example: "Sa^ve" shows "Save" with accelerator 'V'.
		int i = text.indexOf('^');
		if (i != -1)
			text = text.substring(0, i) + text.substring(i + 1);
		else
			i = 0;
		this.string = text;
		// A '^' at the end, as in "File^", or an empty text leaves the accelerator at 0.
		if (i < text.length())
			this.accelerator = Character.toUpperCase(text.charAt(i));
	}

	/**
	 * Gets the accelerator key code (the upper case character).
	 */
	public int getAccelerator()
	{
		return this.accelerator;
	}

	public String toString()
	{
		return this.string;
	}
}
