package norrirex.shoppinglist;

/**
 * Subclass of {@link CostingTableInputRow} to display and adjust number of servings.
 *
 */
public class ServingsItem extends CostingTableInputRow {

	/**
	 * Creates an item
	 * @param nbServings	number of servings for the recipe
	 */
	public ServingsItem(double nbServings) {
		super(ShoppingList.getString("costingTableNbServingsPrompt"), nbServings, ShoppingList.getString("servingsUnit"));
	}
	/**
	 * Sets the value of the number of servings
	 * @param nbServings	new number of servings
	 */
	public void setServings(double nbServings) {
		// Only the stored value changes; costs are rescaled separately by the caller.
		value = nbServings;
	}
	
}
