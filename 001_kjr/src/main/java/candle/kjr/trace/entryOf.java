package candle.kjr.trace;

/**
 * Entry type of a traced function; instances are compared by reference.
 */
public class entryOf {
    public static final entryOf NoTrace = new entryOf(0);
    public static final entryOf Public = new entryOf(Client.PUBLIC);

    private final int value;

    /**
     * Private constructor: NoTrace and Public are the only instances, so reference comparison is
     * sound.
     */
    private entryOf(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
