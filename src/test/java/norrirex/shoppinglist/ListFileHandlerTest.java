/*
 * Each test resets the shared test state and writes week.snc: a first line, then tab-separated
 * lines of item id, selected flag and quantity. The tests open and save the file through the
 * shopping list panel and through ListFileHandler directly, check the result codes of open and
 * save, the list named by the defaultSLFile setting at start, the prompt for unsaved changes,
 * reverting the template and the end of the trial.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.Timer;

import org.junit.Before;
import org.junit.Test;

/**
 * List files: open, save, new, the list opened at start, the save prompt, revert, the trial
 */
public class ListFileHandlerTest {
	private File file = new File(ShoppingList.home, "week.snc");

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.write(file, "1\n1\t1\t2 kg\n10\t0\t1 l\n");
	}

	@Test
	public void openShowsTheListAndSaveWritesItBack() throws Exception {
		ShoppingListPanel panel = new WindowTabs().shoppingListPanel;
		panel.openFile(file);
		assertEquals("Shopping List - week.snc", panel.getFrame().getTitle());
		assertEquals("2 kg", panel.dataModel.getValueAt(1, ListTableModel.COLUMN_QUANTITY));
		assertEquals(Boolean.TRUE, panel.dataModel.getValueAt(1, ListTableModel.COLUMN_SELECTED));
		panel.getCostData().getItem(2).setSelected(true);
		assertTrue(panel.save());
		// Item 2, now selected with no quantity, is written as "2\t1\t" between items 1 and 10.
		assertEquals("1\n1\t1\t2 kg\n2\t1\t\n10\t0\t1 l\n", new String(Files.readAllBytes(file.toPath())));
		panel.newFile();
		assertEquals(0, panel.dataModel.getSelectedCount());
		assertEquals("Shopping List - Untitled", panel.getFrame().getTitle());
	}

	@Test
	public void openResultCodes() throws Exception {
		ListFileHandler handler = new ListFileHandler(Template.load("1"));
		assertEquals(0, handler.open(file));
		assertEquals("2 kg", handler.getTemplate().getCostData().getItem(1).getQuantityText());
		TestSupport.write(file, "1\n1\t1\t2 kg\n999\t1\t\n");
		// An unknown id gives 1, yet the known lines are still loaded.
		assertEquals(1, handler.open(file));
		assertTrue(handler.getTemplate().getCostData().getItem(1).isSelected());
		// A null file gives 2, and a missing file or one with only a first line gives 3.
		assertEquals(2, handler.open(null));
		assertEquals(3, handler.open(new File(ShoppingList.home, "none.snc")));
		TestSupport.write(file, "7\n");
		assertEquals(3, handler.open(file));
		handler.setDirectory(new File(ShoppingList.home, "no/such/folder"));
		handler.setFileName("x.snc");
		// Saving into a folder that does not exist gives 2.
		assertEquals(2, handler.save());
	}

	@Test
	public void theDefaultListOpensAtStart() {
		ShoppingList.setSetting("defaultSLFile", file.getPath());
		ShoppingListPanel panel = new WindowTabs().shoppingListPanel;
		assertTrue(panel.getCostData().getItem(1).isSelected());
		assertEquals("1 l", panel.getCostData().getItem(10).getQuantityText());
	}

	@Test
	public void unsavedChangesAreAskedFor() throws Exception {
		ShoppingListPanel panel = new WindowTabs().shoppingListPanel;
		panel.getCostData().getItem(1).setSelected(true);
		panel.setModified(true);
		Timer t = TestSupport.answer("Cancel");
		panel.newFile();
		// The timer has stopped, so the prompt was shown and answered with Cancel, and the list
		// kept its selection.
		assertFalse(t.isRunning());
		assertTrue(panel.getCostData().getItem(1).isSelected());
		// a cancelled Open asks nothing
		t = TestSupport.answer("No");
		TestSupport.choose(null);
		panel.getFileMenu().open();
		// A cancelled file chooser leads to no prompt, so the "No" answer is still waiting.
		assertTrue(t.isRunning());
		assertTrue(panel.getCostData().getItem(1).isSelected());
		panel.openFile(file);
		// Opening the file uses up the "No" answer, so the changes are dropped and the file's 2 kg
		// is loaded.
		assertFalse(t.isRunning());
		assertEquals("2 kg", panel.getCostData().getItem(1).getQuantityText());
	}

	@Test
	public void revertReloadsTheTemplateFile() throws Exception {
		ShoppingListPanel panel = new WindowTabs().shoppingListPanel;
		panel.getCostData().getItem(2).setComment("changed");
		panel.getTemplate().save();
		panel.getCostData().getItem(2).setComment("not saved");
		// The comment saved to the template comes back, and the one never saved is dropped.
		assertTrue(panel.revertTemplate());
		assertEquals("changed", panel.getCostData().getItem(2).getComment());
	}

	@Test
	public void theTrialEndsThirtyDaysAfterTheFirstStart() throws Exception {
		String start = ShoppingList.getSetting("firstStartDate");
		assertFalse(ShoppingList.isTrialOver());
		// Sets the first start to 31 days ago, 31 × 24 × 3600 × 1000 ms.
		ShoppingList.setSetting("firstStartDate", String.valueOf(System.currentTimeMillis() - 31L * 24 * 3600 * 1000));
		try {
			assertTrue(ShoppingList.isTrialOver());
			assertNull(Template.load("1"));
			// After the trial, open gives 4 even without a template.
			assertEquals(4, new ListFileHandler(null).open(file));
		} finally {
			// Puts the first start date back, so later tests do not see an ended trial.
			ShoppingList.setSetting("firstStartDate", start);
		}
	}
}
