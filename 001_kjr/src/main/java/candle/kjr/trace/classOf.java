package candle.kjr.trace;

/**
 * Trace level class of a trace line.
 */
public class classOf {
    public static final classOf Flow = new classOf(Client.FLOW);
    public static final classOf Detail = new classOf(Client.DETAIL);

    private final int value;

    /**
     * Private constructor: Flow and Detail are the only instances.
     */
    private classOf(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
