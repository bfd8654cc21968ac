// Stand-in for the Microsoft VM's com.ms.security.PermissionID (that VM is not available).
package com.ms.security;

public class PermissionID {

  /** network input and output */
  public static final PermissionID NETIO = new PermissionID();
}
