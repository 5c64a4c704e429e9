package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.Scrollable;
import javax.swing.TransferHandler;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The tree table of the shopping list: the tree of categories and items, always expanded, with
 * the tables beside it whose rows line up with the tree's rows, the header above and the totals
 * below. The tree's selection is the selection of every table.
 */
public class TreeTableController extends JPanel {
	/**
	 * The order is header, top, right, totals; every pair here reads the model and switches
	 * between the normal and the search view together.
	 */
	private ListTableModel model;
	private JTree tree;
	private TablePair headerTables;
	private TablePair topTables;
	private TablePair rightTables;
	private SummaryTable summaryTable;
	private TablePair[] pairs;
	private JPanel headerPanel = new RowPanel();
	private int rowHeight;
	private ResetListener resetListener;
	private ResetListener refreshListener;
	/** true while the selection is handed from the tree to the tables or back */
	private boolean synchronizing = false;

	/**
	 * @param headerHeight	height of the header row
	 * @param rowHeight		height of a row in the normal view
	 * @param totalsHeight	height of a totals row
	 * @param editHeight	least height of a row in the search view
	 */
	public TreeTableController(ShoppingListPanel panel, ListTableModel model, TablePair headerTables, TablePair topTables,
			int headerHeight, int rowHeight, SummaryTable summaryTable, TablePair totalsTables, TablePair rightTables,
			int totalsHeight, int editHeight, TotalsPanel totalsPanel) {
		super(new BorderLayout());
		this.model = model;
		this.headerTables = headerTables;
		this.topTables = topTables;
		this.rightTables = rightTables;
		this.summaryTable = summaryTable;
		// A row of the normal view is never lower than ShoppingList.rowHeight, whatever height is
		// passed.
		this.rowHeight = Math.max(rowHeight, ShoppingList.rowHeight);
		pairs = new TablePair[] { headerTables, topTables, rightTables, totalsTables };
		headerTables.getViews()[0].setRowHeight(headerHeight);
		totalsTables.getViews()[0].setRowHeight(totalsHeight);
		// The second view of the right tables gets at least editHeight and keeps a larger height
		// it already has.
		rightTables.getViews()[1].setRowHeight(Math.max(editHeight, rightTables.getViews()[1].getRowHeight()));

		// The tree is exactly as wide as the first header view so that its column lines up with
		// the header above it. Minimum and maximum equal the preferred size, so the row panel
		// neither stretches nor shrinks it.
		tree = new JTree(model) {
			public Dimension getPreferredSize() {
				return new Dimension(headerTables.getViews()[0].getPreferredSize().width, super.getPreferredSize().height);
			}

			public Dimension getMinimumSize() {
				return getPreferredSize();
			}

			public Dimension getMaximumSize() {
				return getPreferredSize();
			}
		};
		// With the root hidden and no root handles, the first row of the tree is the first
		// category, as in the tables.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(false);
		tree.setAlignmentY(TOP_ALIGNMENT);
		tree.addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent e) {
			}

