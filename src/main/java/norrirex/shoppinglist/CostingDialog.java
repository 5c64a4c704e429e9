package norrirex.shoppinglist;

import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * A window displaying costing data with the ability to adjust costs based on 
 * the number of servings requested.
 *
 */
public class CostingDialog extends CostingFrame {

	/** 
	 * Number of persons for which to cost, or number of servings
	 */
	protected double nbPersons;

	/** Number of servings for each portion */
	protected double portionSize;
		
	/** Unit serving label */
	protected String unitLabel;
	
	/**
	 * Creates a costing table in a dialog window
	 * @param title			dialog title
	 * @param items			items to be displayed in the table
	 * @param nbPersons		default number of persons for which to cost
	 * @param portionSize	default portion size
	 * @param unitLabel		unit serving label
	 * @param hasWaste		true if waste columns should be displayed
	 */
	public CostingDialog(String title, Vector items, double nbPersons, double portionSize, String unitLabel, boolean hasWaste) {
		super(title, items, hasWaste);

		// A zero number of persons means the recipe is costed by yield: no servings or
		// price-per-serving rows are added.
		if (nbPersons != 0) {
			items.add(new ServingsItem(nbPersons));
			// The serving size row is only added when a portion size is given.
			if (portionSize != 0) items.add(new CostingTableServingSizeRow(portionSize, unitLabel));

			items.add(new PricePerServingItem());
		}
		
		this.nbPersons = nbPersons;
		this.portionSize = portionSize;
		this.unitLabel = unitLabel;
		// The tool bar is built after the fields are set because it reads nbPersons and
		// portionSize for its initial text.
		buildToolBar();
		pack();
	}
	
	/**
	 * Builds the top panel to adjust the costing table data.
	 */

