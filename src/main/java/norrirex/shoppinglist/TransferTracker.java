package norrirex.shoppinglist;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.TransferHandler;

/**
 * The state of the transfer under way: its source, its data (none is known during a drag) and
 * its action, and whether the data was imported
 */
public class TransferTracker {
	/** the system clipboard, as the importer of what is cut or copied */
	public static final TransferParticipant clipboardParticipant = new TransferParticipant() {
		// Nothing is removed from the clipboard.
		public void deleteSelected() {
		}
	};
	private static TransferParticipant source = null;
	private static Transferable transferable = null;
	private static int action = TransferHandler.NONE;
	private static boolean imported = false;

	/**
	 * Starts a transfer
	 * @param t	the data, or null for a drag
	 */
	public static void markExported(TransferParticipant participant, Transferable t, int transferAction) {
		source = participant;
		transferable = t;
		action = transferAction;
		// A new transfer clears the import mark of the last one.
		imported = false;
	}

	public static void markImported(TransferParticipant participant, Transferable t, DataFlavor flavor) {
		// Imports of data outside the transfer under way are ignored.
		if (isActive(t))
			imported = true;
	}

	/** whether t belongs to the transfer under way */
	public static boolean isActive(Transferable t) {
		// During a drag, when no data is known, any data counts. Otherwise it must be the same
		// object.
		return source != null && (transferable == null || transferable == t);
	}

	public static boolean isImported() {
		return imported;
	}

	/**
	 * Ends the transfer without an import
	 */
	public static void cancel(TransferParticipant participant, Transferable t) {
		if (isActive(t))
			reset();
	}

	/**
	 * Sets the action finally done, once the data was dropped
	 */
	static void setAction(int doneAction) {
		// Set without checking for a transfer under way.
		action = doneAction;
	}

	static void reset() {
		// Clears the source first, so isActive is false from here on.
		source = null;
		transferable = null;
		imported = false;
		action = TransferHandler.NONE;
	}

	public static TransferParticipant getSource() {
		return source;
	}

	public static int getAction() {
		return action;
	}
}
