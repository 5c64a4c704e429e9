package norrirex.shoppinglist;

/**
 * A party to a transfer of rows: the source is told to remove what was moved away
 */
public interface TransferParticipant {
	/**
	 * Called on the source once rows were moved away, to remove them there.
	 */
	public void deleteSelected();
}
