package candle.kjr.swing;

import java.util.EventObject;

/**
 * Event of a TextStylePane whose font or colours changed.
 */
public class TextStyleChangeEvent extends EventObject
{
  public TextStyleChangeEvent(TextStylePane source)
  {
    super(source);
  }
}
