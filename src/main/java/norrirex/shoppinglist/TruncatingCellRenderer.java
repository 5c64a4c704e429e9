package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer that shows the whole text as a tool tip when it is wider
 * than the visible part of the table.
 *
 */
public class TruncatingCellRenderer implements TableCellRenderer {

	JLabel label = new JLabel();
	FontMetrics metrics ;
	
	{
		// The background only shows on selected rows, since the label is opaque only then.
		label.setBackground(ShoppingList.selectionColor);
		// Font metrics are read once from the label's initial font; text drawn in another font
		// would be measured wrongly.
		metrics	= label.getFontMetrics(label.getFont());
	}
	
	public Component getTableCellRendererComponent(
    											JTable table,
                                                Object label_content,
                                                boolean isSelected,
                                                boolean hasFocus,
                                                int row,
                                                int column) {
		label.setText((String)label_content);
		
		if (isSelected) {
			label.setOpaque(true);
		}
		else {
			label.setOpaque(false);
		}
		
		// Text is compared with the table's visible width, not the cell width, so the tool tip
		// appears only for text wider than the visible table.
		if (metrics.stringWidth(label.getText()) > table.getVisibleRect().getWidth())
		 										// displays ToolTipText if needed
		{
			label.setToolTipText(label.getText());
		}
		else {
			label.setToolTipText(null);
		}
		
		return label;
	}
		
}
