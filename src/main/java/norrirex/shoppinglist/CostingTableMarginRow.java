/*
 * Input row that shows a fraction margin as a percentage, for example 0.25 as 25 %.
 */
package norrirex.shoppinglist;

public class CostingTableMarginRow extends CostingTableInputRow {
	public CostingTableMarginRow(float margin) {
		super(ShoppingList.getLabel("costingTableMarginPrompt"), margin * 100.0, "%");
	}
}
