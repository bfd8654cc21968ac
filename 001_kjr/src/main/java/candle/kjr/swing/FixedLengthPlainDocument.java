package candle.kjr.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/***
  The <code>FixedLengthPlainDocument</code> class is a plain text document that
  holds at most a maximum number of characters.  An insert that would make the
  content longer is refused as a whole.  A maximum of 0 means no limit.
***/

public class FixedLengthPlainDocument extends PlainDocument {

  private int maxLength;

  public FixedLengthPlainDocument(int maxLength) {
    this.maxLength = maxLength;
  }

  public int maxLength() {
    return (maxLength);
  }

  public void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
  }

  public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
    // The whole insert is refused, not cut: with a maximum of 10 and 8 characters held, inserting
    // "abc" adds nothing; a null string is ignored.
    if (str == null || (maxLength > 0 && getLength() + str.length() > maxLength)) return;
    super.insertString(offset, str, a);
  }

}
