/*
 * Builds the File menu of the list window and carries out its file and output commands. Plain
 * items for new, open, save as, template revert, summary and quit call straight into the panel.
 * Save, preview, print, export and send are icon actions, kept in fields so their getters can hand
 * the same actions to other controls. Preview, print, export and send each commit the panel's
 * pending edits first, so what leaves the program matches the screen.
 */
package norrirex.shoppinglist;

import java.awt.Desktop;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.URI;
import java.net.URLEncoder;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The File menu of the shopping list: list files, the template, and the preview, print, export
 * and mail of the list
 */
public class FileMenu extends JMenu {
	private ShoppingListPanel panel;
	private Action saveAction;
	private Action previewAction;
	private Action printAction;
	private Action exportAction;
	private Action sendAction;

	public FileMenu(String name, ShoppingListPanel panel) {
		super(name);
		this.panel = panel;
		addItem("newItem", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FileMenu.this.panel.newFile();
			}
		});
		addItem("openItem", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				open();
			}
		});
		saveAction = new IconAction(ShoppingList.getString("saveItem"), "save.png", ShoppingList.getString("saveTip")) {
			public void actionPerformed(ActionEvent e) {
				FileMenu.this.panel.save();
			}
		};
		// add wraps the action in a menu item that would show the action's icon; clearing the
		// item's icon keeps the menu text-only while the action keeps its icon.
		add(saveAction).setIcon(null);
		addItem("saveAsItem", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FileMenu.this.panel.saveAs();
			}
		});
		addItem("revertTemplateItem", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FileMenu.this.panel.revertTemplate();
			}
		});
		addItem("summaryItem", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FileMenu.this.panel.showTemplateSummary();
			}
		});
		addSeparator();
		previewAction = new IconAction(ShoppingList.getString("previewItem"), "preview.png", ShoppingList.getString("previewTip")) {
			public void actionPerformed(ActionEvent e) {
				preview();
			}
		};
		add(previewAction).setIcon(null);
		printAction = new IconAction(ShoppingList.getString("printItem"), "print.png", ShoppingList.getString("printTip")) {
			public void actionPerformed(ActionEvent e) {
				print();
			}
		};
		add(printAction).setIcon(null);
		exportAction = new IconAction(ShoppingList.getString("exportItem"), "export.png", ShoppingList.getString("exportTip")) {
			public void actionPerformed(ActionEvent e) {
				export();
			}
		};
		add(exportAction).setIcon(null);
		sendAction = new IconAction(ShoppingList.getString("sendItem"), "send.png", ShoppingList.getString("sendTip")) {
			public void actionPerformed(ActionEvent e) {
				send();
			}
		};
		add(sendAction).setIcon(null);
		addSeparator();
		addItem("quitItem", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FileMenu.this.panel.getFrame().quit();
			}
		});
	}

	/**
	 * The key is looked up among the program's strings for the item's label.
	 */
	private void addItem(String key, ActionListener l) {
		JMenuItem item = new JMenuItem(ShoppingList.getString(key));
		item.addActionListener(l);
		add(item);
	}

	/**
	 * Opens the list file the user chooses; a cancelled choice opens nothing
	 */
	public void open() {
		// The dialog is modal, so setVisible blocks until the user chooses or cancels; getFile is
		// null on cancel.
		FileDialog dialog = new FileDialog(new Frame(), ShoppingList.getString("openItem"), FileDialog.LOAD);
		dialog.setDirectory(ShoppingList.defaultDirectory);
		dialog.setVisible(true);
		if (dialog.getFile() != null)
			panel.openFile(new File(dialog.getDirectory(), dialog.getFile()));
	}

	/** the title of the list: the window's title */
	private String getListTitle() {
		return panel.getFrame().getTitle();
	}

	/**
	 * Shows the list in a window
	 * @return the window
	 */
	public JDialog preview() {
		panel.commitEdits();
		// The text area is sized to 25 rows of 50 columns, the title and a blank line above the
		// list text.
		JTextArea text = new JTextArea(getListTitle() + "\n\n" + panel.getCostData().getListText(), 25, 50);
		text.setEditable(false);
		JDialog dialog = new JDialog(panel.getFrame(), ShoppingList.getString("previewItem"));
		dialog.getContentPane().add(new JScrollPane(text));
		dialog.pack();
		dialog.setLocationRelativeTo(panel);
		dialog.setVisible(true);
		return dialog;
	}

	/**
	 * Prints the list, a line of text at a time
	 */
	public void print() {
		panel.commitEdits();
		// The text is split into lines once, before printing, since the print system may ask for
		// the same page more than once.
		final String[] lines = (getListTitle() + "\n\n" + panel.getCostData().getListText()).split("\n");
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(new Printable() {
			public int print(Graphics g, PageFormat format, int page) {
				int lineHeight = g.getFontMetrics().getHeight();
				int perPage = Math.max(1, (int) (format.getImageableHeight() / lineHeight));
				// With 100 lines and 54 per page, page 2 would start at 108, past the end, so only
				// pages 0 and 1 exist.
				if (page * perPage >= lines.length)
					return NO_SUCH_PAGE;
				for (int i = 0; i < perPage && page * perPage + i < lines.length; i++)
					g.drawString(lines[page * perPage + i], (int) format.getImageableX(), (int) format.getImageableY() + (i + 1) * lineHeight);
				return PAGE_EXISTS;
			}
		});
		try {
			// printDialog returns false when the user cancels, and then nothing prints.
			if (job.printDialog())
				job.print();
		} catch (PrinterException e) {
			JOptionPane.showMessageDialog(panel, ShoppingList.getString("printErrorMss"));
		}
	}

	/**
	 * Writes the list as CSV to the file the user chooses
	 */
	public void export() {
		panel.commitEdits();
		FileDialog dialog = new FileDialog(new Frame(), ShoppingList.getString("exportItem"), FileDialog.SAVE);
		dialog.setFile(ShoppingList.getString("untitledFilename") + ".csv");
		dialog.setDirectory(ShoppingList.defaultDirectory);
		dialog.setVisible(true);
		if (dialog.getFile() == null)
			return;
		try {
			File file = new File(dialog.getDirectory(), dialog.getFile());
			UiUtil.prepareFile(file);
			Writer out = new FileWriter(file);
			out.write(new CsvExporter(panel.getCostData()).getCsv());
			out.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(panel, ShoppingList.getString("errorWhileWritingFileWarning"));
		}
	}

	/**
	 * Hands the list to the desktop's mail program, the list's title as subject
	 */
	public void send() {
		panel.commitEdits();
		try {
			// Desktop.mail throws when the desktop has no mail support; any failure while building
			// or handing over the URI shows the warning.
			Desktop.getDesktop().mail(new URI("mailto:?subject=" + encode(getListTitle()) + "&body=" + encode(panel.getCostData().getListText())));
		} catch (Exception e) {
			WarningDialog.show(ShoppingList.getString("mailUnavailableWarning"));
		}
	}

	private static String encode(String s) throws IOException {
		// URLEncoder writes a space as +, which a mailto URI does not read as a space, so each +
		// becomes %20; a literal plus is already %2B, so "a b+c" becomes "a%20b%2Bc".
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
	}

	public Action getSaveAction() {
		return saveAction;
	}

	public Action getPreviewAction() {
		return previewAction;
	}

	public Action getPrintAction() {
		return printAction;
	}

	public Action getExportAction() {
		return exportAction;
	}

	public Action getSendAction() {
		return sendAction;
	}
}
