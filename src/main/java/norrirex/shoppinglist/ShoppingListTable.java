/*
 * Shows a vector of costing entries in a table backed by a CostingTableModel over the same vector,
 * with one renderer that styles each cell by the entry's kind and parse state. The constructor
 * sets column widths, drops the waste columns from the view when they are not wanted, and fills
 * viewIndexes with the view position of each model column. The table's own header is removed, and
 * getHeaderPanel builds a separate header row whose labels take their widths from the columns that
 * viewIndexes locates. getItem reads the vector by the row index the table passes, so row styling
 * assumes view rows follow vector order.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table component used to display a costing list
 * @see			CostingTableModel
 *
 */
public class ShoppingListTable extends JTable {

	/** Items to be displayed */
	protected Vector items;
	
	/**
	 * Color of the lines in the background
	 */
	private Color lineColor = Color.decode(ShoppingList.getProperty("backgroundLineColor"));
	
	/** Background color of ordinary rows and under check boxes */	
	private Color checkBackground = Color.white;
			
	/** Color for quantities of ingredients that have not been parsed into amounts and units */
	private Color errorColor = Color.red;
	
	/** Color for quantities that have only an amount, no unit */
	private Color warningColor = Color.blue;
	
	/** Color for quantities that can be parsed into amounts and units */
	private Color okColor = Color.green;
	
	/** Color of subtotal rows */
	private Color highlightColor = new Color(230, 230, 255);
	
	/** Color of section rows */
	private Color sectionColor = Color.LIGHT_GRAY;
	
	/** Panel for the column headers */
	private GridBagPanel headerPanel = null;
	
	/** Column indexes in the view */
	private int viewIndexes[];
	
	/** true if waste columns should be displayed */
	private boolean hasWaste;
	
