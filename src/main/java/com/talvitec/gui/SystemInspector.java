/*
 * Main application window: it builds the editor, simulator and verifier tabs plus any plugin tabs,
 * creates or borrows the actions that menus and toolbars use, and tracks the model document being
 * edited. Two SystemHolder objects carry the shared state: currentDocument holds the editable
 * Document, and system holds the system compiled by the engine. The counters fileVersion and
 * engineVersion are compared with the document's own version to decide whether to offer a save or
 * a recompile. Engine work runs on a single-thread executor through executeTask, and results
 * return to the Swing event thread through EventQueue.invokeLater tasks.
 */
package com.talvitec.gui;

import com.talvitec.engine.Engine;
import com.talvitec.engine.EngineException;
import com.talvitec.engine.EngineStub;
import com.talvitec.gui.editor.Editor;
import com.talvitec.gui.simulator.MessageSequenceChart;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.gui.verifier.Verifier;
import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.CommandListener;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.InsertElementCommand;
import com.talvitec.model.core2.PrototypeDocument;
import com.talvitec.model.core2.Template;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.plugin.Plugin;
import com.talvitec.plugin.PluginWorkspace;
import com.talvitec.plugin.Registry;

import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.text.html.HTMLDocument;

import app.ui.AboutAction;
import app.ui.AddTemplateAction;
import app.ui.CheckListDialog;
import app.ui.CheckSyntaxAction;
import app.ui.CheckSystemTask;
import app.ui.ConvertSystemAction;
import app.ui.DeleteTemplateAction;
import app.ui.EditActionGroup;
import app.ui.EngineInspectorTask;
import app.ui.EngineTask;
import app.ui.EngineTaskRunnable;
import app.ui.ExitAction;
import app.ui.HideAllFiltersAction;
import app.ui.HyperlinkHandler;
import app.ui.ImportAction;
import app.ui.InspectorEngine;
import app.ui.InspectorTab;
import app.ui.InspectorTabChangeListener;
import app.ui.InspectorWindowCloseAdapter;
import app.ui.InspectorZoomInAction;
import app.ui.InspectorZoomOutAction;
import app.ui.JarFilter;
import app.ui.LoadFromEditorAction;
import app.ui.NewSystemAction;
import app.ui.OpenSystemAction;
import app.ui.PluginRegistryImpl;
import app.ui.PluginWorkspaceTab;
import app.ui.LayoutEngine;
import app.ui.FileChooser;
import app.ui.RedoAction;
import app.ui.SaveDocumentTask;
import app.ui.SaveResultTask;
import app.ui.SaveSystemAction;
import app.ui.SaveSystemAsAction;
import app.ui.SetZoomFactor25Action;
import app.ui.SetZoomFactor50Action;
import app.ui.SetZoomFactor63Action;
import app.ui.SetZoomFactor75Action;
import app.ui.ShowAllFiltersAction;
import app.ui.ShowTopViewAction;
import app.ui.SystemHolder;
import app.ui.SystemUpdateTask;
import app.ui.TemplateCollector;
import app.ui.UndoAction;
import app.ui.ShowProblemsTask;
import app.ui.WindowTitleListener;
import app.ui.ZoomDoubleAction;
import app.ui.ZoomNormalAction;
import app.ui.ZoomOneAndHalfAction;
import app.ui.ZoomStateListener;
import app.ui.ZoomToFitAction;

/**
 * Top-level frame, also registered as a command listener on the loaded document so undo and redo
 * stay in step with its history; the static ...Of helpers give the separate action and task
 * classes access to its private state and methods.
 */
public class SystemInspector extends JFrame implements CommandListener
{