			// the rows of the tree must stay those of the tables
			public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException {
				throw new ExpandVetoException(e);
			}
		});
		// A change of the model can bring new nodes in collapsed; expanding them all keeps the
		// tree's rows those of the tables.
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				expandAll();
			}
		});
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Without this guard the tables' selection listeners would hand the same selection
				// back to the tree while it is being copied to them.
				if (synchronizing)
					return;
				synchronizing = true;
				// This is null when nothing is selected; each view is then only cleared.
				int[] rows = tree.getSelectionRows();
				TableView[] views = getRowViews();
				for (int i = 0; i < views.length; i++) {
					views[i].clearSelection();
					// Each row is added on its own because the selected rows need not be adjacent.
					for (int j = 0; rows != null && j < rows.length; j++)
						views[i].addRowSelectionInterval(rows[j], rows[j]);
				}
				synchronizing = false;
			}
		});

		JPanel rowsPanel = new RowPanel();
		rowsPanel.add(tree);
		rowsPanel.add(topTables);
		rowsPanel.add(rightTables);
		rowsPanel.add(summaryTable);

		// The tree and the tables only give rows: importRows refuses, there are no import flavors,
		// and deleteSelected leaves the list as it is.
		TransferHandler copyHandler = new ItemTransferHandler(true, TransferHandler.COPY) {
			protected boolean importRows(JComponent c, Object[] rows) {
				return false;
			}

			protected Object[] getRows(JComponent c) {
				Vector rows = new Vector();
				TreeNode[] nodes = getSelectedNodes();
				for (int i = 0; i < nodes.length; i++)
					if (nodes[i] instanceof ShoppingItem)
						rows.add(new MenuRow((ShoppingItem) nodes[i]));
				// Only items are copied and categories are skipped. The result is null when no
				// item is selected, otherwise a single element holding the whole MenuRow array.
				return rows.isEmpty() ? null : new Object[] { rows.toArray(new MenuRow[rows.size()]) };
			}

			protected Object[] getRowsForAction(JComponent c, int action) {
				return getRows(c);
			}

			protected DataFlavor[] getFlavors(JComponent c) {
				return new DataFlavor[] { ShoppingList.ROW_FLAVOR };
			}

			protected DataFlavor[] getFlavorsForAction(JComponent c, int action) {
				return getFlavors(c);
			}

			protected DataFlavor[] getImportFlavors(JComponent c) {
				return new DataFlavor[0];
			}

			public void deleteSelected() {
			}
		};
		tree.setTransferHandler(copyHandler);
		TableView[] views = getRowViews();
		// The header and totals views read the same model as the row views.
		for (int i = 0; i < pairs.length; i++)
			for (int j = 0; j < pairs[i].getViews().length; j++)
				pairs[i].getViews()[j].setData(model);
		// The refresh listener hears only about finished edits; a cancelled edit changed nothing.
		CellEditorListener refresher = new CellEditorListener() {
			public void editingStopped(ChangeEvent e) {
				if (refreshListener != null)
					refreshListener.resetRequested();
			}

			public void editingCanceled(ChangeEvent e) {
			}
		};
		for (int i = 0; i < views.length; i++) {
			final TableView view = views[i];
			view.addCellEditorListener(refresher);
			view.setTransferHandler(copyHandler);
			view.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// This ignores the echo of the tree's own selection, drags still in progress,
					// and views hidden in the current mode.
					if (!synchronizing && !e.getValueIsAdjusting() && view.isVisible())
						tree.setSelectionRows(view.getSelectedRows());
				}
			});
		}
		summaryTable.setData(model);

		JScrollPane scrollPane = new JScrollPane(rowsPanel);
		scrollPane.setColumnHeaderView(headerPanel);
		add(scrollPane, BorderLayout.CENTER);
		totalsPanel.add(totalsTables, BorderLayout.CENTER);
		add(totalsPanel, BorderLayout.SOUTH);
		// The panel starts in the normal view.
		showView(false);
	}

	/** the views whose rows are the tree's rows */
	private TableView[] getRowViews() {
		Vector views = new Vector();
		// The order is top views, right views, then the summary. It is the left-to-right order of
		// the rows panel, and showView adds the headers in this order.
		for (int i = 0; i < 2; i++) {
			TableView[] v = (i == 0 ? topTables : rightTables).getViews();
			for (int j = 0; j < v.length; j++)
				views.add(v[j]);
		}
		views.add(summaryTable);
		return (TableView[]) views.toArray(new TableView[views.size()]);
	}

	private void expandAll() {
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
	}

	/**
	 * Shows the views of the normal or the search view, with their headers, at the height of
	 * their highest row
	 */
	private void showView(boolean search) {
		// Editing is stopped before the views are swapped so that an open editor's value is kept,
		// not lost.
		stopEditing();
		for (int i = 0; i < pairs.length; i++)
			pairs[i].showView(search);
		// Every shown view and the tree take the highest row height, so the rows stay aligned. For
		// example, with rowHeight 20 and one shown view at 28, all of them become 28.
		int height = rowHeight;
		TableView[] views = getRowViews();
		for (int i = 0; i < views.length; i++)
			if (views[i].isShownIn(search))
				height = Math.max(height, views[i].getRowHeight());
		tree.setRowHeight(height);
		// The header row is rebuilt on each switch: the header tables first, above the tree, then
		// the headers of the visible shown views.
		headerPanel.removeAll();
		headerPanel.add(headerTables);
		for (int i = 0; i < views.length; i++) {
			if (views[i].isShownIn(search))
				views[i].setRowHeight(height);
			if (views[i].isShownIn(search) && views[i].isVisible())
				headerPanel.add(views[i].getTableHeader());
		}
		expandAll();
		revalidate();
		repaint();
	}

	public void showSearchView() {
		showView(true);
		if (resetListener != null)
			resetListener.resetRequested();
	}

	public void showNormalView() {
		showView(false);
		if (resetListener != null)
			resetListener.resetRequested();
	}

	/**
	 * Stops the edit of any cell, keeping its value
	 */
	public void stopEditing() {
		TableView[] views = getRowViews();
		for (int i = 0; i < views.length; i++)
			if (views[i].isEditing())
				views[i].getCellEditor().stopCellEditing();
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * @return the selected categories and items
	 */
	public TreeNode[] getSelectedNodes() {
		// getSelectionPaths gives null when nothing is selected; the result is then an empty
		// array.
		TreePath[] paths = tree.getSelectionPaths();
		TreeNode[] nodes = new TreeNode[paths == null ? 0 : paths.length];
		for (int i = 0; i < nodes.length; i++)
			nodes[i] = (TreeNode) paths[i].getLastPathComponent();
		return nodes;
	}

	/**
	 * Selects the nodes that the tree shows
	 * @param scroll	true to scroll to the first of them
	 */
	public void selectNodes(TreeNode[] nodes, boolean scroll) {
		Vector paths = new Vector();
		for (int i = 0; nodes != null && i < nodes.length; i++) {
			// Each node must be a DefaultMutableTreeNode. A node the tree does not show has no row
			// and is skipped.
			TreePath path = new TreePath(((DefaultMutableTreeNode) nodes[i]).getPath());
			if (tree.getRowForPath(path) >= 0)
				paths.add(path);
		}
		// When none of the nodes is shown, the empty array clears the selection.
		tree.setSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
		if (scroll && !paths.isEmpty())
			tree.scrollPathToVisible((TreePath) paths.firstElement());
	}

	public void setResetListener(ResetListener l) {
		resetListener = l;
	}

	/**
	 * The refresh listener is told after each edit of a cell
	 */
	public void setRefreshListener(ResetListener l) {
		refreshListener = l;
	}

	/**
	 * Shows the popup menu on a right click in the tree or a table; the row clicked is selected
	 * unless it already is
	 */
	public void setPopupMenu(final JPopupMenu popupMenu) {
		MouseAdapter popupListener = new MouseAdapter() {
			// The popup trigger comes on the press on some platforms and on the release on others,
			// so both are checked.
			public void mousePressed(MouseEvent e) {
				show(e);
			}

			public void mouseReleased(MouseEvent e) {
				show(e);
			}

			private void show(MouseEvent e) {
				if (!e.isPopupTrigger())
					return;
				// A table row index is also the tree row index. Outside any row it is -1 and the
				// selection is left alone.
				int row = e.getComponent() == tree ? tree.getRowForLocation(e.getX(), e.getY())
						: ((TableView) e.getComponent()).rowAtPoint(e.getPoint());
				// A right click inside a multiple selection keeps that selection for the menu.
				if (row >= 0 && !tree.isRowSelected(row))
					tree.setSelectionRow(row);
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		};
		tree.addMouseListener(popupListener);
		TableView[] views = getRowViews();
		for (int i = 0; i < views.length; i++)
			views[i].addMouseListener(popupListener);
	}

	/**
	 * A row of components as wide as the scroll pane while they fit: the rows of the tree
	 * table, or their headers, which shrink alike
	 */
	private static class RowPanel extends JPanel implements Scrollable {
		RowPanel() {
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		}

		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}

		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
			// One scroll step is one row.
			return ShoppingList.rowHeight;
		}

		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
			return visibleRect.height;
		}

		public boolean getScrollableTracksViewportWidth() {
			// The panel follows the viewport's width only while that is at least its minimum
			// width; a narrower viewport scrolls horizontally.
			return getParent().getWidth() >= getMinimumSize().width;
		}

		public boolean getScrollableTracksViewportHeight() {
			// The height is never tracked, so the rows scroll vertically.
			return false;
		}
	}
}
