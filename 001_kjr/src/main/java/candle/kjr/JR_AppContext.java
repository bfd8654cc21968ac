/*
 * Keeps one process-wide applet reference. setApplet stores a non-null applet and registers it
 * with SingletonManager; a null argument leaves the previous value in place. getApplet returns the
 * last stored applet, or null if none was stored.
 */
package candle.kjr;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.SingletonManager;

import java.applet.Applet;

public class JR_AppContext {
  
  static Unit unit = null;
  static { unit = new Unit("JR_AppContext","candle.kjr","$Revision: 1.3 $"); }
  
  private static Applet appInstance = null;
  
  public static void setApplet( Applet applet ) {
    Function f = unit.entry( entryOf.Public, "setApplet()");
    if (applet != null){
      appInstance = applet;
      SingletonManager.add( appInstance );
    }
    f.exit();
  } // setApplet
  
  public static Applet getApplet() {
    Function f = unit.entry( entryOf.Public, "getApplet()");
    return (Applet)f.exitFunction( appInstance );
  } // getApplet
  
}
