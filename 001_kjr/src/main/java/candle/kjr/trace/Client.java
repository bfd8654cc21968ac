package candle.kjr.trace;

import candle.kjr.util.SingletonManager;

import com.objectspace.jgl.Queue;

import java.applet.Applet;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 *
 * Trace support for client processes to route trace messages for error logging
 * to agents - public & static implementation.
 */
public class Client
{

  // Defines - trace level
  /**
   * No trace entries.
   */
  public static final int NONE     = 0x00000000;
  /**
   * Trace detail entries (level 1, bit 1).
   */
  public static final int DETAIL   = 0x00000001;
  /**
   * Trace error entries  (level 1, bit 2).
   */
  public static final int ERROR    = 0x00000002;
  /**
   * Trace flow entries   (level 1, bit 3).
   */
  public static final int FLOW     = 0x00000004;
  /**
   * Trace input entries  (level 1, bit 4).
   */
  public static final int INPUT    = 0x00000008;
  /**
   * Trace metric entries (level 1, bit 5).
   */
  public static final int METRICS  = 0x00000010;
  /**
   * Trace output entries (level 1, bit 6).
   */
  public static final int OUTPUT   = 0x00000020;
  /**
   * Trace state entries  (level 1, bit 7).
   */
  public static final int STATE    = 0x00000040;
  /**
   * Trace timer entries  (level 1, bit 8).
   */
  public static final int TIME     = 0x00000080;

  /**
   * Enable all entry types on the trace (level 1, bits 1-8).
   */
  public static final int EVERYTRACE = 0x000000FF;

  // trace level for internal information
  /**
   * Trace minor entries (level 2, bit 4).
   */
  public static final int MINOR     = 0x00001000;

  // Defines - trace entry type
  /**
   * Trace private entries (level 2, bit 3).
   */
  public static final int PRIVATE   = 0x00000800;
  /**
   * Trace public entries (level 2, bit 1).
   */
  public static final int PUBLIC    = 0x00000200;
  /**
   * Trace restricted entries (level 2, bit 2).
   */
  public static final int RESTRICTED= 0x00000400;

  // combination
  /**
   * Enable all entry types on the trace (level 2, bits 1-4).
   */
  public static final int EVERYENTRY= PRIVATE | PUBLIC | RESTRICTED | MINOR;
  /**
   * Enable all entries (everything on for all levels for all types).
   */
  public static final int ALL       = EVERYTRACE | EVERYENTRY | MINOR;

  public static final String modeProp
      = new String("kjr.trace.mode");
  public static final String fileProp
  	  = new String("kjr.trace.file");
  public static final String paramsProp
      = new String("kjr.trace.params");
  public static final String threadProp
  	  = new String("kjr.trace.thread");
  public static final String priorityProp
      = new String("kjr.trace.priority");
  public static final String nameProp
  	  = new String("kjr.trace.client_name");
  public static final String remoteValue
      = new String("REMOTE");
  public static final String localValue
      = new String("LOCAL");
  public static final String redirectProp
      = new String("kjr.trace.redirect");
  public static final String yesValue
      = new String("YES");

  /** Intro text for lines in the trace file - threaded output. */
  public static final String thoutput = " (threaded output)";
  /** Intro text for lines in the trace file - synchronous output. */
  public static final String syoutput = " (synchronous output)";
  /** This is output after the client code on the line. */
  public static final String thoptions = ") Trace options are:";
  /** This is output after the client code on the line. */
  public static final String trmode = ") Trace mode: ";
  /** This is part of the line emitted for file logging. */
  public static final String to = " to ";
  /** This is part of the line emitted for system out logging. */
  public static final String tosysout = " to System.out";
  /** This is output after the client code on the line. */
  public static final String trparams = ") Trace parameters: ";
  /** Used if hostName has not been or cannot be set. */
  public static final String unknown = "(unknown)";
  /** Used to indicate that the host name cannot be found. */
  public static final String unavailable = "(unavailable)";

  /** Used to obtain a buffer for constructing text for the print_raw
    * function.
    */
  final public static StringBuffer printRaw = new StringBuffer();
  /** Starts off every entry in the trace file, and each piece of an entry
    * continued on a new line.
    */
  final public static String stars = " *** (";

  static LogSpooler logspooler = null;
  static TraceProxy traceProxy = null;
  static Thread logthread = null;

  static ByteArrayOutputStream stackBuffer = null;

  static PrintWriter stackWriter = null;

  static String traceparams;

  /**
   * Default level for units with no matching filter; updated by top-level parsing.
   */
  protected static Integer _global = new Integer(Client.EVERYENTRY);

  // Temporary data structures used when managing trace parameters
  protected static Hashtable _fcomps = null;          // Component filter
  protected static Hashtable _funits = null;          // Unit filter
  /**
   * Filter tables map name-prefix RasString keys to Integer levels and are rebuilt on each
   * setParams.
   */
  protected static Hashtable _ffuncs = null;          // Entry filter 
  
  /**
   * Maps component RasString keys to tables of units, keyed by unit RasString.
   */
  protected static Hashtable _comps = null;           // Component table
  
  // Initial size of component table
  protected final static int COMP_INITIAL_CAPACITY = 31;
  // Initial size of all units table for each component
  protected final static int UNIT_INITIAL_CAPACITY = 101;
  // Initial size of function table within each unit
  protected final static int FUNC_INITIAL_CAPACITY = 31;

  /**
   * Level of this client instance, set only through setTraceLevel.
   */
  protected Integer _trace;

  protected static int _clientcode = 0;
  protected static String _clientcodeToHex = Long.toHexString(_clientcode);
  // Name of the client program 
  protected static String _clientname = unknown;
  /** Name of the host on which this JVM is running. */
  protected static String _hostname = unavailable;

  // The Applet object associated with this client.  This variable
  // is null if we're running from a Java application.
  protected static Applet _applet = null;

  ////////////////////////////////////////////////////////////////

