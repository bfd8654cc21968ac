package candle.kjr.util;

/**
 * A version that is a whole number; it compares with an Integer or a numeric String.
 */
public class IntegerVersion implements Versioned {
	private final int version;

	public IntegerVersion(int version) {
		this.version = version;
	}

	public Object getVersion() {
		return new Integer(version);
	}

	public int compareVersion(Object rhs) {
		// A String is trimmed and parsed, so " 7 " compares as 7; non-numeric text throws
		// NumberFormatException.
		int other = (rhs instanceof Number) ? ((Number) rhs).intValue()
		                                    : Integer.parseInt(rhs.toString().trim());
		return (version < other) ? -1 : ((version == other) ? 0 : 1);
	}
}
