/*
 * Runs the simulation tab of a Swing inspector: a trace list, a list of enabled transitions
 * (choices), a variable list, one template panel per process and a message sequence chart, all
 * kept in step with the trace selection. Requests to refresh set flags and call scheduleUpdate,
 * which queues at most one UpdateRunnable on the event queue while the updating flag is set. The
 * queued work runs processUpdates in a fixed order: random step, replay step, choice recompute,
 * choice selection, view refresh, button states. Swing timers drive replay and random runs, and
 * static accessors taking the Simulator give the action and listener classes access to private
 * state.
 */
package com.talvitec.gui.simulator;

import com.talvitec.engine.ProtocolException;
import com.talvitec.gui.Main;
import com.talvitec.gui.ModePanel;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Constants;
import com.talvitec.model.core2.Template;
import com.talvitec.model.system.Polyhedron;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.Transition;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;

import app.ui.CheckListDialog;
import app.ui.ChoiceListModel;
import app.ui.ChoiceMouseListener;
import app.ui.ChoiceSelectionListener;
import app.ui.ChoiceUpdater;
import app.ui.CoverageReportAction;
import app.ui.Coverage;
import app.ui.CoverageRegistry;
import app.ui.FirstStepAction;
import app.ui.LastStepAction;
import app.ui.MarkVisitedAction;
import app.ui.MscPanel;
import app.ui.NextAction;
import app.ui.ExportChartAction;
import app.ui.ExportSelectionAction;
import app.ui.LayoutEngine;
import app.ui.PrevAction;
import app.ui.ProcessLayout;
import app.ui.FileChooser;
import app.ui.RandomTimerListener;
import app.ui.ReplayTimerListener;
import app.ui.LoadTraceAction;
import app.ui.ReplayAction;
import app.ui.SelectNextAction;
import app.ui.SelectPrevAction;
import app.ui.InspectorTab;
import app.ui.SliderChangeListener;
import app.ui.StepAction;
import app.ui.SaveTraceAction;
import app.ui.SystemHolder;
import app.ui.SystemObserver;
import app.ui.TemplatePanel;
import app.ui.TemplateView;
import app.ui.ToggleAction;
import app.ui.TraceCellRenderer;
import app.ui.TraceListModel;
import app.ui.TraceSelectionListener;
import app.ui.TransitionCellRenderer;
import app.ui.UpdateRunnable;
import app.ui.ViewFullDBMAction;
import app.ui.ViewProcessesAction;
import app.ui.ViewRefreshRunnable;
import app.ui.ViewVariablesAction;
import app.ui.RandomRunAction;

/**
 * Form for simulation-mode. It contains several panels for visualising the
 * trace and system-state at the currently selected transition/state.
 */
public class Simulator extends InspectorTab implements Constants
{
    /**
     * Loaded once when the class is initialised; a missing bundle makes class initialisation fail
     * with MissingResourceException.
     */
    static private ResourceBundle locale = ResourceBundle.getBundle("locale.Simulator");

    /**
     * Passed as both spacing arguments of the ProcessLayout set on mainArea.
     */
    private static final int DIST = 5;
    private SystemInspector inspector;
    /**
     * Indexed by process index, as returned by getProcessIndex and
     * SystemEdge.getProcess().getIndex(); rebuild replaces it with one panel per process, or an
     * empty array when there is no system.
     */
    private TemplatePanel[] processDisplayPanel = new TemplatePanel[0];
    private JPanel mainArea;
    private ModePanel innerPanel;
    private JList choiceList;
    private JList variables;
    private JList traceList;
    private JTextField fileName;
    private JToggleButton replayButton, randomButton;
    private JSlider slider;
    private MscPanel msc;
    private ListSelectionModel selection;
    private Timer caller;
    private FileChooser traceFile;
    private FileChooser psFile;
    private boolean showFullDBM = false;
    /**
     * Indexed by variable index; null means every variable is listed by updateVariables.
     * chooseVisibleVariables hands this array to the dialog, which may change it in place.
     */
    private boolean[] visible;
    /**
     * Kept equal to processDisplayPanel.length by rebuild.
     */
    private int noOfProcesses;
    private SystemHolder system;
    /**
     * currentState is the state at the lead trace selection; visibleState is what the panels and
     * variable list currently show, which is the selected choice's source state when a choice is
     * selected.
     */
    private SystemState currentState, visibleState;
    private ChoiceListModel choices;
    private ChoiceUpdater updater;
    private TraceListModel trace;
    private Coverage coverage = null;
    private CoverageRegistry covRegistry = new CoverageRegistry();

    /**
     * Flag used to disable interpretation of events triggered by some of the
     * components reacting on user-input. This may typically occur when the
     * initiated event is caused by several "competing" user events.
     */
    private boolean ignore = false;

    private Dimension oldDim;
    /**
     * Even trace index up to which transitions have been added to covRegistry; -1 when the trace
     * is empty.
     */
    private int last_selected_trans = -1;

