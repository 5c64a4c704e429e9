/*
 * Checks the ways a picked list leaves the program: the preview dialog's text, the CSV rows, the
 * mail and buy actions on a machine without a desktop session, and the summary tab. Each test
 * starts from the same state, built in setUp. Three template items are picked: id 1 with "2 kg",
 * id 10 with "a little" and id 20 with no quantity.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.Timer;

import org.junit.Before;
import org.junit.Test;

/**
 * The list shown, exported and handed on: preview, CSV, mail, summary
 */
public class ListOutputTest {
	private WindowTabs window;
	private ShoppingListPanel panel;

	@Before
	public void setUp() {
		// Reset runs before the window is built because it disposes every open window and empties
		// the data folder.
		TestSupport.reset();
		window = new WindowTabs();
		panel = window.shoppingListPanel;
		// The expected outputs below show ids 1, 10 and 20 as Apples, Milk and Bread.
		TestSupport.pick(panel, 1, "2 kg");
		TestSupport.pick(panel, 10, "a little");
		TestSupport.pick(panel, 20, "");
	}

	@Test
	public void previewShowsTheSelectedItemsByCategory() {
		JDialog preview = panel.getFileMenu().preview();
		// The preview starts with the title and a blank line, then gives each category with its
		// picked items indented three spaces, quantity first. Bread has an empty quantity, so it
		// shows only its name.
		assertEquals("Shopping List - Untitled\n\nFruit and vegetables\n   2 kg Apples\nDairy\n   a little Milk\nBakery\n   Bread\n",
				TestSupport.find(preview, JTextArea.class, null).getText());
	}

	@Test
	public void csvHasARowForEachItemWithItsQuantity() {
		// There is one row for each of the 11 template items, picked or not, and rows end with
		// CRLF. The first field is the row index and not the item id: Milk, id 10, is row "6".
		String[] rows = new CsvExporter(panel.getCostData()).getCsv().split("\r\n");
		assertEquals(11, rows.length);
		// The fields are index, name, category, the amount "2" and unit "kg" split from "2 kg",
		// the cost "3.50", and the shown text "2 kg Apples".
		assertEquals("\"0\",\"Apples\",\"\",\"Fruit and vegetables\",\"\",\"\",\"2\",\"kg\",\"3.50\",\"\",\"\",\"\",\"2 kg Apples\"", rows[0]);
		// A quantity that is not a number gives amount NaN, and the whole text goes into the unit
		// field.
		assertTrue(rows[6], rows[6].startsWith("\"6\",\"Milk\",\"\",\"Dairy\",\"\",\"\",\"NaN\",\"a little\","));
		assertTrue(rows[6].endsWith(",\"\""));
		// Row 1 is an unpicked item: its quantity fields are empty but its cost 2.20 is still
		// written.
		assertTrue(rows[1].contains("\"\",\"\",\"2.20\""));
		// Escaping doubles each double quote, as CSV quoting needs.
		assertEquals("say \"\"hi\"\"", new CsvExporter(new CostData("1", "")).escape("say \"hi\""));
	}

	@Test
	public void sendSaysSoWhereTheDesktopCannotMail() {
		// without a desktop session nothing can mail
		assumeTrue(System.getenv("DBUS_SESSION_BUS_ADDRESS") == null);
		// The timer stops only after it clicks OK in a shown dialog. A stopped timer therefore
		// proves send reported that it could not mail.
		Timer t = TestSupport.answer("OK");
		panel.getFileMenu().send();
		assertFalse(t.isRunning());
	}

	@Test
	public void buyNowSaysSoWhereTheDesktopCannotBrowse() {
		assumeTrue(System.getenv("DBUS_SESSION_BUS_ADDRESS") == null);
		Timer t = TestSupport.answer("OK");
		// The same check for the buy page: a dialog with OK must have been shown and answered.
		Purchase.openBuyPage();
		assertFalse(t.isRunning());
	}

	@Test
	public void summaryTabShowsTheListAndFollowsIt() {
		// The summary viewer must become the selected tab of the tabbed pane, which is the content
		// pane's first component.
		panel.showTemplateSummary();
		assertSame(window.getSummaryViewer(), ((javax.swing.JTabbedPane) window.getContentPane().getComponent(0)).getSelectedComponent());
		assertTrue(window.getSummaryViewer().text.getText().contains("Dairy\n   a little Milk\n"));
		panel.getCostData().getItem(10).setSelected(false);
		// After the revert, the summary holds only the template name and a blank line. No picked
		// items remain, so the summary follows the list.
		panel.revertTemplate();
		assertEquals("Basic groceries\n\n", window.getSummaryViewer().text.getText());
	}
}