    /**
     * Holder for the Document being edited; the same holder is passed to the Editor, so replacing
     * its value here also changes what the editor shows.
     */
    private SystemHolder currentDocument;
    /**
     * Holder for the engine's compiled system, shared with the Simulator; load and new clear it to
     * null before a fresh document arrives.
     */
    private SystemHolder system;
    private ZoomStateListener zoomListener;
    /**
     * Tab that currently owns the zoom listener; it starts as the editor and setCurrent replaces
     * it.
     */
    private InspectorTab current;
    private Registry registry;
    private Editor editor;
    private Simulator simulator;
    private Verifier verifier;
    private FileChooser loadFile;
    private FileChooser saveFile;
    private FileChooser importFile;
    /**
     * Loaded once when the class initializes and shared by every instance and by the static
     * helpers.
     */
    private static ResourceBundle locale = ResourceBundle.getBundle("locale.SystemInspector");
    /**
     * Document version at the last load or save; confirmDiscardChanges compares it with the live
     * version to detect unsaved edits.
     */
    private int fileVersion;
    /**
     * Document version last handed to the engine; -1 means the engine has not seen this document,
     * which makes shouldUpdateSystem refresh without asking.
     */
    private int engineVersion;
    /**
     * Not assigned in the constructor's own lines, yet it is used right after layoutEngine.insert,
     * so it must be non-null once that call returns.
     */
    private JTabbedPane tabs;
    private HelpBroker helpBroker;
    private Engine engine;
    /**
     * A single worker thread, so engine tasks run one at a time in the order they were submitted.
     */
    public ExecutorService executor;
    /**
     * Actions created in the constructor; those from gridOnAction to saveQueriesAsAction are taken
     * from the editor, simulator and verifier rather than created here.
     */
    public AbstractAction undoAction;
    public AbstractAction redoAction;
    public AbstractAction convertAction;
    public AbstractAction helpAction;
    public AbstractAction aboutAction;
    public AbstractAction newSystemAction;
    public AbstractAction openSystemAction;
    public AbstractAction saveSystemAction;
    public AbstractAction saveSystemAsAction;
    public AbstractAction checkSyntaxAction;
    public AbstractAction loadFromEditorAction;
    public AbstractAction exitAction;
    public AbstractAction addTemplateAction;
    public AbstractAction deleteTemplateAction;
    public AbstractAction importTemplateAction;
    public AbstractAction zoomToFitAction;
    public AbstractAction zoomTo200Action;
    public AbstractAction zoomTo150Action;
    public AbstractAction zoomTo100Action;
    public AbstractAction zoomTo75Action;
    public AbstractAction zoomTo63Action;
    public AbstractAction zoomTo50Action;
    public AbstractAction zoomTo25Action;
    public AbstractAction zoomInAction;
    public AbstractAction zoomOutAction;
    public AbstractAction showLabelsAllAction;
    public AbstractAction showLabelsNoneAction;
    public AbstractAction gridOnAction;
    public AbstractAction snapAction;
    public AbstractAction coarserAction;
    public AbstractAction tighterAction;
    public AbstractAction snapifyAction;
    public AbstractAction selectToolAction;
    public AbstractAction transitionToolAction;
    public AbstractAction locationToolAction;
    public AbstractAction branchPointToolAction;
    public AbstractAction nailToolAction;
    public AbstractAction saveTemplateToPostScriptAction;
    public AbstractAction showLabelsAction;
    public AbstractAction viewProcessesAction;
    public AbstractAction viewVariablesAction;
    public AbstractAction viewFullDBMAction;
    public AbstractAction markVisitedAction;
    public AbstractAction coverageAction;
    public AbstractAction newQueriesAction;
    public AbstractAction openQueriesAction;
    public AbstractAction saveQueriesAction;
    public AbstractAction saveQueriesAsAction;
    /**
     * Source of the cut, copy, paste and delete actions copied into the fields below.
     */
    private EditActionGroup cap;
    public Action cutAction;
    public Action copyAction;
    public Action pasteAction;
    public Action deleteAction;
    public JCheckBoxMenuItem showGuardItem;
    public JCheckBoxMenuItem showSelectionItem;
    public JCheckBoxMenuItem showSyncItem;
    public JCheckBoxMenuItem showUpdateItem;
    public JCheckBoxMenuItem showInvariantItem;
    public JCheckBoxMenuItem showProbabilityItem;
    public JCheckBoxMenuItem markVisited;
    public JMenuItem showCoverage;
    private JToggleButton branchPointToolButton;
    /**
     * Attached to the #name property of every prototype document this class creates, so it must
     * exist before the first document is loaded.
     */
    EventListener nameListener;

    /**
     * Turns the editing tools on or off together. Undo and redo follow the document's own history
     * only when editing is turned on and a document exists; otherwise both are forced off.
     */
    public final void setEditActionsEnabled(boolean flag)
    {
        if(flag && getCurrentDocument() != null)
        {
            undoAction.setEnabled(getCurrentDocument().canUndo());
            redoAction.setEnabled(getCurrentDocument().canRedo());
        } else
        {
            undoAction.setEnabled(false);
            redoAction.setEnabled(false);
        }
        selectToolAction.setEnabled(flag);
        transitionToolAction.setEnabled(flag);
        locationToolAction.setEnabled(flag);
        nailToolAction.setEnabled(flag);
        addTemplateAction.setEnabled(flag);
        deleteTemplateAction.setEnabled(flag);
        importTemplateAction.setEnabled(flag);
        // The branch point tool is touched only when either system property is set; without them
        // it keeps whatever enabled state it already had.
        if(System.getProperty("talvitec.branching") != null || System.getProperty("talvitec.prob") != null)
            branchPointToolAction.setEnabled(flag);
    }