    public AbstractAction viewProcessesAction = new ViewProcessesAction(this);
    public AbstractAction viewVariablesAction = new ViewVariablesAction(this);
    public AbstractAction viewFullDBMAction = new ViewFullDBMAction(this);
    public AbstractAction selectPrevAction = new SelectPrevAction(this);
    public AbstractAction selectNextAction = new SelectNextAction(this);
    public AbstractAction stepAction = new StepAction(this);
    public AbstractAction toggleAction = new ToggleAction(this);
    public AbstractAction prevAction = new PrevAction(this);
    public AbstractAction nextAction = new NextAction(this);
    public AbstractAction firstAction = new FirstStepAction(this);
    public AbstractAction lastAction = new LastStepAction(this);
    public AbstractAction replayAction = new ReplayAction(this);
    public AbstractAction randomAction = new RandomRunAction(this);
    public AbstractAction loadTraceAction = new LoadTraceAction(this);
    public AbstractAction saveTraceAction = new SaveTraceAction(this);
    public AbstractAction exportAction = new ExportChartAction(this);
    public AbstractAction exportSelectionAction = new ExportSelectionAction(this);
    public AbstractAction markVisitedAction = new MarkVisitedAction(this);
    public AbstractAction coverageAction = new CoverageReportAction(this);

    /**
     * Pending stages for processUpdates; each is cleared by its stage once handled.
     */
    private boolean doUpdateChoices = false;
    private boolean doSelectChoice = false;
    private boolean doUpdateView = false;
    private boolean doUpdateButtons = false;
    private boolean doRandomStep = false;
    private boolean doReplayStep = false;
    /**
     * updating is true from scheduleUpdate until finishUpdating resets it, so repeated requests
     * queue only one runnable. updated is false while the choices for currentState are still being
     * computed by the updater.
     */
    private boolean updating = false, updated = true;

    /**
     * Creates a new simulator.
     */
    public Simulator(SystemInspector inspector, SystemHolder system) throws Exception
    {
        // The system holder is stored before anything else because rebuild, called last, reads it
        // through getTalvitecSystem.
        this.inspector = inspector;
        this.system = system;
        setCanZoom(true);

        choices = new ChoiceListModel(new Vector<Transition>());
        updater = new ChoiceUpdater(this);
        trace = new TraceListModel();

        // The trace model reports to both the coverage object and the edge registry, so coverage
        // marks follow trace edits.
        trace.setTraceListener(coverage);
        trace.setEdgeListener(covRegistry);

        // registering actions to the input map
        ActionMap am = getActionMap();
        am.put("selectPrev", selectPrevAction);
        am.put("selectNext", selectNextAction);
        am.put("step", stepAction);
        am.put("toggle", toggleAction);
        am.put("prev", prevAction);
        am.put("next", nextAction);
        am.put("first", firstAction);
        am.put("last", lastAction);
        am.put("replay", replayAction);
        am.put("random", randomAction);

        // WHEN_IN_FOCUSED_WINDOW makes these single-key bindings fire wherever focus is inside the
        // window, not only when this panel has focus.
        InputMap imap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        imap.put(KeyStroke.getKeyStroke("Z"), "selectPrev");
        imap.put(KeyStroke.getKeyStroke("X"), "selectNext");
        imap.put(KeyStroke.getKeyStroke("Q"), "prev");
        imap.put(KeyStroke.getKeyStroke("A"), "next");
        imap.put(KeyStroke.getKeyStroke("P"), "replay");
        imap.put(KeyStroke.getKeyStroke("R"), "random");
        imap.put(KeyStroke.getKeyStroke("F"), "first");
        imap.put(KeyStroke.getKeyStroke("L"), "last");
        imap.put(KeyStroke.getKeyStroke("ENTER"), "step");
        imap.put(KeyStroke.getKeyStroke("SPACE"), "toggle");

        // Everything after this point reads traceList, mainArea, slider and choiceList, which this
        // class never assigns itself, so these steps must follow the layout insertion.
        LayoutEngine builder = new LayoutEngine(this);
        builder.insert("xml/Simulator.xml", this);

        selection = traceList.getSelectionModel();
        // The chart shares the trace list's selection model, so selecting in either view moves the
        // other.
        msc = new MscPanel(system, trace, selection);

        JSplitPane smallSplit = (JSplitPane) builder.find("mainSplit");
        smallSplit.setRightComponent(msc);

        JScrollPane scrollPane = (JScrollPane) builder.find("scrollPane");
        scrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
        scrollPane.getVerticalScrollBar().setUnitIncrement(32);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(32);

        ((ModePanel) builder.find("simControl")).setCaption(locale.getString("s_simulationControl"));
        ((ModePanel) builder.find("innerPanel")).setCaption(locale.getString("s_variables"));

        mainArea.setBackground(PROCESS_FILL_COL);
        mainArea.setLayout(new ProcessLayout(0, DIST, DIST));

        // Slider values map to delays of 2^(value/10) ms, so the label at 60 marks 64 ms and the
        // one at 120 marks 4096 ms.
        Dictionary dict = new Hashtable();
        dict.put(60, new JLabel(locale.getString("s_slider_fast"), JLabel.RIGHT));
        dict.put(120, new JLabel(locale.getString("s_slider_slow"), JLabel.LEFT));
        slider.setLabelTable(dict);

        TraceCellRenderer renderer = new TraceCellRenderer(this);
        traceList.setCellRenderer(renderer);
        // A fixed cell height taken from the renderer's preferred size lets the list skip
        // measuring each row.
        traceList.setFixedCellHeight(renderer.getPreferredSize().height);
        traceList.setModel(trace);
        // Single-interval mode keeps the lead selection index meaningful for the update stages
        // that read it.
        traceList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        choiceList.setCellRenderer(new TransitionCellRenderer(this));

        final JPopupMenu popupMenu = (JPopupMenu) builder.render("xml/MSCPopupMenu.xml");
        msc.setComponentPopupMenu(popupMenu);

        traceFile = new FileChooser(inspector);
        traceFile.addFilter("xtr", "TALVITEC Trace File", true);

        this.system.addObserver(new SystemObserver(this));
        choiceList.addListSelectionListener(new ChoiceSelectionListener(this));
        choiceList.addMouseListener(new ChoiceMouseListener(this));
        traceList.addListSelectionListener(new TraceSelectionListener(this));
        slider.addChangeListener(new SliderChangeListener(this));

        // The first rebuild builds the panels for whatever system the holder has now; with no
        // system it leaves an empty area and disables system-dependent actions.
        rebuild();
    }

