package norrirex.shoppinglist;

/**
 * A costing row whose cost column shows the total cost of the table
 */
public class CostingTableItemRow extends CostingTableEntry {
	public CostingTableItemRow(String label) {
		// All three quantities are the marker, so none shows, and the cost is excluded; cost and
		// cost per unit start at 0.
		super(true, label, NO_VALUE, "", NO_VALUE, "", NO_VALUE, "", 0, 0, true, true, true);
	}
}
