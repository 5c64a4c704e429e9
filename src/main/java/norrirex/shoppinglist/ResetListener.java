package norrirex.shoppinglist;

/**
 * Told when the tree table asks for its views to be reset or refreshed
 */
public interface ResetListener {
	/**
	 * Takes no arguments; each listener decides whether to reset or to refresh.
	 */
	public void resetRequested();
}
