package norrirex.shoppinglist;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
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
		TestSupport.find(general, JComboBox.class, null).setSelectedIndex(1);
		TestSupport.find(general, JRadioButton.class, "Large").setSelected(true);
		CostingOptionsPanel costing = new CostingOptionsPanel();
		TestSupport.find(costing, JTextField.class, null).setText("12.5");
		TestSupport.answer("OK");
		general.save();
		costing.saveSettings();
		Properties saved = new Properties();
		saved.load(new FileInputStream(new File(ShoppingList.home, "settings.properties")));
		try {
			assertEquals("1", saved.getProperty("startTabIndex"));
			assertEquals("2", saved.getProperty("baseFontSize"));
			assertEquals("12.5", saved.getProperty("defaultMargin"));
			WindowTabs window = TestSupport.window();
			assertEquals(1, ((JTabbedPane) window.getContentPane().getComponent(0)).getSelectedIndex());
		} finally {
			ShoppingList.setSetting("startTabIndex", "0");
			ShoppingList.setSetting("baseFontSize", "0");
			ShoppingList.saveSettings();
		}
	}

	@Test
	public void cookbooksOfTheDataFolderAreListedByTitle() throws Exception {
		File cookbook = new File(ShoppingList.home, "family.ckb");
		FileWriter out = new FileWriter(cookbook);
		out.write("Family recipes\nsoup\n");
		out.close();
		assertEquals(cookbook.getPath(), Cookbooks.listCookbooks().get(0));
		assertEquals("Family recipes", CookbookTitles.getTitle(cookbook.getPath()));
		new FileWriter(cookbook).close();
		try {
			CookbookTitles.getTitle(cookbook.getPath());
			fail("an empty cookbook has no title");
		} catch (java.io.IOException e) {
		}
	}

	@Test
	public void helpOpensItsPages() {
		JFrame help = HelpMenu.showPage("shoppingList.html");
		assertTrue(TestSupport.find(help, JEditorPane.class, null).getText().contains("Extended mode"));
		help.dispose();
		help = HelpMenu.showPage("template.html");
		assertTrue(TestSupport.find(help, JEditorPane.class, null).getText().contains("Done"));
	}
}
