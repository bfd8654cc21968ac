package com.ibm.eNetwork.HOD.common;

import com.ibm.eNetwork.HOD.help.HelpEvent;
import com.ibm.eNetwork.HOD.help.HelpListener;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The session's environment: where its files are, its messages and its help.
 */
public class Environment extends BaseEnvironment {

  /** message bundles are com/ibm/eNetwork/HOD/resources/<bundle>.properties */
  private static final String MSG_PATH = "com.ibm.eNetwork.HOD.resources.";

  private URL codeBase;
  private Vector helpListeners = new Vector();

  public Environment(URL codeBase) {
    this.codeBase = codeBase;
  }

  /**
   * @return the location the emulator's files are loaded from
   */
  public URL getCodeBase() {
    return codeBase;
  }

  /**
   * @return the text of key in the message bundle, or the key if there is none
   */
  public String getMessage(String bundle, String key) {
    try {
      // getBundle uses the default locale; a missing bundle and a missing key both give back key.
      return ResourceBundle.getBundle(MSG_PATH + bundle).getString(key);
    } catch (MissingResourceException e) {
      return key;
    }
  }

  public void addHelpListener(HelpListener l) {
    // Duplicates are kept, so a listener added twice is called twice.
    helpListeners.addElement(l);
  }

  /**
   * hands a help request to the help listeners
   */
  public void helpRequest(HelpEvent evt) {
    // Iterates over a copy, so a listener may add listeners during the call without disturbing the
    // loop.
    Vector list = (Vector) helpListeners.clone();
    for (int i = 0; i < list.size(); i++)
      ((HelpListener) list.elementAt(i)).helpRequest(evt);
  }
}