    /**
     * Tells whether the panel requires some minimum amount of vertical space.
     *
     * @return 	the minimum desirable height of the panel (non-negative).
     */
    @Override
    public final int getPreferredHeight()
    {
        // Fixed minimum height in pixels.
        return 200;
    }

    private TalvitecSystem getTalvitecSystem()
    {
        // Cast from the holder's raw value; returns null when no system is loaded, and callers
        // check for that.
        return (TalvitecSystem) system.value;
    }

    /**
     * Hides a given process.
     *
     * @param   name    Name of the process to be hidden.
     */
    public final void hideProcess(String name)
    {
        // A negative index means no process has that name, and then nothing is hidden.
        int pid = getTalvitecSystem().getProcessIndex(name);
        if (pid > -1)
        {
            processDisplayPanel[pid].setVisible(false);
            mainArea.revalidate();
            mainArea.repaint();
        }
    }

    /**
     * Replaces the current trace.
     *
     * @param trace     List of <code>Transition</code> objects representing
     *                  the trace.
     */
    public final void setTrace(Vector trace, int backstep)
    {
        // The backstep value is passed straight to the trace model. Coverage restarts from the
        // first entry, the last entry is selected, and a full update is requested so choices and
        // view follow the new selection.
        this.trace.setTransitions(trace, backstep);
        last_selected_trans = 0;
        covRegistry.add(this.trace.getTransitionAt(0));
        selectTrace(this.trace.getLastIndex());
        requestUpdate();
    }

    /**
     * Zooms in on the displayed process templates.
     */
    @Override
    public final void zoomIn()
    {
        // Each panel zooms itself; revalidating the area afterwards lets ProcessLayout rearrange
        // for the new sizes.
        for (TemplatePanel panel : processDisplayPanel)
            panel.zoomIn();
        mainArea.revalidate();
    }

    @Override
    public final void zoomOut()
    {
        for (TemplatePanel panel : processDisplayPanel)
            panel.zoomOut();
        mainArea.revalidate();
    }

    @Override
    public final void setZoom(double scale)
    {
        for (TemplatePanel panel : processDisplayPanel)
            panel.setZoom(scale);
        mainArea.revalidate();
    }

    /**
     * Restores per-process scales only when the saved array matches the current panel count; a
     * system with a different number of processes keeps its default zoom.
     */
    private void setScales(double[] scale)
    {
        if (scale.length == processDisplayPanel.length)
            for (int i = 0; i < scale.length; i++)
                processDisplayPanel[i].setZoom(scale[i]);
    }

    /**
     * Same length guard as setScales, so a saved visibility array from a system with a different
     * number of processes is ignored.
     */
    private void setVisibility(boolean[] show)
    {
        if (show.length == processDisplayPanel.length)
        {
            for (int i = 0; i < show.length; i++)
                processDisplayPanel[i].setVisible(show[i]);

            mainArea.revalidate();
            mainArea.repaint();
        }
    }

