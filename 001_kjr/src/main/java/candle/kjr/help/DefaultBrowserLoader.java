package candle.kjr.help;

import candle.kjr.trace.Unit;

public class DefaultBrowserLoader implements HelpLoader {
  
  static Unit unit = null;
  
  /**
   * Prefix for the Windows command interpreter; the url is appended after a space and handed to
   * it.
   */
  private static final String command = "cmd /q/c ";
  
  public void loadTopic (String url, String params) {
    
    Runtime runtime = Runtime.getRuntime ();
    try {
      // Exec failures are swallowed, so a missing command or bad url makes the call silently do
      // nothing.
      runtime.exec (command + url);
    } catch (java.io.IOException ioe) {
    }
    
    return;
    
  } // loadTopic
  
  /**
   * The window argument is ignored; the topic always goes to the same command.
   */
  public void loadTopic (String url, String params, String window) {
    
    loadTopic (url, params);
    
    return;
    
  } // loadTopic
  
}
