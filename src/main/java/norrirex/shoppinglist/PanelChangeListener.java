package norrirex.shoppinglist;

/**
 * Told when the list of a shopping list panel changes
 */
public interface PanelChangeListener {
	/**
	 * Takes no details; a listener has to read the panel again.
	 */
	public void panelChanged();
}
