package norrirex.shoppinglist;

public class CostingTableValueRow extends CostingTableEntry {
	/**
	 * The no-value marker makes a zero show as empty rather than as 0.
	 */
	public CostingTableValueRow(boolean ingredient, String label, double number, String unit) {
		// a zero number is replaced by the no-value marker
		super(ingredient, label,
				number == 0.0 ? NO_VALUE : number, unit,
				NO_VALUE, "", NO_VALUE, "", 0, 0, true, true, true);
	}
}