  /**
   * Sets up remote tracing only; falls back to local tracing on System.out
   * if the remote trace proxy cannot be created.
   * @param applet   an Applet object; enables use of applet parameters 
   *                 (which will take precedence over Java system properties). 
   *                 Can be null if a Java application.
   * @param clientName the name supplied to the JVM by -Dkjr.trace.client_name
   */
  public static void setRemoteTrace(Applet applet, String clientName)
  {
    if (clientName != null)
      _clientname = clientName;
    
    // Loaded by name so this class works when the remote proxy is unavailable; a missing class
    // gives NoClassDefFoundError, which catching Exception would not handle.
    try
    {
      traceProxy = (TraceProxy) 
          Class.forName("candle.fw.util.RemoteTraceProxy").newInstance();
      traceProxy.initialize(applet);
    }
    catch (Exception ex)
    {
      // The fallback discards the applet and always traces locally to System.out.
      setLocalTrace(null);
    }
    catch (NoClassDefFoundError nerr) 
    {
      setLocalTrace(null);
    }
    return;

  }

  /**
   * Sets up tracing to a file, System.out or a remote logger.
   * <p>
   * If override is false and the kjr.trace.mode property is set, local
   * tracing to System.out is used.  Otherwise a remote tracer is set up if
   * remote is TRUE, or a local tracer to fileName (System.out if fileName is
   * null).  A fileName is only used if it is not empty and override is TRUE
   * or the kjr.trace.file property is not set.  System.err is redirected to
   * the trace for applications or when kjr.trace.redirect is YES.
   * @param remote   TRUE to set up a remote trace proxy.
   * @param applet   null unless this is an applet.
   * @param fileName path for local tracing; null to use System.out.
   * @param params   trace specification.
   * @param override set to TRUE to use the fileName and the params you have
   *                 explicitly specified even if the corresponding
   *                 properties are set.
   */
  public static void initialize(boolean remote, Applet applet, String fileName,
      String params, boolean override)
  {
    String threadvalue = null;
    String priorityvalue = null;
    String namevalue = null;
    String redirectvalue = null;
    boolean redirectPrintStream = false;


    // Keep a reference to the applet object so that we can terminate
    // the logging thread when the JVM exits
    _applet = applet;

    // Fish out the applet parameters if we're running from an applet
    if (applet != null)
    {
      threadvalue = applet.getParameter(threadProp);
      priorityvalue = applet.getParameter(priorityProp);
      namevalue = applet.getParameter(nameProp);
      redirectvalue = applet.getParameter(redirectProp);
    }
    else
    {
      threadvalue = System.getProperty(threadProp);
      priorityvalue = System.getProperty(priorityProp);
      namevalue = System.getProperty(nameProp);
      redirectvalue = System.getProperty(redirectProp);
    }

    // Default priority of the logging thread
    int pri = 4;
    
    // Determine what type of trace proxy to set up
    if ((!(override)) && (System.getProperty(modeProp) != null))
    {
      // Just set up local logging
      setLocalTrace(null);
    }
    else if (remote)
    {
      setRemoteTrace(applet, namevalue);
    }
    else if (fileName != null)
    {
      // With a non-null fileName that is empty, or whose property is set without override, no
      // proxy is created here and traceProxy keeps any earlier value, possibly null.
      if ((!(fileName.equals(""))) && ((override) || (System.getProperty(fileProp) == null)))
        setLocalTrace(fileName);
    }
    else
    {
      // Just set up local logging
      setLocalTrace(null);
    }

    // The header is printed before the logging thread starts, so it goes through the proxy
    // directly.
    printHeader();
    
    // If the user didn't set up any trace parameters as properties, use this one
    if ((override) || (System.getProperty(paramsProp) == null))
      setParams(params);

    // Redirect System.err to the trace stream if this is a standalone program
    // or redirection was requested
    if (applet == null)
      redirectPrintStream = true;
    if ((redirectvalue != null) &&
           redirectvalue.equalsIgnoreCase(yesValue))
      redirectPrintStream = true;

    if (redirectPrintStream)
    {
      try
      {
        // The redirector is built with the current traceProxy; if that is null, lines written to
        // System.err go to System.out instead.
        System.setErr(new ErrorRedirector(traceProxy));
      }
      catch (Exception ex)
      {
        // Do nothing
      }
    }

    // The default is to start a logging thread
    if ((threadvalue == null) ||
        (threadvalue.equalsIgnoreCase(yesValue)))
    {
      logspooler = new LogSpooler();
      logthread = new Thread(logspooler);

      if (priorityvalue != null)
      {
        Integer tempInteger = null;
        try
        {
          tempInteger = Integer.valueOf(priorityvalue);
        }
        catch (NumberFormatException nfe)
        {
          tempInteger = null;
        }
        // A value outside the thread priority range keeps the default, as a non-number does.
        if ((tempInteger != null) && (tempInteger.intValue() >= Thread.MIN_PRIORITY) &&
            (tempInteger.intValue() <= Thread.MAX_PRIORITY))
          pri = tempInteger.intValue();
      }

      logthread.start();
      logthread.setPriority(pri);
    }

    // Reports whether output is spooled by the logging thread or written synchronously.
    String temp1 = null;
    if (logthread != null)
      temp1 = thoutput;
    else
      temp1 = syoutput;

    printRaw.setLength(0);
    printRaw.append(stars);
    printRaw.append(_clientcode);
    printRaw.append(thoptions);
    print_raw(printRaw.toString());

    if (remote)
    {
      printRaw.setLength(0);
      printRaw.append(stars);
      printRaw.append(_clientcode);
      printRaw.append(trmode);
      printRaw.append(remoteValue);
      printRaw.append(temp1);
      print_raw(printRaw.toString());
    }
    else
    {
      String x = null;
      if (fileName != null)
        x = to + fileName;
      else
        x = tosysout;

      printRaw.setLength(0);
      printRaw.append(stars);
      printRaw.append(_clientcode);
      printRaw.append(trmode);
      printRaw.append(localValue);
      printRaw.append(temp1);
      printRaw.append(x);
      print_raw(printRaw.toString());
    }

    printRaw.setLength(0);
    printRaw.append(stars);
    printRaw.append(_clientcode);
    printRaw.append(trparams);
    // params is appended even when property values overrode it, so this line may not show the
    // filter actually in effect.
    printRaw.append(params);
    print_raw(printRaw.toString());
    
    // Registered so these objects stay reachable for the life of the program.
    manageSingletons();
  };

