package candle.kjr.swing;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.trace.Unit;
import candle.kjr.util.Colors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

/**
 * This class provides a pane (JComponent) which supports the selection of
 * various text styles, including font, font size, font style (e.g., bold),
 * and colors.
 *
 * @see     candle.kjr.swing.TextStyleChangeListener
 *
 */

public class TextStylePane extends JComponent implements KjrIds
{


  static Unit unit = null;

  private Font theFont;
  private Color bgColorSelected = null;
  private Color fgColorSelected = null;

  private boolean   showColor;
  private boolean   showSample;
  private boolean   showStyle;

  private EventListenerList    listenerList;
  private TextStyleChangeEvent changeEvent;

  private ItemListener   fontNameListener;
  private ItemListener   fontSizeListener;
  private ActionListener buttonListener;
  private ActionListener cBoxListener;

  private Bundle resources;


  // change event codes

  private static final int FONT_CHANGED    = 0;
  private static final int BGCOLOR_CHANGED = 1;
  private static final int FGCOLOR_CHANGED = 2;

  // font size range

  private static final int MIN_FONT_SIZE = 8;
  private static final int MAX_FONT_SIZE = 34;

  // member control variables

  private JComboBox  fontNames     = null;
  private JComboBox  fontSizes     = null;

  private JCheckBox  fontBold      = null;
  private JCheckBox  fontItalic    = null;

  private JButton    bgColorButton = null;
  private JButton    fgColorButton = null;

  private JTextArea  sampleBox     = null;
  private JPanel     samplePane    = null;

  private boolean    ignoreFontNameChange = false;

  /**
   * Holds the installed font family names read from the local graphics environment when the
   * controls are built. setFontNameList() replaces the combo's contents but not this array.
   */
  private String []  fontNameList;


  /**
   * Constructs a text style pane.
   *
   * @param   showColor     set to <code>true</code> to show a selection option
   *                        for text color.
   * @param   showSample    set to <code>true</code> to show a sample text
   *                        display area.
   */
  
  public TextStylePane(boolean showColor, boolean showSample)
  {
    this(null, null, null, showColor, showSample);
  }

  /**
   * Constructs a text style pane.
   *
   * @param   showColor     set to <code>true</code> to show a selection option
   *                        for text color.
   * @param   showSample    set to <code>true</code> to show a sample text
   *                        display area.
   * @param   showStyle     set to <code>true</code> to show text style
   *                        selection options (e.g., bold, italic).
   */
  
  public TextStylePane(boolean showColor, boolean showSample, boolean showStyle)
  {
    this(null, null, null, showColor, showSample, showStyle);
  }

  /**
   * Constructs a text style pane.
   *
   * @param   theFont     initial font to display.
   * @param   showColor   set to <code>true</code> to show a selection option for
   *                      text color.
   * @param   showSample  set to <code>true</code> to show a sample text display
   *                      area.
   */
  
  public TextStylePane(Font theFont, boolean showColor, boolean showSample)
  {
    this(theFont, null, null, showColor, showSample);
  }

  /**
   * Constructs a text style pane.
   *
   * @param   theFont       initial font to display.
   * @param   showColor     set to <code>true</code> to show a selection option
   *                        for text color.
   * @param   showSample    set to <code>true</code> to show a sample text
   *                        display area.
   * @param   showStyle     set to <code>true</code> to show text style
   *                        selection options (e.g., bold, italic).
   */
  
  public TextStylePane(Font theFont, boolean showColor, boolean showSample, boolean showStyle)
  {
    this(theFont, null, null, showColor, showSample, showStyle);
  }

  /**
   * Constructs a text style pane.
   *
   * @param   theFont         initial font to display.
   * @param   fgColorSelected initial font color to display.
   * @param   bgColorSelected initial background color to display.
   * @param   showColor       set to <code>true</code> to show a selection option for
   *                          text color.
   * @param   showSample      set to <code>true</code> to show a sample text display
   *                          area.
   */
  
  public TextStylePane(Font theFont, Color fgColorSelected, Color bgColorSelected,
                        boolean showColor, boolean showSample)
  {
    this(theFont, fgColorSelected, bgColorSelected, showColor, showSample, true);
  }

