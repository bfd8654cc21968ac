package candle.kjr;

public interface KjrConstants {
  
  public static final int NOPAD = 0;
  public static final int PAD1 = 1;
  public static final int PAD2 = 2;
  public static final int PAD3 = 3;
  public static final int PAD4 = 4;
  public static final int PAD5 = 5;
  public static final int PAD6 = 6;
  public static final int PAD7 = 7;
  public static final int PAD8 = 8;
  public static final int PAD9 = 9;
  public static final int PAD10 = 10;
  
  /**
   * Default paddings pick from the PAD values above, e.g. DEFAULTVPAD is 5.
   */
  public static final int
  DEFAULTPAD  = PAD7,    // default panel pad
  DEFAULTVPAD = PAD5,    // default vertical pad
  DEFAULTHPAD = PAD7     // default horizontal pad
  ;
  
  public static final int
      PROPERTY_SHEET_WIDTH = 75,    // default PV width
      PROPERTY_SHEET_HEIGHT = 200;   // default PV height
      
      /** the maximum number of table columns */
    public static final int TABLE_COLUMN_MAX                    = 64;
      
}
