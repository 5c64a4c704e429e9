/*
 * Builds an options panel of four titled groups stacked in grid rows: font size, startup choices,
 * data folder and image size limits, with each control seeded from ShoppingList properties when
 * the panel is built. save() reads the controls back, writes each value with setProperty and then
 * persists everything with saveProperties. Font size is stored as a code of 0, 2 or 4, and the
 * code read at build time is kept so save can warn when a restart is needed. Start tabs are shown
 * by name but stored by index, with tabIndices mapping one to the other.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * Options panel for general preferences
 */
public class GeneralPreferences extends OptionsPanel {

	/**
	 * File fields
	 */
	private JTextField dataFolderField,defaultFileField;
	/**
	 * Maximum width allowed for picture
	 */
	private JTextField maxWidthField;
	/**
	 * Maximum height allowed for pictures
	 */
	private JTextField maxHeightField;

	/**
	 * Browse button
	 */
	private JButton browseButton;
	/**
	 * Font radio buttons
	 */
	private JRadioButton normalFontButton,largeFontButton,veryLargeFontButton;
	/**
	 * Checkboxes
	 */
	private JCheckBox tipCheckBox,calendarCheckBox;
	/**
	 * Start tab combo
	 */
	private JComboBox startTabCombo;
	/**
	 * Default cookbook combo box
	 */
	private JComboBox cookbookCombo;

	/**
	 * Initial base font size
	 */
	private int initialFontSize=0;
	/**
	 * Font size code chosen by the last call to save; it stays 0 until save runs and is compared
	 * with initialFontSize there.
	 */
	private int selectedFontSize=0;
	/**
	 * Table of indices for combo boxes
	 */
	private int[] tabIndices;



	/**
	 * Builds a general preferences panel
	 */
	public GeneralPreferences(){
		super();
		// buildPanel must run here because save reads every field it creates.
		this.buildPanel();
	}