  /**
   * Constructs a text style pane.
   *
   * @param   theFont         initial font to display.
   * @param   fgColorSelected initial font color to display.
   * @param   bgColorSelected initial background color to display.
   * @param   showColor       set to <code>true</code> to show a selection option for
   *                          text color.
   * @param   showSample      set to <code>true</code> to show a sample text display
   *                          area.
   * @param   showStyle     set to <code>true</code> to show text style
   *                        selection options (e.g., bold, italic).
   */
  
  public TextStylePane(Font theFont, Color fgColorSelected, Color bgColorSelected,
                        boolean showColor, boolean showSample, boolean showStyle)
  {
    super();

    resources = KjrBundle.getBundle();

    if (theFont != null)
    {
      // Only the name, style and size are carried over into a new Font, so any other attributes of
      // the given font are dropped.
      this.theFont = new Font(theFont.getName(),
                              theFont.getStyle(),
                              theFont.getSize());
    }
    else
    {
      this.theFont = new Font("Helvetica", Font.PLAIN, 12);
    }

    // These flags must be set before allocateControls(), which reads them to decide which optional
    // widgets to create; widgets left unallocated stay null.
    this.showColor = showColor;
    this.showSample = showSample;
    this.showStyle = showStyle;

    allocateControls();

    if (bgColorSelected != null)
    {
      this.bgColorSelected = bgColorSelected;
    }
    else
    {
      this.bgColorSelected = Color.white;
    }

    if (fgColorSelected != null)
    {
      this.fgColorSelected = fgColorSelected;
    }
    else
    {
      this.fgColorSelected = Color.black;
    }

    // prepControls() runs before activateListeners(), so choosing the initial name and size fires
    // no fontChanged. The listener list is also created before the listeners are attached; an item
    // event reaching fireTextStyleChangeListener() while listenerList is still null would throw.
    prepControls();
    layoutPane();

    listenerList = new EventListenerList();

    activateListeners();
  }

  /**
   * Sets the list of fonts that should be displayed under the
   * font name selection option.
   *
   * @param   names    list of font names.
   */
  
  public void setFontNameList(String [] names)
  {

    if (names == null)
    {
      throw new NullPointerException("Font list not provided");
    }

    // we set this boolean to true so that setNewFont() is
    // not called while we re-build the list. setNewFont()
    // will be called if the itemStateChanged event is enabled
    // at the time we invoke fontNames.addItem(). we set
    // ignoreFontNameChange to false upon completion.

    ignoreFontNameChange = true;

    // removeAllItems() and addItem() can fire item events on fontNames; the flag set above makes
    // fontNameListener skip setNewFont() during the rebuild.
    fontNames.removeAllItems();

    for (int i = 0; i < names.length; i++)
    {
      fontNames.addItem(names[i]);
    }

    ignoreFontNameChange = false;

  }

  /**
   * Sets the font to be displayed/used.
   *
   * @param   theFont    font to use/display.
   */

  public void setFont(Font theFont)
  {

    // Listeners are detached so that reselecting the combo boxes and check boxes for the new font
    // does not report a fontChanged back to registered listeners.
    deActivateListeners();

    super.setFont(theFont);

    this.theFont = theFont;

    // note we setup combo controls and only activate listeners
    // upon completion. the order is important because setNewFont()
    // will be called if the itemStateChanged event is enabled at
    // the time we set the selected index.

    prepControls();

    activateListeners();

  }

  /**
   * Returns the currently selected font.
   *
   * @return   the currently selected font.
   */

  public Font font()
  {

    int theStyle = Font.PLAIN;

    if (showStyle)
    {
      if (fontBold.isSelected())
      {
        theStyle = theStyle | Font.BOLD;
      }

      if (fontItalic.isSelected())
      {
        theStyle = theStyle | Font.ITALIC;
      }
    }

    if (theStyle == (Font.BOLD|Font.ITALIC))
    {
      theStyle = Font.BOLD|Font.ITALIC;
    }
    else if (theStyle == Font.BOLD)
    {
      theStyle = Font.BOLD;
    }
    else if (theStyle == Font.ITALIC)
    {
      theStyle = Font.ITALIC;
    }

    // The size combo box holds only Integer items, built in allocateControls(), so this cast
    // holds. If prepControls() was given a size outside 8..34, the non-editable combo keeps its
    // previous selection, and the returned font uses that size rather than the requested one.
    int fontSize = ((Integer) fontSizes.getSelectedItem()).intValue();

    return new Font((String) fontNames.getSelectedItem(), theStyle, fontSize);

  }

