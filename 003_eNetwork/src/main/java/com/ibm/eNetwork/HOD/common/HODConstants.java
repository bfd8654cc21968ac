package com.ibm.eNetwork.HOD.common;

/**
 * HODConstants is the interface through which classes share the product's
 * constants. The screen descriptors implement it; none of its constants are
 * used yet.
 */
public interface HODConstants
{
}
