package norrirex.shoppinglist;

/**
 * Subclass of {@link SectionItem} to display the price per person on a costing table.
 *
 */
public class PricePerServingItem extends SectionItem {

	/**
	 * Creates the price per serving item
	 */
	public PricePerServingItem() {
		// A section row is reused so the price per serving is drawn as a bold, shaded row.
		super(ShoppingList.getString("costingTablePricePerServingPrompt"));
	}
		
}
