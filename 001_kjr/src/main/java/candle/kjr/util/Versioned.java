package candle.kjr.util;

/**
 * An object that reports a version and compares it with another one.
 */
public interface Versioned {
	/**
	 * The object's type is up to the implementation; IntegerVersion returns an Integer.
	 */
	public Object getVersion();

	/**
	 * @return negative, zero or positive as this version is lower than, equal to or higher than rhs.
	 */
	public int compareVersion(Object rhs);
}
