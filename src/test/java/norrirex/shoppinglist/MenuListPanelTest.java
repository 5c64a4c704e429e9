/*
 * Drives the menus tab through its panel. It adds named menus, fills their detail rows, and checks
 * saving, sorting, deleting, and cut, copy, paste and drag of both menus and rows. Each menu is
 * written to a file under the data folder's Menus folder. A fresh MenuStore or a second window
 * reads those files back to prove what was saved. The add helper leaves the new menu selected, so
 * rows imported or pasted right after it go into that menu.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.tree.TreeNode;

import org.junit.Before;
import org.junit.Test;

/**
 * The menus tab: its menus and their rows, and their cut, copy, paste and drag
 */
public class MenuListPanelTest {
	private WindowTabs window;
	private MenuListPanel menus;

	/**
	 * Reset disposes all windows and empties the data folder, so it must come before the window is
	 * built.
	 */
	@Before
	public void setUp() {
		TestSupport.reset();
		window = new WindowTabs();
		menus = window.menuListPanel;
	}

	/** adds a menu and types its name */
	private Menu add(String name) throws Exception {
		// Adding a menu starts editing its name cell. The name typed is committed by stopEditing.
		menus.addMenu();
		assertTrue(menus.listTable.isEditing());
		((JTextField) menus.listTable.getEditorComponent()).setText(name);
		menus.stopEditing();
		// Waits for queued events, so the committed name and the selection are settled before the
		// new menu is read.
		TestSupport.flush();
		return (Menu) menus.getSelectedElement();
	}

	private void select(Menu menu) {
		// The menu's index in getMenus is used as its table row, so this relies on the list and
		// the table keeping the same order.
		int row = menus.getMenus().indexOf(menu);
		menus.listTable.setRowSelectionInterval(row, row);
	}

	/**
	 * Runs an action with the component as the event's source, since TransferHandler's cut, copy
	 * and paste actions act on that source.
	 */
	private static void act(Object action, JComponent c) {
		((javax.swing.Action) action).actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
	}

	@Test
	public void newMenuKeepsTheNameTyped() throws Exception {
		Menu menu = add("Sunday lunch");
		assertEquals("Sunday lunch", menu.getName());
		// A new menu defaults to 4 persons.
		assertEquals(4, menu.getPersonCount());
		assertTrue(new File(ShoppingList.home, "Menus/" + menu.getFileName()).exists());
		// A new MenuStore reads the menus from disk, and this menu is its only one.
		assertEquals("Sunday lunch", ((Menu) new MenuStore().getMenus().get(0)).getName());
	}

	@Test
	public void rowsEditedAreSavedWhenAnotherMenuIsSelected() throws Exception {
		Menu lunch = add("Lunch");
		// The row goes into Lunch, which add left selected.
		menus.importData(menus.detailTable, new MenuRow[] { new MenuRow(1, "Apples", "1 kg") });
		Menu dinner = add("Dinner");
		select(lunch);
		assertEquals(1, menus.detailTable.getRowCount());
		// Editing the quantity in column 1 marks the panel modified. Selecting Dinner then writes
		// the edit back into Lunch's rows.
		menus.detailTable.setValueAt("3 kg", 0, 1);
		assertTrue(menus.modified);
		select(dinner);
		assertEquals(0, menus.detailTable.getRowCount());
		assertEquals("3 kg", ((MenuRow) lunch.getDetails().get(0)).getQuantity());
	}

	@Test
	public void deleteMenuAsksThenRemovesTheMenuAndItsFile() throws Exception {
		Menu menu = add("Brunch");
		File file = new File(ShoppingList.home, "Menus/" + menu.getFileName());
		// Answers OK to the confirmation, so deleteMenu goes on to remove both the menu and its
		// file.
		Timer t = TestSupport.answer("OK");
		menus.deleteMenu();
		assertFalse(t.isRunning());
		assertTrue(menus.getMenus().isEmpty());
		assertFalse(file.exists());
		assertTrue(new MenuStore().getMenus().isEmpty());
	}

	@Test
	public void menusStaySortedAcrossARestartAndAnUnreadableMenuReloadsTheList() throws Exception {
		add("Picnic");
		Menu broken = add("Barbecue");
		add("Dinner");
		// Menus are kept sorted by name: Barbecue is first although it was added second.
		assertEquals("Barbecue", ((Menu) menus.getMenus().get(0)).getName());
		// A second window reads the saved menus and lists them in the same sorted order.
		MenuListPanel again = new WindowTabs().menuListPanel;
		String names = "";
		for (Object m : again.getMenus())
			names += ((Menu) m).getName() + " ";
		assertEquals("Barbecue Dinner Picnic ", names);
		// The Barbecue file is overwritten with text that is not a menu. Selecting row 0 then
		// raises a dialog, which is answered OK. Afterwards all three menus are still listed.
		TestSupport.write(new File(ShoppingList.home, "Menus/" + broken.getFileName()), "not a menu");
		Timer t = TestSupport.answer("OK");
		again.listTable.setRowSelectionInterval(0, 0);
		assertFalse(t.isRunning());
		assertEquals(3, again.getMenus().size());
		// with no menu selected, a renamed menu still takes its place
		again.listTable.clearSelection();
		((Menu) again.getMenus().get(0)).setName("Zucchini");
		// Refreshing re-sorts the list, so the renamed menu moves from index 0 to the last of
		// three.
		again.refreshRows();
		assertEquals("Zucchini", ((Menu) again.getMenus().get(2)).getName());
	}

