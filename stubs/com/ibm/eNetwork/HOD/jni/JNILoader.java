// Stand-in for the loader of the native Windows printer library: the stand-in WinPrint works
// through javax.print, so loading means checking that the print service lookup answers.
package com.ibm.eNetwork.HOD.jni;

import com.ibm.eNetwork.HOD.common.Environment;

import javax.print.PrintServiceLookup;

public class JNILoader {

  public JNILoader(Environment env) {
  }

  /**
   * @param set which set of native files to load; the stand-in has one
   * @throws JNILoadException if the printers cannot be reached
   */
  public void loadFiles(int set) {
    try {
      PrintServiceLookup.lookupDefaultPrintService();
    } catch (RuntimeException e) {
      throw new JNILoadException("The printer library cannot be loaded: " + e);
    } catch (LinkageError e) {
      throw new JNILoadException("The printer library cannot be loaded: " + e);
    }
  }
}
