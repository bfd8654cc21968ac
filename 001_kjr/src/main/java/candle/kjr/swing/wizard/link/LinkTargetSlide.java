/*
 * Provides the wizard page on which a link's target is chosen. The constructor resolves the link's
 * source and target through the workplace, asks the source for a selector panel built from a table
 * of context objects, and seeds the panel's data pool with the link's selection mode. getTarget
 * reads the chosen target, view and mode back from that pool. getData writes the chosen target id
 * into the link and tells the wizard to add or drop its context slide. synchronize enables the
 * dialog buttons from the same selection test.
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

public class LinkTargetSlide extends Slide implements KjrIds {
	static Unit unit = null;

	public LinkTargetSlide(LinkWizard wizard, WorkplacePeer wMod, LinkPeer lMod) {
		super(wizard, "TargetSlide");
		this.wizard = wizard;
		workplace = wMod;
		link = lMod;

		// The selector panel receives its context under fixed keys; "source" and "target" are
		// added only when the workplace lookups find them.
		Hashtable litTable = new Hashtable();
		litTable.put("wizard", wizard);
		litTable.put("slide", this);
		litTable.put("workplace", wMod);

		if (link != null) {
			litTable.put("link", link);
			source = workplace.getLinkSource(link.getSourceId());
			if (source != null) {
				litTable.put("source", source);
			}

			target = workplace.getLinkTarget(link.getTargetId());
			if (target != null) {
				litTable.put("target", target);
			}

			// The source decides which panel is shown; without a panel nothing is added and
			// panelData stays null, so getTarget returns null and the slide never counts as
			// selected.
			panel = source.getLinkTargetSelectorPanel(litTable);

			if (panel != null) {
				panelData = link.makePanelDataPool();
				// Seeding "mode" lets getTarget later copy the current mode onto whichever target
				// is picked.
				panelData.setInitialValue("mode", link.getSelectionMode());
				panel.setData(panelData);
				setLayout(new BorderLayout());
				add(panel, BorderLayout.CENTER);
			}
		}
	}

	/**
	 * After cleanup, link and wizard are null, so getData and synchronize must not be called on
	 * this slide again.
	 */
	public void cleanup() {
		super.cleanup();
		if (panel != null) {
			panel.cleanup();
			panel = null;
		}
		bundle = null;
		wizard = null;
		workplace = null;
		source = null;
		link = null;
		target = null;
		panelData = null;
		removeAll();
	}

	/**
	 * The panel must flush its values into the pool first, because isTargetSelected reads the
	 * pool; a selection then stores the id and rebuilds the wizard's context slide, and no
	 * selection clears the id and removes that slide.
	 */
	public void getData() {
		if (panel != null) {
			panel.getData();
		}

		if (isTargetSelected()) {
			link.setTargetId(getTarget().getId());
			wizard.setTargetSelectedMode();
		} else {
			link.setTargetId(null);
			wizard.removeTargetSelectedSlides();
		}
	}

	/**
	 * The back button is left untouched. Delete is enabled only for a link that already has an id,
	 * Next needs a target and a following slide, and Finish needs a target and a name.
	 */
	public void synchronize(JButton deleteButton, JButton backButton, JButton nextButton, JButton finishButton) {
		deleteButton.setEnabled((!wizard.isAddMode()));
		nextButton.setEnabled(isTargetSelected() && (wizard.getNextSlide() != null));
		finishButton.setEnabled(isTargetSelected() && wizard.isNamed());
	}

	public boolean isTargetSelected() {
		boolean selected = false;

		if (getTarget() != null) {
			selected = true;
		}

		return selected;
	}

	/**
	 * The pool is read on every call, so the result follows the panel live, and the view and mode
	 * are pushed onto the target peer as a side effect. A target with no view counts as none:
	 * target set but view null returns null. The local variable hides the field set in the
	 * constructor.
	 */
	public LinkTargetPeer getTarget() {
		LinkTargetPeer target = null;
		if (panelData != null) {

			target = (LinkTargetPeer) panelData.getCurrentValue("target");

			Object view = panelData.getCurrentValue("view");
			if ((target != null) && (view != null)) {
				target.setView(view);
			}

			Object mode = panelData.getCurrentValue("mode");
			if ((target != null) && (mode != null)) {
				target.setSelectionMode(mode);
			}

			if (view == null) {
				target = null;
			}
		}
		return target;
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
