package norrirex.shoppinglist;

import javax.swing.table.AbstractTableModel;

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

	public void setData(final ListTableModel model) {
		setModel(new AbstractTableModel() {
			public int getRowCount() {
				return 1;
			}

			public int getColumnCount() {
				return 1;
			}

			public Object getValueAt(int row, int column) {
				return model.getCostData().getName();
			}
		});
		model.addTableModelListener(new javax.swing.event.TableModelListener() {
			public void tableChanged(javax.swing.event.TableModelEvent e) {
				repaint();
			}
		});
	}
}
