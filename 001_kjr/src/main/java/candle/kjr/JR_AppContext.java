package candle.kjr;

import candle.kjr.trace.Unit;
import candle.kjr.util.SingletonManager;

import java.applet.Applet;

public class JR_AppContext {
  
  static Unit unit = null;
  
  private static Applet appInstance = null;
  
  /**
   * A null applet is ignored, so a previously set applet stays in place; a non-null one is also
   * registered with SingletonManager.
   */
  public static void setApplet( Applet applet ) {
    if (applet != null){
      appInstance = applet;
      SingletonManager.add( appInstance );
    }
  } // setApplet
  
  public static Applet getApplet() {
    return appInstance;
  } // getApplet
  
}
