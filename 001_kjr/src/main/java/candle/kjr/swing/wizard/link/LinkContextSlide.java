/*
 * Wizard page that hosts the link-context panel. The constructor packs the wizard, this slide, the
 * workplace, the link and whichever source and target the workplace can resolve into a table for
 * the panel handler, builds the panel from the bundle and gives it a data pool made by the link.
 * The panel is not added to the slide until the first synchronize call, and getData delegates to
 * the panel so its open editor is saved.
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

public class LinkContextSlide extends Slide implements KjrIds

   {

   /** Trace unit */
	static Unit unit = null;

   public LinkContextSlide(final LinkWizard wizard, final WorkplacePeer workplace, final LinkPeer link)
      {
      super(wizard, "ContextSlide");

      this.wizard = wizard;
      this.workplace = workplace;
      this.link = link;

      // Keys must match the context lookups in LinkContextPanelHandler.
      Hashtable data = new Hashtable();
      data.put("wizard", wizard);
      data.put("slide", this);
      data.put("workplace", workplace);
      // With a null link no panel is built, and synchronize then adds none.
      if (link != null)
         {
         data.put("link", link);

         // Source and target only go in the table when found, so the handler reads null for a
         // missing one.
         this.source = workplace.getLinkSource(link.getSourceId());
         if (this.source != null)
            data.put("source", this.source);
         this.target = workplace.getLinkTarget(link.getTargetId());
         if (this.target != null)
            data.put("target", this.target);
         this.panel = this.bundle.getPanel(PANEL_LINK_CONTEXT_LAYOUT, data, false);
         if (this.panel != null)
            {
            // The data pool is made by the link itself and handed to the panel before the slide is
            // shown.
            this.panelData = link.makePanelDataPool();
            this.panel.setData(this.panelData);
            this.setLayout(new BorderLayout());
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

   public void synchronize(final JButton deleteButton, final JButton backButton, final JButton nextButton,
      final JButton finishButton)
      {
      // The delete button is disabled while a new link is being added.
      deleteButton.setEnabled(!this.wizard.isAddMode());
      // Finish needs the wizard to report both a target and a name.
      finishButton.setEnabled(this.wizard.isTargeted() && this.wizard.isNamed());
      // the panel is added on the first synchronization
      if (!this.panelAdded && (this.panel != null))
         {
         this.add(this.panel, BorderLayout.CENTER);
         // validate lays out the wizard again so the newly added panel appears.
         this.wizard.validate();
         this.panelAdded = true;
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

   /**
    * Keeps repeated synchronize calls from adding the panel a second time.
    */
   private boolean panelAdded = false;

   }
