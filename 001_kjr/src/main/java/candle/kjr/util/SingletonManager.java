package candle.kjr.util;

import java.util.Vector;

/**
 * Keeps a reference to each shared singleton so that it lives as long as the program.
 */
public class SingletonManager {
    private static Vector singletons = new Vector();

    public static synchronized void add(Object singleton) {
        // Null and already held (equals) objects are skipped; the static Vector keeps each one
        // reachable.
        if (singleton != null && !singletons.contains(singleton))
            singletons.addElement(singleton);
    }
}
