package norrirex.shoppinglist;

/**
 * A view that follows the extended mode, in which secondary items are hidden
 */
public interface ExtendedModeView {
	/**
	 * True hides the secondary items, false shows them again.
	 */
	public void setExtendedMode(boolean flag);
}
