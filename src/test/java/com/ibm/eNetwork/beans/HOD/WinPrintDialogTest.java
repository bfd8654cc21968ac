/*
 * Drives WinPrintDialog against a fixed printer list installed with WinPrint.setPrinters and
 * collects every WinPrintSelectEvent it fires. Each test writes a properties file to a temporary
 * folder, builds a DataPanelHPrint for a session type, shows the native dialog with an initial
 * printer, presses OK and checks the single event's selection, default flag, printer, port and
 * driver. The no-printer test answers the message box from a second thread. After each test the
 * printer list is cleared and the frame is disposed.
 */
package com.ibm.eNetwork.beans.HOD;

import static org.junit.Assert.*;

import com.ibm.eNetwork.HOD.awt.HODDialog;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ibm.eNetwork.HOD.jni.WinPrint;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WinPrintDialogTest {

  @Rule public TemporaryFolder dir = new TemporaryFolder();
  /**
   * Parent of the panels; the no-printer test checks that it ends up enabled again.
   */
  HFrame frame = new HFrame("session");
  Vector<WinPrintSelectEvent> events = new Vector<>();

  @Before public void printers() { WinPrint.setPrinters(WinPrintHelperTest.PRINTERS, "Lab"); }
  @After public void machine() { WinPrint.setPrinters(null, null); frame.dispose(); }

  /**
   * type is the session type, runtime the runtime flag, file and text the properties file and its
   * contents, and printer the initial selection, which may be null.
   */
  WinPrintDialog select(String type, boolean runtime, String file, String text, String printer)
      throws Exception {
    DataPanelHPrint panel = new DataPanelHPrint(WinPrintHelperTest.env(dir.getRoot(), file, text), type, runtime);
    frame.add(panel);
    WinPrintDialog d = new WinPrintDialog(panel, printer);
    d.setUsePDT(true);
    // Every event fired is appended to events, which assertEvent expects to hold exactly one.
    d.addWinPrintSelectListener(events::add);
    d.showNativeDialog();
    d.handleOk();
    return d;
  }

  void assertEvent(String sel, boolean def, String prn, String port, String drv) {
    assertEquals(1, events.size());
    WinPrintSelectEvent e = events.get(0);
    assertEquals(sel, e.getSelection());
    assertEquals(def, e.getDefaultSelection());
    assertEquals(prn, e.getPrinter());
    assertEquals(port, e.getPort());
    assertEquals(drv, e.getDriver());
  }

  @Test public void selects3270PrinterAndPdt() throws Exception {
    select("3270", false, "hodpdt.properties", WinPrintHelperTest.PDT, "Office");
    assertEvent("pdflaser4", false, "Office", "LPT1:", "Laser~4");
  }

  @Test public void selects5250DefaultNetworkPrinterAndModel() throws Exception {
    select("5250", false, "hodmodel.properties", WinPrintHelperTest.MODEL, null);
    // With no initial printer the result names Lab, the name given as setPrinters' second
    // argument, with its port equal to its name.
    assertEvent("LINE40", false, "Lab", "Lab", "Line 40");
    // Cleared so the second selection again yields exactly one event.
    events.clear();
    select("5250", false, "hodmodel.properties", WinPrintHelperTest.MODEL, "Spare");
    assertEvent("PAGE38", true, "Spare", "FILE:", "Generic Text");
  }

  @Test public void runtime5250SendsOnlyThePrinter() throws Exception {
    select("5250", true, "hodmodel.properties", WinPrintHelperTest.MODEL, "Lab");
    // At runtime the 5250 event carries only the printer; selection, port and driver are empty.
    assertEvent("", false, "Lab", "", "");
  }

  @Test public void noPrinterShowsMessage() throws Exception {
    // An empty list with no default leaves nothing to select.
    WinPrint.setPrinters(new Object[0][], "");
    // One-element arrays let the lambda write results that the test reads after join.
    final String[] shown = new String[1];
    final boolean[] done = new boolean[1];
    // Polls up to 200 times at 50 ms, about 10 seconds, for a showing HODDialog.
    Thread closer = new Thread(() -> {
      // clicks OK again while the dialog still shows, so a click that comes too early is not lost
      for (int i = 0; i < 200 && !done[0]; i++) {
        for (Window w : Window.getWindows())
          if (w instanceof HODDialog && w.isShowing()) {
            shown[0] = ((HODDialog) w).getTitle() + ": " + find(w, Label.class).getText();
            HButton ok = find(w, HButton.class);
            // The click is sent on the event thread, where AWT handles component events.
            EventQueue.invokeLater(() -> ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "")));
          }
        try { Thread.sleep(50); } catch (InterruptedException e) { return; }
      }
    });
    closer.start();
    WinPrintDialog d = select("3270", false, null, null, "Office");
    // Set once select returns, so the closer stops looking for dialogs.
    done[0] = true;
    closer.join();
    assertFalse(d.isOK);
    assertEquals("Printer Selection: No session or printer is selected.", shown[0]);
    assertTrue(events.isEmpty());
    assertTrue(frame.isEnabled());
  }

  /**
   * Depth-first search that checks c itself before its children and returns the first component of
   * the given type, or null.
   */
  static <T> T find(Component c, Class<T> type) {
    if (type.isInstance(c)) return type.cast(c);
    if (c instanceof Container)
      for (Component k : ((Container) c).getComponents()) {
        T t = find(k, type);
        if (t != null) return t;
      }
    return null;
  }
}