	/**
	 * Creates the panel
	 */
	private void buildPanel(){
		//	Helper for grid coordinates
		int grid_y=0;
		//	Create radio buttons
		this.normalFontButton = new JRadioButton(ShoppingList.getString("normalFontButton"));
			// The normal button's font is the base for all three buttons, so each label previews
			// its own size at 12, 14 and 16 points.
			Font font=this.normalFontButton.getFont();
			this.normalFontButton.setFont(font.deriveFont(12.0f));
		this.largeFontButton = new JRadioButton(ShoppingList.getString("largeFontButton"));
			this.largeFontButton.setFont(font.deriveFont(14.0f));
		this.veryLargeFontButton = new JRadioButton(ShoppingList.getString("veryLargeFontButton"));
			this.veryLargeFontButton.setFont(font.deriveFont(16.0f));
			//	Select button according to base font size
			this.initialFontSize=Integer.parseInt(ShoppingList.getProperty("baseFontSize"));
			// Any stored code other than 0 or 2 selects the very large button, so 4 and also an
			// unexpected 3 both land there. parseInt throws NumberFormatException if the property
			// is not an integer.
			if (this.initialFontSize == 0)
				this.normalFontButton.setSelected(true);
			else if (this.initialFontSize == 2)
				this.largeFontButton.setSelected(true);
			else 
				this.veryLargeFontButton.setSelected(true);
		// The group keeps exactly one size selected, which matches the single if/else chain in
		// save.
		ButtonGroup button_group = new ButtonGroup();
			button_group.add(this.normalFontButton);
			button_group.add(this.largeFontButton);
			button_group.add(this.veryLargeFontButton);
		//	Place radio buttons
		GridBagPanel buttons_panel = new GridBagPanel();
			buttons_panel.setBorder(BorderFactory.createTitledBorder(ShoppingList.getString("chooseFontSizePrompt")));
			buttons_panel.addComponent(this.normalFontButton,0,0,1,1,5,0,1.0,0.0,GridBagConstraints.HORIZONTAL);
			buttons_panel.addComponent(this.largeFontButton,1,0,1,1,5,0,1.0,0.0,GridBagConstraints.HORIZONTAL);
			buttons_panel.addComponent(this.veryLargeFontButton,2,0,1,1,5,0,1.0,0.0,GridBagConstraints.HORIZONTAL);
		// grid_y++ passes the current row and then advances it, so the groups take rows 0 to 3 and
		// the filler takes row 4.
		this.addComponent(buttons_panel,0,grid_y++,2,1,5,5,1.0,0.0,GridBagConstraints.BOTH);
		//	Start preferences panel
		this.startTabCombo = new JComboBox(WindowTabs.getTabNames());
		// tabIndices runs parallel to the tab names, so combo position i stands for the stored
		// index tabIndices[i]. If no entry matches the stored index, the combo keeps its default
		// selection.
		this.tabIndices=WindowTabs.getTabIndices();
			int tab=Integer.parseInt(ShoppingList.getProperty("startTabIndex"));
			for (int i=0;i < this.tabIndices.length;i++)
				if (tab == this.tabIndices[i]) this.startTabCombo.setSelectedIndex(i);
		Vector cookbooks=Cookbooks.listCookbooks();
		// The empty string at position 0 stands for the default cookbook; the renderer shows it
		// with the defaultCookbookItem text, and save stores it as an empty property.
		cookbooks.add(0,"");
		this.cookbookCombo = new JComboBox(cookbooks);
			this.cookbookCombo.setRenderer(new ListCellRenderer(){
				// A single label is reused for every cell, so each call must reset its text and
				// background.
				JLabel lab;
				{
					lab = new JLabel();
					lab.setOpaque(true);
				}
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
					//	Set name
					if ((value == null) || value.equals(""))
						lab.setText(ShoppingList.getString("defaultCookbookItem"));
					else {
						try {
							// Shows the cookbook's title; if reading the title fails, the raw
							// stored value is shown instead.
							lab.setText(CookbookTitles.getTitle((String)value));
						} catch(IOException e){
							lab.setText((String)value);
						}
					}
					//	Color
					if (isSelected)
						lab.setBackground(ShoppingList.selectionColor);
					else
						lab.setBackground(Color.WHITE);
					return lab;
				}
			});
			// For this non-editable combo, a stored value that is not among the items leaves the
			// selection unchanged.
			this.cookbookCombo.setSelectedItem(ShoppingList.getProperty("cookbookAtStart"));
		this.defaultFileField = new JTextField(ShoppingList.getProperty("defaultSLFile"));
		this.browseButton = new JButton(ShoppingList.getString("browseButton"));
			this.browseButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// The chooser opens at the current default file, or at the data folder when no
					// file is set.
					String path = defaultFileField.getText();
					if (path.equals("")) path = dataFolderField.getText();
					JFileChooser dialog = new JFileChooser(path){
						// Only .snc files and directories are listed; directories stay visible so
						// the user can navigate.
						public boolean accept(File f){
							return (f.getName().endsWith(".snc") || f.isDirectory());
						}
					};
					//	On MRJ, hide application bundles
					if (System.getProperty("mrj.version") != null) {
						// These client properties are set only when the mrj.version system
						// property exists, and they keep bundles from being browsed as folders.
						dialog.putClientProperty("JFileChooser.packageIsTraversable","never");
						dialog.putClientProperty("JFileChooser.appBundleIsTraversable","never");
					}
					dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
					if (dialog.showDialog(GeneralPreferences.this,ShoppingList.getString("selectButton")) == JFileChooser.APPROVE_OPTION)
						defaultFileField.setText(dialog.getSelectedFile().toString());
				}
		});
		this.tipCheckBox = new JCheckBox(ShoppingList.getString("displayTipAtStartCheckBox"));
			this.tipCheckBox.setSelected(ShoppingList.getProperty("displayTipAtStart").equals("true"));
		this.calendarCheckBox = new JCheckBox(ShoppingList.getString("showCalendarAtStartCheckBox"));
			this.calendarCheckBox.setSelected(ShoppingList.getProperty("displayCalendarAtStart").equals("true"));
		GridBagPanel startup_panel = new GridBagPanel();
			startup_panel.setBorder(BorderFactory.createTitledBorder(ShoppingList.getString("startPreferencesPrompt")));
			startup_panel.addComponent(new JLabel(ShoppingList.getString("startTabPrompt")),0,0,1,1,5,0,0.0,0.0,GridBagConstraints.HORIZONTAL);
			startup_panel.addAnchoredComponent(this.startTabCombo,1,0,2,1,5,0,1.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST);
			startup_panel.addComponent(new JLabel(ShoppingList.getString("startCookbookPrompt")),0,1,1,1,5,0,0.0,0.0,GridBagConstraints.HORIZONTAL);
			startup_panel.addAnchoredComponent(this.cookbookCombo,1,1,2,1,5,0,1.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST);
			startup_panel.addComponent(new JLabel(ShoppingList.getString("chooseDefaultSLPrompt")),0,2,1,1,5,0,0.0,0.0,GridBagConstraints.HORIZONTAL);
			startup_panel.addAnchoredComponent(this.defaultFileField,1,2,1,1,5,0,1.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
			startup_panel.addAnchoredComponent(this.browseButton,2,2,1,1,5,0,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST);
			startup_panel.addAnchoredComponent(this.tipCheckBox,0,3,3,1,5,0,1.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST);
			startup_panel.addAnchoredComponent(this.calendarCheckBox,0,4,3,1,5,0,1.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST);
		this.addComponent(startup_panel,0,grid_y++,2,1,5,5,1.0,0.0,GridBagConstraints.BOTH);
		//	Data folder
		this.dataFolderField=new JTextField(ShoppingList.getProperty("defaultDataFolder"));
		// The field is reassigned here, so it ends up pointing at the data folder button; the
		// first button keeps working through its own listener.
		this.browseButton=new JButton(ShoppingList.getString("browseButton"));
			this.browseButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					JFileChooser dialog = new JFileChooser(dataFolderField.getText());
					//	On MRJ, hide application bundles
					if (System.getProperty("mrj.version") != null) {
						dialog.putClientProperty("JFileChooser.packageIsTraversable","never");
						dialog.putClientProperty("JFileChooser.appBundleIsTraversable","never");
					}
					dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					if (dialog.showDialog(GeneralPreferences.this,ShoppingList.getString("selectButton")) == JFileChooser.APPROVE_OPTION)
						dataFolderField.setText(dialog.getSelectedFile().toString());
				}
		});
		GridBagPanel data_panel = new GridBagPanel();
			data_panel.setBorder(BorderFactory.createTitledBorder(ShoppingList.getString("chooseDefaultDirectoryPrompt")));
			data_panel.addComponent(new JLabel(ShoppingList.getString("pathPrompt")),0,0,1,1,5,0,0.0,0.0,GridBagConstraints.HORIZONTAL);
			data_panel.addComponent(this.dataFolderField,1,0,1,1,5,0,1.0,0.0,GridBagConstraints.HORIZONTAL);
			data_panel.addComponent(this.browseButton,2,0,1,1,5,0,0.0,0.0,GridBagConstraints.HORIZONTAL);
		this.addComponent(data_panel,0,grid_y++,2,1,5,5,1.0,0.0,GridBagConstraints.BOTH);
		//	Image settings
		this.maxWidthField=new DecimalTextField(ShoppingList.getProperty("maximumImageWidth"),60);
			this.maxWidthField.setInputVerifier(new NumberInputVerifier(true));
		this.maxHeightField=new DecimalTextField(ShoppingList.getProperty("maximumImageHeight"),60);
			this.maxHeightField.setInputVerifier(new NumberInputVerifier(true));
		GridBagPanel image_panel = new GridBagPanel();
			image_panel.setBorder(BorderFactory.createTitledBorder(ShoppingList.getString("imageSettingsPrompt")));
			image_panel.addComponent(new JLabel(ShoppingList.getString("maximumImageWidthPrompt")+"("+ShoppingList.getString("minValuePrompt")+String.valueOf(250)+") :"),0,0,1,1,5,0,0.0,0.0,GridBagConstraints.HORIZONTAL);
			image_panel.addAnchoredComponent(this.maxWidthField,1,0,2,1,5,0,1.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST);
			image_panel.addComponent(new JLabel(ShoppingList.getString("maximumImageHeightPrompt")+"("+ShoppingList.getString("minValuePrompt")+String.valueOf(250)+") :"),0,1,1,1,5,0,0.0,0.0,GridBagConstraints.HORIZONTAL);
			image_panel.addAnchoredComponent(this.maxHeightField,1,1,2,1,5,0,1.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST);
		this.addComponent(image_panel,0,grid_y++,2,1,5,5,1.0,0.0,GridBagConstraints.BOTH);
		//	Last filler
		this.addComponent(new JLabel(" "),0,grid_y++,2,1,5,5,1.0,1.0,GridBagConstraints.HORIZONTAL);
	}//end buildPanel method


	public void save(){
		//	Cookbook
		ShoppingList.setProperty("cookbookAtStart",(String)this.cookbookCombo.getSelectedItem());
		//	Filename
		String path = this.defaultFileField.getText();
		// Only an empty path or one ending in .snc is stored; any other text is dropped silently
		// and the previous property is kept.
		if (path.equals("") || path.endsWith(".snc"))
			ShoppingList.setProperty("defaultSLFile",this.defaultFileField.getText());
		//	Start tab index
		ShoppingList.setProperty("startTabIndex",String.valueOf(this.tabIndices[this.startTabCombo.getSelectedIndex()]));
		//	Radio buttons
		if (this.normalFontButton.isSelected()){
			ShoppingList.setProperty("baseFontSize","0");
			this.selectedFontSize=0;
		} else if (this.largeFontButton.isSelected()) {
			ShoppingList.setProperty("baseFontSize","2");
			this.selectedFontSize=2;
		} else {
			ShoppingList.setProperty("baseFontSize","4");
			this.selectedFontSize=4;
		}
		// The restart notice appears only when the code differs from the one read at build time,
		// e.g. 0 at start and large now chosen gives 2, so the notice is shown.
		if (this.initialFontSize != this.selectedFontSize)
			UiUtil.showMessage(this,ShoppingList.getString("restartSoftwareForFontChangeMss"));
		//	Tip at start checkbox
		if (this.tipCheckBox.isSelected())
			ShoppingList.setProperty("displayTipAtStart","true");
		else
			ShoppingList.setProperty("displayTipAtStart","false");
		// Booleans are stored as the strings "true" and "false", which buildPanel compares with
		// equals.
		if (this.calendarCheckBox.isSelected())
			ShoppingList.setProperty("displayCalendarAtStart","true");
		else
			ShoppingList.setProperty("displayCalendarAtStart","false");
		//	data folder
		ShoppingList.setProperty("defaultDataFolder",this.dataFolderField.getText());
		//	Verify image settings
		try {
			String value=this.maxWidthField.getText();
			// Values below 250 are raised to 250, so "120" is saved as "250" while "300" stays as
			// typed. Text that is not an integer, such as "12.5" or an empty field, throws
			// NumberFormatException, and the old property is kept.
			if (Integer.parseInt(value) < 250) value=String.valueOf(250);
			ShoppingList.setProperty("maximumImageWidth",value);
		} catch(NumberFormatException nfe){}
		try {
			// The height field uses the same 250 minimum and fallback as the width field.
			String value=this.maxHeightField.getText();
			if (Integer.parseInt(value) < 250) value=String.valueOf(250);
			ShoppingList.setProperty("maximumImageHeight",value);
		} catch(NumberFormatException nfe){}
		//	Done, Write runtime properties
		ShoppingList.saveProperties();
	}//end save method

}
