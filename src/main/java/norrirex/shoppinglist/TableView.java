package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * A table of the tree table: it shows some columns of the list's data model, one row for each
 * row of the tree, in the normal view, the search view, or both.
 */
public abstract class TableView extends JTable implements ExtendedModeView {
	protected boolean searchView;
	private int width;
	/** shown for the cells that have no value, as the item columns of a category */
	private JLabel blank = new JLabel();

	public TableView(boolean extendedMode, boolean searchView, int width, int rowHeight) {
		this.searchView = searchView;
		this.width = width;
		blank.setOpaque(true);
		setRowHeight(rowHeight);
		setAlignmentX(LEFT_ALIGNMENT);
		setAlignmentY(TOP_ALIGNMENT);
		// An edit is committed when focus leaves the table, so a typed value is not lost.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// the tree scrolls to the rows it selects; a wide cell would scroll it out of sight
		setAutoscrolls(false);
	}

	/** the model columns this view shows */
	protected abstract int[] getColumns();

	/**
	 * Shows the list's data
	 */
	public void setData(ListTableModel model) {
		setModel(model);
	}

	/**
	 * Only the columns of this view are added
	 */
	public void addColumn(TableColumn column) {
		// JTable adds a column for every model column when it builds columns from the model. Only
		// this view's columns are kept.
		int[] columns = getColumns();
		for (int i = 0; i < columns.length; i++)
			if (columns[i] == column.getModelIndex())
				super.addColumn(column);
	}

	/** whether this view is shown in the search view (true) or the normal view (false) */
	public boolean isShownIn(boolean search) {
		return search == searchView;
	}

	public void setExtendedMode(boolean flag) {
		repaint();
	}

	/**
	 * Tells the listener of each edit, whatever the cell's type
	 */
	public void addCellEditorListener(CellEditorListener l) {
		// The item editor may be the Object editor. It is added only when it differs, so the
		// listener is not told twice.
		getDefaultEditor(Object.class).addCellEditorListener(l);
		getDefaultEditor(Boolean.class).addCellEditorListener(l);
		if (getDefaultEditor(ShoppingItem.class) != getDefaultEditor(Object.class))
			getDefaultEditor(ShoppingItem.class).addCellEditorListener(l);
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		// A cell with no value gets a blank label painted in the row's selection or normal
		// background.
		if (getValueAt(row, column) == null) {
			blank.setBackground(isRowSelected(row) ? getSelectionBackground() : getBackground());
			return blank;
		}
		return super.prepareRenderer(renderer, row, column);
	}

	public Dimension getPreferredSize() {
		// Fixed width, whatever the columns ask for; the height follows the rows.
		return new Dimension(width, super.getPreferredSize().height);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	/**
	 * The header takes the widths of its table, so that headers line up with their tables
	 */
	protected JTableHeader createDefaultTableHeader() {
		// The header takes its table's width so the two line up.
		return new JTableHeader(getColumnModel()) {
			public Dimension getPreferredSize() {
				return new Dimension(TableView.this.getPreferredSize().width, super.getPreferredSize().height);
			}

			public Dimension getMinimumSize() {
				// The header's minimum height is its preferred height, so the header is never
				// squeezed.
				return new Dimension(TableView.this.getMinimumSize().width, super.getPreferredSize().height);
			}

			public Dimension getMaximumSize() {
				return getPreferredSize();
			}
		};
	}
}
