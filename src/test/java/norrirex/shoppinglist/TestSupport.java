package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Helpers of the tests: a fresh data folder, answers to modal and file dialogs, shared steps
 */
class TestSupport {
	/**
	 * timers left from a test are kept here so reset can stop them before they click the next
	 * test's dialogs
	 */
	private static List<Timer> timers = new ArrayList<>();
	static {
		// Initialized before any window shows: its initialization waits for the toolkit, which
		// may wait for it while a window shows.
		new java.awt.event.MouseEvent(new javax.swing.JLabel(), 0, 0, 0, 0, 0, 0, false);
	}

	/** empties the data folder (the tests' home) and writes the settings back, with the list's reset */
	static void reset() {
		for (Timer t : timers)
			t.stop();
		timers.clear();
		// empties home but keeps the folder itself
		delete(ShoppingList.home, false);
		ShoppingList.setSetting("defaultSLFile", "");
		ShoppingList.setSetting("nameTemplate1", "");
		ShoppingList.setSetting("defaultDataFolder", "");
		ShoppingList.setSetting("defaultMargin", "0");
		ShoppingList.saveSettings();
		// windows of a previous test would otherwise still be found by answer and find
		for (Window w : Window.getWindows())
			w.dispose();
	}

	private static void delete(File f, boolean self) {
		File[] files = f.listFiles();
		// listFiles is null for a file, so this also deletes plain files
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i], true);
		if (self)
			f.delete();
	}

	/**
	 * Clicks the button of this text in the next modal dialog shown, once it has shown for a tick
	 * (an option pane clears its value when it shows)
	 * @return the timer, which stops once it clicked
	 */
	static Timer answer(String text) {
		return answer(text, 1);
	}

	/** answers this many dialogs in turn */
	static Timer answer(String text, int times) {
		// an array, since the lambda can only capture an effectively final variable
		int[] left = { times };
		Timer timer = new Timer(100, null);
		List<Window> seen = new ArrayList<>();
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows()) {
				// a dialog is clicked only on the tick after it was first seen, so 100 ms at least
				AbstractButton b = w instanceof Dialog && w.isShowing() ? find(w, AbstractButton.class, text) : null;
				if (b != null && seen.contains(w)) {
					// stopped before the click, so the timer no longer runs once the last answer
					// is given
					if (--left[0] == 0)
						timer.stop();
					b.doClick();
					// one click a tick at most
					return;
				} else if (b != null) {
					seen.add(w);
				}
			}
		});
		timers.add(timer);
		timer.start();
		return timer;
	}

	/** chooses this file in the next file dialog shown, or cancels it (null) */
	static void choose(File file) {
		Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
				if (w instanceof FileDialog && w.isShowing()) {
					timer.stop();
					if (file != null) {
						((FileDialog) w).setDirectory(file.getParent());
						((FileDialog) w).setFile(file.getName());
					}
					w.setVisible(false);
				}
		});
		timers.add(timer);
		timer.start();
	}

	/** ticks an item of the list and gives it this quantity */
	static void pick(ShoppingListPanel panel, int id, String quantity) {
		panel.getCostData().getItem(id).setSelected(true);
		panel.getCostData().getItem(id).setQuantityText(quantity);
	}

	static void write(File f, String text) throws IOException {
		FileWriter out = new FileWriter(f);
		out.write(text);
		out.close();
	}

	/** the first component of this type (and this text, for a button) under a container */
	static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			// the text is read through AbstractButton, so give it only for button types
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			// depth first, in component order
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** waits for the events already queued */
	static void flush() throws Exception {
		// returns once every event queued before it has run; not to be called on the event thread
		SwingUtilities.invokeAndWait(() -> {
		});
	}
}