    /**
     * Construction order matters: the holders are created before the editor and simulator that
     * receive them, and those components are created before their actions are copied. The layout
     * is inserted before tabs is used, the built-in tabs are added before plugins so plugin tabs
     * can be ordered against them, and the engine is configured last. No engine connection is
     * opened here. Any exception, such as a missing help set or resource, propagates to the
     * caller.
     */
    public SystemInspector() throws Exception
    {
        currentDocument = new SystemHolder();
        system = new SystemHolder();
        zoomListener = new ZoomStateListener(this);
        registry = new PluginRegistryImpl();
        editor = new Editor(registry, this, currentDocument);
        simulator = new Simulator(this, system);
        verifier = new Verifier(this);
        undoAction = new UndoAction(this);
        redoAction = new RedoAction(this);
        convertAction = new ConvertSystemAction(this);
        helpAction = new ShowTopViewAction(this);
        aboutAction = new AboutAction(this);
        newSystemAction = new NewSystemAction(this);
        openSystemAction = new OpenSystemAction(this);
        saveSystemAction = new SaveSystemAction(this);
        saveSystemAsAction = new SaveSystemAsAction(this);
        checkSyntaxAction = new CheckSyntaxAction(this);
        loadFromEditorAction = new LoadFromEditorAction(this);
        exitAction = new ExitAction(this);
        addTemplateAction = new AddTemplateAction(this);
        deleteTemplateAction = new DeleteTemplateAction(this);
        importTemplateAction = new ImportAction(this);
        zoomToFitAction = new ZoomToFitAction(this);
        zoomTo200Action = new ZoomDoubleAction(this);
        zoomTo150Action = new ZoomOneAndHalfAction(this);
        zoomTo100Action = new ZoomNormalAction(this);
        zoomTo75Action = new SetZoomFactor75Action(this);
        zoomTo63Action = new SetZoomFactor63Action(this);
        zoomTo50Action = new SetZoomFactor50Action(this);
        zoomTo25Action = new SetZoomFactor25Action(this);
        zoomInAction = new InspectorZoomInAction(this);
        zoomOutAction = new InspectorZoomOutAction(this);
        showLabelsAllAction = new ShowAllFiltersAction(this);
        showLabelsNoneAction = new HideAllFiltersAction(this);
        gridOnAction = editor.gridOnAction;
        snapAction = editor.snapAction;
        coarserAction = editor.coarserAction;
        tighterAction = editor.tighterAction;
        snapifyAction = editor.snapifyAction;
        selectToolAction = editor.selectToolAction;
        transitionToolAction = editor.transitionToolAction;
        locationToolAction = editor.locationToolAction;
        branchPointToolAction = editor.branchPointToolAction;
        nailToolAction = editor.nailToolAction;
        saveTemplateToPostScriptAction = editor.saveTemplateToPostScriptAction;
        showLabelsAction = editor.showLabelsAction;
        viewProcessesAction = simulator.viewProcessesAction;
        viewVariablesAction = simulator.viewVariablesAction;
        viewFullDBMAction = simulator.viewFullDBMAction;
        markVisitedAction = simulator.markVisitedAction;
        coverageAction = simulator.coverageAction;
        newQueriesAction = verifier.newQueriesAction;
        openQueriesAction = verifier.openQueriesAction;
        saveQueriesAction = verifier.saveQueriesAction;
        saveQueriesAsAction = verifier.saveQueriesAsAction;
        cap = new EditActionGroup();
        cutAction = cap.cutAction;
        copyAction = cap.copyAction;
        pasteAction = cap.pasteAction;
        deleteAction = cap.deleteAction;
        nameListener = new WindowTitleListener(this);
        URL url = HelpSet.findHelpSet(null, "com/talvitec/resource/help/help.hs");
        HelpSet helpset = new HelpSet(null, url);
        helpBroker = helpset.createHelpBroker();
        // Seven icon paths joined with ';' and split back into an array, one image per size.
        String s = "com/talvitec/resource/images/icon-16x16.png;" + "com/talvitec/resource/images/icon-24x24.png;" + "com/talvitec/resource/images/icon-32x32.png;" + "com/talvitec/resource/images/icon-48x48.png;" + "com/talvitec/resource/images/icon-64x64.png;" + "com/talvitec/resource/images/icon-96x96.png;" + "com/talvitec/resource/images/icon-128x128.png";
        String as[] = s.split(";");
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        ClassLoader classloader = getClass().getClassLoader();
        String s1 = System.getProperty("java.version");
        if(s1.compareTo("1.6") < 0)
        {
            // Java before 1.6 only supports a single window icon
            setIconImage(toolkit.createImage(ClassLoader.getSystemResource("com/talvitec/resource/images/icon-16x16-flat.png")));
        } else
        {
            // Supplies every size so the platform can pick the closest match for each place the
            // icon appears.
            ArrayList arraylist = new ArrayList();
            for(int i = 0; i < as.length; i++)
                arraylist.add(toolkit.createImage(ClassLoader.getSystemResource(as[i])));

            setIconImages(arraylist);
        }
        // The executor must exist before checkSystem or any save task can be queued.
        executor = Executors.newSingleThreadExecutor();
        LayoutEngine layoutEngine = new LayoutEngine(this);
        String s2 = "xml/SystemInspector.xml";
        // An alternate layout file is used when LayoutEngine reports that check true.
        if(LayoutEngine.isMacOSX())
            s2 = "xml/SystemInspector_mac.xml";
        layoutEngine.insert(s2, this);
        setVisible(true);
        // si_tabs is a comma-separated list whose first three entries title the editor, simulator
        // and verifier tabs in that order; fewer than three entries throws
        // ArrayIndexOutOfBoundsException.
        String s3 = locale.getString("si_tabs");
        String as1[] = s3.split(",");
        tabs.addTab(as1[0], null, editor, locale.getString("si_tabs_editor_tt"));
        tabs.addTab(as1[1], null, simulator, locale.getString("si_tabs_simulator_tt"));
        tabs.addTab(as1[2], null, verifier, locale.getString("si_tabs_verifier_tt"));
        verifier.setupMenu((JMenu)layoutEngine.find("options"));
        // Runs after the three built-in tabs exist, because plugin tabs are inserted by comparing
        // development indices with the tabs already present.
        loadPlugins(Main.getAppDir() + "/plugins");
        if(System.getProperty("talvitec.branching") != null || System.getProperty("talvitec.prob") != null)
            branchPointToolButton.setVisible(true);
        if(System.getProperty("talvitec.prob") != null)
            showProbabilityItem.setVisible(true);
        tabs.addChangeListener(new InspectorTabChangeListener(this));
        // The editor is the starting tab, so the zoom listener and the zoom action states are
        // taken from it.
        current = editor;
        current.addPropertyChangeListener(zoomListener);
        current.onModelChanged();
        setZoomActionsEnabled(current.getCanZoom());
        setZoomToFitEnabled(current.getCanZoomToFit());
        // Load, save and import each get their own chooser with the same extension filter.
        loadFile = new FileChooser(this);
        loadFile.addFilter("ta,xta,xml", "TALVITEC System", true);
        saveFile = new FileChooser(this);
        saveFile.addFilter("ta,xta,xml", "TALVITEC System", true);
        importFile = new FileChooser(this);
        importFile.addFilter("ta,xta,xml", "TALVITEC System", true);
        addWindowListener(new InspectorWindowCloseAdapter(this));
        // Server path, port and host come from Main; the connection mode is BOTH unless a flag
        // narrows it, and nativeOnly is tested first, so LOCAL wins when both flags are set.
        engine = new InspectorEngine(this);
        engine.setServerPath(Main.enginePath + Main.engineName);
        engine.setServerPort(Main.serverPort);
        engine.setServerHost(Main.serverHost);
        int j = EngineStub.BOTH;
        if(Main.nativeOnly)
            j = EngineStub.LOCAL;
        else if(Main.serverOnly)
            j = EngineStub.SERVER;
        engine.setConnectionMode(j);
    }

