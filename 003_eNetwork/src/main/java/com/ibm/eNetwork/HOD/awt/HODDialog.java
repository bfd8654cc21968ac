/*
 * Shows a message above a centered row of buttons. Pressing any added button or closing the window
 * goes through close, which re-enables the owner frame and then disposes the dialog.
 */
package com.ibm.eNetwork.HOD.awt;

import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HFrame;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A message dialog; any of its buttons closes it and gives the owner frame back its input
 */
public class HODDialog extends Dialog {

  private HFrame owner;
  private Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));

  public HODDialog(String message, HFrame owner) {
    super(owner);
    this.owner = owner;
    setLayout(new BorderLayout());
    add(new Label(message, Label.CENTER), BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        close();
      }
    });
  }

  /**
   * Buttons appear in the order they are added. Each one gets its own listener, so every button
   * closes the dialog and no button has another action here.
   */
  public void addButton(HButton b) {
    buttons.add(b);
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close();
      }
    });
  }

  private void close() {
    // Re-enabling before dispose lets the owner frame take input again, whichever way the dialog
    // closes.
    owner.setEnabled(true);
    dispose();
  }
}
