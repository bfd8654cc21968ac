package candle.kjr.swing;

import java.util.EventListener;

/**
 * Listener of the index changes of a CTnOFmComponent.
 */
public interface CTnOFmComponentListener extends EventListener
{
	public void objectIndexChanged(CTnOFmComponentEvent e);
}