  /**
   * Sets up tracing from applet parameters, or from system properties if
   * applet is null.
   * <p>
   * If the mode is REMOTE a remote tracer is set up; any other mode sets up
   * a local tracer (LocalFileTraceProxy) writing to the kjr.trace.file value,
   * or System.out if no file is specified.
   * @param applet       an Applet object, or null.
   */
  public static void initialize(Applet applet)
  {
    String threadvalue = null;
    String priorityvalue = null;
    String modevalue = null;
    String fileValue = null;
    String namevalue = null;
    String paramsValue = null;
    String redirectvalue = null;
    boolean remote = false;
    boolean redirectPrintStream = false;


    // Keep a reference to the applet object so that we can terminate
    // the logging thread when the JVM exits
    _applet = applet;

    // Fish out the applet parameters or system properties
    if (applet != null)
    {
      modevalue = applet.getParameter(modeProp);
      fileValue = applet.getParameter(fileProp);
      paramsValue = applet.getParameter(paramsProp);
      threadvalue = applet.getParameter(threadProp);
      priorityvalue = applet.getParameter(priorityProp);
      namevalue = applet.getParameter(nameProp);
      redirectvalue = applet.getParameter(redirectProp);
    }
    else
    {
      modevalue = System.getProperty(modeProp);
      fileValue = System.getProperty(fileProp);
      paramsValue = System.getProperty(paramsProp);
      threadvalue = System.getProperty(threadProp);
      priorityvalue = System.getProperty(priorityProp);
      namevalue = System.getProperty(nameProp);
      redirectvalue = System.getProperty(redirectProp);
    }

    // Default priority of the logging thread
    int pri = 4;
    
    // Determine what type of trace proxy to set up
    if (modevalue != null)
    {
      if (modevalue.equalsIgnoreCase(remoteValue))
      {
        remote = true;
        setRemoteTrace(applet, namevalue);
      }
      else
      {
        // Any mode other than REMOTE, in any case, means local tracing.
        setLocalTrace(fileValue);
      }
    }

    // Redirect System.err to the trace stream if this is a standalone program
    // or redirection was requested
    if (applet == null)
      redirectPrintStream = true;
    if ((redirectvalue != null) &&
           redirectvalue.equalsIgnoreCase(yesValue))
      redirectPrintStream = true;

    if (redirectPrintStream)
    {
      try
      {
        System.setErr(new ErrorRedirector(traceProxy));
      }
      catch (Exception ex)
      {
        // Do nothing
      }
    }

    // The default is to start a logging thread
    if ((threadvalue == null) ||
        (threadvalue.equalsIgnoreCase(yesValue)))
    {
      logspooler = new LogSpooler();
      logthread = new Thread(logspooler);

      if (priorityvalue != null)
      {
        Integer tempInteger = null;
        try
        {
          tempInteger = Integer.valueOf(priorityvalue);
        }
        catch (NumberFormatException nfe)
        {
          tempInteger = null;
        }
        if (tempInteger != null)
          pri = tempInteger.intValue();
      }

      logthread.start();
      logthread.setPriority(pri);
    }

    // Now, we can actually start using the trace code
    printHeader();    
    
    // Apply the trace parameters if any were given
    if (paramsValue != null)
      setParams(paramsValue);

    String temp1 = null;
    if (logthread != null)
      temp1 = thoutput;
    else
      temp1 = syoutput;

    printRaw.setLength(0);
    printRaw.append(stars);
    printRaw.append(_clientcode);
    printRaw.append(thoptions);
    print_raw(printRaw.toString());

    if (remote)
    {
      printRaw.setLength(0);
      printRaw.append(stars);
      printRaw.append(_clientcode);
      printRaw.append(trmode);
      printRaw.append(remoteValue);
      printRaw.append(temp1);
      print_raw(printRaw.toString());
    }
    else
    {
      String x = null;
      if (fileValue != null)
        x = to + fileValue;
      else
        x = tosysout;

      printRaw.setLength(0);
      printRaw.append(stars);
      printRaw.append(_clientcode);
      printRaw.append(trmode);
      printRaw.append(localValue);
      printRaw.append(temp1);
      printRaw.append(x);
      print_raw(printRaw.toString());
    }

    printRaw.setLength(0);
    printRaw.append(stars);
    printRaw.append(_clientcode);
    printRaw.append(trparams);
    printRaw.append(paramsValue);
    print_raw(printRaw.toString());
    
    manageSingletons();
  };

  private static void manageSingletons()
  {
    if (logspooler != null)
      SingletonManager.add(logspooler);
    if (traceProxy != null)
      SingletonManager.add(traceProxy);
    if (logthread != null)
      SingletonManager.add(logthread);
    if (_applet != null)
      SingletonManager.add(_applet);
  }

  private static void printHeader()
  {
    // Now we can start sending data to the log

    printRaw.setLength(0);
    printRaw.append(
       "==========================>  Candle RAS1 Service Log  <==========================");
    print_raw(printRaw.toString());
    dumpSystemProperties();
    printRaw.setLength(0);
    printRaw.append(
     "=================================================================================");
    print_raw(printRaw.toString());
  }

