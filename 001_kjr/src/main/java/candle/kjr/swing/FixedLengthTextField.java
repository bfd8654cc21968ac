/*
 * Text field backed by a FixedLengthPlainDocument: every constructor funnels into the
 * three-argument one, which defaults the visible width to the maximum length, and both length
 * accessors reach that document by casting getDocument().
 */
package candle.kjr.swing;

import javax.swing.JTextField;

/***
  The <code>FixedLengthTextField</code> class is a text input component whose document
  is a <code>FixedLengthPlainDocument</code> with a maximum content length.
***/

public class FixedLengthTextField extends JTextField {

  public FixedLengthTextField() {
    this(0);
  }

  public FixedLengthTextField(int maxColumnWidth) {
    this(maxColumnWidth, null, maxColumnWidth);
  }

  public FixedLengthTextField(int maxColumnWidth, int visibleColumnWidth) {
    this(maxColumnWidth, null, visibleColumnWidth);
  }

  /**
   * Maximum and visible width both come from the text, so "abc" gives 3 and 3; null text throws
   * NullPointerException.
   */
  public FixedLengthTextField(String text) {
    this(text.length(), text, text.length());
  }

  public FixedLengthTextField(int maxColumnWidth, String text) {
    this(maxColumnWidth, text, maxColumnWidth);
  }

  public FixedLengthTextField(int maxColumnWidth, String text, int visibleColumnWidth) {
    super(new FixedLengthPlainDocument(maxColumnWidth), text, visibleColumnWidth);
  }

  /**
   * The cast fails if a different document type was set later.
   */
  public int maxLength() {
    return (((FixedLengthPlainDocument)getDocument()).maxLength());
  }

  public void setMaxLength(int maxLength) {
    ((FixedLengthPlainDocument)getDocument()).setMaxLength(maxLength);
  }

}
