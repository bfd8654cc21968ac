package candle.kjr.util;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.UIManager;

/**
 * Colors shared by the dialogs, taken from the current look and feel.
 */
public class Colors {
	public static Color dialogBackground() {
		// Falls back to SystemColor when the look and feel has no such key.
		Color c = UIManager.getColor("control");
		return (c != null) ? c : SystemColor.control;
	}

	public static Color borderTextForeground() {
		Color c = UIManager.getColor("TitledBorder.titleColor");
		return (c != null) ? c : SystemColor.controlText;
	}
}