    private void rebuild()
    {
        // Scales and visibility of the old panels are captured before the panels are discarded, so
        // they can be restored if the new layout has the same size.
        double[] scale = new double[processDisplayPanel.length];
        for (int i = 0; i < processDisplayPanel.length; i++)
            scale[i] = processDisplayPanel[i].diagramView.getScale();
        boolean[] show = new boolean[noOfProcesses];
        for (int i = 0; i < noOfProcesses; i++)
            show[i] = processDisplayPanel[i].isVisible();

        TalvitecSystem system = getTalvitecSystem();

        // The trace model's state and the selection are cleared before the panels are removed, so
        // no update stage runs against panels that are about to go.
        this.trace.setState(null);
        traceList.clearSelection();

        mainArea.removeAll();
        noOfProcesses = 0;
        processDisplayPanel = new TemplatePanel[0];
        visible = null;

        // Only schedules the update; the queued runnable runs after this method finishes and sees
        // the rebuilt panels.
        requestUpdate();

        boolean x = system != null;
        viewVariablesAction.setEnabled(x);
        viewFullDBMAction.setEnabled(x);
        viewProcessesAction.setEnabled(x);
        markVisitedAction.setEnabled(x);

        if (system != null)
        {
            noOfProcesses = system.getNoOfProcesses();
            processDisplayPanel = new TemplatePanel[noOfProcesses];
            // The coverage registry gets a parallel array of the new template views, so its
            // indices match processDisplayPanel.
            covRegistry.views = new TemplateView[noOfProcesses];
            for (int i = 0; i < noOfProcesses; i++)
            {
                com.talvitec.model.system.Process p = system.getProcess(i);
                processDisplayPanel[i] = new TemplatePanel(this, p.getName(), p.getTranslator());
                mainArea.add(processDisplayPanel[i]);
                TemplatePanel panel = processDisplayPanel[i];
                Template template = p.getTemplate();
                panel.template = template;
                panel.diagramView.setDocument(panel.template.getDocument());
                panel.diagramView.setTemplate(panel.template);
                TemplateView view = processDisplayPanel[i].diagramView;
                covRegistry.views[i] = view;
                // When coverage tracking is on, each new view starts tracing immediately, so a
                // rebuilt system keeps collecting coverage.
                if (covRegistry.enabled)
                    view.startTrace();
            }

            // Every variable is made visible after a rebuild, whatever was chosen before.
            int n = system.getNoOfVariables();
            if (visible == null || n != visible.length)
                visible = new boolean[n];

            while (n-- > 0)
                visible[n] = true;

            // The view refresh is deferred to the event queue, after the current rebuild and
            // layout work.
            EventQueue.invokeLater(new ViewRefreshRunnable(this, system));
        }

        loadTraceAction.setEnabled(system != null);
        saveTraceAction.setEnabled(system != null);

        // changed is false on the first rebuild because oldDim is still null. When the area's
        // preferred size differs from the previous rebuild, zoom resets to 0.75 and the view
        // scrolls to the origin; otherwise the saved scales and visibility are reapplied.
        boolean changed = oldDim != null && !oldDim.equals(mainArea.getPreferredSize());
        oldDim = mainArea.getPreferredSize();
        if (changed)
        {
            setZoom(0.75);
            mainArea.scrollRectToVisible(new Rectangle());
        }
        else
        {
            setScales(scale);
            setVisibility(show);
            mainArea.revalidate();
        }
        repaint();
    }

    private Transition getSelectedChoice()
    {
        // The bounds check guards against a selection index outside the current model, returning
        // null rather than throwing.
        int i = choiceList.getSelectedIndex();
        return i < 0 || i >= choices.getSize() ? null : choices.getTransition(i);
    }

    private void setChoices(Vector cl)
    {
        // A new model replaces the old one each time, and the selection is cleared first so no
        // index from the old list is applied to the new one.
        choices = new ChoiceListModel(cl);
        choiceList.clearSelection();
        choiceList.setModel(choices);
    }

    private void updateVariables()
    {
        // Each visible variable becomes a "name = value" line, followed by clock constraints from
        // the state's polyhedron: all of them when showFullDBM is set, otherwise only the
        // sufficient set. With no visible state the list is emptied.
        Vector list = new Vector();
        if (visibleState != null)
        {
            int[] v = visibleState.getVariables();
            for (int i = 0; i < v.length; i++)
                if (visible == null || visible[i])
                    list.add(getTalvitecSystem().getVariableName(i) + " = " + v[i]);

            Polyhedron d = visibleState.getPolyhedron();
            if (showFullDBM)
                d.getAllConstraints(list);
            else
                d.getSufficientConstraints(list);
        }

        variables.setListData(list);
    }

    /**
     * Returns false only when the user declines the overwrite warning. The warning appears when
     * the lead selection is before the end, because the insertion replaces what follows it.
     */
    private boolean insertChoice(Transition c)
    {
        int index = traceList.getLeadSelectionIndex();
        if (index >= 0 && !trace.isLastIndex(index))
            if (!Main.choiceError.accepts(locale.getString("s_overwriteWarning")))
                return false;

        // An edge row is stepped back to the row before it, so the transition is inserted after
        // the state rather than after the edge.
        if (TraceListModel.isEdgeIndex(index))
            index--;

        // ignore is set for the duration of the model change so listeners can skip the selection
        // events the insertion causes; finally resets it even if insertion throws.
        ignore = true;
        try
        {
            trace.insertTransition(index, c);
        }
        finally
        {
            ignore = false;
        }

        selectTrace(trace.getLastIndex());
        return true;
    }

    private void selectTrace(int index)
    {
        traceList.setSelectedIndex(index);
        traceList.ensureIndexIsVisible(index);
        traceList.revalidate();
    }

    private int getReplayDelay()
    {
        // Exponential in the slider value, truncated to an int: value 60 gives 64 ms, 65 gives
        // 2^6.5 ≈ 90.5, so 90 ms, and 120 gives 4096 ms.
        return (int) Math.pow(2, slider.getValue() / 10.0);
    }