	@Test
	public void copiedMenusArePastedAsNewMenusAndCutOnesMove() throws Exception {
		Menu lunch = add("Lunch");
		menus.importData(menus.detailTable, new MenuRow[] { new MenuRow(10, "Milk", "1 l") });
		// Saves Lunch's new row before copying, so the copy carries it.
		menus.saveChanges();
		select(lunch);
		act(TransferHandler.getCopyAction(), menus.listTable);
		act(TransferHandler.getPasteAction(), menus.listTable);
		assertEquals(2, menus.getMenus().size());
		// The copy's position in the sorted list is not fixed, so it is taken as whichever of the
		// two entries is not Lunch.
		Menu copy = (Menu) menus.getMenus().get(menus.getMenus().get(0) == lunch ? 1 : 0);
		// A pasted copy is a new menu with its own id but the same rows.
		assertNotEquals(lunch.getId(), copy.getId());
		assertEquals("Milk", ((MenuRow) copy.getDetails().get(0)).getName());
		select(copy);
		// Cut takes the copy out of the list (2 to 1), and paste puts it back (1 to 2).
		act(TransferHandler.getCutAction(), menus.listTable);
		assertEquals(1, menus.getMenus().size());
		act(TransferHandler.getPasteAction(), menus.listTable);
		assertEquals(2, menus.getMenus().size());
		// a drag back onto the list it came from is refused
		TransferTracker.markExported(menus.sourceKey, null, TransferHandler.MOVE);
		select(lunch);
		assertFalse(menus.listTable.getTransferHandler().importData(menus.listTable,
				new java.awt.datatransfer.StringSelection("") {
					public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() {
						return new java.awt.datatransfer.DataFlavor[] { ShoppingList.MENU_FLAVOR };
					}

					public Object getTransferData(java.awt.datatransfer.DataFlavor f) {
						return new MenuTransfer[] { new MenuTransfer(lunch.getDetails(), true) };
					}
				}));
		assertEquals(2, menus.getMenus().size());
	}

	@Test
	public void rowsCopiedFromOneMenuArePastedIntoAnother() throws Exception {
		Menu lunch = add("Lunch");
		menus.importData(menus.detailTable, new MenuRow[] { new MenuRow(1, "Apples", "1 kg"), new MenuRow(20, "Bread", "1") });
		// Row 1 is Bread. Dinner, added next, becomes the shown menu, so the paste puts only Bread
		// there and Lunch keeps both rows.
		menus.detailTable.setRowSelectionInterval(1, 1);
		act(TransferHandler.getCopyAction(), menus.detailTable);
		add("Dinner");
		act(TransferHandler.getPasteAction(), menus.detailTable);
		assertEquals(1, menus.detailTable.getRowCount());
		assertEquals("Bread", menus.detailTable.getValueAt(0, 0));
		assertEquals(2, lunch.getDetails().size());
	}

	/** drags a row of the menu shown over these menus, as the list selects them, onto the last */
	private void drag(int row, Menu... over) {
		// Mimics a real drag. It marks a move export from the detail table's handler and captures
		// the selected row. It then selects each menu passed over, drops onto the listTable while
		// the last menu is selected, and finishes with a MOVE exportDone, which removes the row
		// from its source.
		ListTransferHandler handler = (ListTransferHandler) menus.detailTable.getTransferHandler();
		menus.detailTable.setRowSelectionInterval(row, row);
		TransferTracker.markExported(handler, null, TransferHandler.MOVE);
		java.awt.datatransfer.Transferable t = handler.createTransferable(menus.detailTable);
		for (Menu menu : over)
			select(menu);
		assertTrue(menus.listTable.getTransferHandler().importData(menus.listTable, t));
		handler.exportDone(menus.detailTable, t, TransferHandler.MOVE);
	}

	@Test
	public void rowsDraggedOntoAMenuMoveThere() throws Exception {
		Menu lunch = add("Lunch");
		Menu dinner = add("Dinner");
		// These rows go into Dinner, the menu selected by the last add.
		menus.importData(menus.detailTable, new MenuRow[] { new MenuRow(1, "Apples", "1 kg"), new MenuRow(20, "Bread", "1") });
		// Moves Apples from Dinner to Lunch and leaves Lunch shown.
		drag(0, lunch);
		// back onto the menu it came from, after passing another
		drag(0, dinner, lunch);
		// Dropping Apples back onto Lunch, its own menu, leaves Lunch with its one row.
		assertEquals(1, menus.detailTable.getRowCount());
		select(dinner);
		assertEquals(1, menus.detailTable.getRowCount());
		assertEquals("Bread", menus.detailTable.getValueAt(0, 0));
		assertEquals("Apples", ((MenuRow) lunch.getDetails().get(0)).getName());
		assertEquals(1, lunch.getDetails().size());
	}

	@Test
	public void itemsCopiedFromTheShoppingListBecomeMenuRows() throws Exception {
		ShoppingListPanel panel = window.shoppingListPanel;
		// Gives Apples a quantity, selects Apples and Milk in the shopping list's tree, and copies
		// from the tree.
		panel.getCostData().getItem(1).setQuantityText("2 kg");
		panel.getTreeTable().selectNodes(new TreeNode[] { panel.getCostData().getItem(1), panel.getCostData().getItem(10) }, false);
		act(TransferHandler.getCopyAction(), panel.getTreeTable().getTree());
		add("Lunch");
		act(TransferHandler.getPasteAction(), menus.detailTable);
		assertEquals(2, menus.detailTable.getRowCount());
		assertEquals("Apples", menus.detailTable.getValueAt(0, 0));
		// The item's quantity text carries into the menu row's column 1.
		assertEquals("2 kg", menus.detailTable.getValueAt(0, 1));
	}
}
