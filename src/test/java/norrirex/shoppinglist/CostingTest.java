/*
 * Each test resets the shared test state through TestSupport, and most build a new main window and
 * drive its shopping list or menu panel. Items are picked with quantities, a costing window or
 * dialog is opened, and the rows and cost strings of its CostingTableModel are checked: parsed and
 * unparsed quantities, unchecked rows, subtotals and sections, the margin, servings and persons.
 * One test imports a cost file and clears it again, checking the items, the template file and the
 * list model's events.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * Costing of the list and of menus, the costing table's rules, and the cost data
 */
public class CostingTest {
	private ShoppingListPanel panel;

	@Before
	public void setUp() {
		TestSupport.reset();
		panel = new WindowTabs().shoppingListPanel;
	}

	/**
	 * Keeps only digits and points, so any currency sign or spacing in the cost text does not
	 * affect the comparison.
	 */
	private static String cost(CostingTableModel model, int row) {
		return ((String) model.getValueAt(row, CostingTableModel.COLUMN_COST)).replaceAll("[^0-9.]", "");
	}

	@Test
	public void costingWindowCostsTheSelectedItems() {
		TestSupport.pick(panel, 1, "2 kg");
		TestSupport.pick(panel, 3, "1 kg");
		TestSupport.pick(panel, 10, "a little");
		TestSupport.pick(panel, 20, "3");
		TestSupport.pick(panel, 11, "2 cups");
		// Item 2 is marked unselected, so of the items it is not among the costed rows.
		panel.getCostData().getItem(2).setSelected(false);
		panel.showCostTable();
		CostingFrame frame = (CostingFrame) WindowTabs.windowList.windows.lastElement();
		CostingTableModel model = (CostingTableModel) frame.table.getModel();
		// The five picked items plus a last row at index 5, whose cost is checked as the total.
		assertEquals(6, model.getRowCount());
		assertEquals("Apples", model.getValueAt(0, CostingTableModel.COLUMN_ITEM));
		assertEquals("7.00", cost(model, 0));
		// 1 kg of carrots at 1.10 for 500 g
		assertEquals("1000 ", model.getValueAt(1, CostingTableModel.COLUMN_COST_QUANTITY));
		// Worked number: 1000 g is twice 500 g, so 2 × 1.10 gives 2.20.
		assertEquals("2.20", cost(model, 1));
		// butter, milk and bread
		assertTrue(frame.table.getItem(2).hasUnknownUnit());
		assertTrue(frame.table.getItem(3).isUnparsed());
		assertTrue(frame.table.getItem(4).hasNoUnit());
		assertTrue(frame.table.getItem(0).isParsed());
		assertEquals("16.70", cost(model, 5));
		model.setValueAt(Boolean.FALSE, 0, CostingTableModel.COLUMN_CHECKED);
		// Unchecking the apples row takes its 7.00 off the total: 16.70 − 7.00 gives 9.70.
		assertEquals("9.70", cost(model, 5));
		((JComponent) frame.getContentPane()).getActionMap().get("close").actionPerformed(null);
		// Closing through the content pane's "close" action must also take the frame out of the
		// window list.
		assertFalse(WindowTabs.windowList.windows.contains(frame));
	}

	@Test
	public void tableRulesSubtotalsMarginAndPricePerServing() {
		Vector rows = new Vector();
		// Rows are, in order: a group row, item c, a subtotal, items a and b, the section "first",
		// a margin of 0.5 and 4 servings.
		CostingTableValueRow group = new CostingTableValueRow(true, "group", 2, "x");
		rows.add(group);
		// Item c costs 4 each and is taken twice, so it adds 8.
		rows.add(new ShoppingItem(3, "c", "", "", false, "1", "each", "4").getCostRow("2", true));
		CostingTableSubtotalRow subtotal = new CostingTableSubtotalRow();
		rows.add(subtotal);
		rows.add(new ShoppingItem(1, "a", "", "", false, "1", "each", "10").getCostRow("1", true));
		rows.add(new ShoppingItem(2, "b", "", "", false, "1", "each", "5").getCostRow("1", true));
		SectionItem first = new SectionItem("first");
		rows.add(first);
		rows.add(new CostingTableMarginRow(0.5f));
		rows.add(new ServingsItem(4));
		CostingTableModel model = new CostingTableModel(rows);
		// Row 4 is item b, so its 5 no longer counts.
		model.setValueAt(Boolean.FALSE, 4, CostingTableModel.COLUMN_CHECKED);
		// The section sums the checked items above it across the subtotal: 8 + 10 gives 18, while
		// the subtotal covers only c, 8.
		assertEquals(18.0, model.getGroupCost(first), 0.001);
		assertEquals(8.0, model.getGroupCost(subtotal), 0.001);
		// The margin of 0.5 turns 18 into 36, i.e. 18 / (1 − 0.5), and the margin row shows it as
		// 50; 36 over 4 servings gives 9.
		assertEquals(36.0, model.getTotalCost(), 0.001);
		assertEquals(9.0, model.getCostPerUnit(), 0.001);
		assertEquals("50 ", model.getValueAt(6, CostingTableModel.COLUMN_QUANTITY));
		// Unchecking the group row at index 0 also unchecks item c and the subtotal below it.
		model.setValueAt(Boolean.FALSE, 0, CostingTableModel.COLUMN_CHECKED);
		assertFalse(model.isChecked(1));
		assertFalse(model.isChecked(2));
		// Only item a's 10 is left, and under the same margin this gives 20.
		assertEquals(20.0, model.getTotalCost(), 0.001);
	}

