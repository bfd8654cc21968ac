/*
 * Represents one traced method of a unit and fixes, when constructed, the trace mask that applies
 * to it. The constructor registers the function in the unit's table under its RasString key. A new
 * key takes its mask from component, unit-file and function prefix filters held by Client, falling
 * back to Client._global; a repeated key copies the mask of the function already registered.
 * entry, exit and the print methods wrap messages in pooled Items and either queue them on
 * Client.logspooler or trace them at once, returning unqueued items to the pool. The exitFunction
 * overloads log a return value and hand it back, so they can wrap a return expression.
 * createResponseTimeRecord sends a record to an HTTP host named by a system property.
 */
package candle.kjr.trace;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class Function extends Client {
    public Unit _unit;     // unit containing function
    entryOf entryClass;          // entry trace class

    Integer _entry;      // entry value as Integer object

    public String id;
    public int line;


    /**
     * This leaves _unit, entryClass and _trace unset, and the tracing methods read all of them.
     */
    public Function() {
        id = "";
        line = 0;
    }

    // the id displayed is classfile.methodname
    public Function(entryOf c, String id, Unit unit) {
        // The filter key is "file.id", for example unit file "Foo" and id "bar" give
        // "Foo.bar".
        this(c, id, new RasString(unit.file+"."+id), unit);
    }

    /**
     * Only the first Function per rasId is stored in unit._functions; later ones with the same key
     * share its mask instead of filtering again.
     */
    public Function(entryOf c, String id, RasString rasId, Unit unit) {
        // Note: these calls allocate Integer objects thus the entry calls do not !!
        Function function = null;
        if (unit._functions == null) {
            unit._functions = new Hashtable(FUNC_INITIAL_CAPACITY); // lazy
        }
        if ((function = (Function)(unit._functions.get(rasId))) == null) {
            unit._functions.put(rasId, this);
        }

        if (function == null) {
            // The filter tables are checked in order: components, then unit files, then function
            // names. Each prefix match overwrites _trace, so a function filter beats a unit filter
            // and a unit filter beats a component filter. Within one table the last matching key
            // enumerated wins. regionMatches is a prefix test here: unit file "Foo" matches filter
            // "Fo".
            if (_fcomps != null) {
                for (Enumeration e = _fcomps.keys(); e.hasMoreElements();) {
                  RasString s = (RasString)e.nextElement();
                  String key = s.toString();
                  if (unit.comp.regionMatches(0, key, 0, key.length())) {
                      _trace = (Integer)(Client._fcomps.get(s));
                  }
                }
            }

            if (_funits != null) {
                for (Enumeration e = _funits.keys(); e.hasMoreElements();) {
                  RasString s = (RasString)e.nextElement();
                  String key = s.toString();
                  if (unit.file.regionMatches(0, key, 0, key.length())) {
                      _trace = (Integer)(Client._funits.get(s));
                  }
                }
            }

            if (_ffuncs != null) {
                String key = null;
                // Function filters are matched against "file.id", or against the bare id when the
                // unit has no file name.
                if (unit.file != null) {
                    StringBuffer strbuff = new StringBuffer();
                    strbuff.append(unit.file);
                    strbuff.append(".");
                    strbuff.append(id);
                    key = strbuff.toString();
                } else {
                    key = id;
                }

                for (Enumeration e = _ffuncs.keys(); e.hasMoreElements();) {
                  RasString s = (RasString)e.nextElement();
                  String searchkey = s.toString();
                  if (key.regionMatches(0, searchkey, 0, searchkey.length())) {
                      _trace = (Integer)(Client._ffuncs.get(s));
                  }
                }
            }

            if (_trace == null) {
                _trace = Client._global;
            }
        } else {
            _trace = function._trace;
        }

        // Each function gets its own Integer object, even when the value came from Client._global
        // or from another function.
        _trace = new Integer(_trace.intValue());

	_unit = unit;
	this.id = id;
	this.line = 0;

        this.entryClass=c;
        // cache Integer objects
        this._entry = new Integer(c.value());
    }

  /**
  * Entry into a method.
  *
  * @param f    function instance for the method.
  */
  public static Function entry(Function f) {
      // The item is taken from the pool before the checks, so it must be released even when
      // nothing is traced. Tracing needs tracing enabled, an entry class other than NoTrace,
      // entry-class bits that overlap the mask, and Flow tracing active. A queued item now belongs
      // to the spooler, so it is not released here.
      boolean disposable = true;
      Item item = Item.make(Item.Entry, f, null);
      if (Client.isEnabled() && f.entryClass != entryOf.NoTrace &&
          ((f.entryClass.value() & f._trace.intValue()) != 0) &&
          f.isTracing(classOf.Flow)) {

          if (Client.logspooler != null) {
              Client.logspooler.additem(item);
              disposable = false;
          } else {
              item.trace();
          }
      }
      if (disposable == true) {
          Item.release(item);
      }

      return f;
  }

  /**
  * Exit of a method.
  */
  public void exit() {
      // Uses the same gate and the same ownership rule for the item as entry.
      boolean disposable = true;
      Item item = Item.make(Item.Exit, this, null);
      if (Client.isEnabled() && entryClass != entryOf.NoTrace &&
          ((entryClass.value() & _trace.intValue()) != 0) && isTracing(classOf.Flow)) {

          if (Client.logspooler != null) {
              Client.logspooler.additem(item);
              disposable = false;
          } else {
              item.trace();
          }
      }
      if (disposable == true) {
          Item.release(item);
      }
  }

  /**
  * Print a string to the trace output associated with specified
  * function.
  *
  * @param string   string to be printed
  */
  public void print(String string) {
      // Only Client.isEnabled gates printing; unlike entry and exit, the function's mask is not
      // checked.
      boolean disposable = true;
      Item item = Item.make(Item.Print, this, string);
      if (Client.isEnabled()) {

          if (Client.logspooler != null) {
              Client.logspooler.additem(item);
              disposable = false;
          } else {
              item.trace();
          }
      }
      if (disposable == true) {
          Item.release(item);
      }
  }

  /**
  * Create a string to the trace output associated with specified
  * function.
  *
  * @param string   string to be printed
  */
  public void create(String string) {
      // Behaves like print(String) and produces the same Print item.
      boolean disposable = true;
      Item item = Item.make(Item.Print, this, string);
      if (Client.isEnabled()) {
          if (Client.logspooler != null) {
              Client.logspooler.additem(item);
              disposable = false;
          } else {
              item.trace();
          }
      }
      if (disposable == true) {
          Item.release(item);
      }
  }

  /**
   * The host is read from the eba.hostname system property once. The flag stops repeated lookups
   * when the property is absent and the host stays null.
   */
  private static String EBA_HOSTNAME;
  private static boolean ebaHostHasBeenSet = false;

  private static final String PROTOCOL = "http://";
  private static final String EBA_FILTER = "/candle/kyvnull.html?";

  public void createResponseTimeRecord(String rtr){
    if ( EBA_HOSTNAME == null && ebaHostHasBeenSet == false ) {
      EBA_HOSTNAME = System.getProperties().getProperty("eba.hostname");
      ebaHostHasBeenSet = true;
    }
    if ( EBA_HOSTNAME != null ) {
      try {
        // The record from ResponseTime is URL-encoded and appended as the query string of a fixed
        // path on that host.
        String query = PROTOCOL + EBA_HOSTNAME + EBA_FILTER + URLEncoder.encode( ResponseTime.buildResponseTimeRecord( rtr ) );

        URL url = new URL( query );
        URLConnection connection = null;

        // Set up an HTTP connection
        connection = url.openConnection();
        connection.setUseCaches(false);
        connection.setDoInput(true); // read the server's reply

        // Send Response Time Record to server
        // we ignore the response from the server!
        BufferedReader br = null;
        br = new BufferedReader( new InputStreamReader( connection.getInputStream() ));
        String line = null;

        // The reply is read only to drain it, and only when ready() reports data at that moment.
        // After the first pass reaches end of stream, the later passes read nothing.
        if ( br.ready() ) {
          line = new String();
          String t = null;
          for( int i = 1; i <= 5; i++ ) {
            line = new String();
            while( (t = br.readLine()) != null ) {
              line = line + t;
            }
          }
        }
      } catch (Exception e) {
          // Any failure, including a bad URL or a connection error, is printed to standard output
          // and not thrown to the caller.
          System.out.println( "Exception receiving response from Server:" + e );
      }
    }
  }

  /**
  * Print the message of an exception, and optionally its stack trace,
  * to the trace output associated with specified function.
  *
  * @param e       exception to be printed
  * @param stack   if true, the stack trace is printed as well
  */
  public void print(Exception e, boolean stack) {
      // A null exception or disabled tracing produces nothing. Otherwise the message is traced or
      // queued as one item, and the stack trace, when requested, as a second item.
      if (e!= null && Client.isEnabled()) {
          boolean msg_disposable = true;
          boolean stk_disposable = true;
          Item msg_item = Item.make(Item.Print, this, e.getMessage());
          Item stk_item = null;
          if (Client.logspooler != null) {
              Client.logspooler.additem(msg_item);
              msg_disposable = false;
          } else {
              msg_item.trace();
          }
          if (stack == true) {
              String childstack = null;
              // The stack buffer and writer are shared statics and are created on first use;
              // one thread at a time fills, copies and empties them.
              synchronized (Client.class) {
                  if (Client.stackBuffer == null) {
                      Client.stackBuffer = new ByteArrayOutputStream();
                  }
                  if (Client.stackWriter == null) {
                      Client.stackWriter = new PrintWriter(Client.stackBuffer);
                  }
                  e.printStackTrace(Client.stackWriter);
                  Client.stackWriter.flush();
                  childstack = Client.stackBuffer.toString();
                  Client.stackBuffer.reset();
              }
              if (childstack != null) {
                  stk_item = Item.make(Item.Print, this, childstack);
              }
              if (Client.logspooler != null) {
                  Client.logspooler.additem(stk_item);
                  stk_disposable = false;
              } else {
                  stk_item.trace();
              }
          }
          if (msg_disposable == true) {
              Item.release(msg_item);
          }
          // The stack item is released only if it was created and not handed to the spooler.
          if (stk_disposable == true && stk_item != null) {
              Item.release(stk_item);
          }
      }
  }

  /**
  * Tests whether trace of specified class is active for this
  * function.
  *
  * @param c      class of interest
  * @return       true if trace of specified class is active
  */
  public boolean isTracing(classOf c) {
      // The class bits must overlap the mask, and the entry class must be 0 or overlap it too. For
      // example, with mask 0x5, class 0x4 and entry class 0x2, the first test passes but 0x2 & 0x5
      // is 0, so this returns false.
      if (((c.value() & _trace.intValue()) != 0) &&
        (entryClass.value() == 0 || ((entryClass.value() & _trace.intValue()) != 0))) {
          return true;
      } else {
          return false;
      }
  }

  /**
   * Item.trace picks one of these by the hex length of the fractional part, so the digits after
   * the point always come to eight.
   */
  static final String pad1 = ".0000000";
  static final String pad5 = ".000";
  static final String pad6 = ".00";
  static final String pad7 = ".0";
  static final String pad8 = ".";

  /**
   * Uses the truncated form and discards any exception, so tracing cannot disturb the value being
   * returned.
   */
  public Object exitFunction(Object o) {
    try {
      exitFunction( o, false );
    } catch( Exception e ) {
      // ignore
    }
    return o;
  }

    /**
     * Text longer than 32 characters is cut to its first 16 and last 16 characters, joined by
     * "...", unless full_width is set. A 40-character string keeps characters 0-15 and 24-39.
     * Newlines, carriage returns and tabs become spaces, and only the tail is trimmed. print
     * applies the Client.isEnabled check.
     */
    public Object exitFunction(Object o, boolean full_width) {
      Function f = this;
      if ( f.entryClass != entryOf.NoTrace &&
	    ((f.entryClass.value() & f._trace.intValue()) != 0) &&
            f.isTracing(classOf.Flow) ) {
        StringBuffer buffer = new StringBuffer( "Exit: " );
        String str;

        if( o != null && (str = o.toString()) != null ) {
          int sl = str.length();
          if ( sl > 32 ) {
            if ( full_width == true ) {
              buffer.append( str );
            } else {
              String start = str.substring(0,16).replace('\n',' ').replace('\r',' ').replace('\t',' ');
              String end   = str.substring(sl - 16,sl).trim().replace('\n',' ').replace('\r',' ').replace('\t',' ');

              buffer.append( start ).append( "..." ).append( end );
            }
          } else
                  buffer.append( str );
        } else {
              // A null value, or a null toString result, is logged as "Exit:  null".
              buffer.append( " null" );
        }
        f.print(buffer.toString());
      }
      return o;
    }


  /**
   * Unlike the Object form, the boolean form prints "Exit " with no colon.
   */
  public boolean exitFunction(boolean b) {
      Function f = this;
      if (f.entryClass != entryOf.NoTrace &&
          ((f.entryClass.value() & f._trace.intValue()) != 0) &&
          f.isTracing(classOf.Flow) ) {
	  StringBuffer buffer = new StringBuffer( "Exit " );
          if (b) {
              buffer.append( "true" );
          } else {
              buffer.append( "false" );
          }
          f.print(buffer.toString());
      }
      return b;
  }

  /**
   * Each primitive overload prints a type tag before the value and returns the value unchanged,
   * under the same gate as the Object form.
   */
  public byte exitFunction(byte b) {
    Function f = this;
    if (f.entryClass != entryOf.NoTrace &&
	((f.entryClass.value() & f._trace.intValue()) != 0) &&
            f.isTracing(classOf.Flow)) {
      StringBuffer buffer = new StringBuffer( "Exit (byte) " );
      buffer.append(b);
      f.print(buffer.toString());
    }
    return b;
  }

  public short exitFunction(short s) {
    Function f = this;
    if (f.entryClass != entryOf.NoTrace &&
	((f.entryClass.value() & f._trace.intValue()) != 0) &&
            f.isTracing(classOf.Flow)) {
      StringBuffer buffer = new StringBuffer( "Exit (short) " );
      buffer.append(s);
      f.print(buffer.toString());
    }
    return s;
  }

  public char exitFunction(char c) {
    Function f = this;
    if (f.entryClass != entryOf.NoTrace &&
	((f.entryClass.value() & f._trace.intValue()) != 0) &&
            f.isTracing(classOf.Flow)) {
      StringBuffer buffer = new StringBuffer( "Exit (char) " );
      buffer.append(c);
      f.print(buffer.toString());
    }
    return c;
  }

  public int exitFunction(int i) {
    Function f = this;
    if (f.entryClass != entryOf.NoTrace &&
	((f.entryClass.value() & f._trace.intValue()) != 0) &&
          f.isTracing(classOf.Flow ) ) {
      StringBuffer buffer = new StringBuffer( "Exit (int) " );
      buffer.append(i);
      f.print(buffer.toString());
    }
    return i;
  }

  public float exitFunction(float fl) {
    Function f = this;
    if (f.entryClass != entryOf.NoTrace &&
	((f.entryClass.value() & f._trace.intValue()) != 0) &&
            f.isTracing(classOf.Flow)) {
      StringBuffer buffer = new StringBuffer( "Exit (float) " );
      buffer.append(fl);
      f.print(buffer.toString());
    }
    return fl;
  }

  public double exitFunction(double d) {
    Function f = this;
    if (f.entryClass != entryOf.NoTrace &&
	((f.entryClass.value() & f._trace.intValue()) != 0) &&
            f.isTracing(classOf.Flow)) {
      StringBuffer buffer = new StringBuffer( "Exit (double) " );
      buffer.append(d);
      f.print(buffer.toString());
    }
    return d;

  }

  public long exitFunction(long l) {
    Function f = this;
    if (f.entryClass != entryOf.NoTrace &&
	((f.entryClass.value() & f._trace.intValue()) != 0) &&
            f.isTracing(classOf.Flow)) {
      StringBuffer buffer = new StringBuffer( "Exit (long) " );
      buffer.append(l);
      f.print(buffer.toString());
    }
    return l;
  }

}
