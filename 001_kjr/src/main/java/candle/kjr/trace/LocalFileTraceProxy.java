package candle.kjr.trace;

import java.applet.Applet;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Trace proxy writing the trace lines to a local file, or to System.out
 * when no file is given or the file cannot be opened.
 */
public class LocalFileTraceProxy implements TraceProxy {
    private PrintWriter out;
    private boolean toFile = false;

    public LocalFileTraceProxy(String fileName) {
        if (fileName != null) {
            try {
                out = new PrintWriter(new FileWriter(fileName));
                toFile = true;
            } catch (IOException e) {
                System.out.println("Cannot open trace file " + fileName + ": " + e);
            }
        }
        // Covers both a null file name and a file that failed to open.
        if (out == null)
            out = new PrintWriter(System.out);
    }

    public void initialize(Applet applet) {
    }

    public synchronized void print_text(String text) {
        out.println(text);
        // Flushed after each line so the trace is complete up to the last call.
        out.flush();
    }

    public void report_name(int clientCode, String hostName, String clientName) {
        print_text(Client.stars + clientCode + ") Host: " + hostName + " Client: " + clientName);
    }

    public synchronized void end_client(int clientCode) {
        out.flush();
        // Only the file writer is closed; System.out stays open.
        if (toFile)
            out.close();
    }
}
