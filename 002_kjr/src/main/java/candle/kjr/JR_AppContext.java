package candle.kjr;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.SingletonManager;

import java.applet.Applet;

/**
 * This class holds the applet instance shared by the standard JR widgets.<P>
 */
public class JR_AppContext {
	static Unit unit = null;
	static { unit = new Unit("JR_AppContext","candle.kjr","$Revision: 1.3 $"); }

	private static Applet appInstance = null;

	/**
	 * Returns the applet instance of the application, or null if none was set.<P>
	 */
	public static Applet getApplet() {
		Function f = unit.entry( entryOf.Public, "getApplet()");
		return (Applet)f.exitFunction( appInstance );
	}

	/**
	 * Sets the applet instance of the application.  A null applet is ignored.<P>
	 */
	public static void setApplet( Applet a ) {
		Function f = unit.entry( entryOf.Public, "setApplet()");
		// A null argument leaves any earlier applet in place, so once an applet is set it can only
		// be replaced by another non-null one.
		if( a != null ) {
			// Each non-null call replaces the stored applet and registers the new one with the
			// SingletonManager.
			appInstance = a;
			// Register the applet with the SingletonManager.
			SingletonManager.add( JR_AppContext.appInstance );
		}
		f.exit();
	}

}
