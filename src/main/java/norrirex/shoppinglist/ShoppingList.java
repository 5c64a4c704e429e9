package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * The application: its strings, its settings and its start.
 * The settings are the defaults shipped with the program, overridden by the user's settings
 * file in the home folder (the system property shoppinglist.home, else ~/.shoppinglist).
 */
public class ShoppingList {
	public static final String appName = "Shopping List";
	/** length of the trial in days */
	private static final int TRIAL_DAYS = 30;
	public static final int rowHeight = 22;
	public static final Color selectionColor = new Color(184, 207, 229);
	/** flavor of menus transferred in the menus tab */
	public static final DataFlavor MENU_FLAVOR = localFlavor(MenuTransfer[].class);
	/** flavor of menu rows, from a menu or from the shopping list */
	public static final DataFlavor ROW_FLAVOR = localFlavor(MenuRow[].class);

	private static final ResourceBundle strings = ResourceBundle.getBundle("norrirex.shoppinglist.strings");
	/**
	 * Lookups fall back to the shipped defaults. Properties.store writes only the user's own
	 * values, never the defaults.
	 */
	private static final Properties settings = new Properties(loadDefaults());
	/** folder of the user's settings */
	public static final File home = new File(System.getProperty("shoppinglist.home", System.getProperty("user.home") + File.separator + ".shoppinglist"));
	private static final File settingsFile = new File(home, "settings.properties");
	static {
		// This block follows home and settingsFile, so both are set here. defaultDirectory,
		// declared after it, sees the loaded settings.
		try {
			InputStream in = new FileInputStream(settingsFile);
			settings.load(in);
			in.close();
		} catch (IOException e) {
			// first start: the defaults apply
		}
		// The trial counts from the first start, whose date is kept from then on.
		if (getSetting("firstStartDate").equals("")) {
			// Milliseconds since the epoch. It is saved at once, so later starts read the same
			// value.
			setSetting("firstStartDate", String.valueOf(System.currentTimeMillis()));
			saveSettings();
		}
	}
	/** the folder of the user's lists, template and menus */
	public static String defaultDirectory = getDataFolder().getPath();

	private static Properties loadDefaults() {
		Properties defaults = new Properties();
		try {
			InputStream in = ShoppingList.class.getResourceAsStream("settings.properties");
			defaults.load(in);
			in.close();
		} catch (IOException e) {
			// Every setting falls back on these defaults, so without them the class does not load.
			throw new IllegalStateException(e);
		}
		return defaults;
	}

	private static DataFlavor localFlavor(Class c) {
		try {
			// A JVM-local flavor: the object itself is handed over, within this JVM only.
			return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + c.getName() + "\"");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public static String getString(String key) {
		return strings.getString(key);
	}

	public static String getLabel(String key) {
		return getString(key);
	}

	public static String getSetting(String key) {
		// A missing key gives "" rather than null, and callers test for "".
		return settings.getProperty(key, "");
	}

	public static void setSetting(String key, String value) {
		settings.setProperty(key, value);
	}

	/**
	 * Writes the user's settings file
	 */
	public static void saveSettings() {
		try {
			// The folder is created on the first save.
			home.mkdirs();
			OutputStream out = new FileOutputStream(settingsFile);
			settings.store(out, appName);
			out.close();
		} catch (IOException e) {
			// On a write failure the settings are only kept in memory.
			e.printStackTrace();
		}
	}

	/**
	 * writeSettings, getProperty, setProperty and saveProperties are aliases of the settings
	 * methods.
	 */
	public static void writeSettings() {
		saveSettings();
	}

	public static String getProperty(String key) {
		return getSetting(key);
	}

	public static void setProperty(String key, String value) {
		setSetting(key, value);
	}

	public static void saveProperties() {
		saveSettings();
	}

	/**
	 * The data folder: the defaultDataFolder setting, else the settings folder
	 */
	public static File getDataFolder() {
		String folder = getSetting("defaultDataFolder");
		// An empty setting means the settings folder.
		return folder.equals("") ? home : new File(folder);
	}

	public static Point getScreenCenter() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
	}

	public static Color getToolBarColor() {
		return new Color(235, 235, 245);
	}

	public static Color getBackgroundColor() {
		return getToolBarColor();
	}

	/**
	 * No key exists for this program: every copy is a trial.
	 */
	public static boolean isRegistered() {
		return false;
	}

	/**
	 * Whether the trial, counted from the first start, is over
	 */
	public static boolean isTrialOver() {
		// Always present, since the static block sets it when it is missing.
		long start = Long.parseLong(getSetting("firstStartDate"));
		// 30 days is 2,592,000,000 ms. That is beyond the int range (2,147,483,647), hence the
		// long factor 24L.
		return !isRegistered() && System.currentTimeMillis() - start > TRIAL_DAYS * 24L * 3600 * 1000;
	}

	public static void main(String[] args) {
		// The font step of the preferences is added to every font of the look and feel.
		int step = Integer.parseInt(getSetting("baseFontSize"));
		Enumeration keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			if (UIManager.get(key) instanceof FontUIResource) {
				FontUIResource font = (FontUIResource) UIManager.get(key);
				// Wrapped again as a FontUIResource so that the look and feel still treats it as
				// one of its own defaults.
				UIManager.put(key, new FontUIResource(font.deriveFont(font.getSize2D() + step)));
			}
		}
		// The window is built on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new WindowTabs().setVisible(true);
			}
		});
	}
}
