/*
 * Row with a label and no values, using either the default subtotal label or a given one.
 */
package norrirex.shoppinglist;

public class CostingTableSubtotalRow extends CostingTableEntry {
	public CostingTableSubtotalRow() {
		super(true, ShoppingList.getLabel("costingTableSubtotalPrompt"),
			  NO_VALUE, "", NO_VALUE, "", NO_VALUE, "", 0, 0, true, true, true);
	}
	
	public CostingTableSubtotalRow(String label) {
		super(true, label, NO_VALUE, "", NO_VALUE, "", NO_VALUE, "", 0, 0, true, true, true);
	}
}