	/** 
	 * Creates a table
	 * @param items			contents of the table
	 * @param hasWaste		true if waste columns should be displayed
	 */
	public ShoppingListTable(Vector items, boolean hasWaste) {
		setOpaque(true);
		setBackground(Color.white);
		this.items = items;
		this.hasWaste = hasWaste;
		
		// A single renderer instance draws every cell and reuses one label and one check box, so
		// each call must reset the text, alignment, foreground and background or the previous
		// cell's settings would carry over.
		TableCellRenderer renderer = new TableCellRenderer() {

			JLabel label;
			JCheckBox checkBox;
			
			{
				label = new JLabel();
				checkBox = new JCheckBox();
				label.setOpaque(true);
				checkBox.setOpaque(false);
				checkBox.setBackground(checkBackground);
			}
			
			public Component getTableCellRendererComponent(JTable table,
							Object obj, 
							boolean isSelected,
							boolean hasFocus,
							int row, int column) {
				
				// Formatting is chosen by model index, not view position, so the branches still
				// match after the waste columns are removed from the view.
				int modelIndex = table.getColumnModel().getColumn(column).getModelIndex();
				
				if (modelIndex == CostingTableModel.COLUMN_CHECKED) {
					// The checked column must hold a non-null Boolean, since the value is unboxed
					// here.
					checkBox.setSelected((Boolean)obj);
					label.setText("");
				}
				else if (modelIndex == CostingTableModel.COLUMN_COST
					|| modelIndex == CostingTableModel.COLUMN_COST_PER_UNIT) {
					// Two trailing spaces keep right-aligned money values off the cell edge, as
					// the two leading spaces do for item names below.
					label.setText(((String)obj)+"  ");
					label.setHorizontalAlignment(label.RIGHT);
				}
				else if (modelIndex == CostingTableModel.COLUMN_QUANTITY
					|| modelIndex == CostingTableModel.COLUMN_COST_QUANTITY
					|| modelIndex == CostingTableModel.COLUMN_WASTE_QUANTITY) {
					label.setText((String)obj);
					label.setHorizontalAlignment(label.RIGHT);
				}
				else if (modelIndex == CostingTableModel.COLUMN_ITEM) {
					label.setText("  "+(String)obj);
					label.setHorizontalAlignment(label.LEFT);
				}
				else {
					label.setText((String)obj);
					label.setHorizontalAlignment(label.LEFT);
				}
						
				label.setForeground(Color.black);
				label.setBackground(checkBackground);
				
				// The first matching type wins: SectionItem must be tested before
				// CostingTableSubtotalRow because it extends that class, and PricePerServingItem
				// extends SectionItem, so swapping the tests would give section rows the subtotal
				// color.
				CostingTableEntry entry = getItem(row);	
				if (entry instanceof SectionItem) {
					label.setBackground(sectionColor);
					if (modelIndex == CostingTableModel.COLUMN_ITEM) {
						// Text starting with "<HTML>" is rendered as HTML by Swing labels, so
						// &nbsp; stands in for the spaces HTML would collapse and <B> makes the
						// heading bold.
						label.setText("<HTML>&nbsp;&nbsp;<B>"+(String)obj);
					}
					else if (modelIndex == CostingTableModel.COLUMN_COST) {
						label.setText("<HTML><B>"+(String)obj+"&nbsp;&nbsp;");
					}
					// Section and subtotal rows return the label even in the checked column, so
					// those rows never show a check box.
					return label;
				}
				else if (entry instanceof CostingTableSubtotalRow) {
					label.setBackground(highlightColor);
					if (modelIndex == CostingTableModel.COLUMN_ITEM) {
						label.setText("<HTML>&nbsp;&nbsp;<B>"+(String)obj);
					}
					else if (modelIndex == CostingTableModel.COLUMN_COST) {
						label.setText("<HTML><B>"+(String)obj+"&nbsp;&nbsp;");
					}
					return label;
				}
				else if (entry instanceof CostingTableInputRow) {
					// Input rows, such as the servings row, keep plain black text and also get no
					// check box.
					return label;
				}
				else if (entry instanceof CostingTableValueRow 		
					&& modelIndex != CostingTableModel.COLUMN_CHECKED) {
					
					// Value rows are bold in every column except the checked one, which falls
					// through and returns the check box.
					label.setText("<HTML>&nbsp;&nbsp;<B>"+(String)obj);
				}
				else if (entry.isUnparsed()) {		// quantity could not be parsed
					label.setForeground(errorColor);
					checkBox.setForeground(errorColor);
				}
				else if (entry.hasNoUnit() || entry.hasUnknownUnit()) {
												// no unit specified
					label.setForeground(warningColor);
					checkBox.setForeground(warningColor);
				}
				else if (entry.isParsed()) {
					label.setForeground(okColor);
					checkBox.setForeground(okColor);
				}
				
				if (modelIndex == CostingTableModel.COLUMN_CHECKED) {
					return checkBox;
				}
				else {
					return label;
				}
			
			}
			
		};
						
		// Registered for both column classes so that String and Boolean cells go through the same
		// row styling.
		setDefaultRenderer(String.class, renderer);
		setDefaultRenderer(Boolean.class, renderer);
		
		JCheckBox box = new JCheckBox();
		box.setOpaque(false);
		box.setBackground(checkBackground);
		DefaultCellEditor editor = new DefaultCellEditor(box);
		setDefaultEditor(Boolean.class, editor);
		
		// The model reads the same vector as getItem, which keeps the renderer's entry lookup and
		// the cell values in step.
		setModel(new CostingTableModel(items));
		setShowHorizontalLines(true);
		setShowVerticalLines(false);
		
		// Tries at setting preferred column widths
		
		getColumnModel().getColumn(CostingTableModel.COLUMN_CHECKED).setPreferredWidth(25);
		// Widths are set before any column is removed, when view position and model index are
		// still equal, so model constants can be passed to getColumn.
		getColumnModel().getColumn(CostingTableModel.COLUMN_ITEM).setPreferredWidth(200);
		getColumnModel().getColumn(CostingTableModel.COLUMN_QUANTITY).setPreferredWidth(60);
		getColumnModel().getColumn(CostingTableModel.COLUMN_UNIT).setPreferredWidth(70);
		getColumnModel().getColumn(CostingTableModel.COLUMN_COST_QUANTITY).setPreferredWidth(60);
		getColumnModel().getColumn(CostingTableModel.COLUMN_COST_UNIT).setPreferredWidth(70);
		getColumnModel().getColumn(CostingTableModel.COLUMN_WASTE_QUANTITY).setPreferredWidth(60);
		getColumnModel().getColumn(CostingTableModel.COLUMN_WASTE_UNIT).setPreferredWidth(70);
		getColumnModel().getColumn(CostingTableModel.COLUMN_COST_PER_UNIT).setPreferredWidth(80);
		getColumnModel().getColumn(CostingTableModel.COLUMN_COST).setPreferredWidth(80);
		
		// Removal affects only the view; the model still reports the waste columns and their
		// indexes stay valid model indexes.
		if (!hasWaste) {						// removes the waste columns if they are not displayed
			TableColumn wasteQuantityColumn = getColumnModel().getColumn(CostingTableModel.COLUMN_WASTE_QUANTITY);
			TableColumn wasteUnitColumn = getColumnModel().getColumn(CostingTableModel.COLUMN_WASTE_UNIT);
			getColumnModel().removeColumn(wasteQuantityColumn);
			getColumnModel().removeColumn(wasteUnitColumn);
		}
		
		// Maps model index to view position, with -1 for columns not shown; for example, a shown
		// column whose model index comes after both removed waste columns maps to its model index
		// minus two.
		viewIndexes = new int[getModel().getColumnCount()];
		for (int i = 0; i < viewIndexes.length; i++) 	// initializes column indexes
			viewIndexes[i] = -1;
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			viewIndexes[getColumnModel().getColumn(i).getModelIndex()] = i;
		}
			
		// With the header removed, whoever places the table must also place the panel from
		// getHeaderPanel to show column names.
		setTableHeader(null);	// headers will be displayed on a separate panel
		setIntercellSpacing(new Dimension(0, 0));
		
		repaintTable();
		
		setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
				
	}
	
	/**
	 * Returning false lets a surrounding viewport keep the table at its own height instead of
	 * stretching it to fill the view.
	 */
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
	
	/**
	 * Only repaints, so cell values are read again from the entries; the costing dialog calls it
	 * after scaling entries to show the new costs.
	 */
	public void repaintTable() {
		repaint();
	}

	/**
	 * Used when the column headers are displayed on a separate panel
	 *
	 * @return			panel displaying the column headers
	 */
	public JPanel getHeaderPanel() {
		// Built once and cached. Each label's preferred width is computed from the current column
		// widths whenever layout asks, so a header spanning two columns, such as item plus check
		// box, follows column resizing.
		if (headerPanel == null) {
			int column = 0;
			headerPanel = new GridBagPanel();
			
			JLabel labelItem = new JLabel(getModel().getColumnName(CostingTableModel.COLUMN_ITEM), JLabel.CENTER) {
				public Dimension getPreferredSize() {
					return new Dimension(getColumnModel().getColumn(viewIndexes[CostingTableModel.COLUMN_CHECKED]).getWidth()
										+ getColumnModel().getColumn(viewIndexes[CostingTableModel.COLUMN_ITEM]).getWidth(),
										super.getPreferredSize().height);
				}
			};
			headerPanel.addComponent(labelItem, column++, 0, 1, 1, 0, 0, 1.0, 0.0, GridBagConstraints.BOTH);
			
			JLabel labelQuantity = new JLabel(getModel().getColumnName(CostingTableModel.COLUMN_QUANTITY), JLabel.CENTER) {
				public Dimension getPreferredSize() {
					return new Dimension(getColumnModel().getColumn(viewIndexes[CostingTableModel.COLUMN_QUANTITY]).getWidth()
										+ getColumnModel().getColumn(viewIndexes[CostingTableModel.COLUMN_UNIT]).getWidth(),
										super.getPreferredSize().height);
				}
			};
			headerPanel.addComponent(labelQuantity, column++, 0, 1, 1, 0, 0, 1.0, 0.0, GridBagConstraints.BOTH);
			
			JLabel labelCosting = new JLabel(getModel().getColumnName(CostingTableModel.COLUMN_COST_QUANTITY), JLabel.CENTER) {
				public Dimension getPreferredSize() {
					return new Dimension(getColumnModel().getColumn(viewIndexes[CostingTableModel.COLUMN_COST_QUANTITY]).getWidth()
										+ getColumnModel().getColumn(viewIndexes[CostingTableModel.COLUMN_COST_UNIT]).getWidth(),
										super.getPreferredSize().height);
				}
			};
			headerPanel.addComponent(labelCosting, column++, 0, 1, 1, 0, 0, 1.0, 0.0, GridBagConstraints.BOTH);
			
			// The guard is required: without waste columns their viewIndexes entries are -1, and
			// asking the column model for position -1 would fail.
			if (hasWaste) {
				JLabel labelWaste = new JLabel(getModel().getColumnName(CostingTableModel.COLUMN_WASTE_QUANTITY), JLabel.CENTER) {
					public Dimension getPreferredSize() {
						return new Dimension(getColumnModel().getColumn(viewIndexes[CostingTableModel.COLUMN_WASTE_QUANTITY]).getWidth()
											+ getColumnModel().getColumn(viewIndexes[CostingTableModel.COLUMN_WASTE_UNIT]).getWidth(),
											super.getPreferredSize().height);
					}
				};
				headerPanel.addComponent(labelWaste, column++, 0, 1, 1, 0, 0, 1.0, 0.0, GridBagConstraints.BOTH);			
			}
			
			JLabel labelPricePerUnit = new JLabel(getModel().getColumnName(CostingTableModel.COLUMN_COST_PER_UNIT), JLabel.CENTER) {
				public Dimension getPreferredSize() {
					return new Dimension(getColumnModel().getColumn(viewIndexes[CostingTableModel.COLUMN_COST_PER_UNIT]).getWidth(),
										super.getPreferredSize().height);
				}
			};
			headerPanel.addComponent(labelPricePerUnit, column++, 0, 1, 1, 0, 0, 1.0, 0.0, GridBagConstraints.BOTH);
			
			JLabel labelCost = new JLabel(getModel().getColumnName(CostingTableModel.COLUMN_COST), JLabel.CENTER) {
				public Dimension getPreferredSize() {
					return new Dimension(getColumnModel().getColumn(viewIndexes[CostingTableModel.COLUMN_COST]).getWidth(),
										super.getPreferredSize().height);
				}
			};
			headerPanel.addComponent(labelCost, column++, 0, 1, 1, 0, 0, 1.0, 0.0, GridBagConstraints.BOTH);
		}
		return headerPanel;		
	}
			
	/**
	 * Gets the item at a row's value
	 * @param row			index of the row
	 * @return				item at that index
	 */
	public CostingTableEntry getItem(int row) {
		// Every element of the vector must be a CostingTableEntry, and row must be a valid index
		// into it.
		return (CostingTableEntry)(items.get(row));
	}

}
