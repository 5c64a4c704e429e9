/*
 * Connects a list panel's tables to the transfer machinery inherited from ItemTransferHandler,
 * passing every hook for rows, flavors, import and deletion on to the panel. When a drag starts,
 * the source table's selected rows are stored as its dragged rows. When the export finishes, the
 * dragged rows of both tables are cleared.
 */
package norrirex.shoppinglist;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;

import javax.swing.JComponent;

/**
 * The transfer handler of a table of a list panel: the panel gives and takes the rows
 */
public class ListTransferHandler extends ItemTransferHandler {
	private ListPanel panel;

	public ListTransferHandler(ListPanel panel) {
		super(false, COPY_OR_MOVE);
		this.panel = panel;
	}

	/**
	 * The rows selected when the drag starts are the rows dragged
	 */
	public void exportAsDrag(JComponent comp, InputEvent e, int action) {
		// The rows are recorded before the superclass starts the drag; components that are not
		// list tables record nothing.
		if (comp instanceof ListPanel.ListTable)
			((ListPanel.ListTable) comp).draggedRows = ((ListPanel.ListTable) comp).getSelectedRows();
		super.exportAsDrag(comp, e, action);
	}

	protected void exportDone(JComponent source, Transferable data, int action) {
		super.exportDone(source, data, action);
		// Both tables are cleared because the source may be either of them.
		panel.listTable.draggedRows = null;
		panel.detailTable.draggedRows = null;
	}

	protected boolean importRows(JComponent c, Object[] rows) {
		return panel.importData(c, rows);
	}

	protected Object[] getRows(JComponent c) {
		return panel.createTransferable(c);
	}

	/**
	 * Every action gives the same rows as a plain export.
	 */
	protected Object[] getRowsForAction(JComponent c, int action) {
		return panel.createTransferable(c);
	}

	protected DataFlavor[] getFlavors(JComponent c) {
		return panel.getExportFlavors(c);
	}

	protected DataFlavor[] getFlavorsForAction(JComponent c, int action) {
		return getFlavors(c);
	}

	protected DataFlavor[] getImportFlavors(JComponent c) {
		return panel.getImportFlavors(c);
	}

	public void deleteSelected() {
		panel.deleteSelected();
	}
}
