package norrirex.shoppinglist;

/**
 * A row of a costing table: a name, a quantity in a unit, the same quantity in the cost unit,
 * a waste quantity, the cost per cost unit and the cost. A quantity equal to NO_VALUE is not
 * shown. Rows start checked.
 */
public class CostingTableEntry {
	/** marker of a quantity that has no value */
	public static final double NO_VALUE = -1.0;
	/** how the quantity of an item was read */
	public static final int PARSED = 0;
	public static final int UNPARSED = 1;
	public static final int NO_UNIT = 2;
	public static final int UNKNOWN_UNIT = 3;

	protected boolean ingredient;
	protected String name;
	/** the quantity, or the value of an input row */
	protected double value;
	protected String unit;
	protected double costQuantity;
	protected String costUnit;
	protected double wasteQuantity;
	protected String wasteUnit;
	protected double costPerUnit;
	protected double cost;
	protected boolean checked = true;
	protected boolean costExcluded;
	protected boolean costPerUnitHidden;
	protected boolean wasteHidden;
	/**
	 * Package-private so code in this package can record how the quantity was read; every row
	 * starts PARSED.
	 */
	int status = PARSED;

	public CostingTableEntry(boolean ingredient, String name, double quantity, String unit, double costQuantity, String costUnit,
			double wasteQuantity, String wasteUnit, double costPerUnit, double cost, boolean costExcluded, boolean costPerUnitHidden, boolean wasteHidden) {
		this.ingredient = ingredient;
		this.name = name;
		this.value = quantity;
		this.unit = unit;
		this.costQuantity = costQuantity;
		this.costUnit = costUnit;
		this.wasteQuantity = wasteQuantity;
		this.wasteUnit = wasteUnit;
		this.costPerUnit = costPerUnit;
		this.cost = cost;
		this.costExcluded = costExcluded;
		this.costPerUnitHidden = costPerUnitHidden;
		this.wasteHidden = wasteHidden;
	}

	public String getName() {
		return name;
	}

	public double getQuantity() {
		return value;
	}

	public String getUnit() {
		return unit;
	}

	public double getCostQuantity() {
		return costQuantity;
	}

	public String getCostUnit() {
		return costUnit;
	}

	public double getWasteQuantity() {
		return wasteQuantity;
	}

	public String getWasteUnit() {
		return wasteUnit;
	}

	public double getCostPerUnit() {
		return costPerUnit;
	}

	public double getCost() {
		return cost;
	}

	public boolean isChecked() {
		return checked;
	}

	/** whether the row itself is checked */
	public boolean isLocallyChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isCostExcluded() {
		return costExcluded;
	}

	/** a row whose cost is excluded shows no cost per unit either */
	public boolean isCostPerUnitHidden() {
		return costPerUnitHidden || costExcluded;
	}

	public boolean isQuantityHidden() {
		// A quantity of exactly -1 reads as the marker, so it is hidden like a missing value.
		return value == NO_VALUE;
	}

	public boolean isCostQuantityHidden() {
		return costQuantity == NO_VALUE;
	}

	public boolean isWasteHidden() {
		// Waste is hidden when flagged or when its quantity is the marker.
		return wasteHidden || wasteQuantity == NO_VALUE;
	}

	public boolean isParsed() {
		return status == PARSED;
	}

	public boolean isUnparsed() {
		return status == UNPARSED;
	}

	public boolean hasNoUnit() {
		return status == NO_UNIT;
	}

	public boolean hasUnknownUnit() {
		return status == UNKNOWN_UNIT;
	}

	/**
	 * Sets the quantity; the cost quantity and the cost follow it in proportion
	 */
	public void setAmount(double amount) {
		// With no positive quantity there is no ratio: cost and the other quantities stay as they
		// are, and division by zero or by the -1 marker is avoided.
		if (value > 0) {
			// Example: quantity 2 with cost 3.0, set to 5, gives ratio 2.5, so cost 7.5 and a cost
			// quantity of 400 becomes 1000.
			double ratio = amount / value;
			cost *= ratio;
			// The marker is never scaled, so a hidden quantity stays hidden.
			if (costQuantity != NO_VALUE)
				costQuantity *= ratio;
			if (wasteQuantity != NO_VALUE)
				wasteQuantity *= ratio;
		}
		value = amount;
	}

	/**
	 * Multiplies the quantity by a factor; the no-value marker is never scaled
	 */
	public void scale(double factor) {
		// A factor of 0 sets the quantity to 0, after which later amounts no longer rescale the
		// cost.
		if (value != NO_VALUE)
			setAmount(value * factor);
	}
}
