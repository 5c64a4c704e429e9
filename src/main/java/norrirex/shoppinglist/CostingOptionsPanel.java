/*
 * Edits the costing settings: two checkboxes and two numeric fields are filled from the
 * ShoppingList settings when the panel is built, and saveSettings writes them back. buildLayout
 * places the controls in a grid with a prompt column and a field column, between a blank spacer
 * row and an empty filler row at the end. saveSettings stores the checkbox states as "true" or
 * "false" and saves the two numbers only when both parse. It then always writes the settings out.
 */
package norrirex.shoppinglist;

import java.awt.GridBagConstraints;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class CostingOptionsPanel extends OptionsPanel {
	JCheckBox refuseCheckBox;
	JCheckBox convertCookedCheckBox;
	JTextField defaultMarginField;
	JTextField laborHourlyRateField;

	/**
	 * Shared by every instance to check the margin and rate texts. The English locale makes '.'
	 * the decimal point, and with grouping off a comma ends the number, so "1,5" reads as 1.
	 */
	static private NumberFormat numberFormat;
	static {
		numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
		numberFormat.setGroupingUsed(false);
	}
	
	public CostingOptionsPanel() {
		buildLayout();
	}

	private void buildLayout() {
		int row = 0;
		addComponent(new JLabel(" "), 0, row++, 3, 1, 5, 5, 1, 0, GridBagConstraints.HORIZONTAL);
		refuseCheckBox = new JCheckBox(ShoppingList.getLabel("correctCostingQuantitiesForRefuseCheckBox"));
		// Only the exact string "true" ticks the box; any other stored value leaves it unticked.
		if (ShoppingList.getSetting("correctCostingQuantitiesForRefuse").equals("true"))
			refuseCheckBox.setSelected(true);
		else
			refuseCheckBox.setSelected(false);
		convertCookedCheckBox = new JCheckBox(ShoppingList.getLabel("convertCookedIngredientInCostingCheckBox"));
		if (ShoppingList.getSetting("convertCookedIngredientInCosting").equals("true"))
			convertCookedCheckBox.setSelected(true);
		else 
			convertCookedCheckBox.setSelected(false);
		defaultMarginField = new DecimalTextField(ShoppingList.getSetting("defaultMargin"), 60);
		defaultMarginField.setInputVerifier(new NumberInputVerifier());
		laborHourlyRateField = new DecimalTextField(ShoppingList.getSetting("laborHourlyRate"), 60);
		laborHourlyRateField.setInputVerifier(new NumberInputVerifier());
		addComponentWithAnchor(refuseCheckBox, 0, row++, 2, 1, 5, 5, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		addComponentWithAnchor(convertCookedCheckBox, 0, row++, 2, 1, 5, 5, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		addComponent(new JLabel(ShoppingList.getLabel("defaultMarginPrompt")), 0, row, 1, 1, 5, 5, 0, 0, GridBagConstraints.BOTH);
		addComponentWithAnchor(defaultMarginField, 1, row++, 2, 1, 5, 5, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		addComponent(new JLabel(ShoppingList.getLabel("laborHourlyRatePrompt")), 0, row, 1, 1, 5, 5, 0, 0, GridBagConstraints.BOTH);
		addComponentWithAnchor(laborHourlyRateField, 1, row++, 2, 1, 5, 5, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		addComponent(new JLabel(""), 0, row++, 3, 1, 5, 5, 1, 1, GridBagConstraints.HORIZONTAL);
	}

	public void saveSettings() {
		if (refuseCheckBox.isSelected())
			ShoppingList.setSetting("correctCostingQuantitiesForRefuse", "true");
		else
			ShoppingList.setSetting("correctCostingQuantitiesForRefuse", "false");
		if (convertCookedCheckBox.isSelected())
			ShoppingList.setSetting("convertCookedIngredientInCosting", "true");
		else
			ShoppingList.setSetting("convertCookedIngredientInCosting", "false");
		// Both texts must parse before either one is saved, so one bad field keeps both old
		// values. parse accepts text that starts with a valid number, such as "12abc", and then
		// the full text is stored.
		try {
			numberFormat.parse(defaultMarginField.getText());
			numberFormat.parse(laborHourlyRateField.getText());
			ShoppingList.setSetting("defaultMargin", defaultMarginField.getText());
			ShoppingList.setSetting("laborHourlyRate", laborHourlyRateField.getText());
		} catch (ParseException e) {
		}
		ShoppingList.writeSettings();
	}
}