	@Test
	public void costDataImportKeepsMatchedLinesClearEmptiesCostsAndTheListFollows() throws Exception {
		File file = new File(ShoppingList.home, "costs.txt");
		// Lines cover a matched item, an empty cost, a second matched item, an id 999, and a
		// quantity of x for carrots.
		TestSupport.write(file, "Id\tItem\tQuantity\tUnit\tCost\n1\tApples\t2\tkg\t5.00\n10\tMilk\t1\tl\t\n2\tPears\t1\tkg\t1\n999\tCaviar\t1\tkg\t9\n3\tCarrots\tx\tg\t1\n");
		TestSupport.pick(panel, 1, "500 g");
		boolean[] shown = { false };
		panel.dataModel.addTableModelListener(e -> shown[0] = true);
		// The file chooser is set to return this file, and the next two prompts are answered with
		// OK.
		TestSupport.choose(file);
		TestSupport.answer("OK", 2);
		panel.importCostData();
		ShoppingItem apples = panel.getCostData().getItem(1);
		assertEquals("2 kg 5.00", apples.getCostQuantity() + " " + apples.getCostUnit() + " " + apples.getCost());
		assertEquals("", panel.getCostData().getItem(10).getCost());
		// The carrots line has the quantity x, so the carrots keep their earlier cost of 1.10.
		assertEquals("1.10", panel.getCostData().getItem(3).getCost());
		File template = new File(ShoppingList.home, "template1.txt");
		// The imported cost is also written into the template file.
		assertTrue(new String(Files.readAllBytes(template.toPath())).contains("Apples\tred or green\tWEIGHT\tmain\t2\tkg\t5.00"));
		// the list shows the new costs at once
		assertTrue(shown[0]);
		// 500 g of apples at 5.00 per 2 kg: 0.5 / 2 × 5.00 gives 1.25.
		assertTrue(panel.dataModel.getEstimatedCost(), panel.dataModel.getEstimatedCost().endsWith("1.25"));
		shown[0] = false;
		TestSupport.answer("OK", 2);
		panel.clearCostData();
		assertEquals("", apples.getCost());
		// Clearing removes the costs from the template file as well and again notifies the list
		// model.
		assertFalse(new String(Files.readAllBytes(template.toPath())).contains("5.00"));
		assertTrue(shown[0]);
		assertEquals("", panel.dataModel.getValueAt(0, ListTableModel.COLUMN_COST));
	}

	@Test
	public void menuCostingScalesWithPersonsTakesTheMarginAndRejectsBadInput() throws Exception {
		// a margin that the preferences take as 12
		CostingOptionsPanel options = new CostingOptionsPanel();
		options.defaultMarginField.setText("12abc");
		options.saveSettings();
		MenuListPanel menus = new WindowTabs().menuListPanel;
		menus.addMenu();
		menus.stopEditing();
		TestSupport.flush();
		// A menu with 1 kg of apples and 2 l of milk.
		menus.importData(menus.detailTable, new MenuRow[] { new MenuRow(1, "Apples", "1 kg"), new MenuRow(10, "Milk", "2 l") });
		CostingDialog dialog = menus.costSelected();
		CostingTableModel model = (CostingTableModel) dialog.table.getModel();
		assertEquals(7, model.getRowCount());
		assertEquals("12 ", model.getValueAt(2, CostingTableModel.COLUMN_QUANTITY));
		assertEquals("5.90", cost(model, 3));
		assertEquals("4 serving(s)", ((String) model.getValueAt(4, CostingTableModel.COLUMN_QUANTITY)).trim() + " " + model.getValueAt(4, CostingTableModel.COLUMN_UNIT));
		// The margin of 12 matches 5.90 / (1 − 0.12) ≈ 6.70, shared by 4 servings as 1.68.
		assertEquals("1.68", cost(model, 6));
		JTextField persons = TestSupport.find(dialog.toolBar, JTextField.class, null);
		JButton calculate = TestSupport.find(dialog.toolBar, JButton.class, "Calculate");
		persons.setText("8");
		// Eight persons double the quantities and the cost, while the cost per serving stays 1.68.
		calculate.doClick();
		assertEquals("2 ", model.getValueAt(0, CostingTableModel.COLUMN_QUANTITY));
		assertEquals("11.80", cost(model, 3));
		assertEquals("1.68", cost(model, 6));
		persons.setText("many");
		calculate.doClick();
		// Input that is not a number puts back the last persons value, shown as 8.0, and leaves
		// the costs as they were.
		assertEquals("8.0", persons.getText());
		assertEquals("11.80", cost(model, 3));
		// opened without a portion size, the first one entered leaves the costs as they are
		Vector rows = new Vector();
		rows.add(new ShoppingItem(3, "c", "", "", false, "1", "each", "4").getCostRow("1", true));
		CostingDialog noPortion = new CostingDialog("", rows, 4, 0, "", false);
		((JTextField) TestSupport.find(noPortion.toolBar, JTextField.class, null).getParent().getComponent(4)).setText("2");
		TestSupport.find(noPortion.toolBar, JButton.class, "Calculate").doClick();
		// One item at 4 each still costs 4.00 after the first portion size is entered.
		assertEquals("4.00", cost((CostingTableModel) noPortion.table.getModel(), 0));
	}
}
