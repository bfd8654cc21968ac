/*
 * Runs a dialog that lists, creates, edits and deletes the links of a workplace. Built with a
 * source, it starts on a link list slide; built with an existing link, it starts on a name slide
 * followed by a context slide. Slides after the list are created on the first Next from the list
 * and trimmed away by removeHoldoverSlides when the mode changes, and the nameSlide, targetSlide
 * and contextSlide fields track which of them exist. finish copies name, description and context
 * into the link, then adds it to the workplace under a free id or replaces the stored copy.
 */
package candle.kjr.swing.wizard.link;

import candle.kjr.model.AttributePeer;
import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.resources.KjrBundle;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.swing.wizard.WizardDialog;
import candle.kjr.trace.Unit;

import java.applet.Applet;
import java.awt.Container;
import java.awt.event.ActionEvent;

public class LinkWizard extends WizardDialog {
	static Unit unit = null;

	public LinkWizard(Container parent, WorkplacePeer wMod, LinkSourcePeer sMod, AttributePeer attrMod, Applet parentApplet) {
		 super(parent, KjrBundle.getBundle().getString("KJRg003"), parentApplet);
		setImageVisible(false);
		workplace = wMod;
		source = sMod;
		link = null;
		defaultAttr = attrMod;
		// With no slides yet, this adds the link list slide as slide 0.
		setSelectMode();
	}

	public LinkWizard(Container parent, WorkplacePeer wMod, LinkPeer lMod, AttributePeer attrMod, Applet parentApplet) {
		 super(parent, KjrBundle.getBundle().getString("KJRg003"), parentApplet);
		setImageVisible(false);

		workplace = wMod;
		source = null;
		link = lMod;
		defaultAttr = attrMod;
		// This resolves the source from the link's source id; removeHoldoverSlides does nothing
		// here because no slides exist yet.
		setEditMode(link);
		if (link != null) {
			addSlide(nameSlide = new LinkNameSlide(this, workplace, link));
			setTargetSelectedMode();
		}
	}

	/**
	 * Clears the current link. The first call adds the list slide, and later calls trim the dialog
	 * back to that one slide.
	 */
	public void setSelectMode() {
		link = null;
		if ((workplace != null) && (source != null)) {
			if (getSlideCount() == 0) {
				linkListSlide = new LinkListSlide(this, workplace, source);
				addSlide(linkListSlide);
			}
			else {
				removeHoldoverSlides();
			}
		}
	}

	/**
	 * The new link has no id, so isAddMode reports true until finish assigns one.
	 */
	public void setAddMode() {
		if ((workplace != null) && (source != null)) {
			removeHoldoverSlides();
			link = workplace.makeLink();
			if (link != null) {
				link.setSourceId(source.getId());
				link.setDefaultSelectionMode();
			}
		}
	}

	public void setEditMode(LinkPeer linkPeer) {
		if ((workplace != null) && (linkPeer != null)) {
			link = linkPeer;
			source = workplace.getLinkSource(link.getSourceId());
			removeHoldoverSlides();
		}
	}

	/**
	 * Only Next from the list slide is handled here. Slides are built when the list is the only
	 * slide, which is the case after a mode change trimmed the rest. Add mode gets a target slide;
	 * edit mode goes straight to a context slide because the target is already stored. The name
	 * slide is shown only if its prepare returns true.
	 */
	public void doNext(ActionEvent event) {
		if (!getCurrentSlide().equals(linkListSlide)) {
			super.doNext(event);
		}
		else {

			// First Next
			if (getSlideCount() == 1) {
				addSlide(nameSlide = new LinkNameSlide(this, workplace, link));
				if (isAddMode()) {
					addSlide(targetSlide = new LinkTargetSlide(this, workplace, link));
				}
				else {
					setTargetSelectedMode();
				}
			}

			if ((nameSlide != null) && nameSlide.prepare()) {
				showSlide(nameSlide);
			}
		}
	}