    /**
     * Without coverage, only choices with a non-null target count; for example, three choices with
     * targets at indices 0 and 2 give the list [0, 2]. The pick is uniform: size times
     * Math.random() is in [0, size), so the cast yields 0 to size-1. Returns -1 when nothing can
     * be chosen.
     */
    private int pickRandomChoice()
    {
        Vector cList = null;
        if (coverage == null)
        {
            cList = new Vector();
            for (int i = 0; i < choices.getSize(); i++)
            {
                Transition choice = choices.getTransition(i);
                if (choice.getTarget() != null)
                    cList.add(i);
            }
        }
        else
            cList = coverage.selectTransitions(choices.transitions);

        if (cList.size() == 0)
            return -1;

        return (Integer) cList.get((int) (cList.size() * Math.random()));
    }

    @Override
    public final void enableActions()
    {
        viewProcessesAction.setEnabled(true);
        viewVariablesAction.setEnabled(true);
        viewFullDBMAction.setEnabled(true);
    }

    @Override
    public final void disableActions()
    {
        viewProcessesAction.setEnabled(false);
        viewVariablesAction.setEnabled(false);
        viewFullDBMAction.setEnabled(false);
    }

    private void requestUpdate()
    {
        // Requests every stage except the timed steps; scheduleUpdate coalesces this with any
        // request already queued.
        doUpdateChoices = true;
        doSelectChoice = true;
        doUpdateView = true;
        doUpdateButtons = true;
        scheduleUpdate();
    }

    private void scheduleUpdate()
    {
        // While a runnable is pending, new flags are simply picked up by it, so bursts of events
        // cause one pass.
        if (!updating)
        {
            updating = true;
            EventQueue.invokeLater(new UpdateRunnable(this));
        }
    }

    private void stopTimer()
    {
        // Does nothing when no timer is running. Otherwise it reverses what startReplay and
        // startRandom disabled, untoggles both buttons and schedules a button refresh so prev and
        // next are re-enabled.
        if (caller != null)
        {
            caller.stop();
            caller = null;

            stepAction.setEnabled(getSelectedChoice() != null);
            SystemInspector.tabsOf(inspector).setEnabled(true);

            randomAction.setEnabled(true);
            replayAction.setEnabled(true);
            loadTraceAction.setEnabled(getTalvitecSystem() != null);
            saveTraceAction.setEnabled(getTalvitecSystem() != null);
            replayButton.setSelected(false);
            randomButton.setSelected(false);

            doUpdateButtons = true;
            scheduleUpdate();
        }
    }

    /**
     * Shows a checklist of process names with their current visibility; setVisibility is applied
     * only when the dialog reports a confirmed choice.
     */
    public static void chooseVisibleProcesses(Simulator simulator)
    {
        String[] name = new String[simulator.noOfProcesses];
        boolean[] show = new boolean[simulator.noOfProcesses];
        for (int i = 0; i < simulator.noOfProcesses; i++)
        {
            name[i] = simulator.getTalvitecSystem().getProcess(i).getName();
            show[i] = simulator.processDisplayPanel[i].isVisible();
        }
        if (CheckListDialog.choose(simulator.inspector, locale.getString("s_visibleProcesses"), name, show))
            simulator.setVisibility(show);
    }

    public static void chooseVisibleVariables(Simulator simulator)
    {
        if (simulator.getTalvitecSystem() != null)
        {
            int n = simulator.getTalvitecSystem().getNoOfVariables();
            String[] name = new String[n];
            for (int i = 0; i < n; i++)
                name[i] = simulator.getTalvitecSystem().getVariableName(i);

            // The visible array is edited by the dialog, so only the variable list needs
            // refreshing afterwards.
            if (CheckListDialog.choose((Frame) simulator.getTopLevelAncestor(), locale.getString("s_visibleVariables"), name, simulator.visible))
                simulator.updateVariables();
        }
    }

    /**
     * Stores the flag without refreshing; callers use refreshVariables to redraw the constraints.
     */
    public static boolean setShowFullDBM(Simulator simulator, boolean showFullDBM)
    {
        return simulator.showFullDBM = showFullDBM;
    }

    public static boolean isShowFullDBM(Simulator simulator)
    {
        return simulator.showFullDBM;
    }

    public static void refreshVariables(Simulator simulator)
    {
        simulator.updateVariables();
    }

    public static JList getChoiceList(Simulator simulator)
    {
        return simulator.choiceList;
    }

    public static ChoiceListModel getChoices(Simulator simulator)
    {
        return simulator.choices;
    }

    public static Transition getSelectedChoice(Simulator simulator)
    {
        return simulator.getSelectedChoice();
    }

    public static SystemInspector getInspector(Simulator simulator)
    {
        return simulator.inspector;
    }

    public static boolean insertChoice(Simulator simulator, Transition choice)
    {
        return simulator.insertChoice(choice);
    }

    public static int getLeadSelectionIndex(Simulator simulator)
    {
        return simulator.traceList.getLeadSelectionIndex();
    }

    public static TraceListModel getTrace(Simulator simulator)
    {
        return simulator.trace;
    }

