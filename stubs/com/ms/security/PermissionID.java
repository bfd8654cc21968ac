// Stand-in for the Microsoft VM's com.ms.security.PermissionID (that VM is not available):
// a named permission, mapped to the Java permission it stands for.
package com.ms.security;

import java.net.SocketPermission;
import java.security.Permission;

public class PermissionID {

  /** network input and output */
  public static final PermissionID NETIO =
      new PermissionID("NETIO", new SocketPermission("*", "connect,accept,resolve"));

  private String name;
  private Permission permission;

  private PermissionID(String name, Permission permission) {
    this.name = name;
    this.permission = permission;
  }

  Permission getPermission() {
    return permission;
  }

  public String toString() {
    return name;
  }
}
