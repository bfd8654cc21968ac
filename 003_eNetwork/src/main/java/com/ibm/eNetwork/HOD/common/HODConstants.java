package com.ibm.eNetwork.HOD.common;

/**
 * HODConstants is the interface through which classes share the product's
 * constants. The screen descriptors implement it; they use none of its
 * constants.
 */
public interface HODConstants
{
}
