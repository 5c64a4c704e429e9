/*
 * Lists the menus of a MenuStore and edits the selected menu's details; each menu lives in its own
 * file under "Menus" in the inherited storage. Selecting a menu first saves pending changes, then
 * opens that menu's file and shows element 0 of its contents in the detail table. Only the
 * selected menu keeps its details loaded. Adding, pasting and deleting change both the files and
 * the store, and drags out of the list record indexes so that a move can remove its source menus.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class MenuListPanel extends ListPanel {
	Menu selectedMenu = null;
	MenuStore menuStore = new MenuStore();
	
	public MenuListPanel(WindowTabs shoppingFrame) {
		super(shoppingFrame, null);
		
		listScrollPane.setMinimumSize(new Dimension(200, 200));
		
		listTable.getActionMap().put("up", null);
	    listTable.getActionMap().put("down", null);
	    
	    initComponents();
	}
	
	public MenuStore getMenuStore() {
	    return menuStore;
	}
	
	/**
	 * Editing stops and the selection is cleared before the store is re-sorted. The previously
	 * selected menu is then found by identity in the sorted list, reselected and scrolled into
	 * view.
	 */
	protected void refreshRows() {
		super.refreshRows();
		 
		stopEditing();
        
        transferFocusUpCycle();
        Menu currentlySelectedMenu = selectedMenu;
        menuStore.sort();
    
        listTable.clearSelection();
        ((AbstractTableModel) listTable.getModel()).fireTableDataChanged();
        int row = ((MenuTableModel) listTable.getModel()).getMenus().indexOf(currentlySelectedMenu);
        // No menu was selected, or it is no longer listed: nothing is reselected.
        if (row < 0)
            return;
        listTable.setRowSelectionInterval(row, row);
    
        listTable.scrollRectToVisible(listTable.getCellRect(row, 0, false));
	}
	
	public void updateSelection() {
		 if(ActionState.getSource() == sourceKey) {
			 setSelectedMenu(false, true);
		 }
		 else {
			 setSelectedMenu(false, false);
		 }	  
	}
	
	/**
	 * Pending edits are committed and saved first, so the current menu's changes are written
	 * before a new file is created.
	 */
	public void addMenu() {
		stopEditing();
		saveChanges();

		Menu menu = new Menu(defaultType, "", Integer.parseInt(ShoppingList.getProperty("defaultNbPersonsMenu")), menuStore.nextId());
		try {
			// A failure here is reported, but the method still adds the menu and saves it.
			storage.createFile("Menus", menu.getFileName());
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, ShoppingList.getString("errorCreatingMenuWarning"));
		}
	
		MenuDetails menuDetails = new MenuDetails(defaultType, "", Integer.parseInt(ShoppingList.getProperty("defaultNbPersonsMenu")));
		
		menu.setDetails(menuDetails);

		// setSelectedMenu later reads a menu's details as element 0 of the opened file's contents.
		storage.getContents().add(menu.getDetails());
		int row = menuStore.add(menu);

		try {
			storage.save();
			menuStore.save();
			modified = false;
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, ShoppingList.getString("errorSavingMenuWarning"));
		}

        listTable.clearSelection();
        ((AbstractTableModel) listTable.getModel()).fireTableRowsInserted(row, row);
        listTable.setRowSelectionInterval(row, row);
        //Edit row label by default
		listTable.setEditingRow(row);
      	listTable.scrollRectToVisible(listTable.getCellRect(row, 0, true));
    }
	

	 /**
	  * Deletes the selected menu after an OK/Cancel confirmation shown in a 400-pixel-wide HTML
	  * block. The file removed is the one storage has open, which is the selected menu's file once
	  * setSelectedMenu has loaded it.
	  */
	 public void deleteMenu() {
		 stopEditing();

		 Menu menuToDelete = (Menu) getSelectedElement();

		 int selectedRow = listTable.getSelectedRow();

		 int answer = JOptionPane.showConfirmDialog(this, new JLabel("<HTML><DIV style=\"width:400px\">" + ShoppingList.getString("deleteMenuConfirmationMss1") + menuToDelete.getName() + ShoppingList.getString("deleteMenuConfirmationMss2")), null, JOptionPane.OK_CANCEL_OPTION);
		 if(answer == JOptionPane.OK_OPTION) {
			 listTable.clearSelection();

			 storage.deleteCurrentFile();
			 menuStore.remove(menuToDelete);
			 menuStore.save();
			 modified = false;
			 ((AbstractTableModel) listTable.getModel()).fireTableRowsDeleted(selectedRow, selectedRow);
		 }
	 }

	 public Vector getMenus() {
		 return menuStore.getMenus();
	 }
	
	 /**
	  * Writes only when something changed and a menu is selected; on failure modified stays true,
	  * so the next call tries again.
	  */
	 public void saveChanges() {
		 stopEditing();
		 if(modified == true && selectedMenu != null) {
			 try {
				 storage.save();
				 menuStore.save();
				 ((AbstractTableModel) detailTable.getModel()).fireTableDataChanged();
				 modified = false;
			 } catch (Exception e) {
				 e.printStackTrace();
				 JOptionPane.showMessageDialog(null, ShoppingList.getString("errorSavingMenuWarning"));
			 }
		 }
	 }

	 /**
	  * Acts only when the selected row holds a different menu or force is set, so force reloads
	  * the current menu from its file. The old menu's details are dropped first, so only the
	  * selected menu's details stay in memory.
	  */
	 public void setSelectedMenu(boolean force, boolean adjustRows) {
		 saveChanges();

		 Menu menu = (Menu) getSelectedElement();
		 
		 if(selectedMenu != menu || force) {
			 if(selectedMenu != null) {
				 selectedMenu.setDetails(null);
			 }
			 selectedMenu = menu;
			 
			 modified = false;
			 
			 if(selectedMenu != null) {
				 boolean readError = false;
				 //A menu is selected
				 setListenersEnabled(false);
				 try {
					 storage.openFile("Menus", selectedMenu.getFileName());

					 selectedMenu.setDetails((MenuDetails) storage.getContents().elementAt(0));
				 } catch (Exception e) {
					 e.printStackTrace();
					 JOptionPane.showMessageDialog(null, ShoppingList.getString("errorReadingMenuWarning"));
					 // After a read error the store is reloaded and the whole list is refreshed,
					 // since its menus may have changed.
					 menuStore.reload();
					 readError = true;
				 } 
				 detailTable.setRows(selectedMenu.getDetails());

				 // Listeners were off while the file was read and the rows were filled; modified
				 // is cleared again so the freshly loaded menu starts unmodified.
				 setListenersEnabled(true);
				 modified = false;
				 if(readError) {
					 ((AbstractTableModel) listTable.getModel()).fireTableDataChanged();
				 }
				 updateControls();
			 }
			 else {
				 //No menu is selected
				 detailTable.setRows(null);
				 modified = false;
				 updateControls();
			 }
		 }
	 }
	 
	 /**
	  * Each transferred menu gets a new id and file, its content is written and its details saved.
	  * A failure on one menu is reported and the loop goes on to the next, and a failed createFile
	  * does not stop that menu's writes. The store is saved once, at the end.
	  */
	 protected void pasteItems(MenuTransfer[] data) {
		saveChanges();
		
		MenuDetails[] menuDetailsList = new MenuDetails[data.length];
		
		for(int i=0; i<data.length; i++) {
			MenuTransfer nextMenuTransfer = data[i]; 
			try {
				menuDetailsList[i] = nextMenuTransfer.readDetails(storage.getRoot());
				Menu newMenu = new Menu(menuDetailsList[i].getType(), menuDetailsList[i].getName(), menuDetailsList[i].getPersonCount(), menuStore.nextId());
				try {
					storage.createFile("Menus", newMenu.getFileName());
				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, ShoppingList.getString("errorCreatingMenuWarning"));
				}
				//Write file
				storage.writeFile(nextMenuTransfer.readContent(storage.getRoot()));
				newMenu.setDetails(menuDetailsList[i]);
				
				storage.getContents().add(newMenu.getDetails());
				
				storage.save();
				menuStore.add(newMenu);
				
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, ShoppingList.getString("errorSavingMenuWarning"));
			}
		}
		
		menuStore.save();
		
		((AbstractTableModel) listTable.getModel()).fireTableDataChanged();
		listTable.clearSelection();
	}
	
	/**
	 * A transfer that started in this list and is dropped back on it is refused. On the list, menu
	 * rows are handled as if dropped on the detail table, menu transfers are pasted as new menus,
	 * and anything else is refused.
	 */
	public boolean importData(JComponent comp, Object[] data) {
		stopEditing();
		if(ActionState.getSource() == sourceKey && transferSource == elements) {
			resetTransfer();
			 return false;
		}
		else {
			if(comp == listScrollPane || comp == listTable) {
				if(data instanceof MenuRow[]) {
					return super.importData(detailTable, data);
				}
				else if(data instanceof MenuTransfer[]) {
					pasteItems((MenuTransfer[]) data);
					resetTransfer();
					return true;
				}
				else {
					resetTransfer();
					return false;
				}
			}
			else {
				return super.importData(comp, data);
			}
		}
	}
	
	/**
	 * Dragged rows take precedence over the selection and are sorted ascending. The source and
	 * indexes are recorded so that a MOVE can delete the originals in deleteSelected.
	 */
	public Object[] createTransferable(JComponent comp) {
		stopEditing();
		if(comp == detailTable || comp== detailScrollPane) {
			return super.createTransferable(comp);
		}
		else if(comp == listTable || comp == listScrollPane) {
			int[] selectedRows = listTable.getDraggedRows();
			if(selectedRows == null) {
				selectedRows = listTable.getSelectedRows();
			}
			Arrays.sort(selectedRows);
			
			MenuTransfer[] menuTransfers = new MenuTransfer[selectedRows.length];
			for(int i=0; i<selectedRows.length; i++) {
				MenuDetails menuDetails = ((Menu) elements.elementAt(selectedRows[i])).getDetails();
				menuTransfers[i]= new MenuTransfer(menuDetails, true);
			}
			transferSource = elements;
			transferIndexes = selectedRows;
			return new Object[] { menuTransfers };
		}
		else {
			resetTransfer();
			return null;
		}
	}
	
	/**
	 * Only a MOVE whose source is this list deletes menus here; every other case goes to the
	 * superclass. Indexes are read from last to first, so if removing from the store also shrinks
	 * elements, rows still to be read keep their index.
	 */
	public void deleteSelected() {
		stopEditing();
		if(ActionState.getAction() ==  ActionState.MOVE) {
			boolean deleteMenus = (transferSource == elements);

			if(deleteMenus) {
				for(int i = transferIndexes.length-1; i>=0; i--) {
					Menu menu = (Menu) elements.elementAt(transferIndexes[i]);
					menuStore.remove(menu);
					// The transfer holds the menu's details, so its file goes with it.
					new File(new File(storage.getRoot(), "Menus"), menu.getFileName()).delete();
				}
				menuStore.save();
				resetTransfer();
				listTable.clearSelection();
				((AbstractTableModel) listTable.getModel()).fireTableDataChanged();
			}
			else {
				super.deleteSelected();
			}
		}
		else {
			super.deleteSelected();
		}
	}
	
	/**
	 * While this panel is the action's source, only the menu flavor is offered for import.
	 */
	public DataFlavor[] getImportFlavors(JComponent comp) {
		if(ActionState.getSource() == sourceKey) {
			return new DataFlavor[] { ShoppingList.MENU_FLAVOR };
		}
		else {
			return super.getImportFlavors(comp);
		}
	}
}
