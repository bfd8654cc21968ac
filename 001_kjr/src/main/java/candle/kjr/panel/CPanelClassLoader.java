package candle.kjr.panel;

import candle.kjr.trace.Unit;

/**
* Loads a class by name.
*/

class CPanelClassLoader {

	// Internal objects

	static Unit unit = null;

	static final long serialVersionUID = 0x40000L;					// class version key

	public Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
		try {
			// Uses the caller's class loader; the resolve flag is ignored.
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw(e);
		}
	}
}