  private static void dumpSystemProperties()
  {
    Properties props = System.getProperties();
    Enumeration propnames = props.propertyNames();
    String temp1 = null;
    String temp2 = null;
    
    // We sort the properties as they come in so
    // that it becomes easier to search a trace file    
    Vector props2 = new Vector();

    // Insertion sort into props2: each line goes before the first entry that is greater or equal,
    // so the output is in ascending string order, which is quadratic in the number of properties.
    while (propnames.hasMoreElements())
    {
      temp1 = (String) propnames.nextElement();
      temp2 = props.getProperty(temp1);
      printRaw.setLength(0);
      printRaw.append(temp1);
      printRaw.append(" = ");
      printRaw.append(temp2);
      temp1 = printRaw.toString();
      int ixMax = props2.size();
      if (ixMax == 0)
        props2.addElement(temp1);
      else
      {
        int i = 0;
        for (i = 0; i < ixMax; i++)
        {
          if (temp1.compareTo((String) props2.elementAt(i)) <= 0)
          {
            props2.insertElementAt(temp1,i);
            break;
          }
        }
        // No larger entry was found, so the line belongs at the end.
        if (i == ixMax)
          props2.addElement(temp1);
      }
    }    
    
    for (int i = 0; i < props2.size(); i++)
    {
      temp1 = (String) props2.elementAt(i);
      print_raw(temp1);
    }
    
    return;
  }

  /**
   * Ends trace client code and terminates logging thread.  It is particularly
   * important to invoke this method in applets -- otherwise the logging
   * thread may continue to run when the applet terminates.
   */
  public static void terminate()
  {

    if (logspooler != null)
    {
      // An EndThread item is the stop signal for the spooler; join then waits
      // until spooled items are drained.
      logspooler.additem(new Item(Item.EndThread, null, null));

      try
      {
      	logthread.join();
      }

      catch (InterruptedException ex)
      {
        System.out.println(ex);
      }
    }

    // Ending the client after the join lets queued messages reach the proxy first.
    if (isEnabled())
      traceProxy.end_client(_clientcode);
  }


  /**
   * Should not be called directly.
   */
  public void setTraceLevel(Integer trc_level)
  {
    _trace = trc_level;
  }

  /**
   * Returns TRUE if the trace client is configured to spool its output before
   * emitting it on an output stream.
   */
  public static boolean isThreaded()
  {
    if (logthread == null)
      return false;
    else
      return true;
  }

  /**
   * Returns the host name associated with the trace client.
   */
  public static String hostName()
  {
    return _hostname;
  }

  /**
   * Used by the trace proxy to notify the client that it has obtained
   * information about the JVM's host name.
   */
  public static void setHostName(String name)
  {
    if (name != null)
    {
      _hostname = name;
      if (traceProxy != null)
        traceProxy.report_name(_clientcode,_hostname,_clientname);
    }

  }

  /**
   * Returns the name asociated with this trace client. We recommend that you
   * always call setClientName early in your application code.
   */
  public static String clientName()
  {
    return _clientname;
  }

  /**
   * This method tells the client what name to associate with itself and
   * reports it to the trace proxy.
   * <p>
   * The name can also be supplied through the kjr.trace.client_name system
   * property or applet parameter, which is used by initialize().
   */
  public static void setClientName(String name)
  {
    if (name != null)
    {
      _clientname = name;
      if (traceProxy != null)
        traceProxy.report_name(_clientcode,_hostname,_clientname);
    }
  }

  /**
   * Assign a client code to this trace client.
   */
  public static void setClientCode(int code)
  {
    _clientcode = code;
    // Long.toHexString widens the int by sign, so a negative code gives 16 hex digits, e.g. -1
    // becomes ffffffffffffffff.
    _clientcodeToHex = Long.toHexString(_clientcode);
  }

  /**
   * Returns the client code that was previously assigned to this trace
   * client.
   */
  public static int clientCode()
  {
    return _clientcode;
  }

  /**
   * Returns the current trace level of a trace client.
   */
  public Integer traceLevel()
  {
    return _trace;
  }

  /**
   * Sets up local tracing with a local trace proxy (LocalFileTraceProxy),
   * replacing any trace proxy already in use.
   * @param filename  path for local tracing; if null System.out is used for
   * writing the log.
   */
  public static void setLocalTrace(String filename)
  {
    traceProxy = new LocalFileTraceProxy(filename);
  };