    public static void selectTrace(Simulator simulator, int index)
    {
        simulator.selectTrace(index);
    }

    public static Timer getCaller(Simulator simulator)
    {
        return simulator.caller;
    }

    /**
     * Ignored while a timer runs. The delay is read once from the slider here; each tick's
     * ReplayTimerListener drives the run, and stopping goes through stopTimer. Replay stays
     * enabled and random is disabled, the reverse of startRandom, and the inspector's tabs are
     * locked for the run.
     */
    public static void startReplay(Simulator simulator)
    {
        if (simulator.caller == null)
        {
            simulator.replayAction.setEnabled(true);
            simulator.randomAction.setEnabled(false);

            simulator.loadTraceAction.setEnabled(false);
            simulator.saveTraceAction.setEnabled(false);
            simulator.prevAction.setEnabled(false);
            simulator.nextAction.setEnabled(false);
            simulator.stepAction.setEnabled(false);
            SystemInspector.tabsOf(simulator.inspector).setEnabled(false);

            simulator.caller = new Timer(simulator.getReplayDelay(), new ReplayTimerListener(simulator));
            simulator.caller.start();
            simulator.replayButton.setSelected(true);
        }
    }

    /**
     * Static entry to the private stopTimer for the action and listener classes.
     */
    public static void stopTimer(Simulator simulator)
    {
        simulator.stopTimer();
    }

    /**
     * Mirror of startReplay for random runs: same locking of actions and tabs, with
     * RandomTimerListener as the tick handler.
     */
    public static void startRandom(Simulator simulator)
    {
        if (simulator.caller == null)
        {
            final int r_value = simulator.getReplayDelay();
            simulator.replayAction.setEnabled(false);
            simulator.randomAction.setEnabled(true);
            simulator.loadTraceAction.setEnabled(false);
            simulator.saveTraceAction.setEnabled(false);

            simulator.prevAction.setEnabled(false);
            simulator.nextAction.setEnabled(false);
            simulator.stepAction.setEnabled(false);
            SystemInspector.tabsOf(simulator.inspector).setEnabled(false);

            simulator.caller = new javax.swing.Timer(r_value, new RandomTimerListener(simulator));
            simulator.caller.start();
            simulator.randomButton.setSelected(true);
        }
    }

    /**
     * Returns quietly if the user cancels the dialog. A null stream is reported as file not found;
     * I/O errors show their message, and a ProtocolException from parsing shows the invalid-trace
     * message. The stream is closed whether or not loading succeeds.
     */
    public static void loadTrace(Simulator simulator)
    {
        try
        {
            if (simulator.traceFile.openFile(locale.getString("s_openTraceFile")))
            {
                simulator.fileName.setText(simulator.traceFile.getPath());
                InputStream stream = simulator.traceFile.openInputStream();
                if (stream == null)
                    throw new FileNotFoundException();
                try
                {
                    simulator.trace.loadTrace(simulator.getTalvitecSystem(), stream);
                }
                finally
                {
                    stream.close();
                }
                // Coverage up to the selection restarts from the new initial state, as in setTrace.
                simulator.last_selected_trans = 0;
                simulator.covRegistry.add(simulator.trace.getTransitionAt(0));
                simulator.selectTrace(0);
            }
        }
        catch (FileNotFoundException e)
        {
            Main.infoError.accepts(locale.getString("s_fileNotFoundError") + " " + simulator.traceFile.getPath());
        }
        catch (IOException e)
        {
            Main.infoError.accepts(e.getMessage());
        }
        catch (ProtocolException e)
        {
            Main.infoError.accepts(locale.getString("s_notValidTraceFileError"));
        }
    }

    /**
     * Cancelling the save dialog or declining the overwrite prompt returns without writing. A null
     * stream is reported with the path carried as the exception message.
     */
    public static void saveTrace(Simulator simulator)
    {
        try
        {
            if (!simulator.traceFile.saveFileConfirmOverwrite(locale.getString("s_saveTraceFile"), "xtr"))
                return;
            simulator.fileName.setText(simulator.traceFile.getPath());
            OutputStream stream = simulator.traceFile.openOutputStream();
            if (stream == null)
                throw new FileNotFoundException(simulator.traceFile.getPath());
            try
            {
                simulator.trace.saveTrace(stream);
            }
            finally
            {
                stream.close();
            }
        }
        catch (FileNotFoundException e)
        {
            Main.infoError.accepts(locale.getString("s_fileNotFoundError") + " " + e.getMessage());
        }
        catch (IOException e)
        {
            Main.infoError.accepts(e.getMessage());
        }
    }

    /**
     * Lets listeners detect events caused by insertChoice's own model change.
     */
    public static boolean isIgnoring(Simulator simulator)
    {
        return simulator.ignore;
    }

    public static MscPanel getMsc(Simulator simulator)
    {
        return simulator.msc;
    }

    public static CoverageRegistry getCovRegistry(Simulator simulator)
    {
        return simulator.covRegistry;
    }

    public static JList getTraceList(Simulator simulator)
    {
        return simulator.traceList;
    }

