package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;

/**
 * Drag and drop handler for tables
 *
 */

public abstract class ItemTransferHandler extends BaseTransferHandler implements TransferParticipant, ClipboardOwner {

	/** true if this component should not import data */
	boolean blockImport;

	/** Actions allowed by this component (drop, copy, cut...) */
	int sourceActions;
		
	/**
	 * Should be implemented by subclasses so as to import a list of objects 
 	 * @param c			component onto which the drag operation occurred
 	 * @param rows		objects to be dropped
	 * @return			whether this was done successfully
	 */
	protected abstract boolean importRows(JComponent c, Object[] rows) throws IOException, Exception;
	
	/**
	 * Gets the list of objects from a component (to be implemented by subclasses)
	 * @param c			component to extract the objects from
	 * @return			selected objects from that component
	 */
	protected abstract Object[] getRows(JComponent c);

	/**
	 * Get rows to be transferred for a particular action (copy, cut,...)
	 * implemented by subclasses
 	 * @param c			the component holding the draggable
 	 * @param action	the requested action
 	 * @return			rows to be transferred
	 */
  protected abstract Object[] getRowsForAction(JComponent c, int action);
		
	/** Data flavors exported from this component */
	protected abstract DataFlavor[] getFlavors(JComponent c);

	/**
	 * The data flavors that this component can export
	 * @param c			component from which to export
	 * @param action	proposed action
	 * @return			list of flavors that are correct for this action
	 */
	protected abstract DataFlavor[] getFlavorsForAction(JComponent c, int action);
	
	/** Data flavors accepted by this component */
	protected abstract DataFlavor[] getImportFlavors(JComponent c);
		
	/** 
	 * Creates a transfer handler for a component
	 *
	 * @param blockImport	true if this component should not import data
	 * @param sourceActions allowed actions on the component
	 */
	public ItemTransferHandler(boolean blockImport, int sourceActions) {
		this.blockImport = blockImport;
		this.sourceActions = sourceActions;
	}
	
	/**
	 * Sets whether this component should block import
	 * @param blockImport	true if this component should not import data
	 */
	public void setBlockImport(boolean blockImport) {
		this.blockImport = blockImport;
	}
	
	public void lostOwnership(Clipboard clip, Transferable t) {
	}
	
	/**
	 * Import is accepted if any offered flavour equals any flavour this handler imports; an empty
	 * list from either side gives false.
	 */
	public boolean canImport(JComponent c, DataFlavor[] flavors) {
		if (blockImport) return false;
	
		DataFlavor[] importFlavors = getImportFlavors(c);
		for (int i = 0; i < flavors.length; i++) {
			for (int j = 0; j < importFlavors.length; j++) {
				if (importFlavors[j].equals(flavors[i])) {
					return true;
				}
			}
		}	
		return false;	
	}
	
	/**
	 * Flavours are tried in the order the transferable lists them; a flavour whose import fails or
	 * throws moves on to the next one.
	 */
	public boolean importData(JComponent c, Transferable t) {
		
		DataFlavor[] flavors = t.getTransferDataFlavors();
		for (int i = 0; i < flavors.length; i++) {
			if (canImport(c, new DataFlavor[]{flavors[i]})) {
				try {
					Object[] rows = (Object[])t.getTransferData(flavors[i]);
					// A drop back onto the handler that started the drag is cancelled and refused.
					if (TransferTracker.isActive(t) && TransferTracker.getSource() == this) { 
														// transfer started from this
														// same handler
						TransferTracker.cancel(this, t);
						return false;
					}
					if (!importRows(c, rows)) {			// dropping failed
						TransferTracker.cancel(this, t);
						continue;
					}
					TransferTracker.markImported(this, t, flavors[i]);
					return true;
				}
				catch (Exception e) {};
			}
		}
		// Reached when no flavour could be imported; the tracker is told the transfer was
		// cancelled.
		TransferTracker.cancel(this, t);
		return false;
	}
	
	public int getSourceActions(JComponent c) {
		return sourceActions;
	}
	
	public void setSourceActions(int sourceActions) {
		this.sourceActions = sourceActions;
	}
	
	/**
	 * Only actions included in sourceActions are exported; any other request beeps.
	 */
	public void exportToClipboard(JComponent comp, Clipboard clipboard, int action) {
		if ((sourceActions & action) != 0) {
			final Object[] rows = getRowsForAction(comp, action);
			final DataFlavor[] flavors = getFlavorsForAction(comp, action);
	        // Nothing is placed on the clipboard when there are no rows to export.
	        if (rows == null || rows.length == 0) return;
			Transferable t = new Transferable() {
	
				Object[] transferRows = rows;
				DataFlavor[] transferFlavors = flavors;
	
				public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
	               if (!isDataFlavorSupported(flavor)) {
	                    throw new UnsupportedFlavorException(flavor);
	                }
	                else {
	                	// Rows and flavours are parallel arrays: the row at index i is the data
	                	// for flavour i, so subclasses must return both in the same order.
	                	for (int i = 0; i < transferFlavors.length; i++) {
	                		if (flavor.equals(transferFlavors[i])) {
	                			return transferRows[i];
	                		}
	                	}
	                }
	                throw new UnsupportedFlavorException(flavor);
	            }
	
	  			public DataFlavor[] getTransferDataFlavors() {
	  				return transferFlavors;
	  			}
	
	  			public boolean isDataFlavorSupported(DataFlavor flavor) {
					for (int i = 0 ; i < transferFlavors.length; i++) {
						if (transferFlavors[i].equals(flavor)) {
							return true;
						}
					}
					return false;
	  			}
			};
		
			clipboard.setContents(t, this);
			// The clipboard itself is recorded as the importer using the first flavour, so the
			// export is treated as completed straight away.
			TransferTracker.markExported(this, t, action);
			TransferTracker.markImported(TransferTracker.clipboardParticipant, t, flavors[0]);
			// exportDone runs immediately because a clipboard export has no later drop to wait
			// for.
			exportDone(comp, t, action);
		}
		else {
			Toolkit.getDefaultToolkit().beep();
		}
   }

	protected Transferable createTransferable(JComponent c) {
		final Object[] rows = getRows(c);
		final DataFlavor[] flavors = getFlavors(c);
		// Returning null when nothing is selected stops the drag from starting.
		if (rows == null || rows.length == 0) return null;
		Transferable t = new Transferable() {

			Object[] transferRows = rows;
			DataFlavor[] transferFlavors = flavors;

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
               if (!isDataFlavorSupported(flavor)) {
                    throw new UnsupportedFlavorException(flavor);
                }
                else {
                	for (int i = 0; i < transferFlavors.length; i++) {
                		if (flavor.equals(transferFlavors[i])) {
                			return transferRows[i];
                		}
                	}
                }
                throw new UnsupportedFlavorException(flavor);
            }

  			public DataFlavor[] getTransferDataFlavors() {
  				return transferFlavors;
  			}

  			public boolean isDataFlavorSupported(DataFlavor flavor) {
				for (int i = 0 ; i < transferFlavors.length; i++) {
					if (transferFlavors[i].equals(flavor)) {
						return true;
					}
				}
				return false;
  			}
		};
		return t;
	}
}
