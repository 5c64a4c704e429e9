package norrirex.shoppinglist;

import javax.swing.TransferHandler;

/**
 * The source and action of the transfer under way, as the transfer tracker keeps them
 */
public class ActionState {
	public static final int MOVE = TransferHandler.MOVE;

	/**
	 * Both read the tracker's shared state, so they describe only the transfer currently under
	 * way.
	 */
	public static TransferParticipant getSource() {
		return TransferTracker.getSource();
	}

	public static int getAction() {
		return TransferTracker.getAction();
	}
}
