/*
 * Modal wizard dialog that shows registered slides one at a time in a CardLayout panel, with an
 * image label on the left and a row of buttons at the bottom. addSlide appends each slide both to
 * the slides vector and to the card panel under its label. The currentSlide index ties the two
 * together and is shared by showSlide, removeSlide, the navigation lookups and synchronize.
 * actionPerformed routes each button click by component name to a doX method. Subclasses override
 * finish and delete to decide whether the dialog closes with OK. synchronize recomputes which
 * buttons are enabled.
 */
package candle.kjr.swing.wizard;

import candle.kjr.help.HelpManager;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.swing.BaseDialog;
import candle.kjr.trace.Unit;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

abstract public class WizardDialog extends BaseDialog implements ActionListener, KjrIds
{
  static Unit unit = null;

  private Bundle bundle = KjrBundle.getBundle();

  /**
   * Static, so every construction reassigns it and all instances share the image loaded last.
   */
  private static ImageIcon defaultImage;

  private Vector slides;

  /**
   * Index into slides of the card on screen; it starts at 0 even while slides is empty, so readers
   * range-check it.
   */
  private int currentSlide;

  private JPanel mainPanel;

  private JLabel currentImage;

  private JPanel cardPanel;

  private CardLayout cardPanelLayout;

  private JButton cancel;

  private JButton back;

  private JButton next;

  private JButton finish;

  private JButton help;

  private JButton delete;

