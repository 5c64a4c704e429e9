package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeNode;

/**
 * The main shopping list panel. It loads the default template, builds the menus, the toolbar
 * and the tree table, and opens the default spreadsheet list file if one is set in the settings.
 * It switches between the normal mode and the search mode and handles opening, saving,
 * importing and exporting of the list and its cost data.
 */
public class ShoppingListPanel extends JPanel implements StateChangeListener {
    /**
     * directory used by the cost data import and export dialogs
     */
    public String directory = ShoppingList.defaultDirectory;
    // the popup menu of the tree table
    private JPopupMenu popupMenu;
    // menus and toolbars
    private FileMenu fileMenu;
    private ToolsMenu toolsMenu;

    private CostingMenu costingMenu;

    private JMenuBar menuBar = new JMenuBar();
    private JMenuBar editMenuBar = null;
    private JToolBar toolBar;
    private JToolBar editToolBar;

    // father window
    private WindowTabs frame;

    // the tree table controller
    private TreeTableController treeTable;

    // the search field
    private JTextField searchField;
    // whether the panel is in search mode
    private boolean searchMode = false;


    private boolean extendedMode = true;

    // the loaded template, its id and the file handler of the spreadsheet list;
    // modified tells whether there are unsaved changes
    private Template template;
    private String templateId;
    private ListFileHandler fileHandler;
    private boolean modified = false;

    // help menus for the normal and the search mode
    private HelpMenu helpPage;
    private HelpMenu templatePage;
    // the search manager for this frame
    private SearchManager searchManager;

    // listeners notified when the loaded list changes
    protected Vector changeListeners = new Vector();

    // the left and right tables, the totals panel, the summary table and the data model
    protected TableView leftTable;
    protected TableView leftTableSearch;
    protected TableView rightTable;
    protected TableView rightTableSearch;
    protected TotalsPanel totalsPanel;
    protected SummaryTable summaryTable;
    protected ListTableModel dataModel;

    private TreeNode[] savedSelection = null;

    public ShoppingListPanel(WindowTabs f) {
        super();
        frame = f;
        helpPage = frame.createHelpMenu("shoppingList.html");
        templatePage = frame.createHelpMenu("template.html");
        loadTemplate();
        setLayout(new BorderLayout());
        initMenus();
        // set the normal toolbar
        if (toolBar == null) {
            initToolBar();
        }
        add(toolBar, BorderLayout.NORTH);
        initTables();
        initListeners();
        // The default file is opened only after the tables exist, because openFile sets the cost
        // data into the data model.
        if (!ShoppingList.getSetting("defaultSLFile").equals("")) {
            openFile(new File(ShoppingList.getSetting("defaultSLFile")));
        }
    }

