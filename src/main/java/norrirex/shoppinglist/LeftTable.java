/*
 * Shows the check and quantity columns beside the tree, sizing them once a model is set.
 */
package norrirex.shoppinglist;

/**
 * The selected and quantity columns, beside the tree
 */
public class LeftTable extends TableView {

	public LeftTable(boolean extendedMode, boolean searchView, int width, int rowHeight) {
		super(extendedMode, searchView, width, rowHeight);
	}

	protected int[] getColumns() {
		return new int[] { ListTableModel.COLUMN_SELECTED, ListTableModel.COLUMN_QUANTITY };
	}

	public void setData(ListTableModel model) {
		super.setData(model);
		getColumnModel().getColumn(0).setPreferredWidth(30);
		// The quantity column takes the rest of the preferred width after the 30-pixel check
		// column: a 200-pixel table leaves it 170.
		getColumnModel().getColumn(1).setPreferredWidth(getPreferredSize().width - 30);
	}
}
