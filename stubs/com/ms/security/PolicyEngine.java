// Stand-in for the Microsoft VM's com.ms.security.PolicyEngine (that VM is not available): the
// calls are reached only on that VM, so asserting a permission does nothing.
package com.ms.security;

public class PolicyEngine {

  public static void assertPermission(PermissionID id) {
  }
}
