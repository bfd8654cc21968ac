package candle.kjr.util;

/**
 * Thrown when an affinity string cannot be parsed.
 */
public class AffinityException extends Exception {
	/**
	 * Checked, so every caller parsing an affinity string must handle it.
	 */
	public AffinityException(String message) {
		super(message);
	}
}
