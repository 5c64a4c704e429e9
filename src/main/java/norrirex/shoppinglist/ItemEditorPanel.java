/*
 * Edits one shopping item in a single grid row: a color strip, name, comment, unit and cost-unit
 * combo boxes, cost quantity, cost and a main-item checkbox. setItem fills the fields and rebuilds
 * the cost-unit choices, and saveItem copies the fields back. Cost and cost-quantity text is
 * checked against an English number format when it is read. Text that does not parse is replaced
 * by the value last set through setCost or setCostQuantity.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class ItemEditorPanel extends GridBagPanel {
	private static final ImageIcon infoIcon = UiUtil.loadIcon("info.png", 16, 14);
	private JTextField nameField;
	private JTextField commentField;
	private JCheckBox mainCheckBox;
	private JComboBox unitComboBox;
	private ColorPanel colorPanel;
	private int width;
	private Color panelColor = new  Color(230, 230,230);
	private Color fieldColor = Color.white;
	private ShoppingItem item;
	private JTextField costField;
	private JTextField costQuantityField;
	private JComboBox costUnitComboBox;
	/**
	 * These are the fallbacks that getCost and getCostQuantity return for text that does not
	 * parse. Only the setters change them, so a valid value that is read back is not remembered.
	 */
	private String lastCost = "";
	private String lastCostQuantity = "-1";
	private static NumberFormat numberFormat;
	static {
		// English locale, so the decimal separator is always a point; the panel uses this format
		// only to test whether text starts with a number.
		numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(3);
		numberFormat.setGroupingUsed(false);
	}
	boolean editable;
	FocusOrder focusOrder =  new FocusOrder();

	/**
	 * editable decides only whether the name, comment and checkbox can take focus, and keeps the
	 * color strip opaque; the combo boxes and cost fields stay focusable either way.
	 */
	public ItemEditorPanel(String itemName, String comment, boolean isSecondary, int width, boolean editable, boolean isOpaque, Color color, boolean mainHidden) {
		setOpaque(false);
		this.width = width;
		// Must be set before setPanelOpaque, which reads it; colorPanel must be created before
		// that call for the same reason.
		this.editable = editable;

		colorPanel  = new ColorPanel(5, color);
		setPanelOpaque(isOpaque);
		nameField = new DecimalTextField(itemName, 200);
		nameField.setFocusable(editable);
		nameField.setToolTipText(ShoppingList.getString("itemTextFieldTip"));
				
		commentField = new JTextField(comment);
		commentField.setFocusable(editable);
		commentField.setToolTipText(ShoppingList.getString("defaultCommentTextFieldTip"));
		
		// The unit choices are fixed, but the box is editable, so any unit the user types is kept.
		unitComboBox = new EditableComboBox(new String[] {"WEIGHT", "VOLUME", "NO_UNIT_DEFINED"}, 90);
		unitComboBox.setToolTipText(ShoppingList.getString("itemSLUnitFieldTip"));
		((JComponent)unitComboBox.getEditor().getEditorComponent()).setToolTipText(ShoppingList.getString("itemSLUnitFieldTip"));
		unitComboBox.setBackground(fieldColor);
		unitComboBox.setEditable(true);

		mainCheckBox = new SizedCheckBox("", 40);
		mainCheckBox.setFocusable(editable);
		mainCheckBox.setSelected(!isSecondary);
		mainCheckBox.setToolTipText(ShoppingList.getString("isMainCheckBoxTip"));
		mainCheckBox.setVisible(!mainHidden);
					
		costQuantityField = new DecimalTextField("", 60);
		costQuantityField.setToolTipText(ShoppingList.getString("costQuantityFieldTip"));
		// Starts empty; setItem fills it with options built for the item.
		costUnitComboBox = new EditableComboBox(new Vector(), 90);
		costUnitComboBox.setToolTipText(ShoppingList.getString("costUnitFieldTip"));
		((JComponent)costUnitComboBox.getEditor().getEditorComponent()).setToolTipText(ShoppingList.getString("costUnitFieldTip"));
		costUnitComboBox.setBackground(fieldColor);
		costUnitComboBox.setEditable(true);
		
		costField = new DecimalTextField("", 60);
		costField.setToolTipText(ShoppingList.getString("costFieldTip"));
		
		// Each component takes the next grid column of row 0; only the comment field has weight,
		// so it takes up any extra width.
		int i = 0;
		addComponent(colorPanel , i++, 0, 1, 1, 0, 0, 0.0, 0.0, GridBagConstraints.BOTH, GridBagConstraints.NORTH);
		addComponent(nameField, i++, 0, 1, 1, 0, 0, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTH);
		addComponent(commentField, i++, 0, 1, 1, 0, 0, 1.0, 1.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
		addComponent(unitComboBox, i++, 0, 1, 1, 0, 0, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTH);
		addComponent(costQuantityField, i++, 0, 1, 1, 0, 0, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTH);
		addComponent(costUnitComboBox, i++, 0, 1, 1, 0, 0, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTH);
		addComponent(costField, i++, 0, 1, 1, 0, 0, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTH);
		addComponent(mainCheckBox, i++, 0, 1, 1, 0, 0, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.EAST);

		// The combo boxes are registered by their editor components, which are what receive
		// keyboard focus; the color strip and the checkbox are left out.
		focusOrder.add(nameField, 0);
		focusOrder.add(commentField, 1);
		focusOrder.add((JComponent) unitComboBox.getEditor().getEditorComponent(), 2);
		focusOrder.add(costQuantityField, 3);
		focusOrder.add((JComponent) costUnitComboBox.getEditor().getEditorComponent(), 4);
		focusOrder.add(costField, 5);
		
		// Tab and Shift+Tab move through the fields.
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.singleton(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)));
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.singleton(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK)));
	}
	
	public void setWidth(int width) {
		this.width = width;
		revalidate();
	}
	
	public FocusOrder getFocusOrder() {
		return focusOrder;
	}
	
	/**
	 * An item with an id below 100000 gets a read-only name, so 99999 is locked and 100000 can be
	 * renamed. Setting the cost and cost quantity also records them as the fallbacks.
	 */
	public void setItem(ShoppingItem item) {
		this.item = item;
		if(item.getId() < 100000) {
		    nameField.setEditable(false);
		} else {
		    nameField.setEditable(true);
		}
		setItemName(item.getName());
		setComment(item.getComment());
		setUnit(item.getUnit());
		setMain(!item.isSecondary());
		setCost(item.getCost());
		setCostQuantity(item.getCostQuantity());
		CostUnitOptions costUnitOptions = new CostUnitOptions(getLocale(), item, true);
		// A new DefaultComboBoxModel built from a non-empty list selects its first entry, so the
		// item's own cost unit is applied after it.
		costUnitComboBox.setModel(new DefaultComboBoxModel<>(costUnitOptions.getUnits()));
		setCostUnit(item.getCostUnit());
	}

	/**
	 * Cost and cost quantity go through the validating getters, so invalid text saves the last set
	 * values and the fields are reset to them.
	 */
	public void saveItem(ShoppingItem item) {
		item.setName(getItemName());
		item.setComment(getComment());
		item.setUnit(getUnit());
		item.setSecondary(!isMain());
		item.setCost(getCost());
		item.setCostQuantity(getCostQuantity());
		item.setCostUnit(getCostUnit());
	}
					
	public Dimension getPreferredSize() {
		return new Dimension(width, super.getPreferredSize().height);
	}
	
	public boolean isMain() {
		return mainCheckBox.isSelected();
	}
	
	public void setMain(boolean isMain) {
		mainCheckBox.setSelected(isMain);
	}

	public String getItemName() {
		return nameField.getText();
	}
	
	public void setItemName(String itemName) {
		nameField.setText(itemName);
	}

	public String getComment() {
		return commentField.getText();
	}
	
	public void setComment(String comment) {
		commentField.setText(comment);
	}

	/**
	 * Reads the editor text rather than the selected item, so a unit the user is still typing is
	 * returned too.
	 */
	public String getUnit() {
		return ((JTextComponent) unitComboBox.getEditor().getEditorComponent()).getText();
	}
	
	/**
	 * Sets both the selection and the editor text, so a unit that is not among the choices still
	 * appears.
	 */
	public void setUnit(String unit) {
		unitComboBox.setSelectedItem(unit);
		((JTextComponent) unitComboBox.getEditor().getEditorComponent()).setText(unit);
	}

	public String getCostUnit() {
		return ((JTextComponent) costUnitComboBox.getEditor().getEditorComponent()).getText();
	}
	
	public void setCostUnit(String unit) {
		costUnitComboBox.setSelectedItem(unit);
		((JTextComponent) costUnitComboBox.getEditor().getEditorComponent()).setText(unit);
	}
	
	/**
	 * Blank text returns "" and leaves lastCost alone. Text that NumberFormat.parse accepts, which
	 * needs only a leading number, is returned as typed. Anything else is replaced by lastCost and
	 * selected so the user can retype it.
	 */
	public String getCost()	{
		String text = costField.getText();
		if(text.trim().equals("")) {
			return "";
		}
		try {
			numberFormat.parse(text);
			return text;
		} catch (ParseException e) {
			setCost(lastCost);
			costField.selectAll();
			return lastCost;
		}
	}

	public void setCost(String cost) {
		lastCost = cost;
		costField.setText(cost);
	}

	/**
	 * Unlike getCost, blank text fails to parse here, so an empty field reverts to
	 * lastCostQuantity, which is "-1" until setCostQuantity is called.
	 */
	public String getCostQuantity()	{
		String text = costQuantityField.getText();
		try {
			numberFormat.parse(text);
			return text;
		} catch (ParseException e) {
			setCostQuantity(lastCostQuantity);
			costQuantityField.selectAll();
			return lastCostQuantity;
		}
	}

	public void setCostQuantity(String costQuantity) {
		lastCostQuantity = costQuantity;
		costQuantityField.setText(costQuantity);
	}

	/**
	 * An editable panel keeps its color strip opaque whatever value is passed.
	 */
	public void setPanelOpaque(boolean opaque) {
		colorPanel.setOpaque(opaque || this.editable);
	}
	
	public void setMainHidden(boolean isHidden) {
		mainCheckBox.setVisible(!isHidden);
		revalidate();
	}
}
