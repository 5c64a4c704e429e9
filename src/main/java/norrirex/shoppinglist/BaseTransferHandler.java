package norrirex.shoppinglist;

import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * A transfer handler that tells the transfer tracker of its drags, and removes what it moved
 * away once it was dropped
 */
public abstract class BaseTransferHandler extends TransferHandler {

	public void exportAsDrag(JComponent comp, InputEvent e, int action) {
		// The tracker learns the source before the drag starts, because exportDone compares it
		// with this handler to decide whether to delete.
		TransferTracker.markExported((TransferParticipant) this, null, action);
		super.exportAsDrag(comp, e, action);
	}

	protected void exportDone(JComponent source, Transferable data, int action) {
		// Only a move that this handler started and that was imported somewhere deletes the
		// selection; a cancelled drop keeps it.
		if (action == MOVE && TransferTracker.getSource() == this && TransferTracker.isImported()) {
			TransferTracker.setAction(MOVE);
			((TransferParticipant) this).deleteSelected();
		}
		// Runs whether or not anything moved, so a finished drag never leaves its source recorded.
		TransferTracker.reset();
	}
}
