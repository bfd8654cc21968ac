/*
 * Holds one trace event (entry, exit or printed text) with its time, thread name and owning
 * Function, and formats it as a trace line. Items are recycled through a static queue registered
 * with SingletonManager. make reuses a pooled item when one is available and refills every field,
 * and release puts an item back; both lock the queue. trace builds the line and passes it to
 * traceProxy.print_text.
 */
package candle.kjr.trace;

import candle.kjr.util.SingletonManager;

import com.objectspace.jgl.Queue;

public class Item extends Client {
    public static final int Entry = 1;
    public static final int Exit  = 2;
    public static final int Print = 3;
    /**
     * trace has no case for EndThread, so an item of this type prints nothing.
     */
    public static final int EndThread = -1;

    Function func;
    public int itemType;
    String text;
    String threadname;

    long time;

    static Queue itemPool;
    static {
        itemPool = new Queue();
        SingletonManager.add(itemPool);
    }

    /**
     * A reused item gets a fresh time and the current thread's name, so nothing from its earlier
     * use survives. The caller owns the item until it releases it or queues it on the spooler.
     */
    static Item make(int type, Function function, String str) {
        Item returnObj = null;
        synchronized(itemPool) {
            if (!itemPool.isEmpty()) {
                returnObj = (Item) itemPool.pop();
                returnObj.time = System.currentTimeMillis();
                returnObj.itemType = type;
                returnObj.func = function;
                returnObj.text = str;
                returnObj.threadname = Thread.currentThread().getName();
            } else {
                returnObj = new Item(type, function, str);
            }
        }
        return returnObj;
    }

    public Item(int type,  Function function, String str) {
		time = System.currentTimeMillis();
		itemType = type;
		func = function;
		text = str;
		threadname = Thread.currentThread().getName();
    }

    /**
     * Fields are not cleared here; make overwrites them. Releasing the same item twice would queue
     * it twice, and two later make calls could then share it.
     */
    static void release(Item item) {
        synchronized(itemPool) {
            itemPool.add(item);
        }
    }

    public void trace() {
        StringBuffer buffer = null;

        // The time is split into whole seconds and milliseconds, and the milliseconds are scaled
        // by a million and written in hex. At 1500 ms this gives low "1" and high "1dcd6500"
        // (500000000 in hex).
        String low = Long.toHexString(time / 1000);
        String high = Long.toHexString(1000000 * (time % 1000));

        // zero padding for the fractional part
        String base = null;

        // high has 1 digit only at 0 ms, and otherwise has 5 to 8 digits (1 ms gives 5, 999 ms
        // gives 8). The padding tops it up to eight digits after the point, and lengths 2 to 4
        // cannot occur.
        switch(high.length()) {
            case 1:
                base = Function.pad1;
                break;
            case 5:
                base = Function.pad5;
                break;
            case 6:
                base = Function.pad6;
                break;
            case 7:
                base = Function.pad7;
                break;
            case 8:
            default:
                base = Function.pad8;
                break;
        }

        // All three formats share the prefix "(seconds.fraction-(client
        // code)thread:file,0,\"file.id\") " and end with Entry, Exit or the text.
        switch(itemType) {

            case Entry:
                buffer = new StringBuffer();
                buffer.append("(");
                buffer.append(low);
                buffer.append(base);
                buffer.append(high);
                buffer.append("-(");
                buffer.append(_clientcodeToHex);
                buffer.append(")");
                buffer.append(threadname);
                buffer.append(":");
                buffer.append(func._unit.file);
                buffer.append(",0,\"");
                buffer.append(func._unit.file);
                buffer.append(".");
                buffer.append(func.id);
                buffer.append("\") Entry");
                break;

            case Exit:
                buffer = new StringBuffer();
                buffer.append("(");
                buffer.append(low);
                buffer.append(base);
                buffer.append(high);
                buffer.append("-(");
                buffer.append(_clientcodeToHex);
                buffer.append(")");
                buffer.append(threadname);
                buffer.append(":");
                buffer.append(func._unit.file);
                buffer.append(",0,\"");
                buffer.append(func._unit.file);
                buffer.append(".");
                buffer.append(func.id);
                buffer.append("\") Exit");
                break;

            case Print:
                buffer = new StringBuffer();
                buffer.append("(");
                buffer.append(low);
                buffer.append(base);
                buffer.append(high);
                buffer.append("-(");
                buffer.append(_clientcodeToHex);
                buffer.append(")");
                buffer.append(threadname);
                buffer.append(":");
                buffer.append(func._unit.file);
                buffer.append(",0,\"");
                buffer.append(func._unit.file);
                buffer.append(".");
                buffer.append(func.id);
                buffer.append("\") ");
                buffer.append(text);
                break;
            default:
                break;
        }

        // An unknown item type leaves buffer null, so nothing is sent to the proxy.
        if (buffer != null && buffer.length() > 0) {
            traceProxy.print_text(buffer.toString());
        }
    }
}