    /**
     * Returns the value just assigned, in the style of the other static setters here.
     */
    public static int setLastSelectedTrans(Simulator simulator, int trans)
    {
        return simulator.last_selected_trans = trans;
    }

    public static JPanel getMainArea(Simulator simulator)
    {
        return simulator.mainArea;
    }

    public static int getNoOfProcesses(Simulator simulator)
    {
        return simulator.noOfProcesses;
    }

    public static TalvitecSystem getSystem(Simulator simulator)
    {
        return simulator.getTalvitecSystem();
    }

    public static TemplatePanel[] getProcessDisplayPanels(Simulator simulator)
    {
        return simulator.processDisplayPanel;
    }

    public static void rebuild(Simulator simulator)
    {
        simulator.rebuild();
    }

    /**
     * Requests a view and button refresh without recomputing the choices.
     */
    public static void requestViewUpdate(Simulator simulator)
    {
        simulator.doUpdateView = true;
        simulator.doUpdateButtons = true;
        simulator.scheduleUpdate();
    }

    /**
     * Same stages as requestUpdate: recomputes choices, then reselects and redraws.
     */
    public static void requestChoiceUpdate(Simulator simulator)
    {
        simulator.doSelectChoice = true;
        simulator.doUpdateChoices = true;
        simulator.doUpdateButtons = true;
        simulator.doUpdateView = true;
        simulator.scheduleUpdate();
    }

    public static int getReplayDelay(Simulator simulator)
    {
        return simulator.getReplayDelay();
    }

    public static Coverage getCoverage(Simulator simulator)
    {
        return simulator.coverage;
    }

    /**
     * Processes the update-requests that might have appeared during the last
     * simulation step.
     */
    public static void processUpdates(Simulator simulator)
    {
        // A random step waits until the choices for the current state are computed; if they are
        // not ready, the flag stays set and the step is retried on a later pass. The timer stops
        // when no choice qualifies or the user declines overwriting the trace.
        if (simulator.doRandomStep && simulator.updated)
        {
            int index = simulator.pickRandomChoice();
            if (index == -1 || !simulator.insertChoice(simulator.choices.getTransition(index)))
                simulator.stopTimer();
            simulator.doRandomStep = false;
        }

        if (simulator.doReplayStep)
        {
            // From an edge row the replay moves two rows, or only one when at the second-to-last
            // row, so it does not pass the end. From a state row it moves one. The timer stops
            // once the last row is selected.
            if (!simulator.trace.isLastIndex(simulator.traceList.getLeadSelectionIndex()))
            {
                if (!TraceListModel.isStateIndex(simulator.traceList.getLeadSelectionIndex()))
                {
                    if (simulator.traceList.getLeadSelectionIndex() != simulator.trace.getSize() - 2)
                        simulator.selectTrace(simulator.traceList.getLeadSelectionIndex() + 2);
                    else
                        simulator.selectTrace(simulator.traceList.getLeadSelectionIndex() + 1);
                }
                else
                    simulator.selectTrace(simulator.traceList.getLeadSelectionIndex() + 1);
            }
            if (simulator.trace.isLastIndex(simulator.traceList.getLeadSelectionIndex()))
                simulator.stopTimer();
            simulator.doReplayStep = false;
        }

        if (simulator.doUpdateChoices)
        {
            SystemState state;
            int index = simulator.traceList.getLeadSelectionIndex();
            // Out-of-range or missing selection means no state; an edge row maps to the row before
            // it.
            if (index < 0 || index >= simulator.trace.getSize())
                state = null;
            else
            {
                if (TraceListModel.isEdgeIndex(index))
                    index--;
                state = (SystemState) simulator.trace.getElementAt(index);
            }

            // States are compared by reference. Only a different state clears the choices and asks
            // the updater to compute new ones, marking them not yet updated until setUpdated is
            // called.
            if (simulator.currentState != state)
            {
                simulator.currentState = state;
                simulator.setChoices(new Vector());
                if (state != null)
                {
                    simulator.updated = false;
                    simulator.updater.requestUpdate();
                }
                else
                    simulator.updated = true;
            }

            simulator.doUpdateChoices = false;
            // Choice selection must follow every choice recompute, even if the state did not
            // change.
            simulator.doSelectChoice = true;
        }

        if (simulator.doSelectChoice && simulator.updated)
        {
            int index = simulator.traceList.getLeadSelectionIndex();
            if (index >= 0 && index < simulator.trace.getSize())
            {
                // At the last row a random choice is preselected as a suggestion; on an edge row
                // the transition taken in the trace is selected; on a state row c stays -1 and the
                // selection is cleared.
                int c = -1;
                if (simulator.trace.isLastIndex(index))
                    c = simulator.pickRandomChoice();
                else if (!TraceListModel.isStateIndex(index))
                    c = simulator.choices.indexOf(simulator.trace.getTransitionAt(index));
                if (c < 0 || c >= simulator.choices.getSize())
                    simulator.choiceList.clearSelection();
                else
                {
                    simulator.choiceList.setSelectedIndex(c);
                    simulator.choiceList.ensureIndexIsVisible(c);
                    simulator.choiceList.revalidate();
                }
            }
            simulator.doSelectChoice = false;
            // A changed choice selection always needs the view and buttons redrawn.
            simulator.doUpdateView = true;
            simulator.doUpdateButtons = true;
        }

        if (simulator.doUpdateView)
        {
            int i = simulator.choiceList.getSelectedIndex();
            Transition choice = i >= 0 && i < simulator.choices.getSize() ? simulator.choices.getTransition(i) : null;
            SystemState state;
            // A selected choice shows its source state in blue; with none, the current state is
            // shown in black.
            if (choice != null)
            {
                state = choice.getSource();
                simulator.variables.setForeground(new Color(49, 101, 255));
            }
            else
            {
                state = simulator.currentState;
                simulator.variables.setForeground(Color.BLACK);
            }

            if (simulator.visibleState != state)
            {
                simulator.visibleState = state;
                if (simulator.visibleState != null)
                {
                    // Location vector entries are per process index, matching processDisplayPanel.
                    SystemLocation[] l = state.getLocationVector();
                    for (i = 0; i < simulator.noOfProcesses; i++)
                        simulator.processDisplayPanel[i].highlightLocation(l[i].getLocation());
                }
                else
                    for (TemplatePanel panel : simulator.processDisplayPanel)
                        panel.highlightLocation(null);

                simulator.updateVariables();
            }

            // Every edge highlight is cleared before the chosen transition's edges are drawn, each
            // in the panel of the process that owns it.
            for (TemplatePanel panel : simulator.processDisplayPanel)
                panel.highlightEdge(null);

            if (choice != null)
            {
                for (SystemEdge e : choice.getEdges())
                    simulator.processDisplayPanel[e.getProcess().getIndex()].highlightEdge(e.getEdge());
            }

            if (simulator.trace.getSize() > 0)
            {
                int n = simulator.traceList.getLeadSelectionIndex();
                // Rounds the lead index down to even: n=7 gives 6 and n=6 gives 6. Moving forward
                // from last_selected_trans=2 to 6 adds the transitions at 4 and 6; moving back
                // from 6 to 2 removes those at 4 and 6. Removal skips indices at or beyond the
                // trace size.
                int trans = (n | 1) - 1;
                if (trans > simulator.last_selected_trans)
                {
                    for (i = simulator.last_selected_trans + 2; i <= trans; i += 2)
                        simulator.covRegistry.add(simulator.trace.getTransitionAt(i));
                }
                else if (trans < simulator.last_selected_trans)
                {
                    for (i = trans + 2; i <= simulator.last_selected_trans; i += 2)
                    {
                        if (i < simulator.trace.getSize())
                            simulator.covRegistry.remove(simulator.trace.getTransitionAt(i));
                    }
                }
                simulator.last_selected_trans = trans;
            }
            else
                simulator.last_selected_trans = -1;

            simulator.doUpdateView = false;
        }

        if (simulator.doUpdateButtons)
        {
            int index = simulator.traceList.getLeadSelectionIndex();
            int choiceIndex = simulator.choiceList.getSelectedIndex();
            // Stepping through the trace is disabled while a timer runs. Step depends only on a
            // choice being selected within range.
            simulator.prevAction.setEnabled(index > 0 && simulator.caller == null);
            simulator.nextAction.setEnabled(!simulator.trace.isLastIndex(index) && simulator.caller == null);
            simulator.stepAction.setEnabled(choiceIndex >= 0 && choiceIndex < simulator.choices.getSize());
            simulator.doUpdateButtons = false;
        }
    }