    /**
     * Commits pending editor input before returning, so every caller, including ones that only
     * read, sees the latest edits. Returns null until a document has been loaded.
     */
    private Document getCurrentDocument()
    {
        editor.commitEdits();
        return (Document)currentDocument.value;
    }

    /**
     * Clones the live document and gives the copy a fresh, empty prototype, detaching it from the
     * prototype that carries nameListener. Background tasks get this copy so the editor can keep
     * changing the original. A clone failure becomes an unchecked exception.
     */
    public final Document getDocumentCopy()
    {
        try
        {
            Document document = (Document)getCurrentDocument().clone();
            document.setPrototype(new PrototypeDocument());
            return document;
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            throw new RuntimeException(clonenotsupportedexception);
        }
    }

    /**
     * Files ending in .xta, in any case (for example "model.XTA"), are first compiled by the
     * engine to collect problems, and flag becomes false when no system is produced. Other
     * extensions skip the check and keep flag true. The file is written whatever the check
     * returns, and the result is reported on the event thread.
     */
    private void saveDocument(String s, Document document)
    {
        String s1 = locale.getString("si_saveErrorMessage");
        String s2 = ".xta";
        boolean flag = true;
        if(s.toUpperCase().endsWith(s2.toUpperCase()))
        {
            flag = checkEngineSystem(document);
        }
        document.save(s);
        EventQueue.invokeLater(new SaveResultTask(this, s, document, flag, s1));
    }

    /**
     * Disconnects the engine and clears the old compiled system, loads the new document, then
     * queues a background check. It also tries a queries file with the same base name:
     * "file:/m/a.xml" becomes "file:/m/a.q". Any failure there, including a URL without a dot, is
     * ignored.
     */
    public final void loadSystem(URL url) throws IOException
    {
        engine.disconnect();
        system.setValue(null);
        loadDocument(url);
        checkSystem();
        String s = url.toString();
        try
        {
            verifier.loadQueries(new URL(s.substring(0, s.lastIndexOf(".")) + ".q"));
        }
        catch(Exception exception) { }
        // For file URLs the parent directory becomes Main.currentDir; a path with no parent falls
        // back to ".".
        if(url.getProtocol().equals("file"))
        {
            String s1 = (new File(url.getPath())).getAbsoluteFile().getParent();
            Main.currentDir = s1 != null ? s1 : ".";
        }
    }

    /**
     * flag forces the save-as dialog; flag1 saves on the calling thread instead of queueing a
     * SaveDocumentTask. Returns false when the user cancels or an exception is reported through
     * Main.infoError, and true once the save has been done or queued.
     */
    private boolean saveSystem(boolean flag, boolean flag1)
    {
        try
        {
            String s = getCurrentDocument().getPropertyValue("#name").toString();
            saveFile.setFile(s);
            // Asks for a path when save-as was requested, when #name is not local to the document,
            // or when the name is not an existing writable file; setFile(null) clears the
            // suggestion first.
            if(flag || !getCurrentDocument().isPropertyLocal("#name") || !saveFile.isFile() || !saveFile.canWrite())
            {
                saveFile.setFile(null);
                if(!saveFile.saveFileConfirmOverwrite(locale.getString("si_saveSystemAs"), "xml"))
                    return false;
            }
            // Queries are saved before the model, and an exception here skips the model save.
            verifier.save();
            if(flag1)
                saveDocument(saveFile.getPath(), getDocumentCopy());
            else
            {
                Document document = getDocumentCopy();
                String s1 = saveFile.getPath();
                executeTask(new SaveDocumentTask(this, s1, document));
            }
            return true;
        }
        catch(Exception exception)
        {
            Main.infoError.accepts(exception.toString());
        }
        return false;
    }

