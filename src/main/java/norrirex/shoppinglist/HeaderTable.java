package norrirex.shoppinglist;

/**
 * The header above the tree: the name of the list's template
 */
public class HeaderTable extends TableView {

	public HeaderTable(int width, int rowHeight) {
		super(true, false, width, rowHeight);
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
		return model.getCostData().getName();
	}
}
