package norrirex.shoppinglist;

/**
 * A totals row of the list: the number of selected items, or (on the right) their estimated cost
 */
public class TotalsTable extends TableView {
	private boolean right;

	public TotalsTable(boolean right, int width) {
		super(true, false, width, ShoppingList.rowHeight);
		this.right = right;
		setEnabled(false);
	}

	protected int[] getColumns() {
		return new int[] { 0 };
	}

	public boolean isShownIn(boolean search) {
		return true;
	}

	public void setData(ListTableModel model) {
		showOneCell(model);
	}

	protected Object getCellValue(ListTableModel model) {
		if (right)
			return ShoppingList.getString("totalCostPrompt") + " " + model.getEstimatedCost();
		return ShoppingList.getString("selectedItemsPrompt") + " " + model.getSelectedCount();
	}
}
