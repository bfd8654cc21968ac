/*
 * Holds one node of a tree that describes a Swing layout. Each node records a component type, a
 * name, a title, a field number, and the layout or placement settings that its parent's layout
 * reads. addAttribute turns name and value string pairs into these settings. save writes the
 * subtree back as nested Component elements under the same attribute names, and dump prints it to
 * standard output. exportDefinitions walks the tree three times to emit field-number lines,
 * private field declarations and lookup assignments for input-type components. Every child is cast
 * to CPanelTreeNode, so the tree must hold only this node type.
 */
package candle.kjr.panel;

import java.awt.GridBagConstraints;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class CPanelTreeNode extends DefaultMutableTreeNode
  {

  /**
   * Codes stored in layoutType. A value of 0 means no recognised layout name was given;
   * isGridBagLayout, isGridLayout and isBorderLayout then all return false.
   */
  public static final int IS_FLOWLAYOUT = 1;
  public static final int IS_CARDLAYOUT = 2;
  public static final int IS_BORDERLAYOUT = 3;
  public static final int IS_GRIDLAYOUT = 4;
  public static final int IS_GRIDBAGLAYOUT = 5;

  /**
   * Codes stored in borderPosition. A value of 0 means unset; save then writes an empty
   * borderPosition value for children of a BorderLayout parent.
   */
  public static final int BORDER_CENTER = 1;
  public static final int BORDER_NORTH = 2;
  public static final int BORDER_SOUTH = 3;
  public static final int BORDER_EAST = 4;
  public static final int BORDER_WEST = 5;

  private String windowType = null; //  "JPanel", "JButton", etc.
  private String theName;           //  Coded name/ID
  private String theTitle = null;
  private String fieldNumber = null;
  private String extraParameters = null;

  private int borderPosition = 0;
  private int layoutType = 0;
  /**
   * The first four values of gridPosition. save writes them for GridBagLayout and GridLayout
   * parents.
   */
  private int[] gridConstraints = { 0, 0, 1, 1 };
  private float horizontalWeight = (float)0.0;
  private float verticalWeight = (float)0.0;
  /**
   * Holds GridBagConstraints codes. fillPosition is recomputed from the two weights whenever
   * either weight is set, so an explicit fill must be set after the weights.
   */
  private int anchorPosition = GridBagConstraints.CENTER;
  private int fillPosition = GridBagConstraints.NONE;
  private int[]   insets = { 0, 0, 0, 0 };
  private int widthPad = 0;
  private int heightPad = 0;

  // JSplitPane properties
  private int jspOrientation = JSplitPane.HORIZONTAL_SPLIT;
  private boolean jspOneTouchProperty = false;
  private boolean jspContinuousLayoutProperty = false;

  static final long serialVersionUID = 262144;

  /**
   * Passing the name to super makes it the user object, so a JTree shows it as this node's label.
   */
  public CPanelTreeNode(String name, String windowType)
    {
    super(name);
    theName = name;
    this.windowType = windowType;
    }

  public CPanelTreeNode()
    {
    super("<Untitled>");
    theName = "<Untitled>";
    windowType = null;
    }

  /**
   * Prints every field and then recurses into children with three more spaces of indent. indent
   * must not exceed the length of the blank string below, or substring throws.
   */
  public void dump(int indent)
    {
    String space = "                                                         ";
    String spaces = new String(space).substring(0, indent);

    System.out.println(spaces + "==========");
    System.out.println(spaces + "theName = " + theName);
    System.out.println(spaces + "theTitle = " + theTitle);
    System.out.println(spaces + "windowType = " + windowType);
    // The split-pane lines print only for that type. windowType must be non-null here, or
    // compareTo throws.
    if (windowType.compareTo("JSplitPane") == 0)
      {
      System.out.println(spaces + "orientation = " + 
        (jspOrientation == JSplitPane.HORIZONTAL_SPLIT ? "Horizontal" : "Vertical"));
      System.out.println(spaces + "one touch = " +
        (jspOneTouchProperty ? "true" : "false"));
      System.out.println(spaces + "continuous layout = " +
        (jspContinuousLayoutProperty ? "true" : "false"));
      }
    System.out.println(spaces + "borderPosition = " + borderPosition);
    System.out.println(spaces + "layoutType = " + layoutType);
    System.out.println(spaces + "gridConstraints = "
        + gridConstraints[0] + ", "
        + gridConstraints[1] + ", "
        + gridConstraints[2] + ", "
        + gridConstraints[3]);
    System.out.println(spaces + "horizontalWeight = " + horizontalWeight);
    System.out.println(spaces + "verticalWeight = " + verticalWeight);
    System.out.println(spaces + "anchorPosition = " + anchorPosition);
    System.out.println(spaces + "fillPosition = " + fillPosition);
    System.out.println(spaces + "insets = "
        + insets[0] + ", "
        + insets[1] + ", "
        + insets[2] + ", "
        + insets[3]);
    System.out.println(spaces + "widthPad = " + widthPad);
    System.out.println(spaces + "heightPad = " + heightPad);

    // Children are printed in child-index order, so output order matches the tree and the order
    // save uses.
    int kids = getChildCount();
    for (int ii = 0; ii < kids; ii++)
      {
      CPanelTreeNode aChild = (CPanelTreeNode)getChildAt(ii);
      aChild.dump(indent + 3);
      }
    }

  /**
   * Maps each attribute name read from a saved file to its setter, using exact, case-sensitive
   * matches. An unknown name is ignored, and "parms" stores its value unparsed.
   */
  public void addAttribute(String attribute, String value)
    {
    if (attribute.compareTo("type") == 0)
      {
      setType(value);
      return;
      }

    if (attribute.compareTo("name") == 0)
      {
      setName(value);
      return;
      }

    if (attribute.compareTo("gridPosition") == 0)
      {
      setGridPosition(value);
      return;
      }

    if (attribute.compareTo("borderPosition") == 0)
      {
      setBorderPosition(value);
      return;
      }

    if (attribute.compareTo("title") == 0)
      {
      setTitle(value);
      return;
      }

    if (attribute.compareTo("layout") == 0)
      {
      setLayoutType(value);
      return;
      }

    if (attribute.compareTo("parms") == 0)
      {
      setParameters(value);
      return;
      }

    if (attribute.compareTo("fieldNumber") == 0)
      {
      setFieldNumber(value);
      return;
      }

    if (attribute.compareTo("orientation") == 0)
      {
      setJSPOrientation(value);
      return;
      }

    if (attribute.compareTo("oneTouch") == 0)
      {
      setJSPOneTouchProperty(value);
      return;
      }

    if (attribute.compareTo("continuousLayout") == 0)
      {
      setJSPContinuousLayoutProperty(value);
      return;
      }
    }

  /**
   * Matching is exact and case-sensitive. A value matching none of the five names leaves the
   * previous position unchanged; setLayoutType differs, because it resets to 0.
   */
  public void setBorderPosition(String value)
    {
    if (value.compareTo("Center") == 0)
      borderPosition = BORDER_CENTER;
    if (value.compareTo("North") == 0)
      borderPosition = BORDER_NORTH;
    if (value.compareTo("South") == 0)
      borderPosition = BORDER_SOUTH;
    if (value.compareTo("East") == 0)
      borderPosition = BORDER_EAST;
    if (value.compareTo("West") == 0)
      borderPosition = BORDER_WEST;
    }

  public void setParameters(String parms)
    {
    extraParameters = parms;
    }

  public String getParameters()
    {
    return extraParameters;
    }

  public void setType(String windowType)
    {
    this.windowType = windowType;
    }

  /**
   * Parses up to fourteen comma-separated numbers in the order save writes them: four grid values,
   * two weights, anchor, fill, four insets, width pad and height pad. Missing trailing values stay
   * 0, and more than fourteen tokens would index past the array. Example: "1,2,1,1,0.5,0.0,10,0"
   * sets grid {1,2,1,1}. The weight 0.5 makes the fill HORIZONTAL, anchor 10 is kept, and fill 0
   * maps to HORIZONTAL.
   */
  public void setGridPosition(String stuff)
    {
    float[] elements = new float[8 + 4 + 2];
    for ( int ii = 0; ii < elements.length; ii++)
      elements[ii] = 0;

    // StringTokenizer skips empty tokens. A GridLayout save such as "0,1,1,1," therefore yields
    // four values, and all later elements stay 0.
    StringTokenizer tokenizer = new StringTokenizer(stuff, ",");
    int ii = 0;
    while ( tokenizer.hasMoreTokens())
      {
      // Every token goes through Float, so integer fields accept text like "2.0". A non-numeric
      // token throws NumberFormatException.
      elements[ii] = Float.valueOf(tokenizer.nextToken()).floatValue();
      ii++;
      }

    int[] grid = new int[4];
    grid[0] = (int)elements[0];
    grid[1] = (int)elements[1];
    grid[2] = (int)elements[2];
    grid[3] = (int)elements[3];
    setGridConstraints(grid);

    // The weights are set before the fill because each weight setter overwrites fillPosition.
    // Setting the fill last lets the saved fill win.
    setHorizontalWeight(elements[4]);
    setVerticalWeight(elements[5]);
    // A saved anchor or fill of 0 is changed by the setters below, to CENTER and HORIZONTAL
    // respectively.
    setAnchorPosition((int)elements[6]);
    setFillPosition((int)elements[7]);

    int[] initialInsets = new int[4];
    initialInsets[0] = (int)elements[8];
    initialInsets[1] = (int)elements[9];
    initialInsets[2] = (int)elements[10];
    initialInsets[3] = (int)elements[11];
    setInsets(initialInsets);
    setWidthPad((int)elements[12]);
    setHeightPad((int)elements[13]);

    return;
    }

  public String getName()
    {
    return theName;
    }

  /**
   * The user object is updated together with theName, so the tree label follows renames. setTitle
   * does not change the label.
   */
  public void setName(String name)
    {
    theName = name;
    setUserObject(theName);
    }

  public String getTitle()
    {
    return theTitle;
    }

  public void setTitle(String name)
    {
    theTitle = name;
    }

  public String getWindowType()
    {
    return windowType;
    }

  public void setBorderPosition(int position)
    {
    borderPosition = position;
    }

  public int getBorderPosition()
    {
    return borderPosition;
    }

  public void setLayoutType(int value)
    {
    layoutType = value;
    }

  public void setJSPOrientation(int value)
    {
    jspOrientation = value;
    }

  public void setJSPOneTouchProperty(boolean value)
    {
    jspOneTouchProperty = value;
    }

  public void setJSPContinuousLayoutProperty(boolean value)
    {
    jspContinuousLayoutProperty = value;
    }

  /**
   * Only the exact string "Horizontal" gives HORIZONTAL_SPLIT. Any other value, including
   * "horizontal", gives VERTICAL_SPLIT.
   */
  public void setJSPOrientation(String value)
    {
    if (value.compareTo("Horizontal") == 0)
      jspOrientation = JSplitPane.HORIZONTAL_SPLIT;
    else
      jspOrientation = JSplitPane.VERTICAL_SPLIT;
    }

  /**
   * Only the exact lowercase "true" turns the property on. Anything else, such as "True", turns it
   * off.
   */
  public void setJSPOneTouchProperty(String value)
    {
    jspOneTouchProperty = (value.compareTo("true") == 0);
    }

  public void setJSPContinuousLayoutProperty(String value)
    {
    jspContinuousLayoutProperty = (value.compareTo("true") == 0);
    }

  /**
   * Resets to 0 first, so an unrecognised name clears any earlier layout instead of keeping it.
   */
  public void setLayoutType(String value)
    {
    layoutType = 0;

    if (value.compareTo("CardLayout") == 0)
      layoutType = IS_CARDLAYOUT;

    if (value.compareTo("FlowLayout") == 0)
      layoutType = IS_FLOWLAYOUT;

    if (value.compareTo("BorderLayout") == 0)
      layoutType = IS_BORDERLAYOUT;

    if (value.compareTo("GridLayout") == 0)
      layoutType = IS_GRIDLAYOUT;

    if (value.compareTo("GridBagLayout") == 0)
      layoutType = IS_GRIDBAGLAYOUT;
    }

  public void setFieldNumber(String value)
    {
    fieldNumber = value;
    }

  public String getFieldNumber()
    {
    return fieldNumber;
    }

  public int getLayoutType()
    {
    return layoutType;
    }

  public int getJSPOrientation()
    {
    return jspOrientation;
    }

  public boolean getJSPOneTouchProperty()
    {
    return jspOneTouchProperty;
    }

  public boolean getJSPContinuousLayoutProperty()
    {
    return jspContinuousLayoutProperty;
    }

  public boolean isGridBagLayout()
    {
    if (layoutType == IS_GRIDBAGLAYOUT)
      return true;
    else
      return false;
    }

  public boolean isGridLayout()
    {
    if (layoutType == IS_GRIDLAYOUT)
      return true;
    else
      return false;
    }

  public boolean isBorderLayout()
    {
    if (layoutType == IS_BORDERLAYOUT)
      return true;
    else
      return false;
    }

  /**
   * Stores the caller's array itself, not a copy. Later changes to that array show up here and in
   * save, and the same holds for setInsets.
   */
  public void setGridConstraints(int[] stuff)
    {
    gridConstraints = stuff;
    }

  public int[] getGridConstraints()
    {
    return gridConstraints;
    }

  public void setInsets(int[] stuff)
    {
    insets = stuff;
    }

  public int[] getInsets()
    {
    return insets;
    }

  /**
   * Derives fill from which weights are non-zero. Example: horizontal 0.5 with vertical 0 gives
   * HORIZONTAL, both non-zero gives BOTH, and both zero gives NONE.
   */
  private void fixPositionIndicator()
    {
    if (horizontalWeight != 0)
      {
      if (verticalWeight != 0)
        fillPosition = GridBagConstraints.BOTH;
      else
        fillPosition = GridBagConstraints.HORIZONTAL;
      }
    else
      {
      if (verticalWeight != 0)
        fillPosition = GridBagConstraints.VERTICAL;
      else
        fillPosition = GridBagConstraints.NONE;
      }
    }

  public void setHorizontalWeight(float value)
    {
    horizontalWeight = value;
    fixPositionIndicator();
    }

  public float getHorizontalWeight()
    {
    return horizontalWeight;
    }

  public void setVerticalWeight(float value)
    {
    verticalWeight = value;
    fixPositionIndicator();
    }

  public float getVerticalWeight()
    {
    return verticalWeight;
    }

  /**
   * A position of 0 is stored as CENTER, so anchorPosition is never 0 after this call.
   */
  public void setAnchorPosition(int position)
    {
    if (position == 0)
      position = GridBagConstraints.CENTER;
    anchorPosition = position;
    }

  public int getAnchorPosition()
    {
    if (anchorPosition == 0)
      return GridBagConstraints.CENTER;
    else
      return anchorPosition;
    }

  /**
   * GridBagConstraints.NONE is 0, so passing NONE here stores HORIZONTAL instead.
   * fixPositionIndicator can still set NONE directly.
   */
  public void setFillPosition(int position)
    {
    if (position == 0)
      position = GridBagConstraints.HORIZONTAL;
    fillPosition = position;
    }

  public int getFillPosition()
    {
    if (fillPosition == 0)
      return GridBagConstraints.HORIZONTAL;
    else
      return fillPosition;
    }

  public void setWidthPad(int value)
    {
    widthPad = value;
    }

  public int getWidthPad()
    {
    return widthPad;
    }

  public void setHeightPad(int value)
    {
    heightPad = value;
    }

  public int getHeightPad()
    {
    return heightPad;
    }

  /**
   * Writes this node and its subtree as nested Component elements, three more spaces of indent per
   * level. Attribute names match those read by addAttribute, so output can be read back through
   * it. Titles and names are written with &, ", < and > escaped, so the parser reads them back as
   * they were.
   */
  public void save(FileWriter theWriter, int indent)
    {
    String space = "                                                         ";
    String spaces = new String(space).substring(0, indent);

    try
      {
      theWriter.write(spaces + "<Component type=\"" + windowType + "\"");

      if (theTitle != null && theTitle.length() > 0)
        {
        theWriter.write(" title=\"" + escape(theTitle) + "\"");
        }

      // Layout - for panels
      if (windowType.compareTo("JPanel") == 0)
        {
        theWriter.write(" layout=\"");
        switch (layoutType)
          {
          case IS_FLOWLAYOUT:
            theWriter.write("FlowLayout\"");
            break;
          case IS_BORDERLAYOUT:
            theWriter.write("BorderLayout\"");
            break;
          case IS_GRIDLAYOUT:
            theWriter.write("GridLayout\"");
            break;
          case IS_GRIDBAGLAYOUT:
            theWriter.write("GridBagLayout\"");
            break;
          case IS_CARDLAYOUT:
            theWriter.write("CardLayout\"");
            break;
          // A layoutType of 0, which setLayoutType leaves for an unknown name, writes layout="",
          // which reads back as 0.
          default:
            theWriter.write("\"");
            break;
          }
        }
      // JSplitPane pane properties
      else if (windowType.compareTo("JSplitPane") == 0)
        {
        theWriter.write(" orientation=\"");
        switch (jspOrientation)
          {
          case JSplitPane.HORIZONTAL_SPLIT:
            theWriter.write("Horizontal\"");
            break;
          default:
            theWriter.write("Vertical\"");
            break;
          }
        theWriter.write(" oneTouch=\"" 
          + (jspOneTouchProperty ? "true\"" : "false\""));
        theWriter.write(" continuousLayout=\"" 
          + (jspContinuousLayoutProperty ? "true\"" : "false\""));

        }

      // Name
      if (theName != null && theName.length() > 0)
        theWriter.write(" name=\"" + escape(theName) + "\"");

      // Field number
      if (fieldNumber != null && fieldNumber.length() > 0)
        theWriter.write(" fieldNumber=\"" + fieldNumber + "\"");

      // Placement attributes depend on the parent's layout, not this node's. The root has no
      // parent and writes none. A parent that is not a CPanelTreeNode would fail this cast.
      CPanelTreeNode parent = (CPanelTreeNode)getParent();
      if (parent != null)
        {
        if (parent.isBorderLayout())
          {
          // Writes the opening quote, then exactly one of the branches below closes it. West is
          // tested before East, but at most one branch matches.
          theWriter.write(" borderPosition=\"");
          // A borderPosition of 0 (never set) writes borderPosition="", which reads back as 0.
          if (borderPosition < BORDER_CENTER || borderPosition > BORDER_WEST)
            theWriter.write("\"");
          if (borderPosition == BORDER_CENTER)
            theWriter.write("Center\"");
          if (borderPosition == BORDER_NORTH)
            theWriter.write("North\"");
          if (borderPosition == BORDER_SOUTH)
            theWriter.write("South\"");
          if (borderPosition == BORDER_WEST)
            theWriter.write("West\"");
          if (borderPosition == BORDER_EAST)
            theWriter.write("East\"");
          }

        // Writes all fourteen values in the order setGridPosition reads them. Example: the
        // defaults produce "0,0,1,1,0.0,0.0,10,0,0,0,0,0,0,0".
        if (parent.isGridBagLayout())
          {
          theWriter.write(" gridPosition=\"");
          for (int ii = 0; ii < 4; ii++)
            theWriter.write(new Integer(gridConstraints[ii]).toString() + ",");
          theWriter.write(new Float(horizontalWeight).toString() + ",");
          theWriter.write(new Float(verticalWeight).toString() + ",");
          theWriter.write(new Integer(anchorPosition).toString() + ",");
          theWriter.write(new Integer(fillPosition).toString() + ",");
          for (int ii = 0; ii < 4; ii++)
            theWriter.write(new Integer(insets[ii]).toString() + ",");
          theWriter.write(new Integer(widthPad).toString() + ",");
          theWriter.write(new Integer(heightPad).toString());
          theWriter.write("\"");
          }
        // Only the four grid values are written, with a trailing comma. On reading, the remaining
        // values default to 0.
        if (parent.isGridLayout())
          {
          theWriter.write(" gridPosition=\"");
          for (int ii = 0; ii < 4; ii++)
            theWriter.write(new Integer(gridConstraints[ii]).toString() + ",");
          theWriter.write("\"");
          }
        }

      // A leaf is closed inline with "/>". A node with children gets a separate closing tag at its
      // own indent, after each child is written three spaces deeper.
      int kids = getChildCount();
      if (kids == 0)
        theWriter.write("/>\n");
      else
        {
        theWriter.write(">\n");
        for (int ii = 0; ii < kids; ii++)
          {
          CPanelTreeNode aChild = (CPanelTreeNode)getChildAt(ii);
          aChild.save(theWriter, indent + 3);
          }
        theWriter.write(spaces + "</Component>\n");
        }
      }
    catch (IOException e)
      {
      // The exception is printed and not rethrown. The rest of this node's subtree is skipped, but
      // a parent's loop continues with the next sibling.
      e.printStackTrace();
      }
    }

  /**
   * The ampersand is replaced first so that the entities added by the later replacements are not
   * escaped again. Example: a double quote becomes &quot; and not &amp;quot;.
   */
  private static String escape(String value)
    {
    return value.replaceAll("&", "&amp;").replaceAll("\"", "&quot;")
      .replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }

  /**
   * Writes three sections in this order: field-number lines, then declarations, then assignments.
   * Each section is a full depth-first walk of the subtree.
   */
  public void exportDefinitions(FileWriter theWriter)
    {
    exportPart3(theWriter);
    exportPart1(theWriter);
    exportPart2(theWriter);

    return;
    }

  /**
   * Declares a private field named with a leading underscore plus the node name for each
   * JTextField, JTextArea, JComboBox, JRadioButton or JCheckBox node. Other types write nothing
   * but still recurse.
   */
  public void exportPart1(FileWriter theWriter)
    {
    try
      {
      if (windowType.compareTo("JTextField") == 0)
        theWriter.write("private   JTextField  _" + getName() + " = null;\n");

      if (windowType.compareTo("JTextArea") == 0)
        theWriter.write("private   JTextArea  _" + getName() + " = null;\n");

      if (windowType.compareTo("JComboBox") == 0)
        theWriter.write("private   JComboBox  _" + getName() + " = null;\n");

      if (windowType.compareTo("JRadioButton") == 0)
        theWriter.write("private   JRadioButton  _" + getName() + " = null;\n");

      if (windowType.compareTo("JCheckBox") == 0)
        theWriter.write("private   JCheckBox  _" + getName() + " = null;\n");

      int kids = getChildCount();
      for (int ii = 0; ii < kids; ii++)
        {
        CPanelTreeNode aChild = (CPanelTreeNode)getChildAt(ii);
        aChild.exportPart1(theWriter);
        }
      }
    catch (IOException e)
      {
      e.printStackTrace();
      }
    return;
    }

  /**
   * Emits an assignment that casts the result of tPanel.getComponent(name) to the node's type. The
   * generated code expects a variable named tPanel wherever it is placed.
   */
  private void exportPart2(FileWriter theWriter)
    {
    try
      {
      if (windowType.compareTo("JTextField") == 0)
        theWriter.write("_" + getName() +
          " = (JTextField)(tPanel.getComponent(\"" + getName() + "\"));\n");

      if (windowType.compareTo("JTextArea") == 0)
        theWriter.write("_" + getName() +
          " = (JTextArea)(tPanel.getComponent(\"" + getName() + "\"));\n");

      if (windowType.compareTo("JComboBox") == 0)
        theWriter.write("_" + getName() +
          " = (JComboBox)(tPanel.getComponent(\"" + getName() + "\"));\n");

      if (windowType.compareTo("JRadioButton") == 0)
        theWriter.write("_" + getName() +
          " = (JRadioButton)(tPanel.getComponent(\"" + getName() + "\"));\n");

      if (windowType.compareTo("JCheckBox") == 0)
        theWriter.write("_" + getName() +
          " = (JCheckBox)(tPanel.getComponent(\"" + getName() + "\"));\n");

      int kids = getChildCount();
      for (int ii = 0; ii < kids; ii++)
        {
        CPanelTreeNode aChild = (CPanelTreeNode)getChildAt(ii);
        aChild.exportPart2(theWriter);
        }
      }
    catch (IOException e)
      {
      e.printStackTrace();
      }
    return;
    }

  /**
   * Writes the quoted field number followed by a comment with the node name, only for the five
   * input types and only when fieldNumber is non-null. An empty field number still writes a line
   * here, although save omits it.
   */
  private void exportPart3(FileWriter theWriter)
    {
    try
      {
      if (fieldNumber != null && (windowType.compareTo("JTextField") == 0
          || windowType.compareTo("JTextArea") == 0
          || windowType.compareTo("JComboBox") == 0
          || windowType.compareTo("JRadioButton") == 0
          || windowType.compareTo("JCheckBox") == 0))
        {
        theWriter.write("\"" + fieldNumber + "\"" + "  //  " + getName() + "\n");
        }

      int kids = getChildCount();
      for (int ii = 0; ii < kids; ii++)
        {
        CPanelTreeNode aChild = (CPanelTreeNode)getChildAt(ii);
        aChild.exportPart3(theWriter);
        }
      }
    catch (IOException e)
      {
      e.printStackTrace();
      }
    }


  }
