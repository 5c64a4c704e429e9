/*
 * Input row for the serving size; setServingSize replaces the inherited value directly.
 */
package norrirex.shoppinglist;

public class CostingTableServingSizeRow extends CostingTableInputRow {
	public CostingTableServingSizeRow(double servingSize, String unit) {
		super(ShoppingList.getLabel("costingTableServingSizePrompt"), servingSize, unit);
	}
	
	public void setServingSize(double servingSize) {
		value = servingSize;
	}
}
