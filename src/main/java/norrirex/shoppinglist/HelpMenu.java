/*
 * Adds one help action to the menu that opens the page given at construction; showPage is static
 * so other code can open a help page in its own window too.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JScrollPane;

/**
 * The Help menu: opens a help page of the program in a window
 */
public class HelpMenu extends JMenu {
	private Action helpAction;

	public HelpMenu(String name, final String page) {
		super(name);
		helpAction = new IconAction(ShoppingList.getString("helpItem"), "help.png", ShoppingList.getString("helpTip")) {
			public void actionPerformed(ActionEvent e) {
				showPage(page);
			}
		};
		add(helpAction).setIcon(null);
	}

	/**
	 * Opens the page in a window
	 * @return the window
	 */
	public static JFrame showPage(String page) {
		JFrame frame = new JFrame(ShoppingList.getString("helpTitle"));
		JEditorPane pane = new JEditorPane();
		pane.setEditable(false);
		try {
			// getResource resolves a relative page name against the package of this class.
			pane.setPage(HelpMenu.class.getResource(page));
		} catch (IOException e) {
			// A page that cannot be read shows the exception's text in the pane in place of the
			// page.
			pane.setText(e.toString());
		}
		frame.getContentPane().add(new JScrollPane(pane));
		frame.setSize(600, 500);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		return frame;
	}

	public Action getHelpAction() {
		return helpAction;
	}
}
