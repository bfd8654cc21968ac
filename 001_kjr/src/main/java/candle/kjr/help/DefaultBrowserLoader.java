package candle.kjr.help;

import candle.kjr.trace.Unit;

public class DefaultBrowserLoader implements HelpLoader {
  
  static Unit unit = null;
  
  /**
   * Windows program and entry that open a url or file in its default program; the url follows
   * as an argument of its own, so no command interpreter reads it.
   */
  private static final String[] command = { "rundll32", "url.dll,FileProtocolHandler" };
  
  public void loadTopic (String url, String params) {
    
    Runtime runtime = Runtime.getRuntime ();
    try {
      // Exec failures are swallowed, so a missing command or bad url makes the call silently do
      // nothing.
      Process process = runtime.exec (new String[] { command[0], command[1], url });
      process.getOutputStream ().close ();
      process.getInputStream ().close ();
      process.getErrorStream ().close ();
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