  /**
   * Sets the current selected font color.
   *
   * @param   fgColorSelected    font color.
   */

  public void setFGColor(Color fgColorSelected)
  {
    // No change event is fired here. The colour reaches the sample area only when both the sample
    // and the colour option are shown, and a null colour leaves the sample's colour unchanged.
    this.fgColorSelected = fgColorSelected;
    prepControls();
  }

  /**
   * Sets the current selected background color.
   *
   * @param   bgColorSelected    background color.
   */

  public void setBGColor(Color bgColorSelected)
  {
    this.bgColorSelected = bgColorSelected;
    prepControls();
  }


  /**
   * Returns the current background selected color.
   *
   * @return    the current background selected color.
   */
  
  public Color bgColor()
  {
    return this.bgColorSelected;
  }

  /**
   * Returns the current foreground (font) selected color.
   *
   * @return    the current foreground selected color.
   */
  
  public Color fgColor()
  {
    return this.fgColorSelected;
  }


  private void allocateControls()
  {
    // allocate the various control widgets

    GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();

    fontNameList = gEnv.getAvailableFontFamilyNames();
    fontNames = new JComboBox(fontNameList);
    fontNames.setEditable(false);
    fontNames.setToolTipText(resources.getString(FONT_NAME_TT_TEXT));

    fontSizes = new JComboBox();
    fontSizes.setEditable(false);
    fontSizes.setToolTipText(resources.getString(FONT_SIZE_TT_TEXT));

    // Sizes run from MIN_FONT_SIZE to MAX_FONT_SIZE inclusive, giving 27 entries for 8..34.
    for (int i = MIN_FONT_SIZE; i <= MAX_FONT_SIZE; i++)
    {
      fontSizes.addItem(new Integer(i));
    }

    if (showStyle)
    {
      fontBold = new JCheckBox(resources.getString(FONT_BOLD_TEXT));
      fontBold.setToolTipText(resources.getString(FONT_BOLD_TT_TEXT));

      fontItalic = new JCheckBox(resources.getString(FONT_ITALIC_TEXT));
      fontItalic.setToolTipText(resources.getString(FONT_ITALIC_TT_TEXT));

    }

    if (showColor)
    {
      bgColorButton = new JButton(resources.getString(FONT_BGCOLOR_TEXT));
      bgColorButton.setToolTipText(resources.getString(FONT_BGCOLOR_TT_TEXT));

      fgColorButton = new JButton(resources.getString(FONT_FGCOLOR_TEXT));
      fgColorButton.setToolTipText(resources.getString(FONT_FGCOLOR_TT_TEXT));

      buttonListener = new ActionListener()
                        {
                          public void actionPerformed(ActionEvent event)
                          {
                            TextStylePane.this.setColor(event);
                          }
                        };
    }

    if (showSample)
    {
      samplePane = new JPanel(new BorderLayout(2, 2));

      samplePane.setBorder(BorderFactory.createEtchedBorder());

      sampleBox = new JTextArea(resources.getString(FONT_SAMPLE_TEXT));
      sampleBox.setEditable(false);

      samplePane.add(sampleBox);
    }

    fontNameListener = new ItemListener()
                        {
                          public void itemStateChanged(ItemEvent event)
                          {

                            // Only the name listener checks ignoreFontNameChange, because
                            // setFontNameList() rebuilds only the name list.
                            if (ignoreFontNameChange == false)
                            {
                              TextStylePane.this.setNewFont();
                            }
                          }
                        };

    fontSizeListener = new ItemListener()
                        {
                          public void itemStateChanged(ItemEvent event)
                          {
                            TextStylePane.this.setNewFont();
                          }
                        };

    if (showStyle)
    {
      cBoxListener = new ActionListener()
                            {
                              public void actionPerformed(ActionEvent event)
                              {
                                TextStylePane.this.setNewFont();
                              }
                            };
    }


  }

