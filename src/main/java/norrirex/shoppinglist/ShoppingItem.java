package norrirex.shoppinglist;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * An item of the template: its definition (name, comment, unit type, main or secondary, and its
 * cost data: a cost for a cost quantity in a cost unit) and its state on the list (selected, and
 * the quantity typed for it).
 */
public class ShoppingItem extends DefaultMutableTreeNode {
	/** a number, then the unit, as in "2 kg" or "1.5l" */
	private static final Pattern QUANTITY = Pattern.compile("\\s*(\\d+(?:[.,]\\d+)?)\\s*(.*?)\\s*");
	private int id;
	private String name;
	private String comment;
	private String unit;
	private boolean secondary;
	private String costQuantity;
	private String costUnit;
	private String cost;
	private boolean selected = false;
	private String quantityText = "";

	public ShoppingItem(int id, String name, String comment, String unit, boolean secondary, String costQuantity, String costUnit, String cost) {
		super(null, false);
		this.id = id;
		this.name = name;
		this.comment = comment;
		this.unit = unit;
		this.secondary = secondary;
		this.costQuantity = costQuantity;
		this.costUnit = costUnit;
		this.cost = cost;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/** the unit type: WEIGHT, VOLUME or NO_UNIT_DEFINED */
	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public boolean isSecondary() {
		return secondary;
	}

	public void setSecondary(boolean secondary) {
		this.secondary = secondary;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getCostQuantity() {
		return costQuantity;
	}

	public void setCostQuantity(String costQuantity) {
		this.costQuantity = costQuantity;
	}

	public String getCostUnit() {
		return costUnit;
	}

	public void setCostUnit(String costUnit) {
		this.costUnit = costUnit;
	}

	public void clearCost() {
		cost = "";
		costQuantity = "";
		costUnit = "";
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** the quantity as typed on the list */
	public String getQuantityText() {
		return quantityText;
	}

	public void setQuantityText(String quantityText) {
		// Trimmed so that the label and the parser never see outer spaces.
		this.quantityText = quantityText.trim();
	}

	/**
	 * The typed quantity parsed into an amount and a unit; null when nothing is typed, and an
	 * invalid quantity holding the text as its unit when the text does not start with a number.
	 */
	public Quantity getQuantity() {
		return parse(quantityText);
	}

	/**
	 * Examples: "2 kg" gives 2.0 and "kg"; "1,5l" gives 1.5 and "l"; "kg 2" does not match and
	 * gives NaN with "kg 2" as its unit.
	 */
	static Quantity parse(String text) {
		if (text.equals(""))
			return null;
		Matcher m = QUANTITY.matcher(text);
		if (!m.matches())
			return new Quantity(Double.NaN, text, false);
		// A decimal comma becomes a point, since parseDouble only reads points.
		return new Quantity(Double.parseDouble(m.group(1).replace(',', '.')), m.group(2), false);
	}

	/** the line of this item on the list: its quantity, then its name */
	public String getLabel() {
		// With no quantity the trim drops the leading space, so "Milk" rather than " Milk".
		return (quantityText + " " + name).trim();
	}

	public CostingTableEntry getCostRow(boolean ingredient) {
		return getCostRow(quantityText, ingredient);
	}

	/**
	 * A costing row for the given quantity of this item: the quantity is converted into the cost
	 * unit and costed at the cost per cost unit. An empty quantity counts as one, with no unit; a
	 * quantity with no unit is taken in the cost unit.
	 */
	public CostingTableEntry getCostRow(String quantity, boolean ingredient) {
		Quantity q = parse(quantity);
		double amount = q == null ? 1 : q.getAmount();
		String amountUnit = q == null ? "" : q.getUnit();
		double perUnit = 0;
		try {
			// Example: cost "3" for cost quantity "2" gives 1.5 per cost unit. Empty or
			// non-numeric cost data throws, and perUnit stays 0.
			perUnit = Double.parseDouble(cost) / Double.parseDouble(costQuantity);
		} catch (NumberFormatException e) {
			// no cost data: the item costs nothing
		}
		// A zero cost quantity gives an infinite or NaN value, which is treated as no cost.
		if (Double.isNaN(perUnit) || Double.isInfinite(perUnit))
			perUnit = 0;
		int status;
		double converted;
		// Text that is not a number has no amount or converted value, and the row costs nothing.
		if (q != null && !q.isValid()) {
			status = CostingTableEntry.UNPARSED;
			amount = CostingTableEntry.NO_VALUE;
			converted = CostingTableEntry.NO_VALUE;
		} else if (amountUnit.equals("")) {
			status = CostingTableEntry.NO_UNIT;
			converted = amount;
		} else {
			converted = CostUnitOptions.convert(amount, amountUnit, costUnit);
			// A NaN from convert marks a unit it cannot relate to the cost unit. The row then
			// costs nothing.
			status = Double.isNaN(converted) ? CostingTableEntry.UNKNOWN_UNIT : CostingTableEntry.PARSED;
			if (Double.isNaN(converted))
				converted = CostingTableEntry.NO_VALUE;
		}
		// Example: quantity "4" with no unit at 1.5 per unit costs 6.0.
		double rowCost = converted == CostingTableEntry.NO_VALUE ? 0 : converted * perUnit;
		CostingTableEntry row = new CostingTableEntry(ingredient, name, amount, amountUnit, converted, costUnit,
				CostingTableEntry.NO_VALUE, "", perUnit, rowCost, false, false, false);
		row.status = status;
		return row;
	}

	public String toString() {
		return name;
	}
}