  public WizardDialog( Container owner, String name, Applet applet )
  {
    super( owner, true );

    Container contents = getContentPane();

    Dimension ref = getToolkit().getScreenSize();
    Dimension size = new Dimension( 770, 590 );
    GridBagConstraints cons = new GridBagConstraints();

    defaultImage = new ImageIcon( bundle.getImage( ICON_WIZARD_IMAGE ) );

    // Initialize
    slides = new Vector();
    currentSlide = 0;

    // Prepare me
    if( size.height > ( ref.height ) )
      size.height = ref.height;
    if( size.width > ( ref.width ) )
      size.width = ref.width;
    setSize( size );
    // The dialog is centred on a size clamped to the screen; for example, a 1024x768 screen gives
    // location ((1024-770)/2, (768-590)/2) = (127, 89).
    setLocation( ( ref.width - size .width ) / 2, ( ref.height - size.height ) / 2 );
    setResizable( true );
    setTitle( name );

    cancel = new JButton( bundle.getString( BUTTON_CANCEL_TEXT ) );
    addControl( cancel );
    // These names are the keys actionPerformed compares against, so each must match its string
    // there exactly.
    cancel.setName( "WizardDialog._cancel" );
    cancel.addActionListener( this );

    delete = new JButton( bundle.getString( BUTTON_DELETE_TEXT ) );
    addControl( delete );
    delete.setName( "WizardDialog._delete" );
    // WizardDialog.synchronize never touches delete, so only a slide's own synchronize can enable
    // it.
    delete.setEnabled( false );
    delete.setMnemonic( bundle.getMnemonic( BUTTON_DELETE_TEXT ) );
    delete.addActionListener( this );

    back = new JButton( bundle.getString( BUTTON_BACK_TEXT ) );
    addControl( back );
    back.setName( "WizardDialog._back" );
    back.setMnemonic( bundle.getMnemonic( BUTTON_BACK_TEXT ) );
    back.addActionListener( this );

    next = new JButton( bundle.getString( BUTTON_NEXT_TEXT ) );
    addControl( next );
    next.setName( "WizardDialog._next" );
    next.setMnemonic( bundle.getMnemonic( BUTTON_NEXT_TEXT ) );
    next.addActionListener( this );

    finish = new JButton( bundle.getString( BUTTON_FINISH_TEXT ) );
    addControl( finish );
    finish.setName( "WizardDialog._finish" );
    finish.setMnemonic( bundle.getMnemonic( BUTTON_FINISH_TEXT ) );
    finish.addActionListener( this );

    help = new JButton( bundle.getString( BUTTON_HELP_TEXT ) );
    addControl( help );
    help.setName( "WizardDialog._help" );
    help.setMnemonic( bundle.getMnemonic( BUTTON_HELP_TEXT ) );
    help.addActionListener( this );

    JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT, 6, 7 ) );
    buttonPanel.add( cancel );
    buttonPanel.add( delete );
    buttonPanel.add( new JSeparator() );
    buttonPanel.add( back );
    buttonPanel.add( next );
    buttonPanel.add( new JSeparator() );
    buttonPanel.add( finish );
    buttonPanel.add( help );

    //-----------------------------------------------------

    // Prepare image panel
    currentImage = new JLabel( defaultImage );
    currentImage.setBorder( BorderFactory.createLoweredBevelBorder() );

    // Prepare card panel
    cardPanel = new JPanel( new CardLayout() );
    cardPanel.setName( "WizardDialog._panel" );
    cardPanel.setBorder( BorderFactory.createEmptyBorder( 2, 12, 2, 3 ) );
    cardPanelLayout = (CardLayout)cardPanel.getLayout();

    // Assemble main panel
    mainPanel = new JPanel( new GridBagLayout() );
    mainPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

    // add image label
    cons.anchor = GridBagConstraints.WEST;
    cons.fill = GridBagConstraints.NONE;
    cons.gridx = 0;
    cons.gridy = 0;
    cons.gridwidth = 1;
    cons.gridheight = 1;
    cons.weightx = 0.0;
    cons.weighty = 0.0;
    mainPanel.add( currentImage, cons );

    // add card panel
    cons.anchor = GridBagConstraints.CENTER;
    cons.fill = GridBagConstraints.BOTH;
    cons.gridx = 1;
    cons.gridy = 0;
    // With weight 1.0 and fill BOTH, the card panel takes all extra space while the image column
    // keeps its preferred size.
    cons.gridwidth = 2;
    cons.gridheight = 1;
    cons.weightx = 1.0;
    cons.weighty = 1.0;
    mainPanel.add( cardPanel, cons );

    //-----------------------------------------------------

    // Finish the main content panel
    contents.setLayout( new BorderLayout() );
    ( (JComponent)contents ) .setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
    contents.add( mainPanel, BorderLayout.CENTER );
    contents.add( buttonPanel, BorderLayout.SOUTH );
  }

  public void setImageVisible( boolean visible )
  {
    currentImage.setVisible( visible );
    // Re-laying out and revalidating lets the card panel reflow into the column the image frees or
    // reclaims.
    mainPanel.doLayout();
    mainPanel.invalidate();
    mainPanel.validate();
    mainPanel.repaint();
  }

  // Dispatches button clicks by component name
  public void actionPerformed( ActionEvent event )
  {
    String eventName = ( (Component)event.getSource() ) .getName();

    // synchronize skips button updates while isBusy() is true, and this busy/ready pair brackets
    // every click, including names that match no branch.
    busy();
    if( eventName.equals( "WizardDialog._cancel" ) ) {
      doCancel( event );
    } else if( eventName.equals( "WizardDialog._delete" ) ) {
      doDelete( event );
    } else if( eventName.equals( "WizardDialog._back" ) ) {
      doBack( event );
    } else if( eventName.equals( "WizardDialog._next" ) ) {
      doNext( event );
    } else if( eventName.equals( "WizardDialog._finish" ) ) {
      doFinish( event );
    } else if( eventName.equals( "WizardDialog._help" ) ) {
      doHelp( event );
    }
    ready();
  }

  public int addSlide( Slide slide )
  {
    // Returns the new slide's position, or -1 when slide is null; nothing is added in that case.
    int slideIndex = -1;

    busy();
    if( slide != null ) {
      slideIndex = slides.size();
      cardPanel.add( slide, slide.getLabel() );
      slides.addElement( slide );
    }
    ready();

    return slideIndex;
  }

  public void close()
  {
    // Going through doClick sends the close through actionPerformed, so it gets the same
    // busy/ready bracket and doCancel path as a real click.
    cancel.doClick();
  }

  public void cleanup()
  {
    Enumeration list = null;

    // Teardown order: detach listeners, empty the panels, clean up each slide (which also clears
    // its wizard reference), then null every field. No method here may be used afterwards.
    super.cleanup();

    cancel.removeActionListener( this );
    delete.removeActionListener( this );
    back.removeActionListener( this );
    next.removeActionListener( this );
    finish.removeActionListener( this );
    help.removeActionListener( this );

    if( mainPanel != null ) {
      mainPanel.removeAll();
      mainPanel = null;
    }
    if( cardPanel != null ) {
      cardPanel.removeAll();
      cardPanel = null;
    }

    if( slides != null ) {
      list = slides.elements();
      while( list.hasMoreElements() )
        ( (Slide)list.nextElement() ) .cleanup();
      slides.removeAllElements();
      slides = null;
      list = null;
    }
    bundle = null;
    currentImage = null;
    cardPanelLayout = null;
    cancel = null;
    delete = null;
    back = null;
    next = null;
    finish = null;
    help = null;
  }

  /**
   * Default hook; doDelete closes the dialog with OK only when this returns true.
   */
  public boolean delete( Slide slide )
  {
    return true;
  }

  public void doBack( ActionEvent event )
  {
    Slide slide = null;

    if( ( slide = getPreviousSlide() ) != null ) {
      showSlide( slide );
    }

  }

  public void doCancel( ActionEvent event )
  {
    // Closes with CANCEL; delete and finish close with OK.
    close( CANCEL );
    end();
  }

  public void doDelete( ActionEvent event )
  {
    if( delete( getCurrentSlide() ) ) {
      close( OK );
      end();
    }
  }

  public void doFinish( ActionEvent event )
  {
    if( finish( getCurrentSlide() ) ) {
      close( OK );
      end();
    }
  }

  public void doHelp( ActionEvent event )
  {

    HelpManager.loadTopic( "kfw.dialog.linkwizard", null );
  }

  public void doNext( ActionEvent event )
  {
    Slide slide = null;

    if( ( slide = getNextSlide() ) != null ) {
      // The target slide's prepare can veto the move, leaving currentSlide unchanged.
      if( slide.prepare() )
        showSlide( slide );
    }

  }

  public boolean finish( Slide slide )
  {

    return true;
  }

  public Slide getCurrentSlide()
  {
    Slide slide = null;

    if( ( currentSlide >= 0 ) && ( currentSlide < slides.size() ) ) {
      slide = (Slide)slides.elementAt( currentSlide );
    }

    return slide;
  }

  public Slide getFirstSlide()
  {
    Slide slide = null;
    Slide compare = null;
    int slideIndex = -1;

    // The index starts at -1 so that the pre-increment examines element 0 first.
    while( ( ++slideIndex < slides.size() ) ) {
      compare = (Slide)slides.elementAt( slideIndex );
      if( compare.isActive() ) {
        slide = compare;
        break;
      }
    }

    return slide;
  }

  public Slide getLastSlide()
  {
    Slide slide = null;
    Slide compare = null;
    int slideIndex = slides.size();

    while( ( --slideIndex >= 0 ) ) {
      compare = (Slide)slides.elementAt( slideIndex );
      if( compare.isActive() ) {
        slide = compare;
        break;
      }
    }

    return slide;
  }

  public Slide getNextSlide()
  {
    Slide slide = null;
    Slide compare = null;
    // Searching forward from currentSlide; with [A active, B inactive, C active] and currentSlide
    // 0, index 1 is skipped and C at index 2 is returned.
    int slideIndex = currentSlide;

    while( ( ++slideIndex < slides.size() ) ) {
      compare = (Slide)slides.elementAt( slideIndex );
      if( compare.isActive() ) {
        slide = compare;
        break;
      }
    }

    return slide;
  }

  public Slide getPreviousSlide()
  {
    Slide slide = null;
    Slide compare = null;
    int slideIndex = currentSlide;

    // The upper bound keeps elementAt in range when currentSlide points past the end of the
    // vector.
    while( ( --slideIndex >= 0 ) && ( slideIndex < slides.size() ) ) {
      compare = (Slide)slides.elementAt( slideIndex );
      if( compare.isActive() ) {
        slide = compare;
        break;
      }
    }

    return slide;
  }

  public int getSlideCount()
  {
    int slideCount = 0;

    slideCount = slides.size();

    return slideCount;
  }

  public Enumeration getSlides()
  {
    Enumeration list = null;

    list = slides.elements();

    return list;
  }

  public void removeSlide( Slide slide )
  {
    int slideIndex = -1;

    // A slide not in the vector gives -1 and nothing happens; a removed slide is cleaned up and is
    // left empty.
    if( ( slideIndex = slides.indexOf( slide ) ) >= 0 ) {
      cardPanel.remove( slide );
      slides.removeElementAt( slideIndex );
      slide.cleanup();
      // Removing the shown slide falls back to the first active slide, or to the first card when
      // none is active; removing an earlier slide moves currentSlide down with the slide shown.
      if( currentSlide == slideIndex ) {
        cardPanelLayout.first( cardPanel );
        currentSlide = 0;
        showSlide( getFirstSlide() );
      } else if( currentSlide > slideIndex ) {
        currentSlide--;
      }
    }
  }

  public void setVisible( boolean visible )
  {
    if( visible ) {
      // Each time the dialog is shown, the wizard restarts at the first active slide and refreshes
      // the buttons before the window appears.
      showSlide( getFirstSlide() );
      synchronize();
    }

    super.setVisible( visible );
  }

  public void showSlide( Slide slide )
  {
    if( slide != null ) {
      ImageIcon image = null;

      // Slides without their own image fall back to the shared default.
      if( ( image = slide.getImage() ) == null ) {
        image = defaultImage;
      }
      currentImage.setIcon( image );

      cardPanelLayout.show( cardPanel, slide.getLabel() );
      // A slide never added gives -1 here, so getCurrentSlide then returns null.
      currentSlide = slides.indexOf( slide );
    }
  }

  // Updates the button states for the current slide
  public void synchronize()
  {
    super.synchronize();

    if( !isBusy() && ( slides != null ) ) {
      Slide slide = getCurrentSlide();

      back.setEnabled( getPreviousSlide() != null );
      next.setEnabled( getNextSlide() != null );
      // The comparison is by identity; with no slides, both sides are null, so finish stays
      // enabled.
      finish.setEnabled( slide == getLastSlide() );

      if( slide != null ) {
        // The slide runs after the defaults above, so it can override any of these states and
        // decide delete.
        slide.synchronize( delete, back, next, finish );
      }

      help.setEnabled( true );
    }
  }

} // WizardDialog
