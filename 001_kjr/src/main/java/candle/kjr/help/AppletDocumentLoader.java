/*
 * Shows a help url through the applet context of the applet held by JR_AppContext, in the named
 * window when one is given. Without an applet, or for a malformed url, nothing is shown.
 */
package candle.kjr.help;

import candle.kjr.JR_AppContext;

import java.applet.Applet;
import java.net.URL;

/**
 * Shows help pages through the applet context of the running applet.
 */
public class AppletDocumentLoader implements HelpLoader {
  
  public void loadTopic (String url, String params) {
    
    loadTopic (url, params, null);
    
  } // loadTopic
  
  public void loadTopic (String url, String params, String window) {
    
    Applet applet = JR_AppContext.getApplet();
    if (applet == null) {
      return;
    }
    try {
      URL page = new URL (url);
      if (window != null) {
        applet.getAppletContext().showDocument (page, window);
      } else {
        applet.getAppletContext().showDocument (page);
      }
    } catch (java.net.MalformedURLException mue) {
    }
    
  } // loadTopic
  
}
