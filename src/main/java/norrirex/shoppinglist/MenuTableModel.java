/*
 * Serves either the menus list or a menu's rows from the vector it is given, and setRows swaps
 * that vector. Each element decides its own cells: a Menu shows its name in every column, and a
 * MenuRow shows its name in column 0 and its quantity in the others. Every cell is editable, and
 * edits are written straight into the elements.
 */
package norrirex.shoppinglist;

import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The rows of a table of the menus tab: the menus (their names) or the rows of a menu (item
 * and quantity)
 */
public class MenuTableModel extends AbstractTableModel {
	private ListPanel panel;
	private Vector rows;
	private String[] columnKeys;

	public MenuTableModel(ListPanel panel, Vector rows, String[] columnKeys) {
		this.panel = panel;
		this.rows = rows;
		this.columnKeys = columnKeys;
	}

	/**
	 * Returns whatever rows are held, which may be a menu's rows rather than menus.
	 */
	public Vector getMenus() {
		return rows;
	}

	public void setRows(Vector rows) {
		// A null vector becomes an empty one, so the row count and cell lookups never meet null.
		this.rows = rows == null ? new Vector() : rows;
		fireTableDataChanged();
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columnKeys.length;
	}

	public String getColumnName(int column) {
		return ShoppingList.getString(columnKeys[column]);
	}

	public Object getValueAt(int row, int column) {
		Object element = rows.get(row);
		if (element instanceof Menu)
			return ((Menu) element).getName();
		return column == 0 ? ((MenuRow) element).getName() : ((MenuRow) element).getQuantity();
	}

	public boolean isCellEditable(int row, int column) {
		return true;
	}

	/**
	 * A menu renamed takes its place by name once saved
	 */
	public void setValueAt(Object value, int row, int column) {
		Object element = rows.get(row);
		if (element instanceof Menu) {
			((Menu) element).setName((String) value);
			panel.modified = true;
			// Deferred, so the panel refresh runs after this edit call and its update event have
			// finished.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					panel.refreshRows();
				}
			});
		} else if (column == 0) {
			((MenuRow) element).setName((String) value);
		} else {
			((MenuRow) element).setQuantity((String) value);
		}
		fireTableRowsUpdated(row, row);
	}
}
