package norrirex.shoppinglist;

import java.util.Locale;
import java.util.Vector;

/**
 * The cost units offered for an item, by its unit type, and the conversion between units of
 * the same kind
 */
public class CostUnitOptions {
	/** units with their kind and their size in the kind's base unit (g, ml, each) */
	private static final Object[][] UNITS = {
			{ "g", "WEIGHT", 1.0 }, { "kg", "WEIGHT", 1000.0 }, { "oz", "WEIGHT", 28.349523 }, { "lb", "WEIGHT", 453.59237 },
			{ "ml", "VOLUME", 1.0 }, { "l", "VOLUME", 1000.0 }, { "tsp", "VOLUME", 4.928922 }, { "tbsp", "VOLUME", 14.786765 },
			{ "cup", "VOLUME", 236.588237 }, { "each", "NO_UNIT_DEFINED", 1.0 } };

	private Vector units = new Vector();

	/**
	 * @param locale	locale of the names (the English names serve every locale)
	 * @param item		item whose unit type chooses the units; with no type, all units
	 * @param withEmpty	true to offer an empty choice first
	 */
	public CostUnitOptions(Locale locale, ShoppingItem item, boolean withEmpty) {
		if (withEmpty)
			units.add("");
		for (int i = 0; i < UNITS.length; i++)
			if (item.getUnit().equals(UNITS[i][1]) || !item.getUnit().matches("WEIGHT|VOLUME"))
				units.add(UNITS[i][0]);
	}

	public Vector getUnits() {
		return units;
	}

	/**
	 * Returns null for an unknown unit; the unit itself must not be null, since it is trimmed.
	 */
	private static Object[] find(String unit) {
		for (int i = 0; i < UNITS.length; i++)
			if (((String) UNITS[i][0]).equalsIgnoreCase(unit.trim()))
				return UNITS[i];
		return null;
	}

	/**
	 * Converts an amount from one unit into another of the same kind
	 * @return the converted amount, or NaN when a unit is unknown or the kinds differ
	 */
	public static double convert(double amount, String from, String to) {
		Object[] f = find(from);
		Object[] t = find(to);
		// Units of different kinds, such as g and ml, or each and g, are never converted.
		if (f == null || t == null || !f[1].equals(t[1]))
			return Double.NaN;
		// Converts through the base unit: 2 kg to g is 2 * 1000 / 1 = 2000, and 1 lb to oz is
		// 453.59237 / 28.349523, about 16.
		return amount * ((Double) f[2]).doubleValue() / ((Double) t[2]).doubleValue();
	}
}
