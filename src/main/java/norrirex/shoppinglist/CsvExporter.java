package norrirex.shoppinglist;

import java.io.StringWriter;

/**
 * Builds the whole CSV in the constructor, so the text reflects the tree at construction time and
 * getCsv only returns the buffer.
 */
public class CsvExporter {
	private CostData costData;
	// Buffer csv text into memory
	StringWriter writer = new StringWriter();
	
	public CsvExporter(CostData costData) {
		this.costData = costData;
		// Calling writeAllRows again appends a second copy of every row, because the writer is
		// never reset.
		writeAllRows();
	}
	
	public void writeAllRows() {
		// Row numbers run across all groups without restarting, so the first item of the second
		// group follows the last item of the first.
		int row = 0;
		for (int i = 0; i < costData.getGroupCount(); i++) {
			Category category = (Category) costData.getChildAt(costData.getGroupIndex(i));
			
			for (int j = 0; j < category.getItemCount(); j++) {
				ShoppingItem item = (ShoppingItem) category.getChildAt(category.getItemIndex(j));
				writeRow(row, category, item);
				row++;
			}
		}
	}
	
	// Double the quotes inside a value
	public String escape(String value) {
		// Embedded quotes are doubled so each value can stay inside one quoted cell, e.g. say "hi"
		// becomes say ""hi"".
		return UiUtil.replace(value, '"', "\"\"");
	}
	
	// Write empty string between quotes for a cell
	public void writeEmptyCell() {
		writer.write("\"\",");
	}
	
	// Write a row
	public void writeRow(int row, Category category, ShoppingItem item) {
		// Write row number
		writer.write("\"" + String.valueOf(row) + "\",");
		// Write item name
		writer.write("\"" + escape(item.getName()) + "\",");
		// Write empty cell
		writeEmptyCell();
		// Write group name
		writer.write("\"" + escape(category.getName()) + "\",");
		// Write empty cells
		writeEmptyCell();
		// These empty cells keep each row at a fixed column count, so later columns stay aligned
		// whatever the item holds.
		writeEmptyCell();
		
		// Write quantity and unit if not null
		Quantity quantity = item.getQuantity();
		if (quantity != null) {
			writer.write("\"" + escape(quantity.getFormattedAmount()) + "\",");
			writer.write("\"" + escape(quantity.getUnit()) + "\",");
		}
		// Write quantity and unit as empty cells
		else {
			writeEmptyCell();
			writeEmptyCell();
		}
		
		// Write item cost
		writer.write("\"" + item.getCost() + "\",");
		// Write empty cells
		writeEmptyCell();
		writeEmptyCell();
		writeEmptyCell();
		
		// Write item label unless the quantity is not valid
		if (quantity == null || quantity.isValid()) {
			// The last cell has no trailing comma, so every row ends in a value and not in an
			// empty column.
			writer.write("\"" + escape(item.getLabel()) + "\"");
		} else {
			writer.write("\"\"");
		}
		
		// Add line break
		writer.write("\r\n");
	}
		
	public String getCsv() {
		return writer.toString();
	}
}
