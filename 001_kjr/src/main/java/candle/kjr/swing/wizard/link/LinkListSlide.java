/*
 * Wizard page where the user picks a link of a source to edit, or the new-link entry to create
 * one. The constructor puts a workplace information panel above a titled list of the source's
 * links, inserts the bundle's new-link label at index 0 and listens to the list itself. A settled
 * selection puts the wizard in edit mode when the workplace maps it to a link, add mode when it
 * maps to none, or select mode when the selection is cleared, then requests a synchronize.
 * synchronize sets the wizard title from the selection and the button states; with nothing
 * selected it reselects the new-link entry.
 */
package candle.kjr.swing.wizard.link;

import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.trace.Unit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * LinkListSlide provides the link specific information panel and link selection rubriks.
 *
 *
 */
public class LinkListSlide extends Slide implements ListSelectionListener

   {

   /** Trace unit */
	static Unit unit = null;

   /**
    * Foreground colour for the list's titled-border caption.
    */
   private static Color BorderTextFgColor = new Color(153, 0, 0);

   public LinkListSlide(final LinkWizard wizard, final WorkplacePeer workplace, final LinkSourcePeer source)
      {
      super(wizard, "Link List Slide");

      Font borderFont = new Font("dialog", Font.PLAIN, 12);

      // Wizard and workplace are required; source may be null and is passed to the workplace as it
      // is.
      if ((wizard == null) || (workplace == null))
         throw new NullPointerException("EXCEPTION: required parameter is null");

      this.wizard = wizard;
      this.workplace = workplace;
      this.source = source;

      // bean for information
      this.infoPanel = this.workplace.makeInformationPanel("kfw.slide.linkdefine");

      // Get the list of links for the source
      this.linkList = this.workplace.getLinkList(source);
      if (this.linkList != null)
         {
         // The new-link label is inserted at index 0; synchronize later selects it by this same
         // value.
         this.workplace.insertElementAt(this.linkList, this.NEWLINK, 0);
         // valueChanged only handles events from a component with this name.
         this.linkList.setName("LinkListSlide.linkList");
         this.linkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         this.linkList.setToolTipText("Select Link to create or change");
         this.linkList.addListSelectionListener(this);
         }
      JScrollPane sp = new JScrollPane(this.linkList);
      JPanel controlPanel = new JPanel(new BorderLayout());
      // The border title comes from the bundle, drawn left-aligned in borderFont with the fixed
      // caption colour.
      controlPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), this.bundle
         .getString("KJRe001"),
         TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, borderFont, BorderTextFgColor));
      controlPanel.add(sp, BorderLayout.CENTER);

      this.setLayout(new BorderLayout());
      this.add(this.infoPanel, BorderLayout.CENTER);
      this.add(controlPanel, BorderLayout.SOUTH);
      }

   /* (non-Javadoc)
    * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
    */
   public void valueChanged(final ListSelectionEvent e)
      {
      String comp_name = ((Component)e.getSource()).getName();
      LinkPeer linkPeer = null;

      if (comp_name.equals("LinkListSlide.linkList"))
         {
         // Interim events fired while the selection is still moving are skipped, so the mode
         // changes once, on the final value.
         if (e.getValueIsAdjusting() == false)
            {
            if (this.isLinkSelected())
               {
               linkPeer = this.getSelectedLink();
               if (linkPeer != null)
                  this.wizard.setEditMode(linkPeer);
               else
                  this.wizard.setAddMode();
               }
            else
               {
               this.wizard.setSelectMode();
               }
            this.doSync(e);
            }
         }
      }

   /* (non-Javadoc)
    * @see candle.kjr.swing.wizard.Slide#cleanup()
    */
   public void cleanup()
      {
      super.cleanup();

      // The information panel was made by the workplace, so it is handed back to be destroyed.
      if (this.workplace != null)
         this.workplace.destroyInformationPanel(this.infoPanel);
      this.infoPanel = null;
      this.bundle = null;
      this.wizard = null;
      this.workplace = null;
      this.source = null;
      this.linkList = null;
      }

   public void doSync(final ListSelectionEvent e)
      {
      this.requestSync();
      }

   public void synchronize(final JButton deleteButton, final JButton backButton, final JButton nextButton,
      final JButton finishButton)
      {
      Object theValue;
      // An existing link's name goes into the title; the new-link entry is not a LinkPeer and gets
      // the other title with an empty argument.
      if (this.isLinkSelected())
         {
         theValue = this.linkList.getSelectedValue();
         if (theValue instanceof LinkPeer)
            {
            this.wizard.setTitle(this.bundle.getString("KJRg005", ((LinkPeer)theValue).getName()));
            }
         else
            {
            this.wizard.setTitle(this.bundle.getString("KJRg004", ""));
            }
         }
      else if (this.linkList != null)
         {
         // Reselecting the new-link entry fires valueChanged, which sets the mode from that entry
         // and requests another synchronize.
         this.linkList.setSelectedValue(this.NEWLINK, true);
         }
      // Delete needs an existing link outside add mode; Next needs only a selection, which can be
      // the new-link entry.
      deleteButton.setEnabled(this.isLinkSelected() && !this.wizard.isAddMode());
      nextButton.setEnabled(this.isLinkSelected());
      finishButton.setEnabled(this.wizard.isTargeted() && this.wizard.isNamed());
      }

   public boolean isLinkSelected()
      {
      boolean retval = false;

      // When getLinkList returned no list, nothing counts as selected.
      if (this.linkList != null)
         retval = !this.linkList.isSelectionEmpty();
      return retval;
      }

   public LinkPeer getSelectedLink()
      {
      LinkPeer selLink = null;
      Object theValue;

      if (this.linkList != null)
         {
         theValue = this.linkList.getSelectedValue();
         // The workplace maps the selected value to a link; valueChanged treats null as add mode.
         selLink = this.workplace.getLink(this.linkList, theValue);
         }
      return selLink;
      }

   private Bundle bundle = KjrBundle.getBundle();
   private LinkWizard wizard;

   private JComponent infoPanel;
   private WorkplacePeer workplace;
   private LinkSourcePeer source;
   private JList linkList;
   /**
    * Field initialisers run in order, so bundle is already set when NEWLINK reads from it.
    */
   private String NEWLINK = this.bundle.getString("KJRe001a");

   }
