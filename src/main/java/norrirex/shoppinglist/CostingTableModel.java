/*
 * Computes and formats a costing sheet, held as a Vector of CostingTableEntry rows, for a Swing
 * table with a checkbox column and nine text columns. Value rows open nested groups that subtotal
 * rows close, and section rows split the list into flat sections. getGroupStartIndex finds where a
 * group begins, and getGroupCost, isChecked and the subtotal cells all rely on it. Ticking a value
 * row's checkbox carries down through its group before the whole table is refreshed.
 */
package norrirex.shoppinglist;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class CostingTableModel extends AbstractTableModel {

	public static int COLUMN_CHECKED = 0;
	public static int COLUMN_ITEM = 1;
	public static int COLUMN_QUANTITY = 2;
	public static int COLUMN_UNIT = 3;
	public static int COLUMN_COST_QUANTITY = 4;
	public static int COLUMN_COST_UNIT = 5;
	public static int COLUMN_WASTE_QUANTITY = 6;
	public static int COLUMN_WASTE_UNIT = 7;
	public static int COLUMN_COST_PER_UNIT = 8;
	public static int COLUMN_COST = 9;
	public static final String[] COLUMN_NAMES = { "", ShoppingList.getString("costingTableItemColumnName"),  ShoppingList.getString("costingTableQuantityColumnName"), ShoppingList.getString("costingTableUnitColumnName"), ShoppingList.getString("costingTableCostQuantityColumnName"), ShoppingList.getString("costingTableCostUnitColumnName"), ShoppingList.getString("costingTableWasteQuantityColumnName"), ShoppingList.getString("costingTableWasteUnitColumnName"), ShoppingList.getString("costingTableCostPerUnitColumnName"), ShoppingList.getString("costingTableCostColumnName") };

	protected static final NumberFormat QUANTITY_FORMAT;
	static {
		// English locale with no grouping and up to three decimals, so 1234.5 shows as "1234.5"
		// and 0.12345 as "0.123", whatever the user's locale.
		QUANTITY_FORMAT = NumberFormat.getNumberInstance(Locale.ENGLISH);
		QUANTITY_FORMAT.setMinimumFractionDigits(0);
		QUANTITY_FORMAT.setMaximumFractionDigits(3);
		QUANTITY_FORMAT.setGroupingUsed(false);
	}

	protected static final NumberFormat CURRENCY_FORMAT = NumberFormat.getCurrencyInstance();
	static {
		CURRENCY_FORMAT.setMinimumFractionDigits(2);
		CURRENCY_FORMAT.setMaximumFractionDigits(2);
	}

	protected Vector rows;

	
	public CostingTableModel(Vector rows) {
		this.rows = rows;
	}

	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	/**
	 * Divides the total by the quantity of the first ServingsItem row, so a total of 24.00 over 8
	 * servings gives 3.00; with no ServingsItem row the result is 0.0.
	 */
	public double getCostPerUnit() {
		double totalCost = getTotalCost();
		for(int i=0; i<rows.size(); i++) {
			CostingTableEntry entry = (CostingTableEntry) rows.elementAt(i);
			if(entry instanceof ServingsItem) {
				return totalCost/entry.getQuantity();
			}
		}
		return 0.0;
	}
	
	/**
	 * Sums checked rows that are not cost-excluded, then grosses the sum up by the margin row's
	 * percentage: 80.00 with a margin of 20 gives 80/(1-0.2) = 100.00. When there are several
	 * margin rows the last one counts, and with none the margin is 0.
	 */
	public double getTotalCost() {
		double cost = 0.0;
		double margin = 0.0;
		for(int i=0; i<rows.size(); i++) {
			CostingTableEntry entry = (CostingTableEntry) rows.elementAt(i);
			if(entry instanceof CostingTableMarginRow) {
				margin = entry.getQuantity()/100.0;
			}
			else if(!entry.isCostExcluded() && entry.isChecked()) {
				cost += entry.getCost();
			}
		}
		
		return cost/(1-margin);
	}
	
	/**
	 * Returns the index where groupRow's group starts, or rows.size() when groupRow is not in
	 * rows.
	 */
	public int getGroupStartIndex(CostingTableSubtotalRow groupRow) {
		if(groupRow instanceof SectionItem) {
			// For a section row the start is the row after the last SectionItem before it, or 0
			// when there is none.
			int sectionStartRow = 0;
			for(int i=0; i<rows.size(); i++) {
				CostingTableEntry entry = (CostingTableEntry) rows.elementAt(i);
				if(entry == groupRow) {
					return sectionStartRow;
				}
				if(entry instanceof SectionItem) {
					sectionStartRow = i+1;
				}
			}	
		}
		else {
			// Value rows are pushed as group openers and subtotal rows pop them, so each subtotal
			// pairs with its own opener. For V0, a, V2, b, S4, c, S6, the row S4 pops 2 and S6
			// returns 0, while asking for S4 returns 2.
			Vector subtotalStartIndexes = new Vector();
			for(int i=0; i<rows.size(); i++) {
				CostingTableEntry entry = (CostingTableEntry) rows.elementAt(i);
				if(entry instanceof CostingTableValueRow) {
					subtotalStartIndexes.add(new Integer(i));
				}
				else if(entry == groupRow) {
					// groupRow is matched before the subtotal branch can pop, so it returns its
					// own opener.
					return ((Integer) subtotalStartIndexes.get(subtotalStartIndexes.size()-1)).intValue();
				}
				else if(entry instanceof CostingTableSubtotalRow) {
					subtotalStartIndexes.remove(subtotalStartIndexes.size()-1);
				}
			}
		}
		return rows.size();
	}
	
	/**
	 * Adds checked, non-excluded costs from the group start up to, but not including, groupRow;
	 * nested subtotal rows are summed by the same rule as any other row. If groupRow is never
	 * reached the result is 0.0.
	 */
	public double getGroupCost(CostingTableSubtotalRow groupRow) {
		int groupStartIndex = getGroupStartIndex(groupRow);
		double cost = 0.0;
		for(int i=groupStartIndex; i<rows.size(); i++) {
			CostingTableEntry entry = (CostingTableEntry) rows.elementAt(i);
			if(entry == groupRow) {
				return cost;
			}
			else if(!entry.isCostExcluded() && entry.isChecked()) {
				cost += entry.getCost();
			}
		}
		return 0.0;
	}
		
	public Object getValueAt(int rowIndex, int columnIndex) {
		CostingTableEntry entry = (CostingTableEntry) rows.get(rowIndex);

		if(columnIndex == COLUMN_CHECKED) {
			return new Boolean(entry.isChecked());
		}
		else if(entry instanceof CostingTableItemRow && columnIndex == COLUMN_COST) {
			return CURRENCY_FORMAT.format(getTotalCost());
		}
		else if(entry instanceof PricePerServingItem && columnIndex == COLUMN_COST) {
			return CURRENCY_FORMAT.format(getCostPerUnit());
		}
		else if(entry instanceof CostingTableSubtotalRow) {
			if(columnIndex == COLUMN_ITEM) {
				return entry.getName();
			} else if(columnIndex == COLUMN_COST) {
				return CURRENCY_FORMAT.format(getGroupCost((CostingTableSubtotalRow) entry));
			}
		}
		else {
			// The checks below cascade. A hidden quantity blanks the quantity, unit,
			// cost-quantity, cost-unit and waste columns; a hidden cost quantity blanks the cost
			// and waste pairs; a hidden waste blanks only the waste pair. Item, cost-per-unit and
			// cost are decided first, so none of these flags affects them.
			if(columnIndex == COLUMN_ITEM) {
				return entry.getName();
			} else if(columnIndex == COLUMN_COST_PER_UNIT) {
				if(entry.isCostPerUnitHidden()) {
					return "";
				}
				else {
					return CURRENCY_FORMAT.format(entry.getCostPerUnit()) + " ";
				}
			} else if(columnIndex == COLUMN_COST) {
				if(entry.isCostExcluded() || !entry.isChecked()) {
					return "";
				}
				else {
					return CURRENCY_FORMAT.format(entry.getCost()) + " ";
				}
			} else if(entry.isQuantityHidden()) {
				return "";
			} else if(columnIndex == COLUMN_QUANTITY) {
				return QUANTITY_FORMAT.format(entry.getQuantity()) + " ";
			}else if(columnIndex == COLUMN_UNIT) {
				return entry.getUnit();
			} else if(entry.isCostQuantityHidden()) {
				return "";
			} else if(columnIndex == COLUMN_COST_QUANTITY) {
				return QUANTITY_FORMAT.format(entry.getCostQuantity()) + " ";
			}else if(columnIndex == COLUMN_COST_UNIT) {
				return entry.getCostUnit();
			} else if(entry.isWasteHidden()) {
				return "";
			} else if(columnIndex == COLUMN_WASTE_QUANTITY) {
				return QUANTITY_FORMAT.format(entry.getWasteQuantity()) + " ";
			}else if(columnIndex == COLUMN_WASTE_UNIT) {
				return entry.getWasteUnit();
			}
		}
		return "";
	}

	/**
	 * A subtotal row reports the checked state of the row where its group starts, as found by
	 * getGroupStartIndex; any other row reports its own flag.
	 */
	public boolean isChecked(int rowIndex) {
		CostingTableEntry entry = (CostingTableEntry) rows.get(rowIndex);
		if(entry instanceof CostingTableSubtotalRow) {
			int groupStartIndex = getGroupStartIndex((CostingTableSubtotalRow) entry);
			CostingTableEntry groupRow = (CostingTableEntry) rows.get(groupStartIndex);
			if(groupRow.isChecked()) {
				return true;
			}
			else {
				return false;
			}
		}
		return entry.isChecked();
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if(columnIndex == COLUMN_CHECKED && rowIndex < rows.size() && !(rows.get(rowIndex) instanceof CostingTableSubtotalRow)) {
			return true;
		}
		return false;
	}

	/**
	 * Ticking a value row walks forward with a depth counter: nested value rows raise it and
	 * subtotal rows lower it, so the walk stops after the subtotal that closes this group. Each
	 * row inside is checked only when both its local flag and the new value are true. Unticking
	 * clears the whole group, while ticking restores each row's own choice.
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if(columnIndex == COLUMN_CHECKED) {
			boolean newValue = ((Boolean) value).booleanValue();
			CostingTableEntry entry = (CostingTableEntry) rows.get(rowIndex);
			entry.setChecked(newValue);
			if(entry instanceof CostingTableValueRow) {
				int nestedGroupDepth = 1;
				for(int i = rowIndex+1; i<rows.size() && nestedGroupDepth > 0; i++) {
					CostingTableEntry nextEntry = (CostingTableEntry) rows.get(i);
					if(nextEntry instanceof CostingTableSubtotalRow) {
						nestedGroupDepth--;
					}
					else  if(nextEntry instanceof CostingTableValueRow) {
						nestedGroupDepth++;
						nextEntry.setChecked(nextEntry.isLocallyChecked() && newValue);
					}
					else {
						nextEntry.setChecked(nextEntry.isLocallyChecked() && newValue);
					}
				}
			}
		}
		fireTableDataChanged();
	}
	
	public Class getColumnClass(int columnIndex) {
		if(columnIndex == COLUMN_CHECKED) {
			return Boolean.class;
		}
		else {
			return String.class;
		}
	}
}
