/*
 * Checks that the general and costing preferences are written to settings.properties in the data
 * folder, and that a new window follows them. It also checks how cookbook files are listed, and
 * that help pages open with their text. Each test starts from an emptied data folder.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * Preferences, cookbooks and help
 */
public class PreferencesTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void preferencesAreSavedAndFollowedAtTheNextStart() throws Exception {
		GeneralPreferences general = new GeneralPreferences();
		// The first combo box found is the start tab choice. Index 1 is saved as startTabIndex
		// "1".
		TestSupport.find(general, JComboBox.class, null).setSelectedIndex(1);
		// Choosing the Large font size is saved as baseFontSize "2".
		TestSupport.find(general, JRadioButton.class, "Large").setSelected(true);
		CostingOptionsPanel costing = new CostingOptionsPanel();
		TestSupport.find(costing, JTextField.class, null).setText("12.5");
		// Answers OK to a dialog that the saves may show. This timer is not checked.
		TestSupport.answer("OK");
		general.save();
		costing.saveSettings();
		Properties saved = new Properties();
		saved.load(new FileInputStream(new File(ShoppingList.home, "settings.properties")));
		try {
			assertEquals("1", saved.getProperty("startTabIndex"));
			assertEquals("2", saved.getProperty("baseFontSize"));
			assertEquals("12.5", saved.getProperty("defaultMargin"));
			WindowTabs window = new WindowTabs();
			// The new window opens on tab 1, as saved.
			assertEquals(1, ((JTabbedPane) window.getContentPane().getComponent(0)).getSelectedIndex());
		} finally {
			// The reset helper does not restore these two settings, so they are put back here,
			// whether or not the test passed.
			ShoppingList.setSetting("startTabIndex", "0");
			ShoppingList.setSetting("baseFontSize", "0");
			ShoppingList.saveSettings();
		}
	}

	@Test
	public void cookbooksOfTheDataFolderAreListedByTitle() throws Exception {
		File empty = new File(ShoppingList.home, "empty.ckb");
		TestSupport.write(empty, "");
		// The first line of a cookbook file is shown as its title, here "Family recipes".
		TestSupport.write(new File(ShoppingList.home, "family.ckb"), "Family recipes\nsoup\n");
		// the start cookbook's list is the second of the start panel
		JComboBox start = TestSupport.find(new GeneralPreferences(), JComboBox.class, null);
		JComboBox cookbooks = (JComboBox) start.getParent().getComponent(3);
		// There are three entries: indexes 1 and 2 are the two files written above.
		assertEquals(3, cookbooks.getItemCount());
		// a cookbook without a title shows its path
		assertEquals(empty.getPath(), shown(cookbooks, 1));
		assertEquals("Family recipes", shown(cookbooks, 2));
	}

	private static String shown(JComboBox combo, int index) {
		// Renders the entry with the combo's own renderer and reads the label text, which is what
		// the user sees.
		return ((JLabel) combo.getRenderer().getListCellRendererComponent(new JList(), combo.getItemAt(index), index, false, false)).getText();
	}

	@Test
	public void helpOpensItsPages() {
		// The help frame is checked by its editor pane's text, then disposed before the next page
		// opens.
		JFrame help = HelpMenu.showPage("shoppingList.html");
		assertTrue(TestSupport.find(help, JEditorPane.class, null).getText().contains("Extended mode"));
		help.dispose();
		help = HelpMenu.showPage("template.html");
		assertTrue(TestSupport.find(help, JEditorPane.class, null).getText().contains("Done"));
	}
}
