package norrirex.shoppinglist;

/**
 * The estimated cost of each selected item and of each category, in the normal view
 */
public class SummaryTable extends TableView {

	public SummaryTable(boolean extendedMode, boolean searchView) {
		// A fixed width of 90 pixels.
		super(extendedMode, searchView, 90, ShoppingList.rowHeight);
	}

	protected int[] getColumns() {
		return new int[] { ListTableModel.COLUMN_COST };
	}

	/**
	 * The costs are shown outside the edit mode only
	 */
	public void setSearchMode(boolean flag) {
		// Hidden in search mode, shown otherwise.
		setVisible(!flag);
	}
}
