/*
 * Shows a modal warning titled with the program's name.
 */
package norrirex.shoppinglist;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * A modal warning
 */
public class WarningDialog {

	public static void show(String message) {
		// The HTML div wraps a long message at 400 pixels wide.
		JOptionPane.showMessageDialog(null, new JLabel("<HTML><DIV style=\"width:400px\">" + message),
				ShoppingList.appName, JOptionPane.WARNING_MESSAGE);
	}
}
