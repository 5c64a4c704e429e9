package norrirex.shoppinglist;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * The header above the tree: a single cell, the name of the list's template, shown in both
 * views and kept up to date as the list changes
 */
public class HeaderTable extends TableView {

	public HeaderTable(int width, int rowHeight) {
		// Extended mode on and search view off.
		super(true, false, width, rowHeight);
		// Disabled so the user cannot select or edit the cell.
		setEnabled(false);
	}

	protected int[] getColumns() {
		return new int[] { 0 };
	}

	/**
	 * Shown in both the search view and the normal view.
	 */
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
				// Read on every paint, so a renamed template shows at the next repaint.
				return getCellValue(model);
			}
		});
		// Any change of the list model repaints, because the cell's value is not stored.
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				repaint();
			}
		});
	}

	/** the value of the cell */
	protected Object getCellValue(ListTableModel model) {
		// Subclasses may override this to show another value.
		return model.getCostData().getName();
	}
}
