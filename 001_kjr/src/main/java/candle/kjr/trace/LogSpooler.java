/*
 * Runs as a logging thread, taking queued items in arrival order, tracing and then releasing each,
 * until an end item arrives or the wait is interrupted.
 */
package candle.kjr.trace;

import java.util.Vector;

/**
 * Logging thread body: items queued by additem() are traced in order until
 * an EndThread item arrives.
 */
public class LogSpooler implements Runnable {
    private Vector items = new Vector();

    public synchronized void additem(Item item) {
        items.addElement(item);
        // Wakes the thread waiting in nextitem.
        notifyAll();
    }

    private synchronized Item nextitem() {
        while (items.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                // An interrupt stops the run loop, leaving queued items untraced.
                return null;
            }
        }
        Item item = (Item) items.elementAt(0);
        items.removeElementAt(0);
        return item;
    }

    public void run() {
        Item item;
        while ((item = nextitem()) != null) {
            // The end item is neither traced nor released.
            if (item.itemType == Item.EndThread)
                break;
            item.trace();
            Item.release(item);
        }
    }
}
