package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * The edit mode of the template: its toolbar (template name, search, save, done, help) and its
 * menus; it tracks the edits of the items and saves them to the template.
 */
public class SearchManager implements CellEditorListener {
	private ShoppingListPanel panel;
	private ListTableModel dataModel;
	private StateChangeListener stateChangeListener;
	/**
	 * Set by finished cell edits, but only while an edit of the template has started.
	 */
	private boolean modified = false;
	private boolean started = false;
	private JTextField nameField = new DecimalTextField("", 150);
	private JTextField searchField = new DecimalTextField("", 60);
	private JToolBar toolBar = new JToolBar();
	private JMenu fileMenu = new JMenu(ShoppingList.getString("fileMenu"));
	private JMenu toolsMenu = new JMenu(ShoppingList.getString("toolsMenu"));

	public SearchManager(ShoppingListPanel panel, Action helpAction, ListTableModel dataModel, SummaryTable summaryTable) {
		this.panel = panel;
		this.dataModel = dataModel;
		Action saveAction = new IconAction(ShoppingList.getString("saveTemplateItem"), "save.png", ShoppingList.getString("saveTemplateTip")) {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		};
		Action doneAction = new IconAction(ShoppingList.getString("doneItem"), "done.png", ShoppingList.getString("doneTip")) {
			public void actionPerformed(ActionEvent e) {
				done();
			}
		};
		final Action searchAction = new IconAction(ShoppingList.getString("searchItem"), "search.png", ShoppingList.getString("searchTip")) {
			public void actionPerformed(ActionEvent e) {
				SearchManager.this.panel.search();
			}
		};
		// Menu entries drop the icon; the toolbar buttons keep it.
		fileMenu.add(saveAction).setIcon(null);
		toolsMenu.add(searchAction).setIcon(null);
		toolsMenu.add(doneAction).setIcon(null);

		toolBar.setFloatable(false);
		toolBar.setBackground(ShoppingList.getBackgroundColor());
		toolBar.add(new JLabel(ShoppingList.getString("templateNamePrompt")));
		// The maximum is the preferred size, so the toolbar does not stretch the field.
		nameField.setMaximumSize(nameField.getPreferredSize());
		toolBar.add(nameField);
		toolBar.addSeparator();
		toolBar.add(new JLabel(ShoppingList.getString("searchPrompt")));
		searchField.setMaximumSize(searchField.getPreferredSize());
		toolBar.add(searchField);
		// Enter in the search field runs the same search as the button.
		searchField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "search");
		searchField.getActionMap().put("search", searchAction);
		toolBar.add(UiUtil.createButton(searchAction, ShoppingList.getString("searchItem")));
		toolBar.addSeparator();
		toolBar.add(UiUtil.createButton(saveAction, ShoppingList.getString("saveButtonText")));
		toolBar.add(UiUtil.createButton(doneAction, ShoppingList.getString("doneItem")));
		toolBar.add(UiUtil.createButton(helpAction, ShoppingList.getString("helpButtonText")));
	}

	public void setStateChangeListener(StateChangeListener l) {
		stateChangeListener = l;
	}

	public void setModified(boolean m) {
		modified = m;
	}

	/**
	 * Starts an edit of the template
	 */
	public void start() {
		started = true;
		// Cleared at the start, so edits made before the edit mode do not count.
		modified = false;
		nameField.setText(panel.getCostData().getName());
	}

	public JToolBar getToolBar() {
		return toolBar;
	}

	public JMenu getFileMenu() {
		return fileMenu;
	}

	public JMenu getToolsMenu() {
		return toolsMenu;
	}

	public String getSearchText() {
		return searchField.getText();
	}

	public void setSearchText(String text) {
		searchField.setText(text);
	}

	/**
	 * The edit mode lists every item, whatever the mode
	 */
	public void setExtendedMode(boolean flag) {
	}

	/**
	 * Shows the items' values again
	 */
	public void refresh() {
		dataModel.fireTableRowsUpdated(0, dataModel.getRowCount() - 1);
	}

	/**
	 * @return the listener that refreshes the edit view in the edit mode, and resets the list
	 * outside it
	 */
	public ResetListener getRefreshListener() {
		return new ResetListener() {
			public void resetRequested() {
				// In the edit mode the view is refreshed instead of the list being reset.
				if (started)
					refresh();
				else
					panel.onReset();
			}
		};
	}

	/**
	 * Saves the template with its name
	 * @return true if it was saved
	 */
	public boolean save() {
		// An edit still open is committed first, so its values are saved with the template.
		panel.commitEdits();
		panel.getCostData().setName(nameField.getText());
		try {
			panel.getTemplate().save();
			// Cleared only on success; after a failure the edits stay marked as not saved.
			modified = false;
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(panel, ShoppingList.getString("saveTemplateFailedWarning"));
			return false;
		}
	}

	/**
	 * Asks to save the edits not saved yet, or to drop them by reloading the template
	 * @return false if the user cancelled or the edits could not be saved or dropped
	 */
	public boolean canClose() {
		// An edit still open is committed before modified is checked, so it is counted.
		panel.commitEdits();
		if (!modified)
			return true;
		switch (JOptionPane.showConfirmDialog(panel, ShoppingList.getString("saveTemplateQuestion"),
				ShoppingList.getString("saveModTitle"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE)) {
			case JOptionPane.YES_OPTION:
				return save();
			case JOptionPane.NO_OPTION:
				// Stays modified if the template could not be reloaded, and then closing is
				// refused.
				modified = !panel.revertTemplate();
				return !modified;
			// Cancel or a closed dialog keeps the edit mode.
			default:
				return false;
		}
	}

	/**
	 * Leaves the edit mode once the edits are saved or dropped
	 */
	public void done() {
		// The name is taken from the field before the question, so a save writes it.
		panel.getCostData().setName(nameField.getText());
		if (canClose()) {
			started = false;
			// The state change listener must be set before done is called.
			stateChangeListener.stateChanged(new ChangeEvent(this));
		}
	}

	public void editingStopped(ChangeEvent e) {
		// Edits outside the edit mode do not mark the template modified.
		if (started)
			modified = true;
	}

	/**
	 * A cancelled edit changes nothing, so modified is left as it is.
	 */
	public void editingCanceled(ChangeEvent e) {
	}
}
