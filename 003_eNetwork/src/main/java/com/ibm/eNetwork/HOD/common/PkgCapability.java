package com.ibm.eNetwork.HOD.common;

import java.util.Hashtable;

/**
 * Tells which optional parts of the package are installed. Each capability is known by its
 * number and is there when the class that carries it can be loaded.
 */
public class PkgCapability
{
   private static final Hashtable providers = new Hashtable();
   static {
      // 18: APL raster fonts
      providers.put(Integer.valueOf(18), "com.ibm.eNetwork.beans.HOD.RasterFont");
   }

   public static boolean hasSupport(int capability)
   {
      String className = (String) providers.get(Integer.valueOf(capability));
      // A number with no class listed is unsupported.
      if (className == null)
         return false;
      try {
         // false: the class is only located, not initialised, so its static code does not run.
         Class.forName(className, false, PkgCapability.class.getClassLoader());
         return true;
      } catch (ClassNotFoundException e) {
         return false;
      } catch (LinkageError e) {
         return false;
      }
   }
}