    /**
     * Resets the flag set by scheduleUpdate, allowing the next request to queue a new runnable.
     */
    public static boolean finishUpdating(Simulator simulator, boolean updating)
    {
        return simulator.updating = updating;
    }

    /**
     * Sets the replay flag for the next processUpdates pass without scheduling one.
     */
    public static boolean requestReplayStep(Simulator simulator, boolean doStep)
    {
        return simulator.doReplayStep = doStep;
    }  
    
    /**
     * Static entry to the private scheduleUpdate, so callers can queue a pass after setting flags.
     */
    public static void scheduleUpdateOf(Simulator simulator) {
        simulator.scheduleUpdate();
    }

    /**
     * Sets the random-step flag without scheduling, like requestReplayStep.
     */
    public static boolean requestRandomStep(Simulator simulator, boolean doStep) {
        return simulator.doRandomStep = doStep;
    }

    /**
     * Gives other classes the same bundle, so their text matches this tab's language.
     */
    public static ResourceBundle getLocaleBundle() {
        return locale;
    }

    public static SystemState getCurrentState(Simulator simulator) {
        return simulator.currentState;
    }

    public static SystemHolder getSystemHolder(Simulator simulator) {
        return simulator.system;
    }

    /**
     * Marking the choices as updated lets pending random steps and choice selection proceed on the
     * next pass.
     */
    public static boolean setUpdated(Simulator simulator, boolean updated) {
        return simulator.updated = updated;
    }

    /**
     * Replaces the choice model and clears the selection, as the private setChoices does.
     */
    public static void setChoices(Simulator simulator, Vector choices) {
        simulator.setChoices(choices);
    }
}
