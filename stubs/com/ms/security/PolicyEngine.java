// Stand-in for the Microsoft VM's com.ms.security.PolicyEngine (that VM is not available):
// asks the installed security manager, if any, for the permission.
package com.ms.security;

public class PolicyEngine {

  /**
   * @throws SecurityException if a security manager refuses the permission
   */
  public static void assertPermission(PermissionID id) {
    SecurityManager sm = System.getSecurityManager();
    if (sm != null) sm.checkPermission(id.getPermission());
  }
}
