package candle.kjr.swing;

import candle.kjr.model.WorkplacePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelComponentProducer;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.CPanelTreeNode;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/***
  The <code>InstructionPanelHandler</code> displays information to the user.  The
  information component is built by the workplace for the information id given in
  the context; without a workplace an empty text area is shown.
***/
public class InstructionPanelHandler extends CPanelBaseHandler implements KjrIds {

  //==============================================================
  // Constants
  //==============================================================

  private static Unit unit = null;
  static final String INFO_PANEL = "instructionText";

  //==============================================================
  // Public Methods
  //==============================================================

  /***
    Invoke the setView state of the superclass, cache the context info for use later
    and reset the data;  also, instantiate a component producer for the information
    panel.
  ***/
  public void beforePanelBuilt(CPanelDialog panelBeingBuilt) {
    super.beforePanelBuilt(panelBeingBuilt);

    // Without a context the workplace stays null and the producer falls back to an empty text
    // area.
    if (context != null) {
      workplace = (WorkplacePeer)context.get("workplace");
      infoId = (String)context.get("infoId");
    }

    panelBeingBuilt.add(new InfoPanelProducer(), "InfoPanel");
  }

  /***
    Invoke the setView state of the superclass, obtain a reference to the information
    component on this panel.
  ***/
  public void afterPanelBuilt() {
    super.afterPanelBuilt();

    // The component is looked up after the panel is built, because the producer only creates it
    // during building.
    cPanel = tPanel();
    infoPanel = cPanel.getComponent(INFO_PANEL);
  }

  /***
    Allow the garbage collector to free storage by emptying references.
  ***/
  public void cleanup() {
    super.cleanup();
    // The workplace destroys the component it built; with no workplace the fallback text area
    // needs no release.
    if (workplace != null) workplace.destroyInformationPanel(infoPanel);
    bundle = null;
    cPanel = null;
    workplace = null;
    infoId = null;
    infoPanel = null;
  }

  //==============================================================
  // Inner Classes
  //==============================================================

  private class InfoPanelProducer extends CPanelComponentProducer {

    public InfoPanelProducer() {
      super();
      this.name = "InfoPanel";
    }

    public JComponent build
      (CPanelTreeNode node, CPanelDialog dialog, boolean show, CPanel cPanel) {
    // Let the workplace build the information component for the selected info
    if (workplace == null) {
      return new JTextArea();
    } else {
      // The info id comes from the context and may be null if the context did not give one.
      return workplace.makeInformationPanel(infoId);
    }
  }

  }

  private Bundle bundle = KjrBundle.getBundle();
  private CPanel cPanel;
  private WorkplacePeer workplace;
  private String infoId;
  private JComponent infoPanel;
}
