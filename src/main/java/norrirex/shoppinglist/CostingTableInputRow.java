/*
 * Row holding a labelled input amount with its unit; setAmount ignores any amount.
 */
package norrirex.shoppinglist;

public class CostingTableInputRow extends CostingTableEntry {
	public CostingTableInputRow(String label, double amount, String unit) {
		super(true, label, amount, unit, NO_VALUE, "", NO_VALUE, "", 0, 0, true, false, false);
	}
	
	public void setAmount(double amount) {
	}
}
