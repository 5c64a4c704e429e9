package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The main window: its tabs are the shopping list, the menus and the template summary. The
 * menu bar is the one of the shopping list panel, in its normal or its edit mode.
 */
public class WindowTabs extends JFrame {
	/** the open costing windows, listed in the Window menu */
	public static WindowList windowList = new WindowList();
	private JTabbedPane tabs = new JTabbedPane();
	ShoppingListPanel shoppingListPanel;
	MenuListPanel menuListPanel;
	private SummaryViewer summaryViewer = new SummaryViewer();

	public WindowTabs() {
		super(ShoppingList.appName);
		// Closing goes through quit, so a refusal from the shopping list keeps the window open.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				quit();
			}
		});
		shoppingListPanel = new ShoppingListPanel(this);
		menuListPanel = new MenuListPanel(this);
		// The summary follows changes of the list as well as tab switches.
		shoppingListPanel.addChangeListener(summaryViewer);
		String[] names = getTabNames();
		tabs.addTab(names[0], shoppingListPanel);
		tabs.addTab(names[1], menuListPanel);
		tabs.addTab(names[2], summaryViewer);
		tabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				summaryViewer.panelChanged();
			}
		});
		getContentPane().add(tabs);
		setPanelMenuBar(shoppingListPanel.getMenuBar());
		// windowWidth must parse as an int, or NumberFormatException is thrown; the height is
		// always 650.
		setSize(Integer.parseInt(ShoppingList.getSetting("windowWidth")), 650);
		setLocationRelativeTo(null);
		// startTabIndex must be a valid tab index, or setSelectedIndex throws.
		showTab(Integer.parseInt(ShoppingList.getSetting("startTabIndex")));
	}

	public static String[] getTabNames() {
		return new String[] { ShoppingList.getString("shoppingListTab"), ShoppingList.getString("menusTab"), ShoppingList.getString("summaryTab") };
	}

	/** the tab index of each name of getTabNames */
	public static int[] getTabIndices() {
		// This must stay in the order of getTabNames.
		return new int[] { 0, 1, 2 };
	}

	public HelpMenu createHelpMenu(String page) {
		return new HelpMenu(ShoppingList.getString("helpMenu"), page);
	}

	public JFrame getMainFrame() {
		return this;
	}

	public SummaryViewer getSummaryViewer() {
		return summaryViewer;
	}

	public void showTab(int index) {
		tabs.setSelectedIndex(index);
	}

	public void setPanelMenuBar(JMenuBar menuBar) {
		setJMenuBar(menuBar);
		getRootPane().revalidate();
		repaint();
	}

	/**
	 * The other tabs cannot be shown while the template is edited
	 */
	public void onSearchModeEntered() {
		// Indices 1 and 2 are the menus and summary tabs, in the order they were added.
		tabs.setEnabledAt(1, false);
		tabs.setEnabledAt(2, false);
	}

	public void onSearchModeExited() {
		tabs.setEnabledAt(1, true);
		tabs.setEnabledAt(2, true);
	}

	/**
	 * A Window menu of its own (a menu has one parent): the tabs, then the open windows
	 */
	public JMenu getTabsMenu() {
		final JMenu menu = new JMenu(ShoppingList.getString("windowMenu"));
		menu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				// The menu is rebuilt on each opening, so the enabled tabs and the open windows
				// are current.
				menu.removeAll();
				String[] names = getTabNames();
				for (int i = 0; i < names.length; i++) {
					final int tab = getTabIndices()[i];
					JMenuItem item = menu.add(names[i]);
					// A disabled tab shows as a disabled item.
					item.setEnabled(tabs.isEnabledAt(tab));
					item.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							showTab(tab);
						}
					});
				}
				if (!windowList.windows.isEmpty())
					menu.addSeparator();
				for (int i = 0; i < windowList.windows.size(); i++) {
					final Window window = (Window) windowList.windows.get(i);
					// names and windows are parallel, so the same index gives a window's name.
					menu.add((String) windowList.names.get(i)).addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							window.toFront();
						}
					});
				}
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		return menu;
	}

	/**
	 * An Options menu of its own (a menu has one parent)
	 */
	public JMenu getOptionsMenu() {
		JMenu menu = new JMenu(ShoppingList.getString("optionsMenu"));
		menu.add(ShoppingList.getString("preferencesItem")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPreferences();
			}
		});
		return menu;
	}

	/**
	 * Opens the preferences; OK saves the general and the costing preferences
	 * @return the dialog
	 */
	public JDialog showPreferences() {
		final JDialog dialog = new JDialog(this, ShoppingList.getString("preferencesItem"), true);
		final GeneralPreferences general = new GeneralPreferences();
		final CostingOptionsPanel costing = new CostingOptionsPanel();
		JTabbedPane pages = new JTabbedPane();
		pages.addTab(ShoppingList.getString("generalPreferencesTab"), general);
		pages.addTab(ShoppingList.getString("costingPreferencesTab"), costing);
		JButton ok = new JButton(ShoppingList.getString("OKButton"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Settings are saved only on OK; Cancel closes without saving.
				general.save();
				costing.saveSettings();
				dialog.dispose();
			}
		});
		JButton cancel = new JButton(ShoppingList.getString("cancelButton"));
		cancel.addActionListener(new CloseAction(dialog));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		dialog.getContentPane().add(pages, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		// The dialog is modal, so this blocks until it is closed.
		dialog.setVisible(true);
		return dialog;
	}

	/**
	 * Quits once each tab agrees, saving the settings
	 */
	public void quit() {
		// The menus are saved without asking once the list allows closing.
		if (!shoppingListPanel.canClose())
			return;
		menuListPanel.saveChanges();
		ShoppingList.saveSettings();
		dispose();
		System.exit(0);
	}

	/**
	 * The windows opened beside the main window, with their names
	 */
	public static class WindowList {
		/**
		 * windows and names always change together, keeping the same index for a window and its
		 * name.
		 */
		Vector windows = new Vector();
		Vector names = new Vector();

		public void addWindow(Window window, String name) {
			windows.add(window);
			names.add(name);
		}

		public void removeWindow(Window window) {
			// A window that is not listed is ignored.
			int i = windows.indexOf(window);
			if (i >= 0) {
				windows.remove(i);
				names.remove(i);
			}
		}
	}

	/**
	 * The summary tab: the list's selected items by category, with their quantities; it follows
	 * the changes of the list
	 */
	public class SummaryViewer extends JScrollPane implements PanelChangeListener {
		JTextArea text = new JTextArea();

		SummaryViewer() {
			text.setEditable(false);
			setViewportView(text);
		}

		/**
		 * Shows the summary of this cost data
		 * @return true once shown
		 */
		public boolean open(CostData costData) {
			// The summary is the name, a blank line, then the list text.
			text.setText(costData.getName() + "\n\n" + costData.getListText());
			return true;
		}

		public void panelChanged() {
			if (shoppingListPanel != null)
				open(shoppingListPanel.getCostData());
		}
	}
}
