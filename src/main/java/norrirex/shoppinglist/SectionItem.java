package norrirex.shoppinglist;

/**
 * Subclass of {@link CostingTableSubtotalRow} to be used to display section headings
 * as an item on a costing table.
 *
 */
public class SectionItem extends CostingTableSubtotalRow {

	/**
	 * Creates a section item
	 * @param name		name to display
	 */
	public SectionItem(String name) {
		// Section headings get subtotal-row treatment, and the table renders them with the section
		// colour.
		super(name);
	}
		
}
