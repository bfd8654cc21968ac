/*
 * Exercises the static trace client. It can be started from system properties or from explicit
 * arguments, writes trace lines for unit entries, exits and messages to a log file, and applies a
 * filter specification that decides what is traced. reset runs before and after each test: it puts
 * back System.err and clears the properties and static fields that initialize sets, so no test
 * sees another's client. The last test swaps in a proxy that collects the printed text, so filters
 * can be checked without a file.
 */
package candle.kjr.trace;

import candle.kjr.help.HelpManager;

import java.applet.Applet;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class ClientTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Kept from construction, because the first test expects lines printed to System.err to land in
   * the log.
   */
  private final PrintStream err = System.err;

  /** The client is all static: each test starts from the state before any initialize. */
  @Before @After public void reset() {
    System.setErr(err);
    System.clearProperty(Client.modeProp);
    System.clearProperty(Client.fileProp);
    System.clearProperty(Client.paramsProp);
    System.clearProperty(Client.threadProp);
    Client.traceProxy = null;
    Client.logspooler = null;
    Client.logthread = null;
    Client._fcomps = Client._funits = Client._ffuncs = null;
    // Puts the global level back to every entry, the value the tests start from.
    Client._global = new Integer(Client.EVERYENTRY);
  }

  private static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()));
  }

  /**
   * Turns the elements into strings, so contains and toString compare names.
   */
  private static Vector names(Enumeration e) {
    Vector v = new Vector();
    while (e.hasMoreElements()) v.addElement(e.nextElement().toString());
    return v;
  }

  @Test public void initializeFromPropertiesTracesThroughTheLoggingThread() throws Exception {
    File log = tmp.newFile("trace.log");
    System.setProperty(Client.modeProp, "local");
    System.setProperty(Client.fileProp, log.getPath());
    System.setProperty(Client.paramsProp, "FLOW (UNIT:Quiet PRIVATE) (UNIT:HelpManager DETAIL)");
    // Quiet is made before initialize, yet the asserts expect its group to apply to it.
    Unit quiet = new Unit("Quiet", "candle.test", "1.0");
    Client.initialize((Applet) null);
    assertTrue(Client.isThreaded());

    Unit loud = new Unit("Loud", "candle.test", "1.0");
    Function f = loud.entry(entryOf.Public, "run()");
    f.print("step one");
    assertEquals("done", f.exitFunction("done"));
    // hidden() is a public entry, while Quiet's group keeps only private entries, so nothing is
    // written for it.
    quiet.entry(entryOf.Public, "hidden()").exit();
    // The DETAIL group on HelpManager lets its internal messages through, as the asserts below
    // expect.
    HelpManager.idToURL("kfw.dialog.linkwizard");
    System.err.println("an error line");
    // The log is read only after terminate, since the logging thread may not have written
    // everything before then.
    Client.terminate();

    String text = read(log);
    assertTrue(text.contains(" *** (0) Trace mode: LOCAL (threaded output) to " + log.getPath()));
    assertTrue(text.contains("-(0)" + Thread.currentThread().getName() + ":Loud,0,\"Loud.run()\") Entry"));
    assertTrue(text.contains("\"Loud.run()\") step one"));
    assertTrue(text.contains("\"Loud.run()\") Exit: done"));
    assertTrue(text.contains("\"HelpManager.init()\") Exit"));
    assertTrue(text.contains("\"HelpManager.getHelpBundle(String, String)\") Load help file : linkwizard.htm"));
    assertTrue(text.contains("an error line"));
    assertFalse(text.contains("Quiet.hidden()"));
  }

  @Test public void initializeWithFileAndParamsWritesSynchronously() throws Exception {
    File log = tmp.newFile("sync.log");
    // "no" turns off the logging thread, so each line is written as it is made, and the log can be
    // read below before terminate.
    System.setProperty(Client.threadProp, "no");
    Client.initialize(false, null, log.getPath(), "(COMP:candle.sync FLOW) (ENTRY:Sync.skip ERROR)", true);
    assertFalse(Client.isThreaded());

    Unit u = new Unit("Sync", "candle.sync", "1.0");
    u.entry(entryOf.Public, "run()").exit();
    // The ENTRY group sets Sync.skip to ERROR, so this public entry, traced at FLOW, is left out.
    u.entry(entryOf.Public, "skip()").exit();
    // No group names candle.other, and the test expects nothing written for it.
    new Unit("Other", "candle.other", "1.0").entry(entryOf.Public, "run()").exit();

    String text = read(log);
    assertTrue(text.contains(" *** (0) Trace mode: LOCAL (synchronous output) to " + log.getPath()));
    assertTrue(text.contains("\"Sync.run()\") Entry"));
    assertTrue(text.contains("\"Sync.run()\") Exit"));
    assertFalse(text.contains("Sync.skip()"));
    assertFalse(text.contains("Other.run()"));

    // Units and functions are recorded even when untraced: skip() is listed although it was never
    // written.
    assertTrue(names(Client.getComps()).contains("candle.sync"));
    assertEquals("[Sync]", names(Client.getUnits("candle.sync")).toString());
    Vector funcs = names(Client.getFunctions("candle.sync", "Sync"));
    assertTrue(funcs.contains("Sync.run()") && funcs.contains("Sync.skip()") && funcs.size() == 2);
    Client.terminate();
  }

  @Test public void filtersSetLevelsFromGlobalComponentUnitAndEntry() {
    final StringBuffer out = new StringBuffer();
    // Collects every printed line, so each case can search the text without a log file.
    Client.traceProxy = new TraceProxy() {
      public void initialize(Applet applet) { }
      public void print_text(String text) { out.append(text).append('\n'); }
      public void report_name(int code, String host, String name) { }
      public void end_client(int code) { }
    };
    Unit a = new Unit("Alpha", "candle.rules", "1.0");
    Unit b = new Unit("Beta", "candle.rules", "1.0");
    String[][] cases = {
      // specification, units whose public entries are traced
      { "FLOW", "AB" },
      { "DETAIL", "" },
      { "(UNIT:Alpha FLOW)", "A" },
      { "FLOW (UNIT:Alpha ERROR)", "AB" },   // a group starts from the levels before it
      { "(UNIT:Alpha ERROR) FLOW", "B" },
      { "(UNIT:Alpha FLOW) (UNIT:Alpha DETAIL)", "A" },   // a repeated group adds to the first
      { "FLOW (UNIT:Beta PRIVATE)", "A" },   // an entry type keyword keeps only that type
      { "(COMP:candle.rules FLOW) (ENTRY:Alpha.f ERROR)", "B" },
    };
    for (int i = 0; i < cases.length; i++) {
      // Reset for each case, so no case starts from levels that the previous one set.
      Client._global = new Integer(Client.EVERYENTRY);
      Client.setParams(cases[i][0]);
      out.setLength(0);
      a.entry(entryOf.Public, "f()").exit();
      b.entry(entryOf.Public, "f()").exit();
      // The specification is the assert message, naming the failing case.
      assertEquals(cases[i][0], cases[i][1].indexOf('A') >= 0, out.indexOf("\"Alpha.f()\") Entry") >= 0);
      assertEquals(cases[i][0], cases[i][1].indexOf('B') >= 0, out.indexOf("\"Beta.f()\") Exit") >= 0);
    }
    // An unknown level keyword makes _parse report failure.
    assertFalse(Client._parse(null, "", "FLOW NOSUCHLEVEL"));
  }
}
