package candle.kjr.swing;

import java.util.EventObject;

/**
 * Event of a CTnOFmComponent whose index changed.
 */
public class CTnOFmComponentEvent extends EventObject
{
	private int index;

	public CTnOFmComponentEvent(CTnOFmComponent source, int index)
	{
		super(source);
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}
}
