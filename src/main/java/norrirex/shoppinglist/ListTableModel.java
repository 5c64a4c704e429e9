package norrirex.shoppinglist;

import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The list's data, as a tree (categories and their items) and as a table whose rows are the
 * rows of that tree, all expanded. In extended mode, outside the edit mode, secondary items
 * are hidden.
 */
public class ListTableModel extends AbstractTableModel implements TreeModel, ExtendedModeView {
	/**
	 * Column indexes into COLUMN_NAMES; getValueAt, isCellEditable and the table views all select
	 * cells by them, so order and values must stay in step.
	 */
	public static final int COLUMN_SELECTED = 0;
	public static final int COLUMN_QUANTITY = 1;
	public static final int COLUMN_COMMENT = 2;
	public static final int COLUMN_ITEM = 3;
	public static final int COLUMN_COST = 4;
	private static final String[] COLUMN_NAMES = { "listSelectedColumnName", "listQuantityColumnName", "listCommentColumnName",
			"listItemColumnName", "listCostColumnName" };
	private static final NumberFormat CURRENCY_FORMAT = NumberFormat.getCurrencyInstance();

	private CostData costData;
	private boolean extendedMode;
	private boolean searchMode;
	/** the tree's nodes in row order */
	private Vector rows = new Vector();
	/**
	 * Tree listeners are kept here; the table's own listeners are kept by AbstractTableModel.
	 */
	private Vector treeListeners = new Vector();

	public ListTableModel(CostData costData, boolean extendedMode, boolean searchMode) {
		this.costData = costData;
		this.extendedMode = extendedMode;
		this.searchMode = searchMode;
		buildRows();
	}

	/**
	 * Lists only two levels, categories and then their shown items, through the same filter as the
	 * tree, so hidden secondary items get no row.
	 */
	private void buildRows() {
		rows.clear();
		for (int i = 0; i < getChildCount(costData); i++) {
			Object category = getChild(costData, i);
			rows.add(category);
			for (int j = 0; j < getChildCount(category); j++)
				rows.add(getChild(category, j));
		}
	}

	/** the children shown for a node */
	private Vector children(Object parent) {
		Vector children = new Vector();
		for (int i = 0; i < ((TreeNode) parent).getChildCount(); i++) {
			TreeNode child = ((TreeNode) parent).getChildAt(i);
			// A child is hidden only when it is a secondary item, extended mode is on and search
			// mode is off; categories are always shown.
			if (!(child instanceof ShoppingItem && ((ShoppingItem) child).isSecondary() && extendedMode && !searchMode))
				children.add(child);
		}
		return children;
	}

	/**
	 * Rebuilds the rows from the cost data, then tells the tree and the tables
	 */
	public void fireTableDataChanged() {
		// Rows are rebuilt before any listener is told, so listeners that read the row count or
		// nodes already see the new rows.
		buildRows();
		// A structure change at the root path tells the tree to reload everything below it.
		TreeModelEvent e = new TreeModelEvent(this, new TreePath(costData));
		for (int i = 0; i < treeListeners.size(); i++)
			((TreeModelListener) treeListeners.get(i)).treeStructureChanged(e);
		super.fireTableDataChanged();
	}

	public CostData getCostData() {
		return costData;
	}

	public void setCostData(CostData costData) {
		this.costData = costData;
		fireTableDataChanged();
	}

	public void setExtendedMode(boolean flag) {
		extendedMode = flag;
		fireTableDataChanged();
	}

	public void setSearchMode(boolean flag) {
		searchMode = flag;
		fireTableDataChanged();
	}

	public TreeNode getNode(int row) {
		return (TreeNode) rows.get(row);
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public String getColumnName(int column) {
		return ShoppingList.getString(COLUMN_NAMES[column]);
	}

	public Class getColumnClass(int column) {
		if (column == COLUMN_SELECTED)
			return Boolean.class;
		return column == COLUMN_ITEM ? ShoppingItem.class : String.class;
	}

	/** the estimated cost of the selected items under a node */
	private double getCost(TreeNode node) {
		// An unselected item costs 0. Children are read from the node itself, so hidden secondary
		// items still count in the cost.
		if (node instanceof ShoppingItem)
			return ((ShoppingItem) node).isSelected() ? ((ShoppingItem) node).getCostRow(true).getCost() : 0;
		double cost = 0;
		for (int i = 0; i < node.getChildCount(); i++)
			cost += getCost(node.getChildAt(i));
		return cost;
	}

	public String getEstimatedCost() {
		return CURRENCY_FORMAT.format(getCost(costData));
	}

	public int getSelectedCount() {
		int count = 0;
		// Counts every item of the cost data, hidden secondary items included.
		for (int i = 0; i < costData.getCategoryCount(); i++)
			for (int j = 0; j < costData.getCategory(i).getItemCount(); j++)
				if (costData.getCategory(i).getItem(j).isSelected())
					count++;
		return count;
	}

	/**
	 * Category rows show only their cost; item rows show the item's state and data
	 */
	public Object getValueAt(int row, int column) {
		TreeNode node = getNode(row);
		if (column == COLUMN_COST) {
			double cost = getCost(node);
			// A zero cost shows blank, e.g. a category with nothing selected, rather than a
			// formatted zero.
			return cost == 0 ? "" : CURRENCY_FORMAT.format(cost);
		}
		// Category rows have a value only in the cost column.
		if (!(node instanceof ShoppingItem))
			return null;
		ShoppingItem item = (ShoppingItem) node;
		if (column == COLUMN_SELECTED)
			return Boolean.valueOf(item.isSelected());
		else if (column == COLUMN_QUANTITY)
			return item.getQuantityText();
		else if (column == COLUMN_COMMENT)
			return item.getComment();
		// The item column gives the item itself, as getColumnClass declares, for its renderer and
		// editor.
		return item;
	}

	/**
	 * Items are picked in the normal mode and their definitions edited in the edit mode
	 */
	public boolean isCellEditable(int row, int column) {
		if (!(getNode(row) instanceof ShoppingItem))
			return false;
		// Search mode edits only item definitions; otherwise only the selection and quantity can
		// be edited.
		return searchMode ? column == COLUMN_ITEM : column == COLUMN_SELECTED || column == COLUMN_QUANTITY;
	}

	public void setValueAt(Object value, int row, int column) {
		// Only item rows are editable, so the cast holds. For the item column nothing is set here:
		// the cell editor has already saved the item.
		ShoppingItem item = (ShoppingItem) getNode(row);
		if (column == COLUMN_SELECTED)
			item.setSelected(((Boolean) value).booleanValue());
		else if (column == COLUMN_QUANTITY)
			item.setQuantityText((String) value);
		// the costs of the item's category and the totals change too
		fireTableRowsUpdated(0, getRowCount() - 1);
	}

	// ---- tree model ----

	public Object getRoot() {
		return costData;
	}

	public Object getChild(Object parent, int index) {
		return children(parent).get(index);
	}

	public int getChildCount(Object parent) {
		return children(parent).size();
	}

	public boolean isLeaf(Object node) {
		return node instanceof ShoppingItem;
	}

	/**
	 * Paths are not edited through the tree, so a new value is ignored.
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public int getIndexOfChild(Object parent, Object child) {
		// Gives -1 for a child that is hidden or not under that parent.
		return children(parent).indexOf(child);
	}

	public void addTreeModelListener(TreeModelListener l) {
		treeListeners.add(l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		treeListeners.remove(l);
	}
}