    /**
     * Asks only when the live version differs from fileVersion. The dialog uses the JOptionPane
     * values 1 (yes/no/cancel) and 3 (question message); the result is the index of the chosen
     * button, or -1 when the dialog is closed.
     */
    private boolean confirmDiscardChanges()
    {
        Document document = getCurrentDocument();
        if(document != null && fileVersion != document.getVersion())
            switch(JOptionPane.showOptionDialog(this, locale.getString("si_unsavedMessage"), locale.getString("si_saveSystem"), 1, 3, null, new Object[] {
                locale.getString("si_saveOptions_save"), locale.getString("si_saveOptions_dontSave"), locale.getString("si_saveOptions_cancel")
            }, null))
            {
            // Closing the dialog or choosing cancel aborts the caller's action; choosing save
            // continues only if the save succeeds; choosing "don't save" (index 1) falls through
            // to true.
            case -1: 
            case 2:
                return false;

            case 0:
                return saveSystem(false, true);
            }
        return true;
    }

    /**
     * Stores the name on the live document; null is passed by newSystem.
     */
    private void setSystemName(String s)
    {
        getCurrentDocument().setProperty("#name", s);
    }

    /**
     * Each new document gets a prototype whose properties supply defaults, such as "<Untitled>"
     * for #name and the localized tree captions. The array is laid out as a key followed by its
     * value, ten pairs in all.
     */
    public final PrototypeDocument createPrototypeDocument()
    {
        PrototypeDocument prototypedocument = new PrototypeDocument();
        Object aobj[] = {
            "#tree.label", "#tree.caption", "#tree.caption", locale.getString("si_tree_project"), "declaration:#tree.label", "#tree.caption", "declaration:#tree.caption", locale.getString("si_tree_declarations"), "#name", "<Untitled>", "system:#tree.label", "#tree.caption", "system:#tree.caption", 
            locale.getString("si_tree_systemDeclarations"), "#template/#tree.label", "name", "#template/declaration:#tree.label", "#tree.caption", "#template/declaration:#tree.caption", locale.getString("si_tree_declarations")
        };
        prototypedocument.setProperties(aobj);
        // Routes later changes of #name on documents built from this prototype to nameListener.
        prototypedocument.getProperty("#name").addListener(nameListener);
        return prototypedocument;
    }

    /**
     * A fresh prototype is built for each load. This frame stops listening to the old document
     * before attaching to the new one, so its commands no longer reach the undo and redo state.
     * fileVersion becomes the loaded version, engineVersion is set to -1 so the next refresh runs
     * without a prompt, and the zoom is reset to 1.
     */
    private void loadDocument(URL url) throws IOException
    {
        PrototypeDocument prototypedocument = createPrototypeDocument();
        Document document = prototypedocument.load(url);
        if(currentDocument.value != null)
            ((Document)currentDocument.value).removeCommandListener(this);
        if(document != null)
        {
            document.addCommandListener(this);
            undoAction.setEnabled(document.canUndo());
            redoAction.setEnabled(document.canRedo());
        }
        currentDocument.setValue(document);
        // The URL's path portion becomes the document name.
        setSystemName(url.getFile());
        fileVersion = document.getVersion();
        engineVersion = -1;
        editor.zoomTo(1D);
    }

    /**
     * Starts from the bundled default.xml with no name. Setting engineVersion to fileVersion marks
     * the engine as current, so no refresh is offered until an edit. The engine connection is
     * opened here. IO and engine errors are reported through Main.infoError.
     */
    public final void newSystem()
    {
        try
        {
            engine.disconnect();
            system.setValue(null);
            verifier.clearQueries();
            loadDocument(ClassLoader.getSystemResource("com/talvitec/resource/default.xml"));
            setSystemName((String)null);
            engineVersion = fileVersion;
            editor.zoomTo(1D);
            engine.connect();
        }
        catch(IOException ioexception)
        {
            Main.infoError.accepts(ioexception.getMessage());
        }
        catch(EngineException engineexception)
        {
            Main.infoError.accepts(engineexception.getMessage());
        }
    }

