package candle.kjr.trace;

import java.applet.Applet;

/**
 * Destination of the trace lines of a trace client.
 */
public interface TraceProxy {
    public void initialize(Applet applet);

    public void print_text(String text);

    public void report_name(int clientCode, String hostName, String clientName);

    public void end_client(int clientCode);
}
