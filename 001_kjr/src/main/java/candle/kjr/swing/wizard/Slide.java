/*
 * Abstract base for one wizard page, a panel that WizardDialog shows as a card. It holds a
 * back-reference to its owning dialog, a label that becomes the card name, an optional side image
 * and an active flag that navigation checks. Subclasses override prepare and synchronize to veto
 * entry and to adjust the dialog buttons. cleanup empties the panel and drops the dialog
 * reference, after which requestSync does nothing.
 */
package candle.kjr.swing.wizard;

import candle.kjr.trace.Unit;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

abstract public class Slide extends JPanel
{
  static Unit unit = null;

  private WizardDialog wizard = null;

  /**
   * Used by WizardDialog both as the CardLayout card name and to show the card, so each slide in
   * one dialog needs its own label.
   */
  private String label = null;

  private ImageIcon image = null;

  /**
   * Inactive slides stay in the dialog but are skipped by every first, last, next and previous
   * lookup.
   */
  private boolean active = true;

  // Construct
  public Slide( WizardDialog wizard, String label )
  {
    this( wizard, label, null );
  }

  public Slide( WizardDialog wizard, String label, ImageIcon image )
  {
    super();

    this.wizard = wizard;
    this.label = label;
    this.image = image;

    setSize( new Dimension( 400, 300 ) );
  }

  public ImageIcon getImage()
  {
    return image;
  }

  public void cleanup()
  {
    removeAll();
    wizard = null;
  }


  public String getLabel()
  {
    return label;
  }

  public WizardDialog getWizard()
  {
    return wizard;
  }

  public boolean isActive()
  {
    return active;
  }

  /**
   * doNext calls this on the target slide before showing it; returning false keeps the current
   * slide on screen.
   */
  public boolean prepare()
  {
    boolean valid = true;
    return valid;
  }

  public void requestSync()
  {
    if( wizard != null ) {
      wizard.synchronize();
    }
  }

  public void setImage( ImageIcon icon )
  {
    image = icon;
  }

  public void setActive( boolean active )
  {
    this.active = active;
  }

  public void synchronize( JButton del, JButton prev, JButton next, JButton finish )
  {
  }

} // Slide
