package com.ibm.eNetwork.HOD.common;

/**
 * Facts about the Java VM the emulator runs in.
 */
public class BaseEnvironment {

  /**
   * tells which browser security manager guards native calls
   * @return "IE" in the Microsoft VM, "NS" in the Netscape VM, else ""
   */
  public static String getUseSecurityManager() {
    // A missing property reads as "", which matches neither prefix.
    String vendor = System.getProperty("java.vendor", "");
    if (vendor.startsWith("Microsoft")) return "IE";
    if (vendor.startsWith("Netscape")) return "NS";
    return "";
  }
}
