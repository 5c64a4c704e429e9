package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The item's comment in the normal view; in the search (edit) view, the item's definition,
 * shown and edited through an item editor panel
 */
public class RightTable extends TableView {

	public RightTable(boolean extendedMode, boolean searchView, int width, int rowHeight) {
		super(extendedMode, searchView, width, rowHeight);
		if (searchView) {
			// One panel paints every cell, so it is given the cell's item each time before it
			// paints.
			final ItemEditorPanel renderPanel = new ItemEditorPanel("", "", false, width, false, true, ShoppingList.selectionColor, false);
			setDefaultRenderer(ShoppingItem.class, new TableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					renderPanel.setItem((ShoppingItem) value);
					// Opaque only for selected rows, so that their selection colour shows.
					renderPanel.setPanelOpaque(isSelected);
					return renderPanel;
				}
			});
			setDefaultEditor(ShoppingItem.class, new ItemCellEditor(width));
			// a cell is the row's height less the row margin
			setRowHeight(Math.max(rowHeight, renderPanel.getPreferredSize().height + getRowMargin()));
		}
	}

	/**
	 * Only the comments give up width when the window is narrower than the tree table; the
	 * item editors keep theirs
	 */
	public Dimension getMinimumSize() {
		return searchView ? getPreferredSize() : new Dimension(100, getPreferredSize().height);
	}

	protected int[] getColumns() {
		// Each view shows a single column of the model.
		return new int[] { searchView ? ListTableModel.COLUMN_ITEM : ListTableModel.COLUMN_COMMENT };
	}

	/**
	 * Edits an item in an item editor panel; the item takes the panel's values when the edit stops
	 */
	private static class ItemCellEditor extends AbstractCellEditor implements TableCellEditor {
		private ItemEditorPanel panel;
		private ShoppingItem item;

		/**
		 * This panel is kept apart from the render panel, so painting other cells while an edit is
		 * open does not change the editor's fields.
		 */
		ItemCellEditor(int width) {
			panel = new ItemEditorPanel("", "", false, width, true, true, ShoppingList.selectionColor, false);
			// Tab moves among the panel's fields in its own order instead of leaving the cell.
			panel.setFocusCycleRoot(true);
			panel.setFocusTraversalPolicy(panel.getFocusOrder());
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			item = (ShoppingItem) value;
			panel.setItem(item);
			return panel;
		}

		public Object getCellEditorValue() {
			// The panel's values are written into the item on each call, and the same item is
			// returned. The model's setValueAt then only refreshes the rows.
			panel.saveItem(item);
			return item;
		}
	}
}