  /**
   * Sets the trace parameters.
   * <p>The specification is parsed into component, unit and entry filters,
   * and the resulting trace levels are applied to every registered unit and
   * function.
   */ 
  public static void setParams(String stringToSet)
  {
    try
    {
      traceparams = stringToSet;
      Enumeration coms;
      
      // Clear the filter hashtables if they already exist
      if ((_fcomps != null) && (!_fcomps.isEmpty()))
        _fcomps.clear();
      if ((_funits != null) && (!_funits.isEmpty()))
        _funits.clear();
      if ((_ffuncs != null) && (!_ffuncs.isEmpty()))
        _ffuncs.clear();
      
      // Fill out the filter hashtables with the new parameters        
      _parse(null,"",stringToSet);
      
      if (_comps != null)
      {
        coms = _comps.keys();      
        while (coms.hasMoreElements())
        {
          // First, apply filters to the current component
          RasString ckey = (RasString) coms.nextElement();
          String ckeystring = ckey.toString();
          Integer _comp_trc = null;
          
          // Apply component level filters
          if (_fcomps != null)
          {
            Enumeration fcomps = _fcomps.keys();
            while (fcomps.hasMoreElements())
            {
              RasString fkey = (RasString) fcomps.nextElement();
              String fkeystring = fkey.toString();
              // A filter matches any name it is a prefix of; when several match, the last one
              // enumerated wins and Hashtable order is unspecified.
              if (ckeystring.regionMatches(0,fkeystring,0,fkeystring.length()))
              {
                _comp_trc = (Integer) _fcomps.get(fkey);
              }
            }
          }
          
          // Get the unit table for the current component if it exists       
          Hashtable units = (Hashtable) _comps.get(ckey);
          if (units != null)
          {
            // Iterate through the unit table for the current component and apply filters
            Enumeration enu = units.keys();
            while (enu.hasMoreElements())
            {
              // First, get the key value for the unit
              RasString ukey;
              Integer _unit_trc = null;
              ukey = (RasString) enu.nextElement();
              String ukeystring = ukey.toString();
              
              // Now, apply the filters to the unit
              if (ukeystring != null)
              {
                Unit unit = (Unit) units.get(ukey);
                if (unit != null)
                {
                  // Set to global default trace level then override by component and unit 
                  unit.setTraceLevel(_global);
                  if (_comp_trc != null)
                    unit.setTraceLevel(_comp_trc);

                  // Apply unit filters
                  if (_funits != null)
                  {
                    Enumeration funits = _funits.keys();
                    while (funits.hasMoreElements())
                    {
                      RasString fkey = (RasString) funits.nextElement();
                      String fkeystring = fkey.toString();
                      if (ukeystring.regionMatches(0,fkeystring,0,fkeystring.length()))
                      {
                        _unit_trc = (Integer) _funits.get(fkey);
                      }
                    }
                  }
                  // Set trace flags for the current unit
                  // if a match was found
                  if (_unit_trc != null)
                  {
                    unit.setTraceLevel(_unit_trc);
                  }
                  
                  // Next, iterate through each function in the
                  // current unit and apply the filters                  
                  if (unit._functions != null)
                  {
                    Enumeration enent = unit._functions.keys();
                    while (enent.hasMoreElements())
                    {
                      RasString entkey = (RasString) enent.nextElement();
                      Integer _func_trc = null;
                      String entkeystring = entkey.toString();
                      
                      // Now, apply the filters to the function
                      if (entkeystring != null)
                      {
                        Function func = (Function) unit._functions.get(entkey);
                        if (func != null)
                        {
                          // Set the default to the current unit default (unit overrides component default)
                          func.setTraceLevel(unit.traceLevel());
                          
                          // Apply entry point filters
                          if (_ffuncs != null)
                          {
                            Enumeration ffuncs = _ffuncs.keys();
                            while (ffuncs.hasMoreElements())
                            {
                              RasString fkey = (RasString) ffuncs.nextElement();
                              String fkeystring = fkey.toString();
                              if (entkeystring.regionMatches(0,fkeystring,0,fkeystring.length()))
                              {
                                _func_trc = (Integer) _ffuncs.get(fkey);
                              }
                            }
                          }
                          if (_func_trc != null)
                            func.setTraceLevel(_func_trc);
                        }                                
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      System.out.println(e);
    }
    print_raw(
      " *** (RAS1 Tracing has been modified: New Filter: " + stringToSet);
  }

  /**
   * Returns the parameters used for the last invocation of setParams().
   */
  public static String params()
  {
    return traceparams;
  }

  /**
   * Returns TRUE if trace proxying is currently enabled.
   */
  public static boolean isEnabled()
  {
    if (traceProxy != null)
      return true;
    else
      return false;
  }

  /**
   * Returns an Enumeration of the units of a component.
   */
  public static Enumeration getUnits(String compname)
  {
     Enumeration units = null;
     // Throws NullPointerException if no component was ever registered, since _comps starts null.
     RasString ckey = RasString.make(compname);
     Hashtable uentry = (Hashtable) _comps.get(ckey);
     RasString.release(ckey);

     if (uentry != null)
        units = uentry.keys();

     return units;
  }

  /**
   * Returns an Enumeration of the components which exist in the current
   * trace client's RAS1 area.
   */
   public static Enumeration getComps()
   {
      return _comps.keys();
   }


  /**
   * Returns an Enumeration of the functions which exist in the current
   * unit's RAS1 area.
   */
  public static Enumeration getFunctions(String component, String unitname)
  {
    Enumeration funcs = null;
    RasString ckey = RasString.make(component);
    RasString ukey = RasString.make(unitname);

    Hashtable uentry = (Hashtable) _comps.get(ckey);

    Unit uvalue = null;
    // A null unit name yields a null Enumeration rather than an exception.
    if ((unitname != null) && (uentry != null))
       uvalue = (Unit) uentry.get(ukey);

    // Both keys go back to the pool after lookup; they were never stored in a table.
    RasString.release(ckey);
    RasString.release(ukey);

    if (uvalue != null)
      funcs = uvalue.getFunctions().keys();

    return funcs;
  }

  /**
   * Parses a trace specification and stores the resulting trace level,
   * either in the given filter table or as the global trace level.
   *
   * @param  _tblPtr  filter table to receive the level, or null for the
   *                  global trace level.
   * @param  str      key of the entry in the filter table.
   * @param  parse    the trace specification.
   * @return false if the specification contained an error.
   */
  protected static boolean _parse(Hashtable _tblPtr,
                                  String str, String parse)
  {
    boolean results = true;
    String cookedstr = "";
    Integer trace = new Integer(0);
    String tempstr = "";
    RasString key = RasString.make(str);
    boolean removeKeyOnFailure = true;
    
    
    // Without a trace proxy no parsing is done and the call returns true.
    if (isEnabled())
    {
      if (_tblPtr != null)
      {
        // An existing filter for this key is the starting level; otherwise the global level.
        if (_tblPtr.containsKey(key))
          trace = (Integer) _tblPtr.get(key);
        else
        {
          // Filter levels start from the current global level, so keywords add bits on top of the
          // global setting.
          trace = _global;
        }
      }
      else
      {
        trace = _global;
      }
      
      // Go through the specification and perform a first pass on format cleansing
      cookedstr = parse.trim();
      // Indexes used while scanning the cleaned specification; areaIx splits "COMP:name|levels",
      // AreaToEnd is the position of the closing parenthesis.
      int ix = 0;
      int areaIx = 0;
      int AreaToEnd = 0;

      // Replace spaces before a delimiter with just the delimiter
      // (logic on the next cleanup phase doesn't work if these
      //  are present)
      while (((ix = cookedstr.indexOf("  ")) >= 0)
          || ((ix = cookedstr.indexOf(" :")) >= 0)
          || ((ix = cookedstr.indexOf(" )")) >= 0))
      {
        tempstr = cookedstr.substring(0,ix);
        cookedstr = tempstr + cookedstr.substring(ix + 1);
      }

      // Remove spaces following delimiters
      while (((ix = cookedstr.indexOf(": ")) >= 0)
          || ((ix = cookedstr.indexOf("( ")) >= 0))
      {
        ix++;
        tempstr = cookedstr.substring(0,ix);
        cookedstr = tempstr + cookedstr.substring(ix + 1);
      }

      // convert spaces to '|'s
      tempstr = cookedstr.replace(' ','|');
      cookedstr = tempstr + "|";

      // Consumes cookedstr from the front one token or group at a time; a parse error stops the
      // loop with results false.
      while (results && (cookedstr.length() > 0))
      {
        if (cookedstr.charAt(0) == '(')
        {
          // The first ')' closes the group, so groups cannot nest; a missing ')' is reported as
          // unbalanced.
          if ((AreaToEnd =
              cookedstr.indexOf(')')) > 0)
          {
            String AreaData = cookedstr.substring(1,AreaToEnd);
            AreaToEnd++;
            cookedstr = cookedstr.substring(AreaToEnd);

            // Group prefixes are matched case-insensitively; the text after "COMP:" up to the
            // first '|' is the filter key and the rest is parsed recursively as that filter's
            // levels.
            if (AreaData.regionMatches(true,0,"COMP:",0,5))
            {
              AreaData = AreaData.substring(5);
              if ((areaIx = AreaData.indexOf('|')) > 0)
              {
                String AreaCompCOMP = AreaData.substring(0,areaIx);
                areaIx++;
                AreaData = AreaData.substring(areaIx);

                // create the component filter table now
                if (_fcomps == null)
                {
                  _fcomps = new Hashtable();
                }

                // Set up to override the default trace level
                if ((trace.intValue() != NONE) && (_tblPtr == null))
                {
                  _global = trace;
                }
                results = _parse(_fcomps, AreaCompCOMP, AreaData);
              }
              // A group whose name has no following '|' is skipped silently rather than flagged as
              // an error.
              continue;
            }
            else if (AreaData.regionMatches(true,0,"UNIT:",0,5))
            {
              AreaData = AreaData.substring(5);
              if ((areaIx = AreaData.indexOf('|')) > 0)
              {
                String AreaUnitCOMP = AreaData.substring(0,areaIx);
                areaIx++;
                AreaData = AreaData.substring(areaIx);

                if (_funits == null)
                {
                  _funits = new Hashtable();
                }
                // Set up to override the default trace level
                if ((trace.intValue() != NONE) && (_tblPtr == null))
                {
                  _global = trace;
                }
                results = _parse(_funits, AreaUnitCOMP,
                     AreaData);
              }
              continue;
            }
            else if (AreaData.regionMatches(true,0,"ENTRY:",0,6))
            {
              AreaData = AreaData.substring(6);
              if ((areaIx = AreaData.indexOf('|')) > 0)
              {
                String AreaEntryCOMP = AreaData.substring(0,areaIx);
                areaIx++;
                AreaData = AreaData.substring(areaIx);

                if (_ffuncs == null)
                  _ffuncs = new Hashtable();

                // Set up to override the default trace level
                if ((trace.intValue() != NONE) && (_tblPtr == null))
                  _global = trace;

                results = _parse(_ffuncs, AreaEntryCOMP, AreaData);
              }
              continue;
            }
          }
          else
          {
            System.out.println(
                "ERROR: Unbalanced parentheses " +
                "in 'COMP' or 'UNIT' group");
            results = false;
            continue;
          }
        }
        else
        {
          if (cookedstr.regionMatches(true,0,"DETAIL|",0,7))
          {
            cookedstr = cookedstr.substring(7);
            // The first specific level keyword clears a full EVERYTRACE set, so "DETAIL" gives
            // just DETAIL rather than everything; a later EVERYTRACE adds all bits back.
            if ((trace.intValue() & EVERYTRACE) == EVERYTRACE)
              trace = new Integer(trace.intValue() ^ EVERYTRACE);
            trace = new Integer(trace.intValue() | DETAIL);
            continue;
          }
          else if (cookedstr.regionMatches(true,0,"ERROR|",0,6))
          {
            cookedstr = cookedstr.substring(6);
            if ((trace.intValue() & EVERYTRACE) == EVERYTRACE)
              trace = new Integer(trace.intValue() ^ EVERYTRACE);
            trace = new Integer(trace.intValue() | ERROR);
            continue;
          }
          else if (cookedstr.regionMatches(true,0,"FLOW|",0,5))
          {
            cookedstr = cookedstr.substring(5);
            if ((trace.intValue() & EVERYTRACE) == EVERYTRACE)
              trace = new Integer(trace.intValue() ^ EVERYTRACE);
            trace = new Integer(trace.intValue() | FLOW);
            continue;
          }
          else if (cookedstr.regionMatches(true,0,"INPUT|",0,6))
          {
            cookedstr = cookedstr.substring(6);
            if ((trace.intValue() & EVERYTRACE) == EVERYTRACE)
              trace = new Integer(trace.intValue() ^ EVERYTRACE);
            trace = new Integer(trace.intValue() | INPUT);
            continue;
          }
          else if (cookedstr.regionMatches(true,0,"METRICS|",0,7))
          {
            cookedstr = cookedstr.substring(7);
            if ((trace.intValue() & EVERYTRACE) == EVERYTRACE)
              trace = new Integer(trace.intValue() ^ EVERYTRACE);
            trace = new Integer(trace.intValue() | METRICS);
            continue;
          }
          else if (cookedstr.regionMatches(true,0,"OUTPUT|",0,7))
          {
            cookedstr = cookedstr.substring(7);
            if ((trace.intValue() & EVERYTRACE) == EVERYTRACE)
              trace = new Integer(trace.intValue() ^ EVERYTRACE);
            trace = new Integer(trace.intValue() | OUTPUT);
            continue;
          }
          else if (cookedstr.regionMatches(true,0,"STATE|",0,6))
          {
            cookedstr = cookedstr.substring(6);
            if ((trace.intValue() & EVERYTRACE) == EVERYTRACE)
              trace = new Integer(trace.intValue() ^ EVERYTRACE);
            trace = new Integer(trace.intValue() | STATE);
            continue;
          }
          else if (cookedstr.regionMatches(true,0,"TIME|",0,5))
          {
            cookedstr = cookedstr.substring(5);
            if ((trace.intValue() & EVERYTRACE) == EVERYTRACE)
              trace = new Integer(trace.intValue() ^ EVERYTRACE);
            trace = new Integer(trace.intValue() | TIME);
            continue;
          }
          else if (cookedstr.regionMatches(true,0,"EVERYTRACE|",0,11))
          {
            cookedstr = cookedstr.substring(11);
            trace = new Integer(trace.intValue() | EVERYTRACE);
            continue;
          }
          else if (cookedstr.regionMatches(true,0,"EVERYT|",0,7))
          {
            cookedstr = cookedstr.substring(7);
            trace = new Integer(trace.intValue() | EVERYTRACE);
            continue;
          }
          else if (cookedstr.regionMatches(true,0,"MINOR|",0,6))
          {
            cookedstr = cookedstr.substring(6);
            // Same clearing rule as for the trace levels, applied to the entry-type bits PRIVATE,
            // PUBLIC, RESTRICTED and MINOR.
            if ((trace.intValue() & EVERYENTRY) == EVERYENTRY)
              trace = new Integer(trace.intValue() ^ EVERYENTRY);
            trace = new Integer(trace.intValue() | MINOR);
            continue;
          }
          else if (cookedstr.regionMatches(true,0,"PRIVATE|",0,8))
          {
            cookedstr = cookedstr.substring(8);
            if ((trace.intValue() & EVERYENTRY) == EVERYENTRY)
              trace = new Integer(trace.intValue() ^ EVERYENTRY);
            trace = new Integer(trace.intValue() | PRIVATE);
            continue;
          }
          else if (cookedstr.regionMatches(true,0,"PUBLIC|",0,7))
          {
            cookedstr = cookedstr.substring(7);
            if ((trace.intValue() & EVERYENTRY) == EVERYENTRY)
              trace = new Integer(trace.intValue() ^ EVERYENTRY);
            trace = new Integer(trace.intValue() | PUBLIC);
            continue;
          }
          else if (cookedstr.regionMatches(true,0,"RESTRICTED|",0,11))
          {
            cookedstr = cookedstr.substring(11);
            if ((trace.intValue() & EVERYENTRY) == EVERYENTRY)
              trace = new Integer(trace.intValue() ^ EVERYENTRY);
            trace = new Integer(trace.intValue() | RESTRICTED);
            continue;
          }
          else if (cookedstr.regionMatches(true,0,"EVERYENTRY|",0,11))
          {
            cookedstr = cookedstr.substring(11);
            trace = new Integer(trace.intValue() | EVERYENTRY);
            continue;
          }
          else if (cookedstr.regionMatches(true,0,"EVERYE|",0,7))
          {
            cookedstr = cookedstr.substring(7);
            trace = new Integer(trace.intValue() | EVERYENTRY);
            continue;
          }
          else if (cookedstr.regionMatches(true,0,"ALL|",0,4))
          {
            cookedstr = cookedstr.substring(4);
            trace = new Integer(trace.intValue() | ALL);
            continue;
          }
          else if (cookedstr.charAt(0) == '|')
          {
            cookedstr = cookedstr.substring(1);
            continue;
          }
          else
          {
            // An unknown token stops parsing; levels gathered so far are still stored below.
            System.out.println("ERROR: Unrecognized text in trace options - " +
                parse);
            results = false;
          }
        }
      }
      
      // A result of NONE stores nothing, so a filter that ends up zero leaves the table unchanged.
      if (trace.intValue() != NONE)
      {
        if (_tblPtr != null)
        {
          // Ownership of key passes to the table, so it must not go back to the pool.
          _tblPtr.put(key,trace);
          removeKeyOnFailure = false;
        }
        else
        {
          _global = trace;
        }
      }
    }
    // Keys not stored in a table are returned to the pool; they are made even when tracing is
    // disabled.
    if (removeKeyOnFailure)
      RasString.release(key);  // return to object pool
    return results; // false if the specification contained an error
  }

  /**
   * Copies the specified text to the trace proxy, if one is set up.
   */
  public static void print_raw(String data)
  {
    if (traceProxy != null)
      traceProxy.print_text(data);
  };


  // This is a class to associate a string with a row in the Component table.
  // Instances are pooled for reuse.
  protected static class RasString
  {
    String myString = null;
    /**
     * Cached hash; zero means not yet computed.
     */
    int myHashValue = 0;
    
    // Singleton RasString pool
    static Queue rasStringPool = null;

    static 
    {
      // Shared pool of reusable keys, guarded by synchronizing on the pool itself.
      rasStringPool = new Queue();
    }
    
    // obtain rasString instance from pool
    static RasString make(String value)
    {
      Object o = null;
      synchronized (rasStringPool)
      {
        if (!rasStringPool.isEmpty())
        {
          // A pooled instance still has myHashValue zero from release(), so its hash is recomputed
          // for the new string.
          o = rasStringPool.pop();
          ((RasString) o).myString = value.intern();
        }
        else
          o = new RasString(value);
      }
      return (RasString) o;
    }
    
    // release rasString instance back to pool
    static void release(RasString value)
    {
      synchronized (rasStringPool)
      {
        value.myString = null;
        value.myHashValue = 0;
        rasStringPool.add(value);
      }
     return;
    }

    RasString(String str)
    {
      myString = str.intern();
      return;
    }

    public String toString()
    {
      return myString;
    }

    /* Warning - the behavior of this method is very odd.
     * In the interest of efficiency we
     * are depending on the assumption that in situations
     * where the hash functions obtain an item from a
     * hash bucket, the key used will be the "correct" one
     * from the hash table -- in other words, we're assuming
     * that if the Java runtime is doing any comparisons on
     * values, it will always be between two keys provided
     * by our code.  This makes it safe to just do a compare
     * on the object references.
     */
    @Override
    public boolean equals(Object c)
    {
      // Compares string references, not contents; this works only because make() and the
      // constructor intern every string, so equal text gives the same reference. The cast throws
      // ClassCastException if any non-RasString is passed.
      return (myString == (((RasString) c).myString));
    }

    /* The hash value is computed once and cached.  If the string
     * is null (as it is after release) this method returns zero.
     */
    @Override
    public int hashCode()
    {
      int i = 0;
      // Zero doubles as "not yet computed", so a string whose hash really works out to zero is
      // rehashed on every call; release() resets this to zero so a reused instance hashes its new
      // string.
      if (myHashValue == 0)
      {
        if (myString != null)
        {
          i = 0;
          char[] c = myString.toCharArray();
          int ixMax = myString.length();
          while (ixMax > 0)
          {
            // Polynomial hash with base 37 over the characters, left to right; "ab" gives 97*37 +
            // 98 = 3687. Overflow wraps silently, which is harmless for hashing.
            myHashValue = myHashValue * 37 + c[i++];
            ixMax--;
          }
        }
      }
      return myHashValue;
    }
  };

  /**
   * The ErrorRedirector class is TraceProxy-centric.  It is installed as
   * System.err and sends the output written to it to a traceProxy.
   */
  private static class ErrorRedirector extends PrintStream
  {
    private boolean trouble = false;
    private TraceProxy traceProxy;
    private String lineBuffer = null;

    public ErrorRedirector(TraceProxy proxy)
    {
      // No underlying stream is used (a null one is refused); every output method is overridden to
      // buffer text and send it to the proxy.
      super(OutputStream.nullOutputStream());
      traceProxy = proxy;
      return;
    }

    /**
     * Flush the stream.
     */
    @Override
    public void flush()
    {
      if (traceProxy != null)
      {
        // flush sends the partial line as its own trace entry.
        if (lineBuffer != null)
          traceProxy.print_text(lineBuffer);
        lineBuffer = null;
      }
      return;
    }

    /**
     * Close the stream
     */
    @Override
    public void close()
    {
      flush();
      // After close, flush discards buffered text instead of sending it.
      traceProxy = null;
      return;
    }

    /**
     * Flushes the stream and reports whether an error occurred.
     * @return true if there is an error on this stream; false if not
     */
    @Override
    public boolean checkError()
    {
      flush();
      return trouble;
    }

    /**
     * @see ErrorRedirector#checkError()
     */
    @Override
    protected void setError()
    {
      trouble = true;
      return;
    }

    /**
     * Write the specified byte to the stream.
     */
    @Override
    public void write(int b)
    {
      print((char) b);
    }

    /**
     * Write several bytes to the stream
     */
    @Override
    public void write(byte[] buf, int off, int len)
    {
      // Each byte becomes one char, so only single-byte text comes through unchanged; multi-byte
      // encodings are split.
      StringBuffer s = new StringBuffer(len);
      for (int i = 0; i < len; i++)
        s.append((char) buf[off + i]);
      print(s.toString());
      return;
    }

    //
    // Print things to the stream
    //

    /**
     * Print a Boolean value to the stream
     */
    @Override
    public void print(boolean b)
    {
      print (b ? "true" : "false");
      return;
    }

    /**
     * Print a character to the stream
     */
    @Override
    public void print(char c)
    {
      print(String.valueOf(c));
      return;
    }

    /**
     * Print an integer to the stream
     */
    @Override
    public void print(int i)
    {
      print(String.valueOf(i));
      return;
    }

    /**
     * Print a long to the stream
     */
    @Override
    public void print(long l)
    {
      print(String.valueOf(l));
      return;
    }

    /**
     * Print a float to the stream
     */
    @Override
    public void print(float f)
    {
      print(String.valueOf(f));
      return;
    }

    /**
     * Print a double to the stream
     */
    @Override
    public void print(double d)
    {
      print(String.valueOf(d));
      return;
    }

    /**
     * Print an array of characters to the stream
     */
    @Override
    public void print(char[] s)
    {
      print(String.valueOf(s));
      return;
    }

    /**
     * Print a valueOf(String)ified object to the stream
     */
    @Override
    public void print(Object obj)
    {
      print(String.valueOf(obj));
      return;
    }

    /**
     * Print a string to the stream.  This has the effect of writing the
     * string to the current buffer; the buffer is not sent until a
     * println or a flush is called.
     */
    @Override
    public void print(String s)
    {
      if (lineBuffer == null)
        lineBuffer = new String();
      // Text accumulates until println or flush; this path is not synchronized, unlike println.
      lineBuffer = lineBuffer + String.valueOf(s);
    }

    //
    // Print Line
    // 

    /**
     * Print a carriage return (and flush the buffer)
     */
    @Override
    public void println()
    {
      println("");
    }

    /**
     * Print a Boolean to the stream
     */
    @Override
    public void println(boolean x)
    {
      println(String.valueOf(x));
      return;
    }

    /**
     * Print a character to the stream
     */
    @Override
    public void println(char x)
    {
      println(String.valueOf(x));
      return;
    }

    /**
     * Print an integer to the stream
     */
    @Override
    public void println(int x)
    {
      println(String.valueOf(x));
      return;
    }

    /**
     * Print a long to the stream
     */
    @Override
    public void println(long x)
    {
      println(String.valueOf(x));
      return;
    }

    /**
     * Print a float to the stream
     */
    @Override
    public void println(float x)
    {
      println(String.valueOf(x));
      return;
    }

    /**
     * Print a double to the stream
     */
    @Override
    public void println(double x)
    {
      println(String.valueOf(x));
      return;
    }

    /**
     * Print an array of characters to the stream
     */
    @Override
    public void println(char[] x)
    {
      println(String.valueOf(x));
      return;
    }

    /**
     * Print a valueOf(String)ified Object to the stream
     */
    @Override
    public void println(Object x)
    {
      println(String.valueOf(x));
      return;
    }

    /**
     * Print a string to the stream and then print a carriage return to flush
     * the buffer
     */
    @Override
    public void println(String x)
    {
      // Locks so the buffered part and the new text go out as one line without interleaving with
      // another println.
      synchronized (this)
      {
        String printString = null;
        if (lineBuffer != null)
        {
          printString = lineBuffer + String.valueOf(x);
          lineBuffer = null;
        }
        else
          printString = String.valueOf(x);
   
        if (traceProxy != null)
          traceProxy.print_text(printString);
        else
          System.out.println(printString);
   
      }
   
      return;
      
    }
  }
}
