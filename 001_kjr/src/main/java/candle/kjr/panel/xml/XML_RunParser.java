package candle.kjr.panel.xml;

import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelDialog;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Hashtable;

/**
* Builds a CPanel from a stream holding a panel definition: either a
* CPanelDialog serialized by XMLPanelSerializer or the XML definition
* itself.
*/
public class XML_RunParser
{
  private CPanel panel = null;

  /**
   * @param istream      the definition
   * @param options      context handed to the panel's handler
   * @param withButtons  passed on to CPanelDialog.create
   * @param isSerialized true if the stream holds a serialized CPanelDialog
   */
  public XML_RunParser(InputStream istream, Hashtable options, boolean withButtons, boolean isSerialized)
    throws Exception
  {
    CPanelDialog dialog = null;
    if (isSerialized) {
      dialog = (CPanelDialog)new ObjectInputStream(istream).readObject();
      // A deserialized dialog is rebuilt here with the caller's options; the XML path gets them
      // through the adapter instead.
      dialog.create(options, withButtons);
    }
    else {
      dialog = new XML_DOMParserAdapter().xmlToCPanelDialog(istream, options, withButtons);
    }
    // The adapter may return null; panel then stays null and parseWasSuccessful reports false.
    if (dialog != null) {
      panel = dialog.getTopPanel();
    }
  }

  /**
   * @return true if a panel was built
   */
  public boolean parseWasSuccessful() {
    return (panel != null);
  }

  public CPanel getPanel() {
    return panel;
  }
}
