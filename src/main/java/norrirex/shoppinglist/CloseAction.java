/*
 * Disposes the window given at construction whenever the action fires, so any button or menu item
 * can close it.
 */
package norrirex.shoppinglist;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes a window
 */
public class CloseAction implements ActionListener {
	private Window window;

	public CloseAction(Window window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.dispose();
	}
}
