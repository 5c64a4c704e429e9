/*
 * Checks search over the shopping list tree and the template's edit mode. In edit mode each item
 * is edited through an ItemEditorPanel in rightTableSearch, and Done either saves the template or
 * drops the edits. The search helper finds the toolbar's search field and returns the name of the
 * node the search selected. Dialogs raised along the way are answered by timers, and a stopped
 * timer proves a dialog was shown.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.*;

import java.nio.file.Files;

import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.Timer;

import org.junit.Before;
import org.junit.Test;

/**
 * Search, and the template's edit mode with its item editor panels
 */
public class SearchManagerTest {
	private WindowTabs window;
	private ShoppingListPanel panel;

	@Before
	public void setUp() {
		TestSupport.reset();
		window = new WindowTabs();
		panel = window.shoppingListPanel;
	}

	private String search(String text) {
		JToolBar toolBar = TestSupport.find(panel, JToolBar.class, null);
		// the edit toolbar holds the template name before its search field
		JTextField field = TestSupport.find(toolBar, JTextField.class, null);
		// In edit mode the first text field is the template name, so the search field is found
		// three components further on.
		if (toolBar.getComponentIndex(field) < 2 && field.getText().equals(panel.getCostData().getName()))
			field = (JTextField) toolBar.getComponent(toolBar.getComponentIndex(field) + 3);
		field.setText(text);
		panel.search();
		return panel.getTreeTable().getSelectedNodes()[0].toString();
	}

	@Test
	public void searchFindsTheNextItemAndGoesRound() {
		// Search ignores case.
		assertEquals("Bread", search("BREAD"));
		// Searching "a" again moves on from the selected item to the next match. After the last
		// match it wraps round to Apples.
		assertEquals("Dish soap", search("a"));
		assertEquals("Apples", search("a"));
		// Fresh herbs is found only after a dialog is answered Yes, and the list is then out of
		// extended mode.
		Timer t = TestSupport.answer("Yes");
		assertEquals("Fresh herbs", search("herb"));
		assertFalse(t.isRunning());
		assertFalse(panel.isExtendedMode());
		t = TestSupport.answer("OK");
		// A search with no match shows a message, answered OK.
		search("caviar");
		assertFalse(t.isRunning());
	}

	/** enters the edit mode and edits the comment of an item through its editor panel */
	private void editComment(ShoppingItem item, String comment) {
		((ToolsMenu) panel.getMenuBar().getMenu(2)).getEditAction().actionPerformed(null);
		int row = 0;
		// The loop has no bound, so the item must be in the model.
		while (panel.dataModel.getNode(row) != item)
			row++;
		// Editing column 0 opens the item's ItemEditorPanel. Stopping the edit commits the comment
		// to the item.
		assertTrue(panel.rightTableSearch.editCellAt(row, 0));
		ItemEditorPanel editor = (ItemEditorPanel) panel.rightTableSearch.getEditorComponent();
		editor.setComment(comment);
		panel.rightTableSearch.getCellEditor().stopCellEditing();
	}

	@Test
	public void editModeEditsItemsAndDoneSavesThem() throws Exception {
		ShoppingItem apples = panel.getCostData().getItem(1);
		editComment(apples, "crisp");
		javax.swing.JMenuBar bar = window.getJMenuBar();
		assertEquals("Tools", bar.getMenu(2).getText());
		// In edit mode the bar has 5 menus, with Tools at index 2, while the list's own bar has 6.
		assertEquals(5, bar.getMenuCount());
		assertEquals("crisp", apples.getComment());
		assertEquals("Milk", search("mil"));
		TestSupport.answer("Yes");
		((javax.swing.JMenuItem) bar.getMenu(2).getMenuComponent(1)).doClick();
		assertSame(panel.getMenuBar(), window.getJMenuBar());
		assertTrue(new String(Files.readAllBytes(new java.io.File(ShoppingList.home, "template1.txt").toPath())).contains("Apples\tcrisp"));
		assertEquals("Basic groceries", ShoppingList.getSetting("nameTemplate1"));
	}

	@Test
	public void doneCanDropTheEditsOrKeepThemOnACancel() {
		// Marks the list modified, so Done asks a second question about the list after the
		// template's question.
		panel.setModified(true);
		editComment(panel.getCostData().getItem(1), "soft");
		javax.swing.JMenuItem done = (javax.swing.JMenuItem) window.getJMenuBar().getMenu(2).getMenuComponent(1);
		// No to the template's question, then Cancel to the list's: the edits stay
		TestSupport.answer("No");
		Timer t = TestSupport.answer("Cancel");
		done.doClick();
		assertFalse(t.isRunning());
		// After Cancel the edit-mode menu bar stays in place.
		assertNotSame(panel.getMenuBar(), window.getJMenuBar());
		assertEquals("soft", panel.getCostData().getItem(1).getComment());
		// Answers No to both questions: the edits are dropped and Apples gets back its shipped
		// comment.
		t = TestSupport.answer("No", 2);
		done.doClick();
		assertFalse(t.isRunning());
		assertEquals("red or green", panel.getCostData().getItem(1).getComment());
	}

	@Test
	public void itemEditorKeepsNamesOfShippedItemsAndRejectsBadCosts() {
		ItemEditorPanel editor = new ItemEditorPanel("", "", false, 800, true, true, null, false);
		// the name and cost fields, typed into
		JTextField name = (JTextField) editor.getComponent(1);
		editor.setItem(panel.getCostData().getItem(1));
		// A shipped item such as Apples has a name that cannot be edited. The added item, id
		// 100000, has an editable name.
		assertFalse(name.isEditable());
		ShoppingItem added = new ShoppingItem(100000, "Tea", "", "WEIGHT", false, "100", "g", "2");
		editor.setItem(added);
		assertTrue(name.isEditable());
		name.setText("Green tea");
		((JTextField) editor.getComponent(6)).setText("abc");
		editor.saveItem(added);
		assertEquals("Green tea", added.getName());
		// The cost "abc" is rejected, so the cost stays "2" while the new name is saved.
		assertEquals("2", added.getCost());
	}
}
