package norrirex.shoppinglist;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Represents a quantity of an item.
 */
public class Quantity {

	/**
	 * Numberformater for display
	 */
	public static NumberFormat numberFormat=NumberFormat.getNumberInstance(Locale.ENGLISH);
	static {
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(3);
		numberFormat.setGroupingUsed(false);
	}

	/**
	 * Quantity expressed in some unit
	 */
	public double amount;

	/**
	 * Unit
	 */
	public String unit;

	/**
	 * True if it represents a waste quantity
	 */
	public boolean hasWaste;



	/**
	 * Constructs a quantity
	 * @param amount amount
	 * @param unit unit used to measure this quantity
	 * @param waste true if this quantity represents a waste quantity
	 */
	public Quantity(double amount,String unit,boolean waste){
		this.amount=amount;
		this.unit=unit;
		this.hasWaste=waste;
	}


	/**
	 * Accessor for amount.
	 * @return the amount as a double
	 */
	public double getAmount(){
		return this.amount;
	}

	/**
	 * Accessor for formatted amount.
	 * @return the formatted amount as a string
	 */
	public String getFormattedAmount(){
		return numberFormat.format(this.amount);
	}

	/**
	 * Accessor for unit.
	 * @return the unit used to measure this quantity
	 */
	public String getUnit(){
		return this.unit;
	}

	/**
	 * Indicates whether this quantity represents real quantity of food or waste and leftovers. This method is used to know how to handle this quantity.
	 * @return true if this quantity represents waste
	 */
	public boolean hasWaste(){
		return this.hasWaste;
	}

	/**
	 * Tells whether the amount could be read from the text typed for it.
	 * @return false if the quantity did not start with a number
	 */
	public boolean isValid(){
		return !Double.isNaN(this.amount);
	}



}
