package norrirex.shoppinglist;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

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

	public void setData(final ListTableModel model) {
		setModel(new AbstractTableModel() {
			public int getRowCount() {
				return 1;
			}

			public int getColumnCount() {
				return 1;
			}

			public Object getValueAt(int row, int column) {
				if (right)
					return ShoppingList.getString("totalCostPrompt") + " " + model.getEstimatedCost();
				return ShoppingList.getString("selectedItemsPrompt") + " " + model.getSelectedCount();
			}
		});
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				repaint();
			}
		});
	}
}
