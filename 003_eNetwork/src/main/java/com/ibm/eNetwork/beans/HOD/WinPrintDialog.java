package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.Config;
import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.awt.HODDialog;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ibm.eNetwork.HOD.jni.JNILoadException;
import com.ibm.eNetwork.HOD.jni.NativePrinter;
import com.ibm.eNetwork.HODUtil.services.config.client.Directory;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class  WinPrintDialog extends NativeDialog implements WinPrintListener
{

 private Environment env;
 private HButton  okButton;
 private Hashtable printerTable = null;
 private HODDialog errorDialog;
 private Object owner;
 private WinPrintHelper wpHelper = null;

 private Directory directory = null;


 private Config printConfig = null;
 private Config dialogConfig = null;
 private Properties pdtProperties = null;
 private String printerName = null;
 private String className = this.getClass().getName();


private  DataPanelHPrint dataPanel;

 /**
  * event listeners
  */

  protected Vector  winPrintSelectListeners = new Vector();

  boolean initialized = false;
  boolean proceed = true;

  private boolean usePDT;
  private String  currentPrinter;

/**
 * process selected printer
 */

  public boolean isOK = false;

/**
 * returned selected printer
 */
  private String  selectedPrinter = "";

/**
 * returned selected driver
 */

  private String  selectedDriver = "";

 /**
  * construct a WinPrintDialog
  * @param pan the current panel
  * @param prn the current printer
  */

  public WinPrintDialog(DataPanelHPrint pan, String prn) {

   env = pan.getenv();
   dataPanel = pan;
   currentPrinter = prn;

  }

 /**
  * displays this native dialog
  */

  public void showNativeDialog()
  {
    initialize();
  }

 /**
  * trace hook; currently writes nothing
  */
 public void traceOut(int TR, String msg) {
  if (dataPanel == null) return;
 }

 /**
  * @return true if can ok dialog, false if cannot
  */

  public boolean canProceed() {
    return proceed;
  }

 /**
  * set the usePDT flag
  */

  public void setUsePDT(boolean usePDT) {
    this.usePDT = usePDT;
  }
 /**
  * set the currentPrinter
  */

  public void setCurrentPrinter(String printer) {
    this.currentPrinter = printer;
  }


 /**
  * loads the jni files, the properties and the selected printer.
  * If loading the jni files fails, it brings up an error dialog
  */
  public void initialize() {
    // Once initialized is true, printers and properties are not reloaded; a JNI load failure
    // returns before the flag is set, so the next call tries again.
    if (!initialized) {
      try {
        loadJNIFiles();
      } catch (JNILoadException e) {
        newErrorDialog(e.getMessage());
        return;
      }
      loadProperties();
      getPrinter();
    }
    initialized = true;
  }

  private void showErrorIf(String msgKey, boolean error) {
    if (error) newErrorDialog(msgKey);
  }

/**
 * puts up an error dialog with msgKey
 * @param  msgKey the message text to show
 */

 public void newErrorDialog(String msgKey) {
   owner = dataPanel;
   // Walks up the component tree to the enclosing HFrame, which becomes the dialog owner and is
   // disabled while the modal error dialog shows.
   while ( !(owner instanceof HFrame) )
     owner = ( (Component)owner).getParent();

   ( (Component)owner).setEnabled(false);
   errorDialog = new HODDialog(msgKey, (HFrame)owner);

   errorDialog.setTitle(env.getMessage("winprt", "WPIN_PRT_SELECT"));
   okButton = new HButton(env.getMessage("cfgsv", "CS_OK"));
   errorDialog.addButton(okButton);

   errorDialog.setModal(true);
   errorDialog.pack();
   AWTUtil.center(errorDialog);
   errorDialog.show();
  }

 /**
  * adds a WinPrintSelectListener to the List of listeners
  * @param wpsl the listener to add
  */

  public void addWinPrintSelectListener(WinPrintSelectListener wpsl) {
    winPrintSelectListeners.addElement(wpsl);
  }

  /**
   * removes a  WinPrintSelectListener from the list of listeners
   * @param wpsl the listener to remove
   */

  public void removeWinPrintSelectListener(WinPrintSelectListener wpsl) {
    winPrintSelectListeners.removeElement(wpsl);
  }

 /**fireEvent delivers an event to the listeners
  * @param wpse is the event to deliver
  */

  public void fireEvent(WinPrintSelectEvent wpse) {
   // Iterates over a copy, so a listener may add or remove listeners during delivery without
   // disturbing this loop.
   Vector list = (Vector) winPrintSelectListeners.clone();
   for (int i = 0; i < list.size(); i++) {
    ( (WinPrintSelectListener) list.elementAt(i)).handleWinPrintSelect(wpse);
   }
  }
 /**
  * handles the ok action for the selected printer
  */

  public void handleOk() {

   if (selectedPrinter.length() > 0) {
    handleSetPrn(selectedPrinter);
   } else {
    newErrorDialog(env.getMessage("winprt", "WPIN_PRT_SELECT_NO_SESS_OR_PRT"));
   }
  }

 /**
  * loads the native files through the helper
  @throws JNILoadException If jni file fail to load
  */

  private void loadJNIFiles() {
   try {
     getWpHelper().loadJNIFiles();
   } catch (JNILoadException e) {
     throw e;
   }
  }

 /**
  *
  *@return wpHelper the active WinPrintHelper
  */

   public WinPrintHelper getWpHelper() {
    if (wpHelper == null) {
     wpHelper = new WinPrintHelper(env);
     wpHelper.addWinPrintListeners(this);
    }
    return wpHelper;
   }

 /**
  * handles selection of a printer and filter/model
  * attempt to set pdt or model
  */

 public void handleSetPrn(String prn) {
  boolean status = false;

  /*
   if not using pdt in a 3270 session, or running a 5250 session
   at runtime, indicate we will not set pdt or model
  */

    if ( !usePDT && dataPanel.is3270
       || (dataPanel.isRuntime() && dataPanel.is5250))
    {

      status = true;
      fireEvent(new WinPrintSelectEvent(this,
                                  "",
                                  false,
                                  prn,
                                  "",
                                  ""
                                  )
                );
  }

  // A 5250 runtime session ends after the driver-only event; no model lookup is done.
  if (dataPanel.isRuntime() && dataPanel.is5250) return;


 /**
  * compute filter/model name
  */

 String fname;
 // 3270 sessions resolve a PDT, 5250 sessions a model, from the same properties object loaded for
 // the session type.
 if (! dataPanel.is5250) {
    getWpHelper().decodePDTInfo(getPdtProperties(),prn);
    fname = getWpHelper().getPDT();
  } else {
    getWpHelper().decodeModelInfo(getPdtProperties(),prn);
    fname = getWpHelper().getModel();
  }

  // if fname is empty, assume no filter/model selected
  if (fname.equals("")) {
   if (!status) {
    // no filter/model, so send driver info up to dialog
    fireEvent(new WinPrintSelectEvent(this,
                               "",
                               false,
                               prn,
                               "",
                               ""
                               )
             );
   }
   return;
  }

 /**
  * if we found a name, report it and whether it is the default
  */
  boolean def = false;
  // The filter event is sent only when the stored selectedPrinter is set, and it reports
  // selectedPrinter, not prn.
  if (selectedPrinter.length() > 0) {
    if (dataPanel.is5250 ? getWpHelper().getDefaultModel() : getWpHelper().getDefaultPDT()) def = true;
    fireEvent(new WinPrintSelectEvent(this,
                                      fname,
                                      def,
                                      selectedPrinter,
                                      getPrinterAddress(selectedPrinter),
                                      selectedDriver
                                      )
              );
  }
}


private void getPrinter() {
 // A null result leaves isOK false and empty names, which handleOk later reports as no printer
 // selected.
 Object[] objs = getWpHelper().getSelectPrinter(currentPrinter);

 if (objs != null) {
    isOK = true;
    selectedPrinter = ((NativePrinter)objs[0]).getPrnName();
    selectedDriver = ((NativePrinter)objs[0]).getPrnDriverName();
  } else {
    isOK = false;
    selectedPrinter = "";
    selectedDriver = "";
  }
}

 private void loadProperties() {
    /* load a Property File for lookup from the wpHelper Object */
    Properties p = null;
    if (! dataPanel.is5250) {
      p = getWpHelper().getPDTProps();
    } else {
      p = getWpHelper().getModelProps();
    }
    // A null load keeps any earlier properties; getPdtProperties supplies an empty set if none
    // were ever loaded.
    if (p != null) {
      setPdtProperties(p);
    }
  }

 /**
  * returns printer address
  * @return  the port of a local printer, else the printer name
  */
 private String getPrinterAddress(String printer) {
    // If we have a null string as the selected printer,
    // just return it.

    if (printer.equals("")) {
        return printer;
    }
    NativePrinter npc = getWpHelper().getPrinter(printer);
    // Local printers are addressed by port, network printers by name.
    if (npc.isLocal()) {
        return npc.getPrinterPort();
    }
    else {
        return npc.getPrnName();
    }
 }


 void setPdtProperties(Properties p) {
  pdtProperties = p;
 }

 Properties getPdtProperties() {
  if (pdtProperties == null) pdtProperties = new Properties();
  return pdtProperties;
 }

 void setPrinterName(String p) {
  printerName = p;
 }


}
