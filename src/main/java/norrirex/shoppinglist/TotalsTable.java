package norrirex.shoppinglist;

/**
 * A totals row of the list: the number of selected items, or (on the right) their estimated cost
 */
public class TotalsTable extends HeaderTable {
	private boolean right;

	public TotalsTable(boolean right, int width) {
		super(width, ShoppingList.rowHeight);
		this.right = right;
	}

	protected Object getCellValue(ListTableModel model) {
		// The right table shows the cost and the other shows the count, each after its prompt.
		if (right)
			return ShoppingList.getString("totalCostPrompt") + " " + model.getEstimatedCost();
		return ShoppingList.getString("selectedItemsPrompt") + " " + model.getSelectedCount();
	}
}
