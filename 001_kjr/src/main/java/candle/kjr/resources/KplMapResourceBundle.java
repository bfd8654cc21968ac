/*
 * Supplies English messages and labels for the applet frame and the entry assist dialog, which
 * ListResourceBundle looks up by key.
 */
package candle.kjr.resources;

import java.util.ListResourceBundle;

/**
 * Messages and labels read through candle.kjr.resource.Resources.
 */
public class KplMapResourceBundle extends ListResourceBundle
{
  /**
   * Each row pairs a key with its text; {0} is a MessageFormat argument slot.
   */
  private static final Object [][] contents =
  {
    //--- AppletFrame
    { "AppltFrm100", "Invalid WIDTH or HEIGHT parameter; the default size is used." },
    { "AppltFrm102", "Unable to launch the browser with the command: {0}" },
    { "AppltFrm104", "No browser is defined to show the document." },

    //--- EntryAssistDialog
    { "EntryAstDlg100", "OK" },
    { "EntryAstDlg102", "Insert the selected value" },
    { "EntryAstDlg104", "Cancel" },
    { "EntryAstDlg106", "Close without inserting a value" },
    { "EntryAstDlg200", "Choices" },
    { "EntryAstDlg202", "Double-click a value to insert it" },
    { "EntryAstDlg302", "Select Value" },
  };

  public Object [][] getContents()
  {
    // The same array is handed out on each call; ListResourceBundle reads it to build its key
    // lookup.
    return contents;
  }
}
