/*
 * Stand-in for the outside JGL collections library (com.objectspace.jgl), which no registry
 * serves: only the members this project calls.
 */
package com.objectspace.jgl;

/**
 * A test on two objects.
 */
public interface BinaryPredicate
{
   boolean execute(Object first, Object second);
}
