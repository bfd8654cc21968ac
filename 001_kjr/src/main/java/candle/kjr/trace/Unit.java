package candle.kjr.trace;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Trace unit of one class file.  A unit registers itself under its component
 * and takes its trace level from the global, component and unit filters; its
 * functions are created by entry().
 */
public class Unit extends Client {
    public String file;     // class file name of the unit
    public String comp;     // component (package) of the unit

    Hashtable _functions = null;    // functions of the unit keyed by RasString, filled by Function

    public Unit(String file, String comp, String version) {
        this.file = file;
        this.comp = comp;

        // the level is the global one, overridden by matching component then unit filters
        Integer level = Client._global;
        // Filter keys match as prefixes: a key "candle.kjr" matches comp "candle.kjr.trace". Unit
        // filters are applied last, so they win over component ones.
        level = match(Client._fcomps, comp, level);
        level = match(Client._funits, file, level);
        setTraceLevel(level);

        // Creating _comps and registering the unit happen under one lock so concurrent units share
        // the same tables.
        synchronized (Client.class) {
            if (Client._comps == null)
                Client._comps = new Hashtable(COMP_INITIAL_CAPACITY);
            RasString ckey = RasString.make(comp);
            Hashtable units = (Hashtable) Client._comps.get(ckey);
            if (units == null) {
                units = new Hashtable(UNIT_INITIAL_CAPACITY);
                Client._comps.put(ckey, units);
            } else {
                // ckey is released only when it did not become a key of _comps.
                RasString.release(ckey);
            }
            // A second unit with the same file name replaces the first in its component.
            units.put(new RasString(file), this);
        }
    }

    private static Integer match(Hashtable filters, String name, Integer level) {
        if (filters != null && name != null) {
            for (Enumeration e = filters.keys(); e.hasMoreElements();) {
                RasString s = (RasString) e.nextElement();
                String key = s.toString();
                // When several keys match, the one enumerated last sets the level, and Hashtable
                // enumeration order is not defined.
                if (name.regionMatches(0, key, 0, key.length()))
                    level = (Integer) filters.get(s);
            }
        }
        return level;
    }

    /**
     * Entry into a method of this unit; the function is created on first use.
     */
    public Function entry(entryOf c, String id) {
        Function f = null;
        if (_functions != null) {
            // Functions are keyed "file.id"; the lookup is skipped while no table exists yet.
            RasString key = RasString.make(file + "." + id);
            f = (Function) _functions.get(key);
            RasString.release(key);
        }
        // Not found means first use of this id in this unit.
        if (f == null)
            f = new Function(c, id, this);
        return Function.entry(f);
    }

    public Hashtable getFunctions() {
        if (_functions == null)
            _functions = new Hashtable(FUNC_INITIAL_CAPACITY);
        return _functions;
    }
}
