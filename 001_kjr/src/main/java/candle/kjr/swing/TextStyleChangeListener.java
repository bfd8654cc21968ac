package candle.kjr.swing;

import java.util.EventListener;

/**
 * Listener of the font and colour changes of a TextStylePane.
 */
public interface TextStyleChangeListener extends EventListener
{
  public void fontChanged(TextStyleChangeEvent e);

  public void bgColorChanged(TextStyleChangeEvent e);

  public void fgColorChanged(TextStyleChangeEvent e);
}