  private void prepControls()
  {

    String fontName = theFont.getName();
    Integer size = new Integer(theFont.getSize());
    int style = theFont.getStyle();

    // select the proper font name and size components

    fontNames.setSelectedItem(fontName);
    // A non-editable JComboBox ignores setSelectedItem() for an item that is not in its list. A
    // font family that is not installed therefore leaves the previous name selected.
    fontSizes.setSelectedItem(size);

    if (showStyle)
    {
      // Each check box mirrors one bit of the font style, so a BOLD|ITALIC font ticks both boxes.
      fontBold.setSelected((style & Font.BOLD) != 0);
      fontItalic.setSelected((style & Font.ITALIC) != 0);
    }

    // if a sample text box exists, display with font/colors

    if (showSample)
    {

      sampleBox.setFont(theFont);

      // Colours are applied to the sample only when the colour option is shown. A null colour
      // leaves the sample's current colour in place.
      if (showColor)
      {
        if (fgColorSelected != null)
        {
          sampleBox.setForeground(fgColorSelected);
        }

        if (bgColorSelected != null)
        {
          sampleBox.setBackground(bgColorSelected);
        }
      }

    }
  }

  private void setNewFont()
  {

    theFont = font();

    if (showSample)
    {
      sampleBox.setFont(theFont);
    }

    // Listeners are told before the pane is revalidated; they can read the new font through
    // font().
    fireTextStyleChangeListener(FONT_CHANGED);

    invalidate();
    validate();
    repaint();

  }

  private void setColor(ActionEvent e)
  {

    Color theColor;

    // buttonListener is attached only to the two colour buttons, so any source other than the
    // background button is treated as the foreground button.
    if (e.getSource() == bgColorButton)
    {
      theColor = getColorSelection(bgColorSelected);

      // JColorChooser.showDialog returns null when the dialog is cancelled, so a cancel changes
      // nothing and fires no event.
      if (theColor != null)
      {

        bgColorSelected = theColor;

        if (showSample)
        {
          sampleBox.setBackground(bgColorSelected);
        }

        // fire the change event

        fireTextStyleChangeListener(BGCOLOR_CHANGED);
      }

    }

    else
    {
      theColor = getColorSelection(fgColorSelected);

      if (theColor != null)
      {

        fgColorSelected = theColor;

        if (showSample)
        {
          sampleBox.setForeground(fgColorSelected);
        }

        // fire the change event

        fireTextStyleChangeListener(FGCOLOR_CHANGED);
      }
    }

    invalidate();
    validate();
    repaint();

  }

  private Color getColorSelection(Color theColor)
  {
    // The current colour is passed in as the dialog's initial selection.
    return JColorChooser.showDialog(this, resources.getString(FONT_TITLE_TEXT), theColor);
  }

