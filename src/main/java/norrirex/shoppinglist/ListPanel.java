package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * A tab listing elements (the menus) beside the rows of the selected one, with the controls to
 * add, delete, save and cost them; its tables take part in cut, copy, paste and drag of
 * elements and rows.
 */
public abstract class ListPanel extends JPanel {
	protected WindowTabs frame;
	/** the type of new elements */
	protected String defaultType;
	/** the storage of the selected element's file */
	protected Storage storage = new Storage();
	/** whether the selected element has changes to save */
	protected boolean modified = false;
	protected ListTable listTable = new ListTable();
	protected ListTable detailTable = new ListTable();
	protected JScrollPane listScrollPane = new JScrollPane(listTable);
	protected JScrollPane detailScrollPane = new JScrollPane(detailTable);
	/** the elements listed */
	protected Vector elements;
	/** the transfer handler of the list, the source of the transfers of elements */
	protected TransferParticipant sourceKey;
	/** the vector the transferred elements or rows come from, and their indexes */
	protected Vector transferSource = null;
	protected int[] transferIndexes = null;
	/** the element whose rows are transferred */
	private Object transferElement = null;
	private boolean listenersEnabled = true;
	private JButton deleteButton;
	private JButton costingButton;

	public ListPanel(WindowTabs frame, String defaultType) {
		super(new BorderLayout());
		this.frame = frame;
		this.defaultType = defaultType;
	}

	public abstract Vector getMenus();

	public abstract void updateSelection();

	public abstract void saveChanges();

	public abstract void addMenu();

	public abstract void deleteMenu();

	protected abstract void pasteItems(MenuTransfer[] data);

