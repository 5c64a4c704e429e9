package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

/**
 * Window displaying a shopping list's cost.
 */
public class CostingFrame extends JFrame implements Printable {

	/**
	 * Default home directory
	 */
	public static String homeDirectory = System.getProperty("user.home");
	//	Inner data
	protected Vector items;
	protected String title;
	protected ShoppingListTable table;
	protected JToolBar toolBar;
	protected boolean hasWaste;
	//	PageFormat for printing
	private static PageFormat pageFormat = null;
	private JScrollPane scrollPane = null;
	private GridBagPanel printPanel;
	private JWindow printWindow = null;
	private int lastPage;
	private int pageY;
	private int pageHeight;
	private int printWidth;
	private int printHeight;
	private int panelOverflow;


	/**
	 * Builds the frame
	 * @param title the title of the window
	 * @param items the list which cost is computed
	 * @param hasWaste whether waste quantities should be visible
	 */
	public CostingFrame(String title, Vector items, boolean hasWaste) {
		super(title);
		//	Init variables
		this.title=title;
		this.items=items;
		this.hasWaste=hasWaste;
		//	Add to tab manager
		WindowTabs.windowList.addWindow(this,this.title);
		//	Key bindings
		final KeyStroke closeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_W,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
		((JComponent)this.getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(closeStroke,"close");
		final KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
		((JComponent)this.getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeStroke,"close");
		((JComponent)this.getContentPane()).getActionMap().put("close",
			new AbstractAction(){
				public void actionPerformed(ActionEvent e) {
					//	Close Costing Window
					dispose();
				}
			}
		);

		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		//	Build components
		table = new ShoppingListTable(items,hasWaste);
		table.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		JScrollPane scroll = new JScrollPane(table);
		scroll.getViewport().setBackground(Color.WHITE);
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		JPanel table_panel = new JPanel();
		table_panel.setOpaque(true);
		table_panel.setBackground(Color.WHITE);
		table_panel.setLayout(new BorderLayout());
			table_panel.add(scroll,BorderLayout.CENTER);
			table_panel.add(table.getHeaderPanel(),BorderLayout.NORTH);
		this.getContentPane().add(table_panel,BorderLayout.CENTER);
		this.buildToolBar();
		//	Place window
		this.pack();
		Point p=ShoppingList.getScreenCenter();
		this.setLocation(p.x-this.getSize().width/2,p.y-this.getSize().height/2);

		this.show();
	}//end constructor

	/**
	 * Builds the frame's toolbar.
	 */
	private void buildToolBar(){
		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setBackground(ShoppingList.getToolBarColor());

		final JButton close_button = UiUtil.createButton(UiUtil.loadIcon("close.png"),ShoppingList.getString("costingCloseButton"),ShoppingList.getString("costingCloseTip"));
		close_button.addActionListener(new CloseAction(this));
		JButton print_button = UiUtil.createButton(UiUtil.loadIcon("print.png"),ShoppingList.getString("costingPrintButton"),ShoppingList.getString("costingPrintTip"));
		print_button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				printToPaper();
			}
		});
		JButton export_button = UiUtil.createButton(UiUtil.loadIcon("export.png"),ShoppingList.getString("costingExportButton"),ShoppingList.getString("costingExportTip"));
		export_button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				exportToFile();
			}
		});

		toolBar.add(print_button);
		toolBar.add(export_button);
		toolBar.addSeparator();
		toolBar.add(close_button);

		this.getContentPane().add(toolBar,BorderLayout.NORTH);
	}

	/* Printing methods */
	/**
	 * Displays a dialog for Page Setup and stores modifications.
	 */
	public void pageSetup(){
		PrinterJob prn=PrinterJob.getPrinterJob();
		if (CostingFrame.pageFormat == null) CostingFrame.pageFormat=prn.defaultPage();
		//	Change page margins
		double marginTop=Double.parseDouble(ShoppingList.getProperty("marginTop"));
		double marginBottom=Double.parseDouble(ShoppingList.getProperty("marginBottom"));
		double marginLeft=Double.parseDouble(ShoppingList.getProperty("marginLeft"));
		double marginRight=Double.parseDouble(ShoppingList.getProperty("marginRight"));
		Paper paper=pageFormat.getPaper();
		paper.setImageableArea(marginLeft,marginTop,paper.getWidth()-marginLeft-marginRight,paper.getHeight()-marginTop-marginBottom);
		pageFormat.setPaper(paper);
		//	Send dialog
		CostingFrame.pageFormat=prn.pageDialog(CostingFrame.pageFormat);
	}

	/**
	 * Prints the frame to paper.
	 */
	public void printToPaper(){
		PrinterJob prn=PrinterJob.getPrinterJob();
		this.pageSetup();
		if (CostingFrame.pageFormat != null){
			// Disposing hides the costing window before printing starts; printing itself uses the
			// separate print window built below, which is released once printed.
			this.dispose();
			try {
				// Page count is left unknown, so the printer keeps calling print with rising page
				// indices until it returns NO_SUCH_PAGE.
				prn.setPageable(new Pageable(){
					public int getNumberOfPages(){
						return Pageable.UNKNOWN_NUMBER_OF_PAGES;
					}
					public PageFormat getPageFormat(int pageIndex){
						// Every page uses the shared static format chosen in pageSetup, not a
						// per-page one.
						return CostingFrame.pageFormat;
					}
					public Printable getPrintable(int pageIndex){
						return CostingFrame.this;
					}
				});
				if (prn.printDialog()){
					//	Build print mirror for itemization table
					printPanel = new GridBagPanel();
						printPanel.setBackground(Color.WHITE);
						printPanel.setOpaque(true);
						JLabel title_l = new JLabel(this.title,JLabel.CENTER);
							title_l.setFont(title_l.getFont().deriveFont(Font.BOLD));
						JPanel header=table.getHeaderPanel();
							header.setBackground(Color.WHITE);
							header.setOpaque(true);
						// Wrapping the table in a new scroll pane re-parents it from the on-screen
						// scroll pane to the print panel, since a Swing component has only one
						// parent.
						scrollPane = new JScrollPane(table);
						scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
						scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
						printPanel.addComponent(title_l,0,0,1,1,0,0,1.0,0.0,GridBagConstraints.HORIZONTAL);
						// Grid rows are title 0, header 1 and table 2; the header is added after
						// the table but still shows above it because of its row number.
						printPanel.addComponent(scrollPane,0,2,1,1,0,0,1.0,1.0,GridBagConstraints.BOTH);
						printPanel.addComponent(header,0,1,1,1,0,0,1.0,0.0,GridBagConstraints.HORIZONTAL);
					if (printWindow == null)
						printWindow = new JWindow();
					else
						printWindow.getContentPane().removeAll();
					printWindow.getContentPane().add(printPanel,BorderLayout.CENTER);
					printWindow.pack();
					//	Set size
					this.printWidth=(int)Math.floor(pageFormat.getImageableWidth())-10;
					this.printHeight=(int)Math.floor(pageFormat.getImageableHeight())-10;
					printWindow.setSize(this.printWidth,this.printHeight);
					printWindow.validate();
					//	Compute panel overflow
					this.panelOverflow=printPanel.getSize().height-scrollPane.getViewport().getExtentSize().height;
					// A value of -1 tells print that the next call is the first page, so paging
					// state is reset there.
					this.lastPage=-1;
					prn.print();
					// This frame was disposed before the print window was built; disposing again
					// releases that window once printed.
					this.dispose();
				}
			} catch (PrinterException e){
				JOptionPane.showMessageDialog(this,ShoppingList.getString("printErrorMss"));
			}
		}
	}//end printToPaper method

	/**
	 * Computes how much can be printed on this page.
	 * @param g2D graphics context
	 */
	private void computePageBreak(Graphics2D g2D){
		// When the rest of the table fits, the page ends at the table bottom. Otherwise the
		// visible table height is rounded down to whole rows so no row is cut across two pages.
		if (this.pageY+this.printHeight-this.panelOverflow>table.getSize().height)
			//	Out of table
			pageHeight=(table.getSize().height-this.pageY+this.panelOverflow);
		else {
			int tableY=table.getLocation().y;
			// Worked example with tableY 0, pageY 0, printHeight 700, overflow 40 and row height
			// 20: (0+700-40)/20*20 = 660, so pageHeight is 660-0+40 = 700.
			pageHeight=(tableY+(this.pageY+this.printHeight-this.panelOverflow-tableY)/table.getRowHeight()*table.getRowHeight())-this.pageY+this.panelOverflow;
			}
	}

	/**
	 * Prints the frame.
	 */
	public int print(Graphics g,PageFormat pageFormat,int pageIndex)throws PrinterException {
		Graphics2D g2D = (Graphics2D)g;
		//	Relocate the origin to respect printer margins
		g2D.translate(pageFormat.getImageableX()+5,pageFormat.getImageableY()+5);
		//	Set default width,height : printable area = pageFormat-10
		printWidth=(int)Math.floor(pageFormat.getImageableWidth())-10;
		printHeight=(int)Math.floor(pageFormat.getImageableHeight())-10;
		//	Compute page break
		if (this.lastPage == -1){
			this.lastPage=0;
			this.pageY=0;
			scrollPane.getViewport().setViewPosition(new Point(0,this.pageY));
			this.computePageBreak(g2D);
		}
		// The printer may call print more than once for the same page index; paging only moves on
		// when the index goes past lastPage, so repeated calls redraw the same slice.
		if (pageIndex>this.lastPage){
			//	New page
			pageY=pageY+pageHeight-this.panelOverflow;
			this.computePageBreak(g2D);
			printWindow.setSize(printWidth,pageHeight);
			printWindow.validate();
			if (pageY<table.getSize().height) scrollPane.getViewport().setViewPosition(new Point(0,pageY));
			this.lastPage++;
		}
		// Once pageY reaches the table height there is nothing left to print, and this ends the
		// job.
		if (table.getSize().height<=pageY)
			return NO_SUCH_PAGE;
		else {
			//	Instructions to clear rubbish
			g2D.setColor(Color.white);
			// The page is painted white first so anything drawn earlier does not show through.
			g2D.fillRect(-5,-5,printWidth+10,printHeight+10);
			g2D.setColor(Color.black);
			//	Set clip and print table
			g2D.setClip(new java.awt.Rectangle(0,0,printWidth,pageHeight));
			printPanel.printAll(g2D);
			//	Clear rubbish
			g2D.setClip(new java.awt.Rectangle(-5,-5,printWidth+10,printHeight+10+printHeight));
			g2D.setColor(Color.white);
			// The area below pageHeight is blanked so table rows past the page break, which
			// printAll draws outside the clip, are covered.
			g2D.fillRect(-5,pageHeight,printWidth+10,printHeight+10);
		return PAGE_EXISTS;
		}
	}//end print method

	/* I/O methods */
	/**
	 * Exports the cost data to a text file. The file is readable by spreadsheet applications.
	 */
	public void exportToFile(){
		//	Get filename from dialog
		FileDialog dialog = new FileDialog(this,ShoppingList.getString("exportCostDataToFileTitle"),FileDialog.SAVE);
		dialog.setFile(ShoppingList.getString("untitledFilename")+".txt");
		// The last chosen directory is kept in a static field, so the next export, in this or any
		// other costing window, opens there.
		dialog.setDirectory(CostingFrame.homeDirectory);
		dialog.show();
		if (dialog.getFile() != null){
			this.dispose();
			BufferedWriter out = null;
			try {
				File file=new File(dialog.getDirectory(),dialog.getFile());
				CostingFrame.homeDirectory=dialog.getDirectory();
				// Any existing file is removed before writing so the export replaces it.
				UiUtil.deleteFile(file);
				out = new BufferedWriter(new FileWriter(file));
				//	Headers
				out.write(this.title);
				out.newLine();
				// Tab-separated columns with a title line first; the waste columns appear only
				// when hasWaste is set, both in the header and in every row, so the column counts
				// always match.
				out.write(ShoppingList.getString("costingTableItemColumnName")+"\t"+ShoppingList.getString("costingTableQuantityColumnName")+"\t"+ShoppingList.getString("costingTableUnitColumnName")+"\t"+ShoppingList.getString("costingTableCostQuantityColumnName")+"\t"+ShoppingList.getString("costingTableCostUnitColumnName")+"\t");
				if (this.hasWaste)
					out.write(ShoppingList.getString("costingTableWasteQuantityColumnName")+"\t"+ShoppingList.getString("costingTableWasteUnitColumnName")+"\t");
				out.write(ShoppingList.getString("costingTableCostPerUnitColumnName")+"\t"+ShoppingList.getString("costingTableCostColumnName"));
				out.newLine();
				//	Write itemization
				CostingTableModel model = (CostingTableModel)table.getModel();
				for (int i=0;i < model.getRowCount();i++){
					//	Check if line is checked
					if (model.isChecked(i)){
						out.write(model.getValueAt(i,CostingTableModel.COLUMN_ITEM)+"\t"+model.getValueAt(i,CostingTableModel.COLUMN_QUANTITY)+"\t"+model.getValueAt(i,CostingTableModel.COLUMN_UNIT)+"\t"+model.getValueAt(i,CostingTableModel.COLUMN_COST_QUANTITY)+"\t"+model.getValueAt(i,CostingTableModel.COLUMN_COST_UNIT)+"\t");
						if (this.hasWaste)
							out.write(model.getValueAt(i,CostingTableModel.COLUMN_WASTE_QUANTITY)+"\t"+model.getValueAt(i,CostingTableModel.COLUMN_WASTE_UNIT)+"\t");
						out.write(model.getValueAt(i,CostingTableModel.COLUMN_COST_PER_UNIT)+"\t"+model.getValueAt(i,CostingTableModel.COLUMN_COST));
						out.newLine();
					}
				}
				//	Flush and close
				out.flush();
				out.close();
			}catch(IOException e){
				// The window has already been disposed by this point; the file is closed here.
				try {
					if (out != null) out.close();
				} catch (IOException closeFailed) {}
				JOptionPane.showMessageDialog(null,ShoppingList.getString("errorWhileWritingFileWarning"));
			}
		}
	}//end exportToFile method


	//	Dispose, overriden to hide from Window Menu
	public void dispose(){
		super.dispose();
		//	Dispose print window
		if (printWindow != null){
			printWindow.dispose();
			printWindow = null;
		}
		WindowTabs.windowList.removeWindow(this);
	}

}