	private void buildToolBar() {	
		
		JLabel nbLabel = new JLabel(ShoppingList.getString("nbPersonsPrompt"), JLabel.RIGHT);
		JTextField nbField = new DecimalTextField(String.valueOf(nbPersons), 60);
		nbField.setInputVerifier(new NumberInputVerifier(true));
		
		JLabel servingsLabel = new JLabel(ShoppingList.getString("portionSizePrompt"), JLabel.RIGHT);
		JTextField servingsField = new DecimalTextField(String.valueOf(portionSize), 60);
		servingsField.setInputVerifier(new NumberInputVerifier(true));
		
		JLabel servingsUnitLabel = new JLabel(unitLabel);
	
		JButton calculateButton = new JButton(ShoppingList.getString("calculateButton"));
		calculateButton.addActionListener(new ActionListener() {
	 		public void actionPerformed(ActionEvent e) {
				// Previous values are kept so any rejected input can be undone, and so the ratio
				// of new to old values can be computed.
				double previousNb = nbPersons;
				double previousServingSize = portionSize;
				try {
					nbPersons = Double.parseDouble(nbField.getText());
					portionSize = Double.parseDouble(servingsField.getText());
										// Prevents against invalid inputs
					if (portionSize == 0) {
						Toolkit.getDefaultToolkit().beep();
						servingsField.setText(String.valueOf(previousServingSize));
						nbField.setText(String.valueOf(previousNb));
						nbPersons = previousNb;
						portionSize = previousServingSize;
						return;
					}
					// A dialog opened without a portion size has no ratio for it, so the first
					// portion size entered is taken as the one the costs are for.
					double portionRatio = previousServingSize == 0 ? 1 : portionSize / previousServingSize;
					// In yield mode the persons field is disabled and stays 0, so only the portion
					// size ratio applies. For example, going from 4 to 6 scales every entry by
					// 1.5.
					if (nbPersons == 0) {

						// Changing a non-zero number of persons to zero would lose the ratio, so
						// it is refused and the old values are restored.
						if (previousNb != 0) {	// Prevents against invalid inputs
							Toolkit.getDefaultToolkit().beep();
							servingsField.setText(String.valueOf(previousServingSize));
							nbField.setText(String.valueOf(previousNb));
							nbPersons = previousNb;
							portionSize = previousServingSize;
							return;
						}
										// multiplies total costs as a function
										// of the new size of the portion
						Enumeration enumeration = items.elements();
						while (enumeration.hasMoreElements()) {
							CostingTableEntry entry = (CostingTableEntry)(enumeration.nextElement());
							entry.scale(portionRatio);
							table.repaintTable();
						}
						return;
					}
					// Servings rows get their new values before scaling, and every entry is scaled
					// by both ratios. For example, 4 to 8 persons with portion 1 to 0.5 gives 2 ×
					// 0.5 = 1.
					Enumeration enumeration = items.elements();
					while (enumeration.hasMoreElements()) {
						CostingTableEntry entry = (CostingTableEntry)(enumeration.nextElement());
						if (entry instanceof ServingsItem) {
							((ServingsItem)entry).setServings(nbPersons);
						}
						else if (entry instanceof CostingTableServingSizeRow) {
							((CostingTableServingSizeRow)entry).setServingSize(portionSize);
						}
						
										// all costs are multiplied by the correct
										// ratio to reflect quantities for the 
										// new number of servings
						entry.scale(nbPersons / previousNb * portionRatio);
						table.repaintTable();
					}
				}
				catch (NumberFormatException nfe) {
				
										// beeps if the number of servings is not
										// a number
					Toolkit.getDefaultToolkit().beep();
					servingsField.setText(String.valueOf(previousServingSize));
					nbField.setText(String.valueOf(previousNb));
					nbPersons = previousNb;
					portionSize = previousServingSize;
					return;
				}
			}
		});
		
		// Pressing Enter in either field has the same effect as clicking Calculate.
		KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		
		nbField.getInputMap().put(enter, "calculate");
		nbField.getActionMap().put("calculate", new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				calculateButton.doClick();
			}
		});
		
		servingsField.getInputMap().put(enter, "calculate");
		servingsField.getActionMap().put("calculate", new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				calculateButton.doClick();
			}
		});
		
		GridBagPanel gridPanel = new GridBagPanel();
		gridPanel.setOpaque(false);
		
		JPanel filler = new JPanel();
		filler.setOpaque(false);
		// Without a number of persons, the dialog only lets the yield be edited.
		if (nbPersons == 0) {
			nbField.setEnabled(false);
			servingsLabel.setText(ShoppingList.getString("yieldPrompt"));
		}
		// The filler takes the spare width so the controls stay together on the right.
		gridPanel.addComponent(filler, 0, 0, 1, 1, 0, 0, 0.0, 1.0, GridBagConstraints.BOTH);
		gridPanel.addComponent(nbLabel, 1, 0, 1, 1, 
						2, 2, 0, 0,
						0.0, 0.0, GridBagConstraints.HORIZONTAL);
		gridPanel.addComponent(nbField, 2, 0, 1, 1, 
						2, 2, 0, 0,
						0.0, 0.0, GridBagConstraints.HORIZONTAL);
		gridPanel.addComponent(servingsLabel, 3, 0, 1, 1, 
						2, 2, 0, 0,
						0.0, 0.0, GridBagConstraints.HORIZONTAL);
		gridPanel.addComponent(servingsField, 4, 0, 1, 1, 
						2, 2, 0, 0,
						0.0, 0.0, GridBagConstraints.HORIZONTAL);
		gridPanel.addComponent(servingsUnitLabel, 5, 0, 1, 1, 
						2, 2, 0, 0,
						0.0, 0.0, GridBagConstraints.HORIZONTAL);
		gridPanel.addComponent(calculateButton, 6, 0, 1, 1, 
						2, 2, 0, 0,
						0.0, 0.0, GridBagConstraints.HORIZONTAL);
		toolBar.add(gridPanel);			
			
				
	}
		
}
