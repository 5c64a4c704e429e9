package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Menu options for costing.  Tied to
 * {@link ShoppingListPanel}.
 *
 */
public class CostingMenu extends JMenu 
{
	/** The panel to which this menu is tied */
	private ShoppingListPanel controller;
	
	/** displays costing action */
  	protected Action displayAction;
  	
  	/** displays costing */
	protected JMenuItem displayItem;

	/** exports costing data */
	protected JMenuItem exportItem;

	/** imports costing data */
	protected JMenuItem importItem;
	
	/** clears all costing data */
	protected JMenuItem clearItem;

	/** 
	 * Creates a costing menu
	 * @param name		name of the menu
	 * @param controller	panel to which to tie this menu
	 */
	public CostingMenu(String name, ShoppingListPanel controller) {
		super(name);
		this.controller = controller;
		buildMenu();		
	}
	
	/** 
	 * Populates the menu actions
	 */
	private void buildMenu() {
		// The display command is an action so it can also be reused outside this menu through
		// getDisplayAction.
		displayAction = new IconAction(ShoppingList.getString("displayCostShoppingListItem"), "costing.png", ShoppingList.getString("displayCostShoppingListTip")) {
			
			public void actionPerformed(ActionEvent e) {
				displayCosts();
			}
					
		};						
				
		displayItem = new JMenuItem(displayAction);
		// The icon is removed only from the menu item; the action keeps it for other uses.
		displayItem.setIcon(null);
		add(displayItem);
		
		importItem = new JMenuItem(ShoppingList.getString("importCostDataItem"));
		importItem.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				importCostData();
			}
			
		});
		add(importItem);		

		exportItem = new JMenuItem(ShoppingList.getString("exportCostDataItem"));
		exportItem.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				exportCostData();
			}
			
		});
		add(exportItem);
		
		clearItem = new JMenuItem(ShoppingList.getString("clearCostDataItem"));
		clearItem.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				clearCostData();
			}
			
		});
		add(clearItem);
					
	}
	
	/**
	 * Displays costing
	 */
	
	public void displayCosts() {
		controller.showCostTable();
	}
	
	/**
	 * Exports costing data
	 * @see			ShoppingListPanel#exportCostData()
	 */
	public void exportCostData() {
		controller.exportCostData();
	}

	/**
	 * Imports costing data
	 * @see			ShoppingListPanel#importCostData()
	 */
	public void importCostData() {
		controller.importCostData();
	}
	
	/**
	 * Clears all cost data
	 * @see			ShoppingListPanel#clearCostData()
	 */
	public void clearCostData() {
		controller.clearCostData();
	}
	
	public Action getDisplayAction() {
		return displayAction;
	}
	
}