    // takes the defaultTemplateId and loads the default template
    // if the template can't be open will exit with error message (can't set valid defaults)
    private void loadTemplate() {
        try {
            this.templateId = ShoppingList.getSetting("defaultTemplateId");
            this.template = Template.load(templateId);
            // A null template stops the application, because the panel cannot run without valid
            // defaults.
            if (template == null) {
                WarningDialog.show(ShoppingList.getString("templateTrialOverWarning"));
                System.exit(1);
            }
            // The cost data is rebuilt before the file handler is made, so the handler starts from
            // rebuilt data.
            this.template.getCostData().rebuild();
            this.fileHandler = new ListFileHandler(template);
            this.updateTitle();
        }catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, ShoppingList.getString("templateReadFailedWarning"), ShoppingList.getString("templateReadFailedTitle"), JOptionPane.WARNING_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * sets the modified flag
     */
    protected void setModified(boolean m) {
        modified = m;
    }

    /**
     * Updates the title to the application name and the file handler's title
     */
    public void updateTitle() {
        frame.getMainFrame().setTitle(ShoppingList.appName + " - " + fileHandler.getTitle());
    }

    protected void commitEdits() {
        treeTable.stopEditing();
    }

    // ---- general public methods ----

    /**
     * Refreshes this shopping list panel; must be called whenever an outside has changed
     * it after this shopping list panel has been constructed
     */
    public void refresh() {
        // The selection is kept across the data change and selected again, because
        // fireTableDataChanged would lose it.
        TreeNode sNodes[] = treeTable.getSelectedNodes();
        treeTable.getTree().clearSelection();
        getCostData().refresh();
        dataModel.fireTableDataChanged();
        treeTable.selectNodes(sNodes, true);
    }

    // returns the frame's menu bar
    protected JMenuBar getMenuBar() {
        return menuBar;
    }


    // ---- tables initializer ----

    // initializes all tables (controller and I/O models)
    private void initTables() {
        // init the data model, tables, the two tree tables and the tree table controller
        dataModel = new ListTableModel(getCostData(), extendedMode, false);
        leftTable = new LeftTable(extendedMode, false, 200, ShoppingList.rowHeight);
        leftTableSearch = new LeftTable(extendedMode, true, 200, ShoppingList.rowHeight);
        summaryTable = new SummaryTable(extendedMode, false);
        // The right tables take the configured window width minus the 200 pixels of the left
        // tables; a width setting of 1000 gives 800. A non-numeric setting throws
        // NumberFormatException here.
        final int RT_COL_WIDTH = Integer.parseInt(ShoppingList.getSetting("windowWidth")) - 200;
        TotalsTable totalsLeft = new TotalsTable(false, RT_COL_WIDTH);
        TotalsTable totalsRight = new TotalsTable(true, RT_COL_WIDTH);
        rightTable = new RightTable(extendedMode, false, RT_COL_WIDTH, ShoppingList.rowHeight);
        rightTableSearch = new RightTable(extendedMode, true, RT_COL_WIDTH, ShoppingList.rowHeight);
        TablePair leftTables = new TablePair(totalsLeft, totalsRight, 1);
        TablePair rightTables = new TablePair(rightTable, rightTableSearch, 1);
        TablePair topTables = new TablePair(leftTable, leftTableSearch, 2);
        totalsPanel = new TotalsPanel(this.isExtendedMode(),RT_COL_WIDTH);

        // measure the heights of a text field and a label
        JWindow window = new JWindow();
        // The sample text mixes an ascender, a descender and a capital so the measured height
        // covers the full line.
        JTextField tf = new JTextField("bpA|");
        JLabel l = new JLabel("bpA|");
        window.getContentPane().add(tf);
        window.pack();
        // Sizes are valid only after pack; the text field is measured before the label is added
        // and the window is packed again.
        int tfHeight = tf.getSize().height;
        window.getContentPane().add(l);
        window.pack();
        int lHeight = l.getSize().height;
        window.dispose();

        treeTable = new TreeTableController(this, dataModel, new TablePair(new HeaderTable(200, ShoppingList.rowHeight), null, 2), topTables,
                lHeight, tfHeight, summaryTable, leftTables, rightTables, tfHeight, tfHeight, totalsPanel);
        treeTable.setResetListener(new ResetListener() {
            public void resetRequested() {
                // In search mode resets go to the search manager, so the edits of the search view
                // are redone instead of the normal view's.
                if (searchMode)
                    searchManager.refresh();
                else
                    onReset();
            }
        });
        // This listener is replaced in initListeners by the search manager's refresh listener.
        treeTable.setRefreshListener(new ResetListener() {
            public void resetRequested() {
                if (searchMode)
                    searchManager.refresh();
                else
                    onReset();
            }
        });
        // Both a finished and a cancelled edit mark the list as changed, in whichever mode is
        // active.
        leftTables.addCellEditorListener(new CellEditorListener() {
            public void editingCanceled(ChangeEvent evt) {
                if (searchMode)
                    searchManager.setModified(true);
                else
                    setModified(true);
            }

            public void editingStopped(ChangeEvent evt) {
                if (searchMode)
                    searchManager.setModified(true);
                else
                    setModified(true);
            }
        });
        topTables.addCellEditorListener(new CellEditorListener() {
            public void editingCanceled(ChangeEvent evt) {
                if (searchMode)
                    searchManager.setModified(true);
                else
                    setModified(true);
            }

            public void editingStopped(ChangeEvent evt) {
                if (searchMode)
                    searchManager.setModified(true);
                else
                    setModified(true);
            }
        });
        rightTables.addCellEditorListener(new CellEditorListener() {
            public void editingCanceled(ChangeEvent evt) {
                if (searchMode)
                    searchManager.setModified(true);
                else
                    setModified(true);
            }

            public void editingStopped(ChangeEvent evt) {
                if (searchMode)
                    searchManager.setModified(true);
                else
                    setModified(true);
            }
        });
        add(treeTable, BorderLayout.CENTER);

        // init the search manager
        this.searchManager = new SearchManager(this, templatePage.getHelpAction(),
                dataModel, summaryTable);
        searchManager.setStateChangeListener(this);
        // The search manager also listens to the top and right tables so it can track edits made
        // in the search view.
        topTables.addCellEditorListener(searchManager);
        rightTables.addCellEditorListener(searchManager);
    }

    // ---- initialization of menus ----
    private void initPopupMenu() {
        popupMenu = new JPopupMenu();

        // Clear all
        JMenuItem clearAllMI = new JMenuItem(toolsMenu.getClearAllAction());
        clearAllMI.setIcon(null);
        popupMenu.add(clearAllMI);

        popupMenu.addSeparator();

        // Preview
        JMenuItem previewMI = new JMenuItem(fileMenu.getPreviewAction());
        previewMI.setIcon(null);
        popupMenu.add(previewMI);

        // Costing
        JMenuItem costsMI = new JMenuItem(costingMenu.getDisplayAction());
        costsMI.setIcon(null);
        popupMenu.add(costsMI);

        // Send...
        JMenuItem sendMI = new JMenuItem(fileMenu.getSendAction());
        sendMI.setIcon(null);
        popupMenu.add(sendMI);

        // Print...
        JMenuItem printMI = new JMenuItem(fileMenu.getPrintAction());
        printMI.setIcon(null);
        popupMenu.add(printMI);

        // Export
        JMenuItem exportSLMI = new JMenuItem(fileMenu.getExportAction());
        exportSLMI.setIcon(null);
        popupMenu.add(exportSLMI);

        popupMenu.addSeparator();

        // Edit
        JMenuItem editMI = new JMenuItem(toolsMenu.getEditAction());
        editMI.setIcon(null);
        popupMenu.add(editMI);

        popupMenu.addSeparator();

        // Save
        JMenuItem saveMI = new JMenuItem(fileMenu.getSaveAction());
        saveMI.setIcon(null);
        popupMenu.add(saveMI);

        popupMenu.addSeparator();

        // Help
        JMenuItem helpMI = new JMenuItem(helpPage.getHelpAction());
        helpMI.setIcon(null);
        popupMenu.add(helpMI);
    }

    // initializes all necessary listeners
    private void initListeners() {
        initPopupMenu();
        // Runs after initTables because it needs the search manager and the tree table created
        // there.
        treeTable.setRefreshListener(searchManager.getRefreshListener());
        treeTable.setPopupMenu(popupMenu);
    }

    private void initToolBar() {
        final int ICON_SIZE = 25;
        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setBackground(ShoppingList.getBackgroundColor());

        // toolbar clearAll
        JButton b = UiUtil.createMnemonicButton(toolsMenu.getClearAllAction(),
                ShoppingList.getString("clearAllButtonText"),
                KeyEvent.VK_A);
        // The displayed mnemonic index is set only when the specification version is not 1.3 and
        // mrj.version is unset.
        if (!System.getProperty("java.specification.version").equals("1.3") && System.getProperty("mrj.version") == null) {
            b.setDisplayedMnemonicIndex(
                    Integer.parseInt(ShoppingList.getString("clearAllButtonTextMnemonicIndex")));
        }
        toolBar.add(b);

        // toolbar preview
        b = UiUtil.createButton(fileMenu.getPreviewAction(), ShoppingList.getString("previewButtonText"));
        toolBar.add(b);

        // toolbar costing
        b = UiUtil.createButton(costingMenu.getDisplayAction(), ShoppingList.getString("costingButtonText"));
        toolBar.add(b);

        // toolbar send
        b = UiUtil.createButton(fileMenu.getSendAction(), ShoppingList.getString("sendButtonText"));
        toolBar.add(b);

        // toolbar print
        b = UiUtil.createButton(fileMenu.getPrintAction(), ShoppingList.getString("printButtonText"));
        toolBar.add(b);

        // toolbar edit
        b = UiUtil.createButton(toolsMenu.getEditAction(), ShoppingList.getString("editButtonText"));
        toolBar.add(b);

        // toolbar save
        b = UiUtil.createButton(fileMenu.getSaveAction(), ShoppingList.getString("saveButtonText"));
        toolBar.add(b);

        // search panel
        toolBar.add(new JLabel(ShoppingList.getString("searchPrompt")));
        searchField = new DecimalTextField("", 60) {
            // The maximum size is held to the preferred size so the toolbar layout cannot stretch
            // the field.
            public Dimension getMaximumSize() {
                return getPreferredSize();
            }
        };

        toolBar.add(searchField);

        JButton searchButton = UiUtil.createIconButton(UiUtil.loadScaledIcon("search.png", ICON_SIZE), null, ShoppingList.getString("searchTip"));
        searchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                search();
            }
        });
        toolBar.add(searchButton);

        // enter in the search field clicks the search button
        KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        // Enter in the search field goes through the search button, so the key and the button run
        // the same search.
        searchField.getInputMap().put(enterKeyStroke, "search");
        searchField.getActionMap().put("search", new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                searchButton.doClick();
            }
        });

        toolBar.addSeparator();

        // toolbar help
        b = UiUtil.createMnemonicButton(helpPage.getHelpAction(), ShoppingList.getString("helpButtonText"), KeyEvent.VK_H);
        toolBar.add(b);

        // toolbar quit, with Mac texts when running on a Mac
        if (System.getProperty("mrj.version") == null)
            b = UiUtil.createMnemonicIconButton(UiUtil.loadIcon("quit.png"), ShoppingList.getString("quitButtonText"),
                    ShoppingList.getString("quitTip"), KeyEvent.VK_X);
        else
            b = UiUtil.createMnemonicIconButton(UiUtil.loadIcon("quit.png"), ShoppingList.getString("quitButtonTextMac"),
                    ShoppingList.getString("quitTipMac"), KeyEvent.VK_X);

        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                frame.quit();
            }
        });
        toolBar.add(b);

        // buy now
        if (!ShoppingList.isRegistered()) {
            b = UiUtil.createIconButton(UiUtil.loadIcon("buyNow.png"), ShoppingList.getString("buyNowButtonText"), ShoppingList.getString("buyNowTip"));
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    Purchase.openBuyPage();
                }
            });
            toolBar.add(b);
        }

    }

    private void initMenus() {
        fileMenu = new FileMenu(ShoppingList.getString("fileMenu"), this);
        menuBar.add(fileMenu);
        menuBar.add(frame.getTabsMenu());
        toolsMenu = new ToolsMenu(ShoppingList.getString("toolsMenu"), this);
        menuBar.add(toolsMenu);
        costingMenu = new CostingMenu(ShoppingList.getString("costingMenu"), this);
        menuBar.add(costingMenu);

        menuBar.add(frame.getOptionsMenu());
        menuBar.add(helpPage);
    }

    private void initEditMenuBar() {
        editMenuBar = new JMenuBar();

        editMenuBar.add(searchManager.getFileMenu());
        editMenuBar.add(frame.getTabsMenu());
        editMenuBar.add(searchManager.getToolsMenu());
        editMenuBar.add(frame.getOptionsMenu());
        editMenuBar.add(templatePage);
    }


    // ---- various getters ----

    /**
     * add a listener notified when the loaded list changes
     */
    public void addChangeListener(PanelChangeListener l) {
        changeListeners.add(l);
    }

    /**
     * notify all the change listeners
     */
    public void notifyChangeListeners() {
        for (int i = 0; i < changeListeners.size(); i++) {
            PanelChangeListener l = (PanelChangeListener) changeListeners.elementAt(i);
            l.panelChanged();
        }
    }

    /**
     * returns the cost data of the loaded template
     */
    public CostData getCostData() {
        return template.getCostData();
    }

    /**
     * puts a new cost data object into the template and refreshes the model,
     * keeping the selection
     */
    public void setCostData(CostData data) {
        commitEdits();
        // The selection is read before the cost data is swapped and selected again afterwards.
        TreeNode[] sNodes = treeTable.getSelectedNodes();
        template.setCostData(data);
        refreshModel();
        treeTable.selectNodes(sNodes, true);
    }

    public Template getTemplate() {
        return template;
    }

    /**
     * returns the tree table controller for this shopping list panel
     */
    public TreeTableController getTreeTable() {
        return treeTable;
    }

    // ---- misc methods ----

    // returns the text in the search field
    private String getSearchText() {
        if (searchMode)
            return searchManager.getSearchText();
        else
            return searchField.getText();
    }

    /**
     * does the searching
     */
    public void search() {
        commitEdits();
        Searcher s = new Searcher(getCostData());
        // The search starts from the current selection; when nothing is found in extended mode the
        // user may switch to normal mode, and the search then runs again there.
        if (!s.search(getSearchText(), treeTable.getSelectedNodes(),
                extendedMode)) {
            // if we're in extended mode give user chance to search in normal mode
            if (isExtendedMode()) {
                if (JOptionPane.showConfirmDialog(this, ShoppingList.getString("searchInExtendedModeQuestion")) == JOptionPane.YES_OPTION) {
                    // After switching, the recursive call runs in normal mode, so it cannot loop
                    // back into this question.
                    setExtendedMode(false);
                    search();
                }
            } else {
                JOptionPane.showMessageDialog(this, ShoppingList.getString("searchNoResultWarning"));
            }
        } else {
            treeTable.selectNodes(s.getResults(), true);
        }
    }

    /**
     * leaves the search mode when a change event arrives
     */
    public void stateChanged(ChangeEvent evt) {
        exitSearchMode();
    }

    /**
     * switches this panel to search mode
     */
    protected void enterSearchMode() {
        // Edits are committed and the selection is kept before the views change, then selected
        // again in the search view.
        commitEdits();
        // save tree selection
        TreeNode[] sNodes = treeTable.getSelectedNodes();

        searchMode = true;
        searchManager.start();

        // The search toolbar and the edit menu bar are built once and reused on later entries.
        if (editToolBar == null) {
            editToolBar = searchManager.getToolBar();
        }

        // The text is handed from the normal field to the search manager, and handed back on exit.
        searchManager.setSearchText(searchField.getText());

        // replace display
        remove(toolBar);
        add(editToolBar, BorderLayout.NORTH);
        if (editMenuBar == null) {
            initEditMenuBar();
        }
        frame.setPanelMenuBar(editMenuBar);
        dataModel.setSearchMode(true);
        summaryTable.setSearchMode(true);
        treeTable.showSearchView();

        treeTable.selectNodes(sNodes, true);
        frame.onSearchModeEntered();
        requestFocus();
    }

    /**
     * switches this panel back from search mode
     */
    protected void exitSearchMode() {
        commitEdits();
        TreeNode[] sNodes = treeTable.getSelectedNodes();
        searchMode = false;

        frame.onSearchModeExited();
        searchField.setText(searchManager.getSearchText());

        remove(editToolBar);
        add(toolBar, BorderLayout.NORTH);

        frame.setPanelMenuBar(menuBar);

        // stores the name of the template in the settings
        String currentTemplate = String.valueOf(getCostData().getId());
        String currentName =  getCostData().getName();
        ShoppingList.setSetting("nameTemplate"+currentTemplate,currentName);
        ShoppingList.saveSettings();

        // The cost data is rebuilt before the model is refreshed so the normal view shows what was
        // edited in search mode.
        getCostData().rebuild();

        this.refreshModel();
        dataModel.setSearchMode(false);
        summaryTable.setSearchMode(false);
        treeTable.showNormalView();
        this.onReset();
        notifyChangeListeners();
        treeTable.selectNodes(sNodes, true);
        requestFocus();
    }

    /**
     * method invoked whenever the reset button in our controller is hit;
     * the default does nothing
     */
    public void onReset() {
        // nothing
    }

    /**
     * Checks if this frame can be closed, asking the user to save changes if needed
     *
     * @return true if can be closed safely (changes saved), false otherwise (should be kept open)
     */
    public boolean canClose() {
        commitEdits();
        // in search mode the search manager decides first
        if (searchMode) {
            // In search mode the search manager must agree before the unsaved changes of this
            // panel are considered.
            if (searchManager.canClose()) {
                if (modified)
                    return confirmSaveChanges();
                return true;
            }
            return false;
        } else {
            if (modified)
                return confirmSaveChanges();
            return true;
        }
    }

    /**
     * Returns the father frame for this shopping list panel
     */
    public WindowTabs getFrame() {
        return frame;
    }

    /**
     * Returns the file menu for this shopping list panel
     */
    public FileMenu getFileMenu() {
        return fileMenu;
    }

    /**
     * Returns if this spreadsheet list is in extended mode
     */
    public boolean isExtendedMode() {
        return extendedMode;
    }

    /**
     * Saves the current selection as the saved selection
     */
    public void saveSelection() {
        commitEdits();
        savedSelection = treeTable.getSelectedNodes();
    }

    /**
     * Restores the current selection to the saved selection
     * The saved selection is nullified in the process
     */
    public void restoreSelection() {
        commitEdits();
        treeTable.getTree().clearSelection();
        // The data change runs even when nothing was saved; a null saved selection just leaves
        // nothing selected.
        dataModel.fireTableDataChanged();
        if (savedSelection != null)
            treeTable.selectNodes(savedSelection, true);
        savedSelection = null;
    }

    /**
     * Switches this panel and its components to or from extended mode
     */
    public void setExtendedMode(boolean flag) {
        commitEdits();
        TreeNode[] sNodes = treeTable.getSelectedNodes();
        // The selection is cleared before the views change and set again at the end.
        treeTable.getTree().clearSelection();
        this.extendedMode = flag;
        toolsMenu.setExtendedMode(flag);
        searchManager.setExtendedMode(flag);
        // warn other components to file view change
        dataModel.setExtendedMode(flag);
        summaryTable.setExtendedMode(flag);
        leftTable.setExtendedMode(flag);
        leftTableSearch.setExtendedMode(flag);
        rightTable.setExtendedMode(flag);
        rightTableSearch.setExtendedMode(flag);
        totalsPanel.setExtendedMode(flag);

        treeTable.selectNodes(sNodes, true);
    }

    /**
     * method invoked to refresh model when template changes
     */
    public void refreshModel() {
        commitEdits();
        dataModel.setCostData(getCostData());
    }

    /**
     * Brings up a dialog asking user if he wants to save changes and saves them if so.
     *
     * @return true if the changes were saved or discarded, false if the user canceled or saving failed
     */
    public boolean confirmSaveChanges() {
        int userResponse = JOptionPane.showConfirmDialog(this,
                ShoppingList.getString("saveModQuestion"),
                ShoppingList.getString("saveModTitle"),
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE);
        switch (userResponse) {
            // CLOSED_OPTION, closing the dialog without an answer, counts like cancel and keeps
            // the panel open.
            case JOptionPane.CLOSED_OPTION:
                return false;
            // The result is whatever save returns, so a failed or cancelled save also blocks the
            // close.
            case JOptionPane.YES_OPTION:
                return this.save();
            case JOptionPane.NO_OPTION:
                return true;
            case JOptionPane.CANCEL_OPTION:
                return false;
            default:
                return false;
        }
    }

    /**
     * Reloads the template from the file, either saving changes or discarding them based on user decision
     *
     * @return true if the revert was successful and false if the user cancelled or the reload failed
     */
    public boolean revertTemplate() {
        commitEdits();
        // With unsaved changes the user must agree, by saving or by discarding, before the file is
        // read again.
        if (modified) {
            if (confirmSaveChanges())
                return reloadTemplateFile();
            return false;
        } else {
            return reloadTemplateFile();
        }
    }

    /**
     * simply reloads template from the file into this shopping list panel
     */
    private boolean reloadTemplateFile() {
        try {
            Template t = Template.load(this.templateId);
            if (t == null) {
                WarningDialog.show(ShoppingList.getString("templateTrialOverWarning"));
                return false;
            }
            // The panel switches to the loaded template only when loading succeeded; on failure
            // the old template stays.
            this.template = t;
            this.template.getCostData().rebuild();
            this.fileHandler.setTemplate(this.template);
            this.dataModel.setCostData(this.template.getCostData());
            this.setModified(false);
            updateTitle();
            notifyChangeListeners();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, ShoppingList.getString("readTemplateFailedWarning"));
        }
        return false;
    }

    /**
     * Calls confirm save changes if needed, then puts in new cost data from the file handler
     */
    public void newFile() {
        commitEdits();
        // Declining or cancelling the save question keeps the current data.
        if (modified) {
            if (confirmSaveChanges()) {
                setCostData(fileHandler.createNewCostData());
                setModified(false);
                updateTitle();
            }
        } else {
            setCostData(fileHandler.createNewCostData());
            updateTitle();
        }
    }

    /**
     * Opens a spreadsheet list file; after a successful open the file handler's
     * file name and directory are set to those of f.
     * Asks the user to save changes first if there are any.
     */
    public void openFile(File f) {
        commitEdits();
        if (modified) {
            if (confirmSaveChanges()) {
                int result = fileHandler.open(f);
                // The file name and directory are taken over only for results 0 and 1, the same
                // results that replace the template in handleOpenResult.
                if (result == 0
                        || result == 1) {
                    fileHandler.setFileName(f.getName());
                    fileHandler.setDirectory(f.getParentFile());
                }
                handleOpenResult(result);
            }
        } else {
            int result = fileHandler.open(f);
            if (result == 0
                    || result == 1) {
                fileHandler.setFileName(f.getName());
                fileHandler.setDirectory(f.getParentFile());
            }
            handleOpenResult(result);
        }
    }

    /**
     * informs user of failure if the result is not as expected
     */
    private void handleOpenResult(int result) {
        switch (result) {
            case 4:
                WarningDialog.show(ShoppingList.getString("fileTrialOverWarning"));
                break;
            case 3:
                JOptionPane.showMessageDialog(this,
                        ShoppingList.getString("openFailedWarning"),
                        ShoppingList.getString("openFailedTitle"),
                        JOptionPane.WARNING_MESSAGE);
                break;
            case 1:
                // loaded with incomplete data: warn, then take it like a full load
                JOptionPane.showMessageDialog(this,
                        ShoppingList.getString("fileLoadIncompleteWarning"),
                        ShoppingList.getString("fileLoadIncompleteTitle"),
                        JOptionPane.WARNING_MESSAGE);
            // Case 1 has no break and falls into case 0, so a partial load is shown after the
            // warning and taken as the current template.
            case 0:
                this.template = fileHandler.getTemplate();
                dataModel.setCostData(template.getCostData());
                setModified(false);
                updateTitle();
                notifyChangeListeners();
                break;
            // Result 2 changes nothing and shows no message.
            case 2:
                break;
        }
    }

    /**
     * Saves this spreadsheet list file
     * returns true upon success and false upon failure
     */
    public boolean save() {
        commitEdits();
        switch (fileHandler.save()) {
            // A save result of 1 returns false with no message; only result 2 warns the user.
            case 1:
                return false;
            case 2:
                JOptionPane.showMessageDialog(this,
                        ShoppingList.getString("fileSaveFailedWarning"),
                        ShoppingList.getString("fileSaveFailedTitle"),
                        JOptionPane.WARNING_MESSAGE);
                return false;
            case 0:
                this.setModified(false);
                updateTitle();
                return true;
            default:
                return false;
        }
    }

    /**
     * Allows user to save this panel to a new sl file
     * returns true upon success and false upon failure
     */
    public boolean saveAs() {
        commitEdits();
        switch (fileHandler.saveAs()) {
            case 1:
                return false;
            case 2:
                JOptionPane.showMessageDialog(this,
                        ShoppingList.getString("fileSaveFailedWarning"),
                        ShoppingList.getString("fileSaveFailedTitle"),
                        JOptionPane.WARNING_MESSAGE);
                return false;
            case 0:
                this.setModified(false);
                updateTitle();
                return true;
            default:
                return false;
        }
    }


    /**
     * Opens a template summary with this list's contents and shows its tab if that succeeded
     */
    public void showTemplateSummary() {
        commitEdits();
        // The summary tab is shown only when the viewer opened the data.
        if (frame.getSummaryViewer().open(this.getCostData()))
            frame.showTab(2);
    }

    // ---- methods for various menu items ----

    /**
     * Shows the contents table in a costing frame
     */
    public void showCostTable() {
        commitEdits();
        Vector costItemsInfo = new Vector();
        CostData costData = this.getCostData();
        for (int i = 0; i < costData.getCategoryCount(); i++) {
            Category category = costData.getCategory(i);
            for (int j = 0; j < category.getItemCount(); j++) {
                ShoppingItem item = category.getItem(j);
                // Only selected items are listed; a total row is always added at the end, even
                // when nothing is selected.
                if (item.isSelected()) {
                    Object itemInfo = item.getCostRow(true);
                    costItemsInfo.add(itemInfo);
                }
            }
        }
        costItemsInfo.add(new SectionItem(ShoppingList.getString("costingTableTotalPrompt")));
        new CostingFrame(costData.getName(), costItemsInfo, false);
    }

    /**
     * exports the cost data
     */
    public void exportCostData() {
        FileDialog f = new FileDialog(new JFrame(),
                ShoppingList.getString("exportCostDataToFileTitle"),
                FileDialog.SAVE);
        // set default filename and directory
        String defaultPath = ShoppingList.getString("untitledFilename") + ".txt";
        f.setFile(defaultPath);
        f.setDirectory(directory);
        f.show();
        // A null file name means the dialog was cancelled, and nothing is written.
        if (f.getFile() != null) {
            BufferedWriter out = null;
            try {
                File sFile = new File(f.getDirectory(), f.getFile());
                directory = f.getDirectory();

                // The file is prepared before writing; if a write throws, it is closed below.
                UiUtil.prepareFile(sFile);
                out = new BufferedWriter(new FileWriter(sFile));
                // write column headings
                out.write(ShoppingList.getString("costingTableIdColumnName") + "\t" + ShoppingList.getString("costingTableItemColumnName") + "\t" +
                        ShoppingList.getString("costingTableQuantityColumnName") + "\t" +
                        ShoppingList.getString("costingTableUnitColumnName") + "\t" +
                        ShoppingList.getString("costingTableCostColumnName"));
                out.newLine();
                CostData costData = this.getCostData();
                for (int i = 0; i < costData.getCategoryCount(); i++) {
                    Category category = costData.getCategory(i);
                    for (int j = 0; j < category.getItemCount(); j++) {
                        ShoppingItem item = category.getItem(j);
                        // Only items with a non-empty cost are written; items without a cost are
                        // left out of the file.
                        if (!item.getCost().equals("")) {
                            // write a line of cost data
                            String itemName = UiUtil.replaceChar(item.getName(), '\t', " ");
                            out.write(item.getId() + "\t" + itemName
                                    + "\t" + item.getCostQuantity()
                                    + "\t" + item.getCostUnit()
                                    + "\t" + item.getCost());
                            out.newLine();
                        }
                    }
                }
                out.flush();
                out.close();

            } catch (IOException exception) {
                try {
                    if (out != null) out.close();
                } catch (IOException closeFailed) {}
                JOptionPane.showMessageDialog(null,
                        ShoppingList.getString("errorWhileWritingFileWarning"));
            }
        }
    }


    /**
     * imports cost data from a text file that was exported from shopping list, after the user
     * confirms overwriting the current cost data
     */
    public void importCostData() {
        FileDialog f = new FileDialog(new Frame(),
                ShoppingList.getString("importCostFromFileTitle"),
                FileDialog.LOAD);
        f.setDirectory(directory);
        f.show();
        // The overwrite question appears only after a file was chosen.
        if (f.getFile() != null) {
            int userResponse = JOptionPane.showConfirmDialog(null,
                    new JLabel("<HTML><DIV style=\"width:400px\">" +
                            ShoppingList.getString("confirmOverwriteCostData")),
                    null, JOptionPane.OK_CANCEL_OPTION);
            if (userResponse == JOptionPane.OK_OPTION) {
                File fileToBeImported = new File(f.getDirectory(), f.getFile());
                directory = f.getDirectory();
                importCostFile(template,fileToBeImported);
                refresh();
            }
        }
    }

    /**
     * imports the cost data of the given file into the template and saves the template;
     * lines that could not be imported are shown in a dialog
     */
    public static void importCostFile(Template currentTemplate,File fileToBeImported){
        try (BufferedReader in = new BufferedReader(new FileReader(fileToBeImported))) {
            String line;
            CostData costData = currentTemplate.getCostData();
            // the first line must be the column headings
            line = in.readLine();
            String firstLine = ShoppingList.getString("costingTableIdColumnName") + "\t" + ShoppingList.getString("costingTableItemColumnName") + "\t" +
                    ShoppingList.getString("costingTableQuantityColumnName") + "\t" +
                    ShoppingList.getString("costingTableUnitColumnName") + "\t" +
                    ShoppingList.getString("costingTableCostColumnName");
            // The heading line is built from the same strings the export writes, so a file
            // exported under another language setting is rejected here as a format error.
            if (line == null || !line.equals(firstLine)) {
                JOptionPane.showMessageDialog(null,
                        ShoppingList.getString("errorFileFormatWarning"));
                return;
            }
            line = in.readLine();
            StringBuffer errorMessages = new StringBuffer();
            // read and import each list item
            ShoppingItem item;
            while (line != null) {
                String[] costDataElements = UiUtil.split(line, '\t');
                try {
                    // Only lines with exactly five tab-separated fields are imported; any other
                    // count, including a line cut short or with an extra tab, is listed as an
                    // error.
                    if (costDataElements.length == 5) {	// make sure that there are enough information in the line
                        // A non-numeric id ends up in the NumberFormatException handler and is
                        // reported like any other bad line.
                        int itemId = Integer.parseInt(costDataElements[0]);
                        item = costData.getItem(itemId);
                        // An id alone is not enough: the id must be in the template and the name in
                        // the file must equal the item's current name, otherwise the line is
                        // reported and the item keeps its data.
                        if (item != null && item.getName().equals(costDataElements[1])) {
                            // check that quantity and cost are numbers
                            Double.parseDouble(costDataElements[2]);
                            // An empty cost field is accepted and stored as empty, matching the
                            // export, which writes no line for items without a cost.
                            if (!costDataElements[4].equals("")){
                                Double.parseDouble(costDataElements[4]);
                            }
                            item.setCostQuantity(costDataElements[2]);
                            item.setCostUnit(costDataElements[3]);
                            item.setCost(costDataElements[4]);
                        }else { // the list items are not matched, add the line to the warning message
                            errorMessages.append(line + "\n");
                        }
                    }else { // the line isn't formatted correctly
                        errorMessages.append(line + "\n");
                    }
                } catch (NumberFormatException e) { // number format errors
                    errorMessages.append(line + "\n");
                }
                line = in.readLine();
            }
            in.close();

            try {	// save modified template back to template file
                // The template is saved even when some lines failed, so the lines that did match
                // are kept.
                currentTemplate.save();
                // An empty error buffer means every data line matched; only then is the short
                // success message shown.
                if (errorMessages.toString().equals("")){
                    JOptionPane.showMessageDialog(null,
                            new JLabel("<HTML><DIV style=\"width:400px\">" +
                                    ShoppingList.getString("importCostNoErrorsMss")));
                    return;
                }
                // show this in a modal dialog
                JDialog importDialog = new JDialog(new JFrame(), ShoppingList.getString("errorImportingCostDataTitle"), true); //modal
                // add panel for the dialog
                GridBagPanel panel = new GridBagPanel();
                final int TOP_INSETS = 5;
                final int TB_INSETS = 10;
                final int LR_INSETS = 5;
                // show this message to the user
                panel.addComponent(new JLabel("<HTML><DIV style=\"width:400px\">" +
                                ShoppingList.getString("importCostWithErrorsMss")),
                        0, 0, 1, 1, TOP_INSETS, LR_INSETS,
                        0.0, 1.0, GridBagConstraints.HORIZONTAL);
                // show the 'lines' where errors occur when importing cost
                JTextArea errorOutput = new JTextArea(errorMessages.toString());
                errorOutput.setEditable(false);
                errorOutput.setLineWrap(true);
                errorOutput.setWrapStyleWord(true);
                panel.addComponent(new JScrollPane(errorOutput),
                        0, 1, 1, 1, TOP_INSETS, LR_INSETS,
                        1.0, 1.0, GridBagConstraints.BOTH);
                // show the 'ok' button
                JButton ok = new JButton(ShoppingList.getString("OKButton"));
                ok.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        importDialog.dispose();
                    }
                });
                panel.addComponent(ok, 0, 2, 1, 1,
                        TB_INSETS, TB_INSETS, 0.0, 0.0,
                        GridBagConstraints.NONE);

                // build up the error dialog
                importDialog.getContentPane().add(panel, BorderLayout.CENTER);
                importDialog.pack();
                Point targetPoint = ShoppingList.getScreenCenter();
                importDialog.setLocation(targetPoint.x - importDialog.getSize().width / 2,
                        targetPoint.y - importDialog.getSize().height / 2);
                importDialog.show();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                JOptionPane.showMessageDialog(
                        null,
                        ShoppingList.getString("saveTemplateFailedWarning"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(
                    null,
                    ShoppingList.getString("errorWhileReadingFileWarning"));
        }
    }


    /**
     * clears all cost data
     */
    public void clearCostData(){

        int userResponse = JOptionPane.showConfirmDialog(null,
                new JLabel("<HTML><DIV style=\"width:400px\">" +
                        ShoppingList.getString("confirmClearCostDataMss")),
                null, JOptionPane.OK_CANCEL_OPTION);
        // Every cost is cleared and the template is saved only after the user confirms.
        if (userResponse == JOptionPane.OK_OPTION) {
            CostData costData = this.getCostData();
            // the real work of clearing all cost data is done here
            for (int i = 0; i < costData.getCategoryCount(); i++) {
                Category category = costData.getCategory(i);
                for (int j = 0; j < category.getItemCount(); j++) {
                    ShoppingItem item = category.getItem(j);
                    item.clearCost();
                }
            }
            refresh();
            try {	// save modified template back to template file
                template.save();
                JOptionPane.showMessageDialog(null,
                        new JLabel("<HTML><DIV style=\"width:400px\">" +
                                ShoppingList.getString("clearCostSuccessfullyMss")));
                return;
            } catch (IOException ioe) {
                ioe.printStackTrace();
                JOptionPane.showMessageDialog(
                        this,
                        ShoppingList.getString("saveTemplateFailedWarning"));
            }
        }
    }
}