	/**
	 * Builds the tables, their handlers and the controls, once the elements can be listed
	 */
	protected void initComponents() {
		// getSelectedElement reads this vector by table row, so the list model must show it in the
		// same order.
		elements = getMenus();
		listTable.setModel(new MenuTableModel(this, elements, new String[] { "menuColumnName" }));
		listTable.getColumnModel().getColumn(0).setCellRenderer(new TruncatingCellRenderer());
		detailTable.setModel(new MenuTableModel(this, new Vector(), new String[] { "menuItemColumnName", "menuQuantityColumnName" }));
		// Only changes of the rows mark the element modified, and only while listeners are
		// enabled, so code that loads rows can skip this.
		detailTable.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				if (listenersEnabled)
					modified = true;
			}
		});
		listTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Acts once the selection settles, not on every intermediate change.
				if (!e.getValueIsAdjusting())
					updateSelection();
			}
		});
		ListTransferHandler listHandler = new ListTransferHandler(this);
		// Each table has its own handler, so the handler a transfer starts from tells which table
		// it came from.
		ListTransferHandler detailHandler = new ListTransferHandler(this);
		sourceKey = listHandler;
		listTable.setTransferHandler(listHandler);
		// The scroll pane shares its table's handler, so a drop below the last row lands on that
		// table.
		listScrollPane.setTransferHandler(listHandler);
		detailTable.setTransferHandler(detailHandler);
		detailScrollPane.setTransferHandler(detailHandler);
		listTable.setDragEnabled(true);
		detailTable.setDragEnabled(true);
		// an empty table can still be clicked, pasted and dropped on
		listTable.setFillsViewportHeight(true);
		detailTable.setFillsViewportHeight(true);

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setBackground(ShoppingList.getBackgroundColor());
		toolBar.add(createButton("newMenuButton", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addMenu();
			}
		}));
		deleteButton = createButton("deleteMenuButton", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteMenu();
			}
		});
		toolBar.add(deleteButton);
		toolBar.add(createButton("saveButtonText", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveChanges();
			}
		}));
		costingButton = createButton("costingButtonText", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				costSelected();
			}
		});
		toolBar.add(costingButton);
		add(toolBar, BorderLayout.NORTH);
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listScrollPane, detailScrollPane), BorderLayout.CENTER);
		// The buttons are enabled only if an element is already selected.
		updateControls();
	}

	private JButton createButton(String key, ActionListener l) {
		JButton b = new JButton(ShoppingList.getString(key));
		b.addActionListener(l);
		return b;
	}

	/**
	 * Saves the changes of the selected element, whose rows may be placed anew
	 */
	protected void refreshRows() {
		saveChanges();
	}

	public void stopEditing() {
		// Ends an edit in progress, so its value reaches the model before it is read or saved.
		if (listTable.isEditing())
			listTable.getCellEditor().stopCellEditing();
		if (detailTable.isEditing())
			detailTable.getCellEditor().stopCellEditing();
	}

	/** the first selected element, or null */
	public Object getSelectedElement() {
		int row = listTable.getSelectedRow();
		// A row past the end of the elements counts as no selection.
		return row < 0 || row >= elements.size() ? null : elements.get(row);
	}

	/**
	 * While disabled, changes of the rows do not mark the element modified
	 */
	protected void setListenersEnabled(boolean enabled) {
		listenersEnabled = enabled;
	}

	protected void updateControls() {
		deleteButton.setEnabled(getSelectedElement() != null);
		costingButton.setEnabled(getSelectedElement() != null);
	}

	protected void resetTransfer() {
		transferSource = null;
		transferIndexes = null;
		transferElement = null;
	}

	/**
	 * Rows dropped or pasted on the rows table are added to the selected element
	 */
	public boolean importData(JComponent comp, Object[] data) {
		Vector rows = ((MenuTableModel) detailTable.getModel()).getMenus();
		// Only rows dropped on the rows table while an element is selected are accepted; anything
		// else ends the transfer and is refused.
		if ((comp == detailTable || comp == detailScrollPane) && data instanceof MenuRow[] && getSelectedElement() != null) {
			for (int i = 0; i < data.length; i++) {
				MenuRow row = (MenuRow) data[i];
				// Each row is copied, so the added rows are separate from the ones the source may
				// remove after a move.
				rows.add(new MenuRow(row.getItemId(), row.getName(), row.getQuantity()));
			}
			((MenuTableModel) detailTable.getModel()).fireTableDataChanged();
			return true;
		}
		// A refused import forgets the transfer, so a later deleteSelected removes nothing.
		resetTransfer();
		return false;
	}

	/**
	 * @return the selected rows of the rows table
	 */
	public Object[] createTransferable(JComponent comp) {
		// The rows the drag started with come first, since the selection may have changed during
		// the drag; without them the current selection is used.
		int[] selectedRows = detailTable.getDraggedRows();
		if (selectedRows == null)
			selectedRows = detailTable.getSelectedRows();
		// With no rows selected there is nothing to transfer.
		if (selectedRows.length == 0)
			return null;
		Vector rows = ((MenuTableModel) detailTable.getModel()).getMenus();
		MenuRow[] transfers = new MenuRow[selectedRows.length];
		for (int i = 0; i < selectedRows.length; i++) {
			MenuRow row = (MenuRow) rows.get(selectedRows[i]);
			// Copies go out, so the exported rows share nothing with the table's own rows.
			transfers[i] = new MenuRow(row.getItemId(), row.getName(), row.getQuantity());
		}
		// Remembered so deleteSelected can remove the same rows after a move; this is the model's
		// own vector.
		transferSource = rows;
		transferIndexes = selectedRows;
		transferElement = getSelectedElement();
		return new Object[] { transfers };
	}

	/**
	 * Removes the rows moved away from the rows table, or, when they were dropped on another
	 * element, from the file of the element they came from
	 */
	public void deleteSelected() {
		// Only a move of rows this panel exported removes anything.
		if (ActionState.getAction() == ActionState.MOVE && transferElement != null) {
			// the element shown may have been read anew while the rows were dragged over the list
			boolean shown = transferElement == getSelectedElement();
			Vector rows = shown ? ((MenuTableModel) detailTable.getModel()).getMenus() : transferSource;
			// Sorted, then removed from the highest index down, so removals never shift rows still
			// to be removed: indexes 3 and 1 of five rows remove row 3, then row 1.
			java.util.Arrays.sort(transferIndexes);
			for (int i = transferIndexes.length - 1; i >= 0; i--)
				rows.remove(transferIndexes[i]);
			if (shown)
				((MenuTableModel) detailTable.getModel()).fireTableDataChanged();
			else
				try {
					// When the rows' element is not shown, its file is opened, its rows replaced
					// by the shortened vector, and saved again.
					Storage source = new Storage();
					source.openFile("Menus", ((Menu) transferElement).getFileName());
					// The rows sit at index 0 of the file's contents.
					source.getContents().set(0, rows);
					source.save();
				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, ShoppingList.getString("errorSavingMenuWarning"));
				}
		}
		// Always forgets the transfer, so a second call removes nothing.
		resetTransfer();
	}

	public DataFlavor[] getImportFlavors(JComponent comp) {
		// The list accepts both elements and rows; the rows table accepts rows only.
		if (comp == listTable || comp == listScrollPane)
			return new DataFlavor[] { ShoppingList.MENU_FLAVOR, ShoppingList.ROW_FLAVOR };
		return new DataFlavor[] { ShoppingList.ROW_FLAVOR };
	}

	public DataFlavor[] getExportFlavors(JComponent comp) {
		if (comp == listTable || comp == listScrollPane)
			return new DataFlavor[] { ShoppingList.MENU_FLAVOR };
		return new DataFlavor[] { ShoppingList.ROW_FLAVOR };
	}

	/**
	 * Costs the selected menu for its number of persons: a row for each of its rows, from the
	 * template item's cost data and the row's quantity, and the default margin
	 * @return the costing dialog
	 */
	public CostingDialog costSelected() {
		// Saves first so the costing reads the selected menu's latest rows; an element must be
		// selected.
		saveChanges();
		Menu menu = (Menu) getSelectedElement();
		CostData costData = frame.shoppingListPanel.getCostData();
		Vector items = new Vector();
		MenuDetails details = menu.getDetails();
		// A menu with no details gives no item rows, only the margin and the total.
		for (int i = 0; details != null && i < details.size(); i++) {
			MenuRow row = (MenuRow) details.get(i);
			ShoppingItem item = costData.getItem(row.getItemId());
			// Rows whose item id is no longer in the template are left out.
			if (item != null)
				items.add(item.getCostRow(row.getQuantity(), true));
		}
		// the margin is read as the preferences check it: "12abc" is 12
		NumberFormat format = NumberFormat.getInstance(Locale.ENGLISH);
		format.setGroupingUsed(false);
		// "12.5" gives a margin of 0.125. With grouping off, "1,000" stops at the comma and reads
		// 1; an unreadable setting gives null and a margin of 0.
		Number margin = format.parse(ShoppingList.getSetting("defaultMargin"), new ParsePosition(0));
		items.add(new CostingTableMarginRow(margin == null ? 0 : margin.floatValue() / 100f));
		items.add(new SectionItem(ShoppingList.getString("costingTableTotalPrompt")));
		return new CostingDialog(menu.getName(), items, menu.getPersonCount(), 1, ShoppingList.getString("servingsUnit"), false);
	}

	/**
	 * A table that keeps the rows a drag started with, and edits the row it is told to edit
	 */
	public static class ListTable extends JTable {
		/**
		 * Null unless rows were recorded for a drag; then createTransferable uses the selection.
		 */
		int[] draggedRows = null;

		public int[] getDraggedRows() {
			return draggedRows;
		}

		public void setRows(Vector rows) {
			((MenuTableModel) getModel()).setRows(rows);
		}

		public void setEditingRow(int row) {
			super.setEditingRow(row);
			// Besides marking the row, starts editing its first column and focuses the editor, so
			// a new row can be typed into at once; this happens only when no edit is under way.
			if (row >= 0 && !isEditing() && editCellAt(row, 0))
				getEditorComponent().requestFocusInWindow();
		}
	}
}
