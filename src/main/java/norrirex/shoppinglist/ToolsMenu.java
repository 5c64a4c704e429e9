/*
 * Builds a shopping list panel's menu with clear all, edit, and an extended mode check box, each
 * forwarding to the panel. Clearing walks every item of the panel's cost data, unselecting it and
 * emptying its quantity, then refreshes and marks the panel modified. The panel can keep the check
 * box in step through setExtendedMode.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

/**
 * The Tools menu of the shopping list: clear all, edit the template, extended mode
 */
public class ToolsMenu extends JMenu {
	private ShoppingListPanel panel;
	private Action clearAllAction;
	private Action editAction;
	private JCheckBoxMenuItem extendedModeItem;

	public ToolsMenu(String name, ShoppingListPanel panel) {
		super(name);
		this.panel = panel;
		clearAllAction = new IconAction(ShoppingList.getString("clearAllItem"), "clearAll.png", ShoppingList.getString("clearAllTip")) {
			public void actionPerformed(ActionEvent e) {
				clearAll();
			}
		};
		editAction = new IconAction(ShoppingList.getString("editItem"), "edit.png", ShoppingList.getString("editTip")) {
			public void actionPerformed(ActionEvent e) {
				ToolsMenu.this.panel.enterSearchMode();
			}
		};
		// The icon is dropped from the menu item only; the action itself keeps it.
		add(clearAllAction).setIcon(null);
		add(editAction).setIcon(null);
		addSeparator();
		extendedModeItem = new JCheckBoxMenuItem(ShoppingList.getString("extendedModeItem"), panel.isExtendedMode());
		extendedModeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ToolsMenu.this.panel.setExtendedMode(extendedModeItem.isSelected());
			}
		});
		add(extendedModeItem);
	}

	/**
	 * Clears every selection and quantity of the list
	 */
	public void clearAll() {
		// Pending edits are committed first, so the loop below clears their values too.
		panel.commitEdits();
		CostData costData = panel.getCostData();
		for (int i = 0; i < costData.getCategoryCount(); i++) {
			for (int j = 0; j < costData.getCategory(i).getItemCount(); j++) {
				costData.getCategory(i).getItem(j).setSelected(false);
				costData.getCategory(i).getItem(j).setQuantityText("");
			}
		}
		panel.refresh();
		panel.setModified(true);
	}

	public Action getClearAllAction() {
		return clearAllAction;
	}

	public Action getEditAction() {
		return editAction;
	}

	/**
	 * setSelected fires no action event, so this does not call back into the panel.
	 */
	public void setExtendedMode(boolean flag) {
		extendedModeItem.setSelected(flag);
	}
}
