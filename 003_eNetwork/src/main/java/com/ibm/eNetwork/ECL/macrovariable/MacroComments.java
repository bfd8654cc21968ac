package com.ibm.eNetwork.ECL.macrovariable;

import java.io.Serializable;
import java.util.Vector;

/**
 * The comments written in a macro beside an element, kept so that they are
 * written out again with it.
 */
public class MacroComments implements Serializable
{
	private Vector comments = new Vector();

	/**
	 * An instance always holds at least one comment.
	 */
	public MacroComments(String comment)
	{
		comments.addElement(comment);
	}

	/**
	 * Appends the comments of another object after these.
	 */
	public void addComments(MacroComments in)
	{
		for (int i = 0; i < in.comments.size(); i++)
			comments.addElement(in.comments.elementAt(i));
	}

	/**
	 * @param format the format being written (the same for every format).
	 * @param spaceAdjust the indent put before each comment.
	 * @return the comments as XML comments, one a line.
	 */
	public String format(int format, String spaceAdjust)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < comments.size(); i++)
		{
			// A newline only goes between comments, so the result has no trailing newline.
			if (i > 0)
				sb.append('\n');
			sb.append(spaceAdjust).append("<!--").append(comments.elementAt(i)).append("-->"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return sb.toString();
	}
}
