/*
 * Checks the shopping list tab through its window. It covers the menu bar and title, picking items
 * by typing into the left table, the extra rows that normal mode shows, clearing all picks, and
 * keeping the selection and opening the popup in the tree. The row helper finds a node by its
 * shown name. The edit helper drives a cell's editor the way a user does.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

import org.junit.Before;
import org.junit.Test;

/**
 * The shopping list tab: its window, picking items, extended mode, clear all, popup
 */
public class ShoppingListPanelTest {
	private WindowTabs window;
	private ShoppingListPanel panel;

	@Before
	public void setUp() {
		TestSupport.reset();
		window = new WindowTabs();
		panel = window.shoppingListPanel;
	}

	/**
	 * Returns the model row of the node with this shown name, or -1 if the name is not shown.
	 */
	private int row(String name) {
		for (int i = 0; i < panel.dataModel.getRowCount(); i++)
			if (panel.dataModel.getNode(i).toString().equals(name))
				return i;
		return -1;
	}

	/** types a value in a cell of the left table, as a user does */
	private void edit(String name, int column, Object value) {
		assertTrue(panel.leftTable.editCellAt(row(name), column));
		// A string is typed into a text editor. A Boolean is set on the checkbox editor.
		if (value instanceof String)
			((JTextField) panel.leftTable.getEditorComponent()).setText((String) value);
		else
			((javax.swing.AbstractButton) panel.leftTable.getEditorComponent()).setSelected((Boolean) value);
		panel.leftTable.getCellEditor().stopCellEditing();
	}

	@Test
	public void windowShowsTabsMenusAndTheTemplate() {
		JMenuBar bar = window.getJMenuBar();
		String menus = "";
		for (int i = 0; i < bar.getMenuCount(); i++)
			menus += bar.getMenu(i).getText() + " ";
		// The window has six menus, in this order.
		assertEquals("File Window Tools Costing Options Help ", menus);
		assertEquals("Shopping List - Untitled", window.getTitle());
		assertEquals("Fruit and vegetables", panel.getTreeTable().getTree().getPathForRow(0).getLastPathComponent().toString());
		assertTrue(row("Apples") > 0);
	}

	@Test
	public void tickingAndTypingAQuantityPicksTheItem() {
		edit("Apples", 0, Boolean.TRUE);
		// Typing "2 kg" is parsed into amount 2.0 and unit kg.
		edit("Apples", 1, "2 kg");
		ShoppingItem apples = panel.getCostData().getItem(1);
		assertTrue(apples.isSelected());
		assertEquals(2.0, apples.getQuantity().getAmount(), 0);
		assertEquals("kg", apples.getQuantity().getUnit());
		assertEquals(1, panel.dataModel.getSelectedCount());
		// The estimated cost is the amount times the item's cost: 2 × 3.50 gives a text ending in
		// 7.00.
		assertTrue(panel.dataModel.getEstimatedCost(), panel.dataModel.getEstimatedCost().endsWith("7.00"));
	}

	@Test
	public void normalModeListsTheSecondaryItems() {
		// Cream is not shown at the start.
		assertEquals(-1, row("Cream"));
		int rows = panel.dataModel.getRowCount();
		ToolsMenu tools = (ToolsMenu) panel.getMenuBar().getMenu(2);
		((javax.swing.JMenuItem) tools.getMenuComponent(3)).doClick();
		assertFalse(panel.isExtendedMode());
		assertTrue(row("Cream") > 0);
		assertEquals(rows + 4, panel.dataModel.getRowCount());
		assertEquals(panel.dataModel.getRowCount(), panel.getTreeTable().getTree().getRowCount());
	}

	@Test
	public void clearAllClearsSelectionsAndQuantities() {
		edit("Apples", 0, Boolean.TRUE);
		edit("Milk", 1, "2 l");
		ToolsMenu tools = (ToolsMenu) panel.getMenuBar().getMenu(2);
		// Clear all removes every pick and empties quantity texts, such as the 2 l typed for Milk.
		tools.getClearAllAction().actionPerformed(null);
		assertEquals(0, panel.dataModel.getSelectedCount());
		assertEquals("", panel.getCostData().getItem(10).getQuantityText());
	}

	@Test
	public void selectionSurvivesRefreshAndRightClickOpensThePopup() throws Exception {
		ShoppingItem milk = panel.getCostData().getItem(10);
		panel.getTreeTable().selectNodes(new TreeNode[] { milk }, true);
		// Refresh keeps the same node selected, in both the tree and the left table.
		panel.refresh();
		assertSame(milk, panel.getTreeTable().getSelectedNodes()[0]);
		assertTrue(panel.leftTable.isRowSelected(row("Milk")));
		// The window must be shown, and its events flushed, before the tree has row bounds and can
		// take mouse events.
		window.setVisible(true);
		TestSupport.flush();
		javax.swing.JTree tree = panel.getTreeTable().getTree();
		java.awt.Rectangle r = tree.getRowBounds(row("Bread"));
		// A right-button press marked as a popup trigger is sent on the event thread at Bread's
		// row. It selects Bread and opens a popup, so the menu selection path is no longer empty.
		SwingUtilities.invokeAndWait(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0,
				MouseEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3)));
		TestSupport.flush();
		assertEquals("Bread", panel.getTreeTable().getSelectedNodes()[0].toString());
		assertTrue(javax.swing.MenuSelectionManager.defaultManager().getSelectedPath().length > 0);
	}
}
