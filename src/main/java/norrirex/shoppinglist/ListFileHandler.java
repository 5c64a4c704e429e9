package norrirex.shoppinglist;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Reads and writes list files (.snc): the template id on the first line, then for each item
 * that is selected or has a quantity, a tab separated line of its id, 1 or 0 for selected, and
 * its quantity.
 */
public class ListFileHandler {
	private Template template;
	private String fileName = null;
	private File directory = ShoppingList.getDataFolder();

	public ListFileHandler(Template template) {
		this.template = template;
	}

	/**
	 * Reads a list file into a newly loaded template
	 * @return 0 when read, 1 when some items of the file are not in the template, 2 when there is
	 * no file and nothing changed, 3 when the file cannot be read, 4 when the trial is over
	 */
	public int open(File file) {
		// No file is not an error: the current template stays as it was.
		if (file == null)
			return 2;
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			try {
				String id = in.readLine();
				if (id == null)
					return 3;
				// Trimmed so trailing spaces or a carriage return do not change the id; a null
				// template leaves the current one untouched.
				Template t = Template.load(id.trim());
				if (t == null)
					return 4;
				boolean incomplete = false;
				String line;
				while ((line = in.readLine()) != null) {
					String[] fields = UiUtil.split(line, '\t');
					// A line without exactly three fields, or whose id is not in the template, is
					// skipped and marks the list incomplete; an id that is not a number makes the
					// whole file unreadable (3).
					ShoppingItem item = fields.length == 3 ? t.getCostData().getItem(Integer.parseInt(fields[0])) : null;
					if (item == null) {
						incomplete = true;
					} else {
						item.setSelected(fields[1].equals("1"));
						item.setQuantityText(fields[2]);
					}
				}
				// Items are sorted and indexed once all lines are read.
				t.getCostData().rebuild();
				// The template is replaced only after a full read, so a failure midway keeps the
				// old one.
				template = t;
				return incomplete ? 1 : 0;
			} finally {
				// Closed in finally, so the file is released on every return, including the early
				// ones.
				in.close();
			}
		} catch (IOException e) {
			return 3;
		} catch (NumberFormatException e) {
			// Thrown by parseInt for an id that is not a number.
			return 3;
		}
	}

	/**
	 * Writes the list to its file, or to the file the user chooses if it has none
	 * @return 0 when written, 1 when the user cancelled, 2 when writing failed
	 */
	public int save() {
		if (fileName == null)
			return saveAs();
		try {
			Writer out = new FileWriter(new File(directory, fileName));
			// The first line is the template id, which open reads back.
			out.write(template.getId() + "\n");
			CostData costData = template.getCostData();
			for (int i = 0; i < costData.getCategoryCount(); i++) {
				for (int j = 0; j < costData.getCategory(i).getItemCount(); j++) {
					ShoppingItem item = costData.getCategory(i).getItem(j);
					if (item.isSelected() || !item.getQuantityText().equals(""))
						out.write(item.getId() + "\t" + (item.isSelected() ? "1" : "0") + "\t" + item.getQuantityText() + "\n");
				}
			}
			out.close();
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return 2;
		}
	}

	/**
	 * Writes the list to a file the user chooses
	 * @return as save
	 */
	public int saveAs() {
		FileDialog dialog = new FileDialog(new Frame(), ShoppingList.getString("saveAsItem"), FileDialog.SAVE);
		// The suggested name always ends in .snc, and the extension is never doubled.
		dialog.setFile(getTitle().endsWith(".snc") ? getTitle() : getTitle() + ".snc");
		dialog.setDirectory(directory.getPath());
		dialog.setVisible(true);
		if (dialog.getFile() == null)
			return 1;
		// The extension is added when the user left it out: "week" becomes week.snc.
		setFileName(dialog.getFile().endsWith(".snc") ? dialog.getFile() : dialog.getFile() + ".snc");
		setDirectory(new File(dialog.getDirectory()));
		// save now has a file name, so it writes without asking again.
		return save();
	}

	/** the file's name, or untitled */
	public String getTitle() {
		return fileName == null ? ShoppingList.getString("untitledFilename") : fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setDirectory(File directory) {
		this.directory = directory;
	}

	public Template getTemplate() {
		return template;
	}

	public void setTemplate(Template template) {
		this.template = template;
	}

	/**
	 * A new, untitled list: the template's items with nothing selected
	 */
	public CostData createNewCostData() {
		try {
			StringWriter text = new StringWriter();
			template.write(text);
			// Clearing the file name makes the next save ask for one.
			fileName = null;
			// The template is written out and read back from that text, so the returned data is
			// built anew rather than being the template's own.
			CostData costData = new Template(template.getId(), new StringReader(text.toString())).getCostData();
			// The new data takes the name of the current template's data.
			costData.setName(template.getCostData().getName());
			return costData;
		} catch (IOException e) {
			// a string is always read and written
			throw new IllegalStateException(e);
		}
	}
}
