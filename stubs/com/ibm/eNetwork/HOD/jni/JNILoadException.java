// Stand-in for the native library loader's error (part of the Windows printer library stand-in).
package com.ibm.eNetwork.HOD.jni;

public class JNILoadException extends RuntimeException {

  public JNILoadException(String msg) {
    super(msg);
  }
}