	/**
	 * The old context slide is removed first, so at most one exists; the new one is appended after
	 * the current last slide.
	 */
	public void setTargetSelectedMode() {
		if ((workplace != null) && (link != null)) {
			removeTargetSelectedSlides();
			addSlide(contextSlide = new LinkContextSlide(this, workplace, link));
		}
	}

	/**
	 * The loop removes from the end until only slide 0 is left: 4 slides means 3 removals. The
	 * slide fields are then nulled so they match the slide list.
	 */
	public void removeHoldoverSlides() {
		if (getSlideCount()> 1) {
			for (int i = getSlideCount() - 1; i> 0; i--) {
				removeSlide(getLastSlide());
			}
			nameSlide = null;
			targetSlide = null;
			contextSlide = null;
		}
	}

	public void removeTargetSelectedSlides() {
		if (contextSlide != null) {
			removeSlide(contextSlide);
			contextSlide = null;
		}
	}

	/**
	 * A live name slide wins and counts as named when its text is non-empty; otherwise the stored
	 * link name only has to be non-null.
	 */
	public boolean isNamed() {
		boolean named = false;
		if (nameSlide != null) {
			named = (! nameSlide.getName().equals(""));
		}
		else if (link != null) {
			named = (link.getName() != null);
		}
		return named;
	}


	/**
	 * As with isNamed, a live target slide wins over the target id stored on the link.
	 */
	public boolean isTargeted() {
		boolean targeted = false;
		if (targetSlide != null) {
			targeted = targetSlide.isTargetSelected();
		}
		else if (link != null) {
			targeted = (link.getTargetId() != null);
		}
		return targeted;
	}

	public void cleanup() {
		super.cleanup();
		if (linkListSlide != null) {
			linkListSlide.cleanup();
			linkListSlide = null;
		}
		if (contextSlide != null) {
			contextSlide.cleanup();
			contextSlide = null;
		}
		if (nameSlide != null) {
			nameSlide.cleanup();
			nameSlide = null;
		}
		if (targetSlide != null) {
			targetSlide.cleanup();
			targetSlide = null;
		}
		if (link != null) {
			link.cleanup();
			link = null;
		}
		workplace = null;
		source = null;
		defaultAttr = null;
		removeAll();
		try {
			this.finalize();
		}
		catch(java.lang.Throwable error) {
		}
	}

	/**
	 * With no link, as in select mode, this reports add mode; otherwise a link without an id is
	 * new.
	 */
	public boolean isAddMode() {
		boolean add = true;
		if (link != null) {
			add = (link.getId() == null);
		}
		return add;
	}

	/**
	 * The link leaves the workplace before the base class handles the delete.
	 */
	public boolean delete(Slide current) {
		workplace.removeLink(link);
		return super.delete(current);
	}

	public boolean finish(Slide current) {
		if (nameSlide != null) {
			link.setName(nameSlide.getName());
			link.setDescription(nameSlide.getDescription());
		}

		if (contextSlide != null) {
			contextSlide.getData();
		}

		// For a new link, ids are tried from 1 upward. If ids 1 and 2 are taken, addLink returns 2
		// twice and the link is added with id 3. Any other return value ends the loop.
		if (link.getId() == null) {

			// try successive ids while addLink returns 2
			boolean repeat = true;
			int linkId = 1;
			while (repeat) {

				link.setId(linkId ++);
				repeat = (workplace.addLink(link) == 2);
			}
		}
		else { 
			workplace.replaceLink(link);
		}

		return super.finish(current);
	}

	private WorkplacePeer workplace;
	private LinkSourcePeer source;
	private LinkPeer link;
	private AttributePeer defaultAttr;

	private LinkListSlide linkListSlide;
	private LinkNameSlide nameSlide;
	private LinkTargetSlide targetSlide;
	private LinkContextSlide contextSlide;

}
