/*
 * Shared constants: a tracing switch fixed at false and a multi-line licence notice. Interface
 * fields are implicitly public, static and final.
 */
package candle.kjr;

public interface JR_Globals {
  
  public boolean IS_TRACING = false;
  String IBMCopyright = 
    
    "\n" +
    
    "Licensed Materials - Property of Examplesoft\n" +
    
    "5724-C04\n" +
    
    "Copyright Examplesoft 2005 All Rights Reserved\n" +
    
    "US Government Users Restricted Rights - Use, duplication or\n" +
    
    "disclosure restricted by GSA ADP Schedule Contract with\n" +
    
    "Examplesoft.\n";
  
}