    /**
     * TemplateCollector fills vector with templates and vector1 with their names. Position i in
     * the check list therefore maps to vector.get(i), which requires both vectors to be filled in
     * step. Cancelling the dialog changes nothing.
     */
    public final void importTemplates(Document document)
    {
        Vector vector = new Vector();
        Vector vector1 = new Vector();
        document.acceptSafe(new TemplateCollector(this, vector, vector1));
        boolean aflag[] = new boolean[vector.size()];
        String as[] = (String[])vector1.toArray(new String[vector.size()]);
        try
        {
            if(CheckListDialog.choose(this, locale.getString("si_chooseTemplates"), as, aflag))
            {
                Vector vector2 = new Vector();
                for(int i = 0; i < aflag.length; i++)
                    if(aflag[i])
                    {
                        // Each chosen template is cloned so the source document is left untouched,
                        // then imported into the current document before its insert command is
                        // built.
                        Template template = (Template)vector.get(i);
                        template = (Template)template.clone();
                        template.importInto(getCurrentDocument());
                        // getLast() is read when each command is built and nothing runs until the
                        // loop ends, so every command gets the same last element.
                        vector2.add(new InsertElementCommand(getCurrentDocument(), getCurrentDocument().getLast(), template));
                    }

                // All inserts are passed to the document in one execute call.
                getCurrentDocument().execute((Command[])vector2.toArray(new Command[vector2.size()]));
            }
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
    }

    /**
     * True when the document changed since the engine last saw it and either the engine has not
     * seen it at all or the user accepts the prompt. With engineVersion 5 and document version 7
     * it asks; with engineVersion -1 it returns true without asking; with equal versions it
     * returns false.
     */
    public final boolean shouldUpdateSystem()
    {
        String s = locale.getString("si_shouldUpdateSystemMessage");
        return getCurrentDocument().getVersion() != engineVersion && (engineVersion == -1 || Main.choiceError.accepts(s));
    }

    /**
     * Compiles a snapshot copy in the background, so the live document is never handed to the
     * worker thread.
     */
    private void refreshEngineSystem()
    {
        Document document = getDocumentCopy();
        executeTask(new EngineInspectorTask(this, document));
    }

    /**
     * Compiles the document and collects problems into vector, then posts the system, the problems
     * and the document to the event thread for the UI update. The system is also returned to the
     * caller.
     */
    public final TalvitecSystem loadEngineSystem(Document document)
    {
        Vector vector = new Vector();
        TalvitecSystem talvitecSystem = engine.getSystem(document, vector);
        EventQueue.invokeLater(new SystemUpdateTask(this, vector, talvitecSystem, document));
        return talvitecSystem;
    }

    /**
     * Queues a background check of a snapshot copy; loadSystem calls it after every load.
     */
    private void checkSystem()
    {
        Document document = getDocumentCopy();
        executeTask(new CheckSystemTask(this, document));
    }

    /**
     * Problems are shown on the event thread in every case; the result is true only when the
     * engine produced a system.
     */
    private boolean checkEngineSystem(Document document)
    {
        Vector vector = new Vector();
        TalvitecSystem talvitecSystem = engine.getSystem(document, vector);
        EventQueue.invokeLater(new ShowProblemsTask(this, vector));
        return talvitecSystem != null;
    }

    public final Engine getEngine()
    {
        return engine;
    }

    /**
     * Every engine task passes through here and is wrapped in an EngineTaskRunnable before
     * reaching the single worker thread.
     */
    public final void executeTask(EngineTask task)
    {
        executor.execute(new EngineTaskRunnable(this, task));
    }

    public final Verifier getVerifier()
    {
        return verifier;
    }

    public final Simulator getSimulator()
    {
        return simulator;
    }

    public final TalvitecSystem getTalvitecSystem()
    {
        return (TalvitecSystem)system.value;
    }

    /**
     * Enables the fixed zoom steps and zoom in/out together; zoom-to-fit has its own setter
     * because tabs report it separately.
     */
    public final void setZoomActionsEnabled(boolean flag)
    {
        zoomTo200Action.setEnabled(flag);
        zoomTo150Action.setEnabled(flag);
        zoomTo100Action.setEnabled(flag);
        zoomTo75Action.setEnabled(flag);
        zoomTo63Action.setEnabled(flag);
        zoomTo50Action.setEnabled(flag);
        zoomTo25Action.setEnabled(flag);
        zoomInAction.setEnabled(flag);
        zoomOutAction.setEnabled(flag);
    }

    public final void setZoomToFitEnabled(boolean flag)
    {
        zoomToFitAction.setEnabled(flag);
    }

    /**
     * Scans the directory for jars accepted by JarFilter and returns early when it is missing or
     * empty. For each jar the manifest must name the plugin class, which is loaded through a new
     * URLClassLoader parented on the system class loader. Each workspace of a Plugin becomes a
     * tab. Any failure is printed and that jar is skipped without stopping the others.
     */
    private void loadPlugins(String s)
    {
        File file = new File(s);
        File afile[] = file.listFiles(new JarFilter(this));
        if(afile == null || afile.length == 0)
            return;
        URL aurl[] = new URL[1];
        File afile1[] = afile;
        int i = afile1.length;
// The labelled loop lets the workspace loop below move straight on to the next jar once all of a
// plugin's workspaces are inserted.
label0:
        for(int j = 0; j < i; j++)
        {
            File file1 = afile1[j];
            try
            {
                // The manifest is read and the jar closed before any class loading; the class
                // loader reopens the file through its URL.
                JarFile jarfile = new JarFile(file1, false, JarFile.OPEN_READ);
                Manifest manifest = jarfile.getManifest();
                jarfile.close();
                if(manifest == null)
                {
                    System.err.println(file1 + ": no manifest");
                    continue;
                }
                Attributes attributes = manifest.getMainAttributes();
                if(attributes == null || attributes.isEmpty())
                {
                    System.err.println(file1 + ": no Talvitec-Plugin in manifest");
                    continue;
                }
                // the manifest names the plugin's main class
                String s1 = attributes.getValue("Talvitec-Plugin");
                if(s1 == null)
                {
                    System.err.println(file1 + ": no Talvitec-Plugin in manifest");
                    continue;
                }
                aurl[0] = file1.toURI().toURL();
                URLClassLoader urlclassloader = new URLClassLoader(aurl, ClassLoader.getSystemClassLoader());
                Class class1 = urlclassloader.loadClass(s1);
                Object obj = null;
                // prefer a constructor taking the registry, fall back to the no-arg one
                try
                {
                    Constructor constructor = class1.getConstructor(new Class[] {
                        com.talvitec.plugin.Registry.class
                    });
                    obj = constructor.newInstance(new Object[] {
                        registry
                    });
                }
                catch(NoSuchMethodException nosuchmethodexception1) { }
                catch(InvocationTargetException invocationtargetexception) { }
                if(obj == null)
                    try
                    {
                        Constructor constructor1 = class1.getConstructor(new Class[0]);
                        obj = constructor1.newInstance(new Object[0]);
                    }
                    catch(NoSuchMethodException nosuchmethodexception)
                    {
                        System.err.println(file1 + ": " + nosuchmethodexception);
                        obj = null;
                    }
                    catch(InvocationTargetException invocationtargetexception1)
                    {
                        System.err.println(file1 + ": " + invocationtargetexception1);
                        obj = null;
                    }
                // Objects that are not Plugin instances are dropped without a message.
                if(obj == null || !(obj instanceof Plugin))
                    continue;
                Plugin plugin = (Plugin)obj;
                PluginWorkspace apluginworkspace[] = plugin.getWorkspaces();
                int k = apluginworkspace.length;
                int l = 0;
                do
                {
                    if(l >= k)
                        continue label0;
                    PluginWorkspace pluginworkspace = apluginworkspace[l];
                    PluginWorkspaceTab pluginTab = new PluginWorkspaceTab(pluginworkspace);
                    // Tabs stay sorted by development index. With existing indices 0, 1 and 2 and
                    // a new index of 1, the loop stops at position 2, so equal indices keep their
                    // loading order.
                    int i1 = pluginTab.getDevelopmentIndex();
                    int j1 = 0;
                    // insert before the first tab with a higher index
                    for(j1 = 0; j1 < tabs.getTabCount(); j1++)
                    {
                        // The cast requires every tab already in the pane to be an InspectorTab.
                        InspectorTab tab = (InspectorTab)tabs.getComponentAt(j1);
                        if(i1 < tab.getDevelopmentIndex())
                            break;
                    }

                    tabs.insertTab(pluginworkspace.getTitle(), pluginworkspace.getIcon(), pluginTab, pluginworkspace.getTitleToolTip(), j1);
                    l++;
                } while(true);
            }
            catch(MalformedURLException malformedurlexception)
            {
                System.err.println(file1 + ": " + malformedurlexception);
            }
            catch(IOException ioexception)
            {
                System.err.println(file1 + ": " + ioexception);
            }
            catch(InstantiationException instantiationexception)
            {
                System.err.println(file1 + ": " + instantiationexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                System.err.println(file1 + ": " + classnotfoundexception);
            }
            catch(IllegalAccessException illegalaccessexception)
            {
                System.err.println(file1 + ": " + illegalaccessexception);
            }
        }

    }

    /**
     * Callbacks from the current document that keep undo and redo enabled only while the document
     * has history in that direction.
     */
    public void executed(Document document, Command command)
    {
        undoAction.setEnabled(document.canUndo());
        redoAction.setEnabled(document.canRedo());
    }

    public void undone(Document document, Command command)
    {
        undoAction.setEnabled(document.canUndo());
        redoAction.setEnabled(document.canRedo());
        // Selects the element the undone command changed so the change is visible in the editor.
        editor.selectElement(command.getModifiedElement());
    }

    public void redone(Document document, Command command)
    {
        undoAction.setEnabled(document.canUndo());
        redoAction.setEnabled(document.canRedo());
        // Selects the element the redone command changed, as undone does.
        editor.selectElement(command.getModifiedElement());
    }

    /**
     * Goes through getCurrentDocument, so pending editor input is committed first.
     */
    public static Document currentDocumentOf(SystemInspector systeminspector)
    {
        return systeminspector.getCurrentDocument();
    }

    public static void checkSystemOf(SystemInspector systeminspector)
    {
        systeminspector.checkSystem();
    }

    public static HelpBroker helpBrokerOf(SystemInspector systeminspector)
    {
        return systeminspector.helpBroker;
    }

    /**
     * Inserts the release string into the localized HTML text and shows it in a read-only pane
     * with the frame's background. Links open in the system browser only when browsing is
     * supported. Any failure while styling or wiring links is ignored, which leaves a plain pane.
     */
    public static void showAboutDialog(SystemInspector systeminspector)
    {
        String s = MessageFormat.format(locale.getString("si_aboutMessage"), new Object[] {
            Main.getHtmlReleaseString()
        });
        JEditorPane jeditorpane = new JEditorPane("text/html", s);
        jeditorpane.setEditable(false);
        jeditorpane.setBackground(systeminspector.getBackground());
        try
        {
            HTMLDocument htmldocument = (HTMLDocument)jeditorpane.getDocument();
            htmldocument.getStyleSheet().addRule("body{font-family:verdana,helvetica,arial,sans-serif;}");
            Desktop desktop = Desktop.getDesktop();
            if(Desktop.isDesktopSupported() && desktop.isSupported(Desktop.Action.BROWSE))
                jeditorpane.addHyperlinkListener(new HyperlinkHandler(systeminspector, desktop, jeditorpane));
        }
        catch(Exception exception) { }
        String s1 = locale.getString("si_aboutMessage_title");
        ClassLoader classloader = systeminspector.getClass().getClassLoader();
        JOptionPane.showMessageDialog(systeminspector, jeditorpane, s1, JOptionPane.INFORMATION_MESSAGE, new ImageIcon(ClassLoader.getSystemResource("com/talvitec/resource/images/icon-64x64.png")));
    }

    public static boolean confirmDiscardChangesOf(SystemInspector systeminspector)
    {
        return systeminspector.confirmDiscardChanges();
    }

    public static Verifier verifierOf(SystemInspector systeminspector)
    {
        return systeminspector.verifier;
    }

    public static FileChooser loadFileOf(SystemInspector systeminspector)
    {
        return systeminspector.loadFile;
    }

    public static ResourceBundle getResourceBundle()
    {
        return locale;
    }

    public static InspectorTab currentOf(SystemInspector systeminspector)
    {
        return systeminspector.current;
    }

    public static Simulator simulatorOf(SystemInspector systeminspector)
    {
        return systeminspector.simulator;
    }

    /**
     * Refreshes the compiled system only when shouldUpdateSystem agrees, and it may prompt the
     * user.
     */
    public static void refreshIfNeeded(SystemInspector systeminspector)
    {
        if(systeminspector.shouldUpdateSystem())
            systeminspector.refreshEngineSystem();
    }

    /**
     * flag forces the save-as dialog and flag1 saves on the calling thread, as in saveSystem.
     */
    public static boolean saveSystemOf(SystemInspector systeminspector, boolean flag, boolean flag1)
    {
        return systeminspector.saveSystem(flag, flag1);
    }

    public static Engine engineOf(SystemInspector systeminspector)
    {
        return systeminspector.engine;
    }

    public static void refreshEngineSystemOf(SystemInspector systeminspector)
    {
        systeminspector.refreshEngineSystem();
    }

    /**
     * Exit happens only after both the model and the queries are confirmed. The chart settings are
     * saved and the engine disconnected before the VM exits.
     */
    public static void exitApplication(SystemInspector systeminspector)
    {
        // A cancelled save prompt stops the exit before the verifier is asked.
        if(!systeminspector.confirmDiscardChanges())
            return;
        if(!systeminspector.verifier.confirmClose())
        {
            return;
        } else
        {
            // Chart preferences are saved and the engine is disconnected before the VM ends.
            MessageSequenceChart.savePreferences();
            systeminspector.engine.disconnect();
            System.exit(0);
            return;
        }
    }

    public static Editor editorOf(SystemInspector systeminspector)
    {
        return systeminspector.editor;
    }

    public static FileChooser importFileOf(SystemInspector systeminspector)
    {
        return systeminspector.importFile;
    }

    public static ZoomStateListener zoomListenerOf(SystemInspector systeminspector)
    {
        return systeminspector.zoomListener;
    }

    public static JTabbedPane tabsOf(SystemInspector systeminspector)
    {
        return systeminspector.tabs;
    }

    /**
     * Only reassigns the field; moving the zoom listener and updating zoom action states stay with
     * the caller.
     */
    public static InspectorTab setCurrent(SystemInspector systeminspector, InspectorTab tab)
    {
        systeminspector.current = tab;
        return tab;
    }

    /**
     * Exposes the private save path, including the engine check for .xta files, to task classes.
     */
    public static void saveDocumentOf(SystemInspector systeminspector, String s, Document document)
    {
        systeminspector.saveDocument(s, document);
    }

    public static void setSystemNameOf(SystemInspector systeminspector, String s)
    {
        systeminspector.setSystemName(s);
    }

    public static int fileVersionOf(SystemInspector systeminspector)
    {
        return systeminspector.fileVersion;
    }

    /**
     * Setting it to the document's current version marks the document as saved: with both at 12,
     * confirmDiscardChanges no longer prompts.
     */
    public static int setFileVersion(SystemInspector systeminspector, int i)
    {
        systeminspector.fileVersion = i;
        return i;
    }

    public static SystemHolder systemOf(SystemInspector systeminspector)
    {
        return systeminspector.system;
    }

    /**
     * Setting it to the document's version suppresses refresh prompts; setting it to -1 makes the
     * next refresh run without asking.
     */
    public static int setEngineVersion(SystemInspector systeminspector, int i)
    {
        systeminspector.engineVersion = i;
        return i;
    }

    /**
     * Runs the engine compile on the caller's thread and returns whether a system was produced.
     */
    public static boolean checkEngineSystemOf(SystemInspector systeminspector, Document document)
    {
        return systeminspector.checkEngineSystem(document);
    }


}
