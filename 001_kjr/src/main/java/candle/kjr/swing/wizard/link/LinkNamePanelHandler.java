/*
 * Panel handler for the link-name page, whose layout holds an information panel and name and
 * description text fields. Before the build it reads the wizard, slide, workplace, link, source
 * and target from the context table and registers a producer that gets the information panel from
 * the workplace. After the build it looks up the components by name and attaches a document
 * listener to the name field, so each insertion or removal of text makes the slide request a
 * synchronize. cleanup detaches that listener, returns the information panel to the workplace and
 * clears the references.
 */
package candle.kjr.swing.wizard.link;

import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.LinkTargetPeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelComponentProducer;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.CPanelTreeNode;
import candle.kjr.panel.PanelDataPool;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * LinkNamePanelHandler extends CPanelBaseHandler to supply specific behavoir for
 * the LinkNamePanel. It supplies the information panel and requests a slide
 * synchronization whenever the name field changes.
 *
 *
 */
public class LinkNamePanelHandler extends CPanelBaseHandler implements KjrIds

   {

   // Panel Component names
   final static String INFO_PANEL = "infoPanel"; //$NON-NLS-1$
   /**
    * Names of layout components looked up in afterPanelBuilt; NAME and DESCRIPTION match the keys
    * LinkNameSlide seeds in its data pool.
    */
   final static String NAME_FIELD = "nameField"; //$NON-NLS-1$
   final static String NAME = "name"; //$NON-NLS-1$
   final static String DESCRIPTION_FIELD = "descriptionField"; //$NON-NLS-1$
   final static String DESCRIPTION = "description"; //$NON-NLS-1$

   /** Trace unit */
	static Unit unit = null;

   public LinkNamePanelHandler()
      {
      }

   /* (non-Javadoc)
    * @see candle.kjr.panel.CPanelBaseHandler#beforePanelBuilt(candle.kjr.panel.CPanelDialog)
    */
   public void beforePanelBuilt(final CPanelDialog dlg)
      {
      super.beforePanelBuilt(dlg);
      // Keys match the table built by LinkNameSlide; source and target are null when the workplace
      // did not find them.
      if (this.context != null)
         {
         this.wizard = (LinkWizard)this.context.get("wizard");
         this.slide = (Slide)this.context.get("slide");
         this.workplace = (WorkplacePeer)this.context.get("workplace");
         this.link = (LinkPeer)this.context.get("link");
         this.source = (LinkSourcePeer)this.context.get("source");
         this.target = (LinkTargetPeer)this.context.get("target");
         }
      // The producer is registered before the build so the dialog can call it for the information
      // panel.
      dlg.add(new InfoPanelProducer(), "InfoPanel");
      }

   /* (non-Javadoc)
    * @see candle.kjr.panel.CPanelBaseHandler#afterPanelBuilt()
    */
   public void afterPanelBuilt()
      {
      super.afterPanelBuilt();

      this.cPanel = this.tPanel();
      this.infoPanel = this.cPanel.getComponent(INFO_PANEL);

      this.nameField = (JTextField)this.cPanel.getComponent(NAME_FIELD);
      this.descriptionField = (JTextField)this.cPanel.getComponent(DESCRIPTION_FIELD);
      // changedUpdate reports attribute changes only, not text changes, so it is left empty.
      this.documentListener = new DocumentListener()
            {
            public void changedUpdate(DocumentEvent e)
               {
               }

            public void insertUpdate(DocumentEvent e)
               {
               LinkNamePanelHandler.this.slide.requestSync();
               }

            public void removeUpdate(DocumentEvent e)
               {
               LinkNamePanelHandler.this.slide.requestSync();
               }
            };

      // Only the name field is watched; editing the description triggers no synchronize.
      this.nameField.getDocument().addDocumentListener(this.documentListener);
      }

   /* (non-Javadoc)
    * @see candle.kjr.panel.CPanelBaseHandler#cleanup()
    */
   public void cleanup()
      {
      super.cleanup();
      // The information panel came from the workplace through InfoPanelProducer, so it is handed
      // back there.
      if (null != this.workplace)
         this.workplace.destroyInformationPanel(this.infoPanel);
      // The listener is removed while nameField is still set; nameField is nulled further down.
      if (null != this.documentListener)
         {
         this.nameField.getDocument().removeDocumentListener(this.documentListener);
         this.documentListener = null;
         }
      this.bundle = null;
      this.wizard = null;
      this.slide = null;
      this.workplace = null;
      this.source = null;
      this.target = null;
      this.link = null;
      this.panelData = null;
      this.nameField = null;
      this.descriptionField = null;
      this.infoPanel = null;
      }

   /**
    * Gets the page's information panel from the workplace, so it depends on beforePanelBuilt
    * having set workplace.
    */
   private class InfoPanelProducer extends CPanelComponentProducer
      {
      public InfoPanelProducer()
         {
         super();
         this.name = "InfoPanel";
         }

      public JComponent build(final CPanelTreeNode node, final CPanelDialog dlg, final boolean design,
         final CPanel g)
         {
         return LinkNamePanelHandler.this.workplace.makeInformationPanel("kfw.slide.linkname");
         }

      }

   private Bundle bundle = KjrBundle.getBundle();
   private CPanel cPanel;
   private LinkWizard wizard;
   private Slide slide;
   private WorkplacePeer workplace;
   private LinkSourcePeer source;
   private LinkTargetPeer target;
   private LinkPeer link;
   private PanelDataPool panelData;
   private JTextField nameField;
   private JTextField descriptionField;
   private DocumentListener documentListener;

   private JComponent infoPanel;

   }