  private void layoutPane()
  {

    setLayout(new GridBagLayout());

    // add a titled etched border

    Font borderStringFont = new Font(resources.getString(BORDER_FONT),
                                      Font.PLAIN, 12);

    setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                               resources.getString(FONT_PANE_TITLE_TEXT),
                                               TitledBorder.LEFT,
                                               TitledBorder.DEFAULT_POSITION,
                                               borderStringFont,
                                               Colors.borderTextForeground()));

    // define the grid bag constraints to be used

    GridBagConstraints propConstraints = new GridBagConstraints();

    // create labels for the font name/size controls

    JLabel fontNameLabel = new JLabel(resources.getString(FONT_NAME_TEXT));
    JLabel fontSizeLabel = new JLabel(resources.getString(FONT_SIZE_TEXT));

    // add the font name/size controls

    propConstraints.gridwidth = 1;
    // Row 0 holds the two labels. Row 1 holds the name and size combos, then bold and italic in
    // columns 2 and 3 when styles are shown.
    propConstraints.gridy = 0;
    propConstraints.gridx = 0;
    propConstraints.weightx = 0;
    propConstraints.weighty = 0;
    propConstraints.fill = GridBagConstraints.HORIZONTAL;
    propConstraints.anchor = GridBagConstraints.NORTHWEST;

    propConstraints.insets = new Insets(0, 4, 2, 4);

    add(fontNameLabel, propConstraints);

    propConstraints.gridx++;

    add(fontSizeLabel, propConstraints);

    propConstraints.gridy++;
    propConstraints.gridx = 0;

    add(fontNames, propConstraints);

    propConstraints.gridx++;

    add(fontSizes, propConstraints);

    if (showStyle)
    {
      propConstraints.gridx++;
      add(fontBold, propConstraints);

      propConstraints.gridx++;
      add(fontItalic, propConstraints);
    }

    if (showColor)
    {

      // add the color options using horizontal box layout

      propConstraints.gridy++;
      propConstraints.gridx = 0;
      // The colour row spans four columns so it lines up under name, size, bold and italic.
      propConstraints.gridwidth = 4;
      propConstraints.insets = new Insets(10, 4, 10, 4);

      JPanel colorOptions = new JPanel();
      colorOptions.setLayout(new BoxLayout(colorOptions, BoxLayout.X_AXIS));
      colorOptions.add(fgColorButton);
      colorOptions.add(Box.createHorizontalStrut(4));
      colorOptions.add(bgColorButton);
      // Trailing glue keeps both buttons packed to the left when the row is wider than they are.
      colorOptions.add(Box.createHorizontalGlue());

      add(colorOptions, propConstraints);
    }

    if (showSample)
    {
      // add the sample text area

      propConstraints.insets = new Insets(4, 4, 4, 4);

      propConstraints.gridy++;
      propConstraints.gridx = 0;
      // The sample row also spans all four columns, under the colour row if there is one.
      propConstraints.gridwidth = 4;

      add(samplePane, propConstraints);
    }

  }

  /**
   * Must mirror deActivateListeners(); each listener is added once per call, so calling this twice
   * without a removal in between would deliver each event twice.
   */
  private void activateListeners()
  {

    fontNames.addItemListener(fontNameListener);
    fontSizes.addItemListener(fontSizeListener);

    if (showStyle)
    {
      fontBold.addActionListener(cBoxListener);
      fontItalic.addActionListener(cBoxListener);
    }

    if (showColor)
    {
      bgColorButton.addActionListener(buttonListener);
      fgColorButton.addActionListener(buttonListener);
    }

  }

  private void deActivateListeners()
  {

    fontNames.removeItemListener(fontNameListener);
    fontSizes.removeItemListener(fontSizeListener);

    if (showStyle)
    {
      fontBold.removeActionListener(cBoxListener);
      fontItalic.removeActionListener(cBoxListener);
    }

    if (showColor)
    {
      bgColorButton.removeActionListener(buttonListener);
      fgColorButton.removeActionListener(buttonListener);
    }
  }

  
  public void addTextStyleChangeListener(TextStyleChangeListener l)
  {
    listenerList.add(TextStyleChangeListener.class, l);
  }

  
  public void removeTextStyleChangeListener(TextStyleChangeListener l)
  {
    listenerList.remove(TextStyleChangeListener.class, l);
  }

  /*
   * Notify all listeners that have registered interest for
   * notification on this event type. The event instance
   * is lazily created using the listener parameters.
   *
   * @see        EventListenerList
   */
  
  
  protected void fireTextStyleChangeListener(int changeType)
  {
    // EventListenerList stores flat pairs of (listener class, listener). Stepping backwards by two
    // visits each pair and notifies the most recently added listener first.
    Object[] myListeners = listenerList.getListenerList();
    // loop so that next pair of entries is reported
    for (int i = myListeners.length-2; i>=0; i-=2 )
    {
      if (myListeners[i]==TextStyleChangeListener.class)
      {
        TextStyleChangeListener l = (TextStyleChangeListener) myListeners[i+1];
        // One event instance is created lazily on the first dispatch and reused for every listener
        // and every later change. Listeners must therefore not rely on it being a fresh object;
        // the change type is conveyed only by which method is called.
        if (changeEvent==null)
        {
          changeEvent = new TextStyleChangeEvent(this);
        }
        // dispatch the event notification to the interested listener
        switch (changeType)
        {
          case FONT_CHANGED:
            l.fontChanged(changeEvent);
            break;
          case BGCOLOR_CHANGED:
            l.bgColorChanged(changeEvent);
            break;
          case FGCOLOR_CHANGED:
            l.fgColorChanged(changeEvent);
            break;
          // Unknown change codes are ignored rather than reported.
          default:
            break;
        }
      }
    }
  }

  protected void finalize()
  {

    // release any dynamically allocated resources

    listenerList = null;
    changeEvent = null;

    deActivateListeners();

    theFont = null;
    bgColorSelected = null;
    fgColorSelected = null;

    fontNames.removeAllItems();
    fontNames = null;

    fontSizes.removeAllItems();
    fontSizes = null;

    fontBold = null;
    fontItalic = null;

    sampleBox = null;

    fontNameListener = null;
    fontSizeListener = null;
    buttonListener = null;
    cBoxListener = null;

  }
}
