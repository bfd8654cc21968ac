/*
 * Stand-in for the outside JGL collections library (com.objectspace.jgl), which no registry
 * serves: only the members this project calls.
 */
package com.objectspace.jgl;

/**
 * Two objects held together in public fields.
 */
public class Pair
{
   public Object first;
   public Object second;

   public Pair(Object first, Object second)
   {
      this.first = first;
      this.second = second;
   }
}
