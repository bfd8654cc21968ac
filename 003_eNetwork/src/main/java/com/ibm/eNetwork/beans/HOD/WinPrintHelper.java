package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.help.HelpEvent;
import com.ibm.eNetwork.HOD.jni.JNILoadException;
import com.ibm.eNetwork.HOD.jni.JNILoader;
import com.ibm.eNetwork.HOD.jni.NativePrinter;
import com.ibm.eNetwork.HOD.jni.WinPrint;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class WinPrintHelper {

  private String codeBase = null;
  private String printHelpPage = "/hodprint.html";


  private final String pathSeparator = "/";

  private final String pathSuffix = "";  // directory below the codebase holding the properties files

  private final String pdtPropertiesFile = "hodpdt.properties";
  private final String modelPropertiesFile = "hodmodel.properties";

  private final String pdtListFile = "hodpdt.list";
  private final String modelListFile = "hodmodel.list";
  protected String dllDest;

  public final String pdtPath = "/pdfpdt/";  /* directory for pdtfiles */
  public final String pdtext = ".hodpdt";
  public final String defPrnPDT = "DEFAULT_PRINT_PDT";
  public final String defPrnModel = "DEFAULT_PRINT_MODEL";


  private String pdt = "";
  private String model = "";
  private Object[] printers =null;

  private Environment env = null;
  private Vector listeners;
  private boolean defaultPDT = false;
  private boolean defaultModel = false;
  private JNILoader jniLoader;
  private String className = this.getClass().getName();

  public WinPrintHelper(Environment env) {
    this.env = env;
    this.codeBase = this.env.getCodeBase().toString();
  }

  /**
   * shows the printers through the native class
   */
  public static void run() {
    WinPrint wp = new WinPrint();
    wp.showPrinters();
  }

  /**
  * loadJNIFiles is called by the winPrintDialog class to
  * request these files be loaded.
  * @throws JNILoadException
  */
  public void loadJNIFiles() throws JNILoadException {
    jniLoader = new JNILoader(env);
    try {
     jniLoader.loadFiles(0);
    }
    catch (JNILoadException e){
      throw(e);
    }
  }


  /**
  * get the default printer name from the native classes
  * then return the string to caller
  *@ return String the default printer name
  */
  public String getDefaultPrinterName() {
    // "IE" selects the Microsoft permission assert; every other value goes to the NS path, which
    // asks for a privilege only when the value is "NS".
    if(BaseEnvironment.getUseSecurityManager().equals("IE")) {
         return getDefaultPrinterNameIE();
    } else {
         return getDefaultPrinterNameNS();
    }
   }

   private String getDefaultPrinterNameIE() {
       try {
           com.ms.security.PolicyEngine.assertPermission(
                                 com.ms.security.PermissionID.NETIO);
       } catch (Exception e) {
            System.out.println("Enable link Privilege failed.");
            e.printStackTrace();
       }
       return queryDefaultPrinterName();
   }

   private String getDefaultPrinterNameNS() {
       try {
           if (BaseEnvironment.getUseSecurityManager().equals(
                                 "NS")) {
               Class pm = Class.forName("netscape.security.PrivilegeManager");

               Class clsArgs[] = new Class[1];
               clsArgs[0] = "".getClass();
               Method method =
                       pm.getMethod("enablePrivilege", clsArgs);

               Object objArgs[] = new Object[1];
               objArgs[0] = "UniversalLinkAccess";

               method.invoke(pm, objArgs);
           }
       } catch (Exception e) {
            System.out.println("Enable link Privilege failed.");
            e.printStackTrace();
       }
       return queryDefaultPrinterName();
   }




   private String queryDefaultPrinterName() {
      String defPrinter = "";
      WinPrint wp = new WinPrint();
      try {
          defPrinter = wp.getDefaultPrinterName();
      } catch (Error e) {
          System.out.println(e.getMessage());
          e.printStackTrace();
      }
      // If the native call throws, the "" default is trimmed and returned, so callers get "" and
      // never null.
      return defPrinter.trim();
  }

  /**
  * @return boolean indicating if the last decoded PDT
  * is the default PDT from the properties
  */

  public boolean getDefaultPDT() {
    return defaultPDT;
  }

  public boolean getDefaultModel() {
    return defaultModel;
  }
  /**
  * returns the printerDriver name given a printer
  * from the java printer object
  *@param  name of the printer
  */
  public String getPrinterDriverName(String printer) {
    if(BaseEnvironment.getUseSecurityManager().equals("IE")) {
         return getPrinterDriverNameIE(printer);
    } else {
         return getPrinterDriverNameNS(printer);
    }
  }

  private String getPrinterDriverNameIE(String printer) {
      try {
          com.ms.security.PolicyEngine.assertPermission(
                                com.ms.security.PermissionID.NETIO);
      } catch (Exception e) {
           System.out.println("Enable link Privilege failed.");
           e.printStackTrace();
      }
      return queryPrinterDriverName(printer);
  }


  private String getPrinterDriverNameNS(String printer) {
      try {
          if (BaseEnvironment.getUseSecurityManager().equals(
                                 "NS")) {
              Class pm = Class.forName("netscape.security.PrivilegeManager");

              Class clsArgs[] = new Class[1];
              clsArgs[0] = "".getClass();
              Method method =
                      pm.getMethod("enablePrivilege", clsArgs);

              Object objArgs[] = new Object[1];
              objArgs[0] = "UniversalLinkAccess";

              method.invoke(pm, objArgs);
          }
      } catch (Exception e) {
           System.out.println("Enable link Privilege failed.");
           e.printStackTrace();
      }
      return queryPrinterDriverName(printer);
  }

 private String queryPrinterDriverName(String printer) {
     String driverName = null;
     try {
         driverName = WinPrint.getPrinterDriverName(printer);
     } catch (Error e) {
         System.out.println(e.getMessage());
         e.printStackTrace();
     }
     // Unlike the other queries, this returns null when the native call fails.
     return driverName;
  }

  /**
  * getPrinters will return a null if no printers defined
  * in the system
  * @return  Printers an objects array of NativePrinter
  * objects built from the native printer class.
  */

  public Object[] getPrinters() {
     if(BaseEnvironment.getUseSecurityManager().equals("IE")) {
          return getPrintersIE();
     } else {
          return getPrintersNS();
     }
  }

  private Object[] getPrintersIE() {
      try {
          com.ms.security.PolicyEngine.assertPermission(
                                com.ms.security.PermissionID.NETIO);
      } catch (Exception e) {
           System.out.println("Enable link Privilege failed.");
           e.printStackTrace();
      }
      return queryPrinters();
  }

  private Object[] getPrintersNS() {
      try {
          if (BaseEnvironment.getUseSecurityManager().equals(
                                 "NS")) {
              Class pm = Class.forName("netscape.security.PrivilegeManager");

              Class clsArgs[] = new Class[1];
              clsArgs[0] = "".getClass();
              Method method =
                      pm.getMethod("enablePrivilege", clsArgs);

              Object objArgs[] = new Object[1];
              objArgs[0] = "UniversalLinkAccess";

              method.invoke(pm, objArgs);
          }
      } catch (Exception e) {
           System.out.println("Enable link Privilege failed.");
           e.printStackTrace();
      }
      return queryPrinters();
  }

  private Object[] queryPrinters () {
      WinPrint wp = new WinPrint();
      try {
       // The printer list is fetched once and cached in printers; later calls return the cached
       // array even if system printers changed.
       if (printers == null) {
        Object[][] objs = wp.getNativePrinters();
          if (objs != null) {
            printers = new Object[objs.length];
            for (int i=0; i < objs.length; i++) {
              printers[i] = new NativePrinter((String)objs[i][0],
                         (String)objs[i][1],
                         (String)objs[i][2],
                         (String)objs[i][3],
                         ((Boolean)objs[i][4]).booleanValue());
            }
          }
        }
      } catch (Error e) {
          System.out.println(e.getMessage());
          e.printStackTrace();
      }
      return printers;
  }

  public Object[] getSelectPrinter(String selectedPrinter) {
     if(BaseEnvironment.getUseSecurityManager().equals("IE")) {
          return getSelectPrinterIE(selectedPrinter);
     } else {
          return getSelectPrinterNS(selectedPrinter);
     }
  }

  private Object[] getSelectPrinterIE(String selectedPrinter) {
      try {
          com.ms.security.PolicyEngine.assertPermission(
                                com.ms.security.PermissionID.NETIO);
      } catch (Exception e) {
           System.out.println("Enable link Privilege failed.");
           e.printStackTrace();
      }
      return querySelectPrinter(selectedPrinter);
  }

  private Object[] getSelectPrinterNS(String selectedPrinter) {
      try {
          if (BaseEnvironment.getUseSecurityManager().equals(
                                 "NS")) {
              Class pm = Class.forName("netscape.security.PrivilegeManager");

              Class clsArgs[] = new Class[1];
              clsArgs[0] = "".getClass();
              Method method =
                      pm.getMethod("enablePrivilege", clsArgs);

              Object objArgs[] = new Object[1];
              objArgs[0] = "UniversalLinkAccess";

              method.invoke(pm, objArgs);
          }
      } catch (Exception e) {
           System.out.println("Enable link Privilege failed.");
           e.printStackTrace();
      }
      return querySelectPrinter(selectedPrinter);
  }

  private Object[] querySelectPrinter (String selectedPrinter) {
      WinPrint wp = new WinPrint();
      Object[] selected = null;
      try {
       // The selected printer is asked for on every call and kept apart from the printers
       // cache that getPrinters fills.
        Object[] objs = wp.getSelectPrinter(selectedPrinter);
          if (objs != null) {
            selected = new Object[1];
             selected[0] = new NativePrinter((String)objs[0],
                         (String)objs[1],
                         (String)objs[2],
                         (String)objs[3],
                         ((Boolean)objs[4]).booleanValue());
          }
      } catch (Error e) {
          System.out.println(e.getMessage());
          e.printStackTrace();
      }
      return selected;
  }

 /**
  * returns the font name and size
  *@param  name default font name
  *@param  size default font size
  *@returns  font default font name and size
  */
  public String getFont(String name, String size) {
     if(BaseEnvironment.getUseSecurityManager().equals("IE")) {
          return getFontIE(name, size);
     } else {
          return getFontNS(name, size);
     }
 }

 private String getFontIE(String name, String size) {
     try {
         com.ms.security.PolicyEngine.assertPermission(
                               com.ms.security.PermissionID.NETIO);
     } catch (Exception e) {
          System.out.println("Enable link Privilege failed.");
          e.printStackTrace();
     }
     return queryFont(name, size);
 }

 private String getFontNS(String name, String size) {
     try {
         if (BaseEnvironment.getUseSecurityManager().equals(
                                "NS")) {
             Class pm = Class.forName("netscape.security.PrivilegeManager");

             Class clsArgs[] = new Class[1];
             clsArgs[0] = "".getClass();
             Method method =
                      pm.getMethod("enablePrivilege", clsArgs);

              Object objArgs[] = new Object[1];
              objArgs[0] = "UniversalLinkAccess";

              method.invoke(pm, objArgs);
          }
      } catch (Exception e) {
           System.out.println("Enable link Privilege failed.");
           e.printStackTrace();
      }
      return queryFont(name, size);
 }


  private String queryFont(String name, String size) {

  String font = "";
   WinPrint wp = new WinPrint();
   try {
       font = wp.getFont(name, size);
   } catch (Error e) {
       System.out.println(e.getMessage());
       e.printStackTrace();
   }
   return font.trim();
  }

  /**
  * display Windows Printer's Control Panel Dialog
  */
  public void showPrinters() {
     if(BaseEnvironment.getUseSecurityManager().equals("IE")) {
          showPrintersIE();
     } else {
           invokeShowPrinters();
     }
  }

  private void showPrintersIE() {
      try {
          com.ms.security.PolicyEngine.assertPermission(
                        com.ms.security.PermissionID.NETIO);
      } catch (Exception e) {
           System.out.println("Enable link Privilege failed.");
           e.printStackTrace();
      }
      invokeShowPrinters();
  }

  private void invokeShowPrinters() {
     try {
         WinPrint.showPrinters();
     } catch (Error e) {
         System.out.println(e.getMessage());
         e.printStackTrace();
     }
  }

  /**
  * appends a trailing '\' to a path name if it has none
  * @param orig is the path name to be converted
  * @return  the converted path name
  */
  public static String checkPath(String orig) {
    // Appends a backslash only when none is present: "C:\tmp" becomes "C:\tmp\"; "C:\tmp\" is
    // returned unchanged.
    if  (orig.endsWith("\\"))
      return orig;
    else
      return(orig+"\\");
  }

 /**
  * load property file
  */

  private Properties loadProperties(String fname, boolean lzy) {
      /* load a Property File for lookup */
    if(BaseEnvironment.getUseSecurityManager().equals("IE")) {
         return loadPropertiesIE(fname, lzy);
    } else {
         return loadPropertiesNS(fname, lzy);
    }
  }

      private Properties loadPropertiesIE(String fname, boolean lzy) {
          try {
              com.ms.security.PolicyEngine.assertPermission(
                                    com.ms.security.PermissionID.NETIO);
          } catch (Exception e) {
          }
          return readProperties(fname, lzy);
      }

      private Properties loadPropertiesNS(String fname, boolean lzy) {
          try {
              if (BaseEnvironment.getUseSecurityManager().equals(
                                     "NS")) {
                  Class pm = Class.forName("netscape.security.PrivilegeManager");

                  Class clsArgs[] = new Class[1];
                  clsArgs[0] = "".getClass();
                  Method method =
                          pm.getMethod("enablePrivilege", clsArgs);

                  Object objArgs[] = new Object[1];
                  // Property files are read over a URL, so this asks for UniversalConnect rather
                  // than the UniversalLinkAccess used for the native printer calls.
                  objArgs[0] = "UniversalConnect";

                  method.invoke(pm, objArgs);
              }
          } catch (Exception e) {
          }
          return readProperties(fname, lzy);
      }


   /**
    * reads key=value lines from the url; returns null if it cannot be read
    */
   private Properties readProperties(String fname, boolean lzy) {

      Properties props = new Properties();
      InputStream uis = null;
      try {
         URL url = new URL(fname);
         url.openConnection();
         uis = url.openStream();
         InputStreamReader isr = new InputStreamReader(uis);
         StreamTokenizer st = new StreamTokenizer(isr);
         String val = null ;
         String tok = null ;
         String key = null;
         // every printable character except '=' is part of a word
         st.ordinaryChar(' ');
         st.wordChars(' ', ' ');
         st.ordinaryChars('!', '<');
         st.wordChars('!', '<');
         st.ordinaryChars('>', '@');
         st.wordChars('>', '@');
         st.ordinaryChars('[', '`');
         st.wordChars('[', '`');
         st.ordinaryChars('{', '~');
         st.wordChars('{', '~');
         st.eolIsSignificant(true);
         st.nextToken();
         // StreamTokenizer has no '=' word character left, so '=' arrives as its own ordinary
         // token and splits a line into key and value.
         while (st.ttype != StreamTokenizer.TT_EOF) {
             if (st.ttype == StreamTokenizer.TT_NUMBER) {}
             else if (st.ttype == StreamTokenizer.TT_WORD)
                tok=new String(st.sval.trim());
             else if (st.ttype == StreamTokenizer.TT_EOL) {
                // At end of line the last word becomes the value only if a key was seen earlier on
                // the line; lines starting with '!' or '#' are skipped as comments. Example: "IBM
                // 4019 = ibm4019" stores key "IBM 4019" with value "ibm4019".
                if ( tok != null && (! (tok.length() == 0) ) && !tok.startsWith("!") && !tok.startsWith("#")) {
                      if (key != null) {
                        props.put(key, new String(tok.trim()));
                      }
                }
                // Key, value and word are reset at every line end, so a line without '=' adds
                // nothing and a key never carries over to the next line.
                val = null;
                key = null;
                tok = null;
             } else if (st.ttype == '=') {
                    // Only the word before the first '=' becomes the key; the value is the last
                    // word after it.
                    if (tok != null && (! (tok.length() == 0) ) &&
                              !tok.startsWith("!") && !tok.startsWith("#") &&
                                  val == null) {
                        key = new String(tok.trim());
                        val = key;
                        tok = null;
                    }
             }
             st.nextToken();
         }
         // a last line without a line break ends at TT_EOF
         if (key != null && tok != null && tok.length() > 0 && !tok.startsWith("!") && !tok.startsWith("#"))
             props.put(key, new String(tok.trim()));
         return props;
     } catch (Exception e) {
         // Any failure to open or read the URL yields null, which getPDTProps and getModelProps
         // take as the signal to try the .list file.
         return null;
     } finally {
         try { if (uis != null) uis.close(); } catch (Exception e) {}
     }
   }

  /**
   *
   * getPDTProps is called by the winPrintDialog class to
   * get the pdt properties set from the file hodpdt.properties,
   * falling back to hodpdt.list. It returns null if neither
   * file can be read.
   *@return java.util.Properties mapping driver names to PDTs
   */

  public Properties getPDTProps() {

   /* is the codebase initialized */
   String baseLoc = codeBase+pathSuffix;
   String listFileLoc = null;

   if (! baseLoc.endsWith(pathSeparator))
    baseLoc += pathSeparator;

   listFileLoc = baseLoc + pdtListFile;

   baseLoc += pdtPropertiesFile;

   Properties res = loadProperties(baseLoc,false);

   // The .properties file takes precedence; the .list file is read only when the first load
   // returns null, and null is returned if both fail.
   if (res == null) {
    /**
     * first try failed
     */
    res = loadProperties(listFileLoc,true);
   }
   return res;
  }

  /**
   *
   * getModelProps gets the model properties set from hodmodel.properties,
   * falling back to hodmodel.list. It is used for 5250 sessions.
   *@return Properties stores the models.
   */

  public Properties getModelProps() {

   /* is the codebase initialized */

   String baseLoc = codeBase+pathSuffix;
   String listFileLoc = null;

   if (! baseLoc.endsWith(pathSeparator))
    baseLoc += pathSeparator;

   listFileLoc = baseLoc + modelListFile;

   baseLoc += modelPropertiesFile;


   Properties res = loadProperties(baseLoc,false);

   if (res == null) {
    /**
     * first try failed
     */
    res = loadProperties(listFileLoc,true);

   }
   return res;
  }

 /**
  * tests for errors in the wpHelper class
  * this test calls one of the routines to see
  * if and error occurs.
  *@return boolean true if no error was found
  */

  public boolean testForErrors() {
    try {
     // A missing native library shows up as an Error (for example UnsatisfiedLinkError) on the
     // first native call, which is caught here and reported as false.
     NativePrinter printer = getPrinter("");
     printer.getPrnDriverName();
     return true;
    }
    catch (Error e) {
    return false;
    }
  }

  /**
   * called by the WinPrintDialog to decode the PDTProperties
   * @param pdtProperties a properties object
   * @param printer a printer name
   */

  public void decodePDTInfo(Properties pdtProperties, String printer) {
    defaultPDT = false;
    pdt = "";
    String pdtString = "";
    // With no properties, pdt stays "" and defaultPDT false, so the caller treats it as no filter
    // selected.
    if ( pdtProperties == null  ||  pdtProperties.size() < 1 ) return;
    String driver = getPrinter(printer).getPrnDriverName();
    String theKey ;

   try {
    for (Enumeration e = pdtProperties.propertyNames();e.hasMoreElements();) {
     theKey = e.nextElement().toString();
      if (theKey.equals(defPrnPDT)) {
       pdtString = pdtProperties.get(theKey).toString();
      }
     // Driver names match keys without regard to case, while DEFAULT_PRINT_PDT must match exactly.
     if (theKey.equalsIgnoreCase(driver)) {
      pdt = pdtProperties.get(theKey).toString();
      }
    }
   } catch (Exception e) {
    e.printStackTrace();
    return ;
   }
   // A driver match wins; DEFAULT_PRINT_PDT is used only when no key matched the driver, and only
   // then is defaultPDT set. The check compares references, so it relies on pdtString still being
   // the "" literal when no default key was found.
   if (pdt.equals("") && pdtString != ""){
    pdt = pdtString;
    defaultPDT = true;
   }
   return ;
  }

  /**
   * called by the WinPrintDialog to decode the ModelProperties
   * @param modelProperties a properties object
   * @param printer a printer name
   */

  public void decodeModelInfo(Properties modelProperties, String printer) {
    defaultModel = false;
    model = "";
    String mStr = "";
    if ( modelProperties == null  ||  modelProperties.size() < 1 ) return;
    String driver = getPrinter(printer).getPrnDriverName();
    String theKey ;

   try {
    for (Enumeration e = modelProperties.propertyNames();e.hasMoreElements();) {
     theKey = e.nextElement().toString();
      if (theKey.equals(defPrnModel)) {
       mStr = modelProperties.get(theKey).toString();
      }
      if (theKey.equalsIgnoreCase(driver)) {
       model = modelProperties.get(theKey).toString();
      }
    }
   } catch (Exception e) {
    e.printStackTrace();
    return ;
   }
   if (model.equals("") && mStr != ""){
    model = mStr;
    defaultModel = true;
   }
   return ;
  }


  /**
   * returns the relative location of the pdt file,
   * built from pdtPath, the decoded pdt and pdtext
   *@return String is the relative pathname of a file
   */

  public String getPDTLoc( ) {
   // Example: pdt "epson" gives "/pdfpdt/epson.hodpdt"; an empty pdt gives "/pdfpdt/.hodpdt".
   StringBuffer str = new StringBuffer(pdtPath);
   str.append(pdt);
   str.append(pdtext);
   return str.toString();
  }

  public String getPDT() {
   return pdt;
  }

  public String getModel() {
   return model;
  }

  /**
   * returns the nativePrinter object given printer
   * @params name printer name
   * @return  NativePrinter the native class
   */

  public NativePrinter getPrinter(String name) {
   NativePrinter p = null;
   Object printerObj[] = getPrinters();
   if (printerObj != null) {
    for (int i=0; i < printerObj.length; i++){
     if (((NativePrinter)printerObj[i]).getPrnName().equals(name)){
      p = (NativePrinter)printerObj[i];
      return p;
     }
    }
   }
   // An unknown name yields a blank local printer rather than null, so callers can dereference the
   // result; its driver name is "" and matches no key.
   p = new NativePrinter("","","","",true);
   return p;
  }

  public void addWinPrintListeners(WinPrintListener wpl) {
    if (listeners == null) listeners = new Vector();
    listeners.addElement(wpl);
  }


 /** Help is requested for the current help context
  */
 public void showHelp()
 {
   env.helpRequest(new HelpEvent(this, getHelpContext()));
  }

  /**
   * @return the help context id
   */
  public int getHelpContext()
  {

           return 0;
  }

}
