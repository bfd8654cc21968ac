/*
 * Wizard page for entering a link's name and description. The constructor builds a context table
 * for the panel handler, loads the panel layout from the bundle and seeds a data pool made by the
 * link with its current name and description before adding the panel. getName and getDescription
 * first pull the typed values into that pool through getData, then read them back, and synchronize
 * uses the name for the wizard title and sets the button states. Showing the slide moves keyboard
 * focus to the name field.
 */
package candle.kjr.swing.wizard.link;

import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.LinkTargetPeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.PanelDataPool;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.trace.Unit;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * LinkNameSlide provides a link-specific set of information fields for entry
 * of name and description.
 *
 *
 */
public class LinkNameSlide extends Slide implements KjrIds

   {

   /** Trace unit */
	static Unit unit = null;

   public LinkNameSlide(final LinkWizard wizard, final WorkplacePeer workplace, final LinkPeer link)
      {
      super(wizard, "NameSlide");

      this.wizard = wizard;
      this.workplace = workplace;
      this.link = link;

      Hashtable data = new Hashtable();
      data.put("wizard", wizard);
      data.put("slide", this);
      data.put("workplace", workplace);
      // With a null link no panel or data pool is made.
      if (link != null)
         {
         data.put("link", link);

         // Source and target only go in the table when the workplace finds them.
         this.source = workplace.getLinkSource(link.getSourceId());
         if (this.source != null)
            data.put("source", this.source);
         this.target = workplace.getLinkTarget(link.getTargetId());
         if (this.target != null)
            data.put("target", this.target);

         this.panel = this.bundle.getPanel(PANEL_LINK_NAME_LAYOUT, data, false);
         if (this.panel != null)
            {
            this.panelData = link.makePanelDataPool();
            // The pool is seeded before setData so the panel starts from the link's stored name
            // and description.
            this.panelData.setInitialValue("name", link.getName());
            this.panelData.setInitialValue("description", link.getDescription());
            this.panel.setData(this.panelData);
            this.setLayout(new BorderLayout());
            this.add(this.panel, BorderLayout.CENTER);
			}
         }
      }

   /* (non-Javadoc)
    * @see candle.kjr.swing.wizard.Slide#cleanup()
    */
   public void cleanup()
      {
      super.cleanup();
      if (this.panel != null)
         {
         this.panel.cleanup();
         this.panel = null;
         }
      this.wizard = null;
      this.panelData = null;
      this.workplace = null;
      this.source = null;
      this.link = null;
      this.target = null;
      this.bundle = null;
      }

   public void getData()
      {
      if (this.panel != null)
         {
         this.panel.getData();
         }
      }

   public String getName()
      {
      String oldName = null;
      // getData runs first so the pool holds what is typed now rather than the seeded value.
      this.getData();
      oldName = (String)this.panelData.getCurrentValue("name");
      // Null and whitespace-only names both become an empty string; any other name is returned
      // untrimmed, so " ab " stays " ab ".
      if (oldName != null)
         {
         if (oldName.trim().equals(""))
            oldName = "";
         }
      else
         {
         oldName = "";
         }
      return oldName;
      }

   public String getDescription()
      {
      String descr = null;
      this.getData();
      // Unlike getName, a null description is returned as null and nothing is trimmed.
      descr = (String)this.panelData.getCurrentValue("description");
      return descr;
      }

   /* (non-Javadoc)
    * @see candle.kjr.swing.wizard.Slide#synchronize(javax.swing.JButton, javax.swing.JButton, javax.swing.JButton, javax.swing.JButton)
    */
   public void synchronize(final JButton deleteButton, final JButton backButton, final JButton nextButton,
      final JButton finishButton)
      {
      // Building the title calls getName, which also refreshes panelData from the panel on each
      // synchronize.
      if (this.wizard.isAddMode())
         this.wizard.setTitle(this.bundle.getString(TITLE_DEFINE_NEW_LINK_TEXT, this.getName()));
      else
         this.wizard.setTitle(this.bundle.getString(TITLE_EDIT_LINK_TEXT, this.getName()));
      deleteButton.setEnabled(!this.wizard.isAddMode());
      // Next needs a name and a following slide; Finish needs both a target and a name.
      nextButton.setEnabled(this.wizard.isNamed() && (this.wizard.getNextSlide() != null));
      finishButton.setEnabled(this.wizard.isTargeted() && this.wizard.isNamed());
      }

   /* (non-Javadoc)
    * @see candle.kjr.swing.wizard.Slide#setVisible(boolean)
    */
   public void setVisible(final boolean visible)
      {
      super.setVisible(visible);
      if (visible)
         {
         // Focus goes to the name field each time the slide is shown, which needs the panel to
         // have been built.
         JTextField tf = (JTextField)this.panel.getComponent("nameField");
         tf.requestFocus();
         }
      }

   private Bundle bundle = KjrBundle.getBundle();
   private LinkWizard wizard;
   private WorkplacePeer workplace;
   private LinkSourcePeer source;
   private LinkPeer link;
   private LinkTargetPeer target;

   private CPanel panel;
   private PanelDataPool panelData;

   }
