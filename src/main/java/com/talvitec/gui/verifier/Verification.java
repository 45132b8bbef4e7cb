/*
 * Runs a list of queries through the verification engine on a worker thread while a modal dialog
 * shows progress, CPU, memory and swap load. The engine reports back through the QueryFeedback
 * callbacks (setSystemInfo, setProgressAvail, setProgress, setLength, setTrace, appendText,
 * setResultText), and anything that touches Swing is posted to the event queue. evaluate brackets
 * each blocking engine.query call with a BeginPropertyTask and a FinishPropertyTask, and in all
 * cases ends by stopping the timer and posting a CloseDialogTask. The caller must start the task
 * before calling showDialog, because showDialog blocks until the dialog is hidden. The static
 * accessors give the helper task classes access to private state.
 */
package com.talvitec.gui.verifier;

import com.talvitec.engine.Engine;
import com.talvitec.engine.QueryFeedback;
import com.talvitec.gui.SystemInspector;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.core2.Document;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.Color;
import java.awt.EventQueue;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import app.ui.CancelVerificationListener;
import app.ui.Query;
import app.ui.EngineTask;
import app.ui.LayoutEngine;
import app.ui.MultiSegmentProgressBar;
import app.ui.ProgressUpdateListener;
import app.ui.TraceLoadProgressTask;
import app.ui.TraceLoadWarningTask;
import app.ui.CloseDialogTask;
import app.ui.FinishPropertyTask;
import app.ui.BeginPropertyTask;

public class Verification extends EngineTask implements QueryFeedback {

    /**
     * Shared with the helper tasks through getResourceBundle.
     */
    private static ResourceBundle locale =
        ResourceBundle.getBundle("locale.Verifier");

    /**
     * These are MessageFormat patterns, filled later from argument arrays.
     */
    private static final String vd_loadLabel =
        locale.getString("vd_pwlistLoad");
    private static final String vd_cpuLabel =
        locale.getString("vd_cpuLabel");
    private static final String vd_memLabel =
        locale.getString("vd_memLabel");
    private static final String vd_swapLabel =
        locale.getString("vd_swapLabel");

    public Simulator simulator;
    public Verifier verifier;
    Vector properties;
    JDialog dialog;
    public SystemInspector inspector;
    private JLabel note;
    private JProgressBar progress;
    private JLabel pwlistload;
    private JLabel cpulabel;
    private JLabel memlabel;
    private JLabel swaplabel;
    private MultiSegmentProgressBar cpuload;
    private MultiSegmentProgressBar memload;
    private MultiSegmentProgressBar swapload;
    private JCheckBox cancelif;
    /**
     * Set back to true by showProgressAvail, so the next progress report becomes the baseline for
     * the start values and resets both peaks.
     */
    private boolean firstprogress = true;
    /**
     * The start values are the baseline from the first report and the old values come from the
     * previous report; the CPU percentages use the differences between them, and the totals are
     * divided by 1000 for display.
     */
    private int startuser;
    private int startsys;
    private int olduser;
    private int oldsys;
    private int starttime;
    private int oldtime;
    /**
     * These hold the highest values reported since the baseline, and printStats prints them.
     */
    private int vmpeak;
    private int rsspeak;
    private Timer timer;
    /**
     * setLength resets this, setCurrent updates it from the engine thread, and getCurrent reads it
     * for the trace progress task.
     */
    private int current;
    private Document document;
    private Query currentProperty;

    /**
     * None of the labels, bars, note, progress or cancelif are assigned anywhere in this class, so
     * rendering the layout with this object has to fill them; otherwise the setText calls below
     * would fail.
     */
    Verification(
        SystemInspector inspector,
        Vector properties,
        Document document) {
        this.inspector = inspector;
        this.verifier = inspector.getVerifier();
        this.simulator = inspector.getSimulator();
        this.properties = properties;
        this.document = document;

        try {
            LayoutEngine builder = new LayoutEngine(this);
            // The tag must be registered before render so the layout can create
            // MultiSegmentProgressBar elements.
            builder.getTaglib().registerTag("stackbar", MultiSegmentProgressBar.class);
            // The only button is the cancel label, and clicking it goes to
            // CancelVerificationListener through the property change.
            JOptionPane optionPane =
                new JOptionPane(
                    builder.render("xml/VerificationDialog.xml"),
                    JOptionPane.INFORMATION_MESSAGE,
                    JOptionPane.YES_NO_OPTION,
                    null,
                    new String[] { locale.getString("v_cancel") });

            dialog =
                optionPane.createDialog(this.inspector, locale.getString("vd_title"));
            optionPane.addPropertyChangeListener(
                new CancelVerificationListener(this));

        } catch (Exception e) {
            throw (new RuntimeException(e));
        }

        // The labels start at zero so the dialog never shows a raw pattern before the first report
        // arrives.
        pwlistload.setText(MessageFormat.format(vd_loadLabel, new Object[] { new Integer(0)}));
        cpulabel.setText(
            MessageFormat.format(
                vd_cpuLabel,
                new Object[] { new Integer(0), new Integer(0), new Integer(0)}));
        memlabel.setText(
            MessageFormat.format(
                vd_memLabel,
                new Object[] { new Integer(0), new Integer(0), new Integer(0)}));
        swaplabel.setText(MessageFormat.format(vd_swapLabel, new Object[] { new Integer(0), new Integer(0)}));

        // There are two segments, user then system time, as percentages of 100, and the system
        // segment is drawn darker red.
        cpuload.setValues(new int[2]);
        cpuload.setMaximum(100);
        cpuload.setSegmentColor(1, Color.red.darker());

        // The timer fires every second; setLength starts it, and setTrace and the finally block in
        // evaluate stop it.
        timer = new Timer(1000, new ProgressUpdateListener(this));
    }

    @Override
    public final void evaluate(Engine engine) {
        try {
            TalvitecSystem system;
            if (document != null)
                system = inspector.loadEngineSystem(document);
            else
                system = inspector.getTalvitecSystem();

            if (system != null) {
                String options = verifier.options.getOptions();

                for (int i = 0; i < properties.size(); i++) {
                    final int index = i;
                    final Query property =
                        (Query) properties.get(index);

                    // Events on the queue run in the order they were posted, so each begin task
                    // runs before the matching finish task and before the next property's tasks.
                    EventQueue.invokeLater(
                        new BeginPropertyTask(this, index));

                    // This is set before the query so that setResultText, called during the query,
                    // labels the right property.
                    currentProperty = property;
                    final char result =
                        engine.query(
                            system,
                            options,
                            property.getCompactFormula(),
                            this);
                    EventQueue.invokeLater(
                        new FinishPropertyTask(this, property, result));
                }
            }

        } finally {
            // This runs even if a query throws, so the dialog never stays open after the loop
            // ends.
            timer.stop();
            EventQueue.invokeLater(new CloseDialogTask(this));
        }
    }

    /**
     * setVisible blocks here while the dialog is modal; afterwards the field is set to null, and
     * the callbacks check for that before touching the dialog.
     */
    public final void showDialog() {
        dialog.setModal(true);
        dialog.setVisible(true);
        dialog.dispose();
        dialog = null;
    }

    /**
     * Runs from CloseDialogTask on the event queue, pausing 100 ms before hiding the dialog. If
     * the dialog was already dismissed, the null check skips the hide.
     */
    public final void closeDialog() {
        try {
            Thread.currentThread().sleep(100);
        } catch (Exception e) {
            throw (new RuntimeException(e));
        }
        if (dialog != null)
            dialog.setVisible(false);
    }

    /**
     * Example: with olduser 5500 and startuser 1500, the report shows 4.0 for user time.
     */
    private void printStats() {
        double secs = (double) (olduser - startuser) / 1000;
        double systime = (double) (oldsys - startsys) / 1000;
        double time = (double) (oldtime - starttime) / 1000;
        verifier.appendStatus(
            MessageFormat.format(
                locale.getString("vd_timeused"),
                new Object[] {
                    new Double(secs),
                    new Double(systime),
                    new Double(time)}));
        verifier.appendStatus(
            MessageFormat.format(
                locale.getString("vd_memused"),
                new Object[] { new Integer(rsspeak), new Integer(vmpeak)}));
    }

    // The engine calls back on its own thread: what touches the dialog or the status list is
    // handed to the event queue, in the order it comes.
    public void setSystemInfo(int pwlistMax, int ram, int swap) {
        EventQueue.invokeLater(() -> showSystemInfo(pwlistMax, ram, swap));
    }

    public void setProgressAvail(boolean avail) {
        EventQueue.invokeLater(() -> showProgressAvail(avail));
    }

    public void setProgress(int percentage, int vmpeak, int rsspeak, int shared, int cache, int swapUsed,
        int swapCache, int user, int sys, int time) {
        EventQueue.invokeLater(
            () -> showProgress(percentage, vmpeak, rsspeak, shared, cache, swapUsed, swapCache, user, sys, time));
    }

    /**
     * The memory bar gets three segments (resident, free, shared) scaled to ram, and the swap bar
     * gets two (used, free) scaled to swap.
     */
    private void showSystemInfo(int pwlistMax, int ram, int swap) {
        memload.setValues(new int[3]);
        memload.setMaximum(ram);
        swapload.setValues(new int[2]);
        swapload.setMaximum(swap);
    }

    private void showProgressAvail(boolean avail) {
        firstprogress = true;
        pwlistload.setVisible(avail);
        cpuload.setVisible(avail);
        cpulabel.setVisible(avail);
        memload.setVisible(avail);
        memlabel.setVisible(avail);
        swapload.setVisible(avail);
        swaplabel.setVisible(avail);
        cancelif.setVisible(avail);
        // The dialog is gone once the user cancelled, while the engine may still report.
        if (dialog != null)
            dialog.pack();
    }

    /**
     * Example for the CPU bar: if user rises by 600 while time rises by 1000, segment 0 is
     * 100*600/1000 = 60. The check that time is greater than oldtime avoids dividing by zero when
     * two reports share a timestamp.
     */
    private void showProgress(
        int percentage,
        int vmpeak,
        int rsspeak,
        int shared,
        int cache,
        int swapUsed,
        int swapCache,
        int user,
        int sys,
        int time) {

        if (firstprogress) {
            startuser = user;
            startsys = sys;
            starttime = time;
            firstprogress = false;
            this.vmpeak = this.rsspeak = 0;
        }

        pwlistload.setText(
            MessageFormat.format(vd_loadLabel, new Object[] { new Integer(percentage)}));

        int ram = memload.getMaximum();
        if (time > oldtime) {
            cpuload.setSegmentValue(0, 100 * (user - olduser) / (time - oldtime));
            cpuload.setSegmentValue(1, 100 * (sys - oldsys) / (time - oldtime));
            cpulabel.setText(
                MessageFormat.format(
                    vd_cpuLabel,
                    new Object[] {
                        new Integer((user - startuser) / 1000),
                        new Integer((sys - startsys) / 1000),
                        new Integer((time - starttime) / 1000)}));
        }
        // These are stored even when time did not advance, so the next difference starts from this
        // report.
        olduser = user;
        oldsys = sys;
        oldtime = time;

        // The fields keep the peaks, while the bars and labels below use this report's parameter
        // values.
        if (this.vmpeak < vmpeak)
            this.vmpeak = vmpeak;
        if (this.rsspeak < rsspeak)
            this.rsspeak = rsspeak;

        // Example: with ram 8192, rsspeak 2048, shared 512 and cache 1024, free is 4608, and 4608
        // >> 10 shows as 4.
        int free = memload.getMaximum() - rsspeak - shared - cache;
        memload.setSegmentValue(0, rsspeak);
        memload.setSegmentValue(1, free);
        memload.setSegmentValue(2, shared);
        memlabel.setText(
            MessageFormat.format(
                vd_memLabel,
                new Object[] {
                    new Integer(rsspeak >> 10),
                    new Integer(free >> 10),
                    new Integer(shared >> 10)}));

        int swapFree = swapload.getMaximum() - swapUsed - swapCache;
        swapload.setSegmentValue(0, swapUsed);
        swapload.setSegmentValue(1, swapFree);
        swaplabel.setText(
            MessageFormat.format(
                vd_swapLabel,
                new Object[] {
                    new Integer(swapUsed >> 10),
                    new Integer(swapFree >> 10)}));

        // The check uses this report's vmpeak against the ram maximum from setSystemInfo, and only
        // when the user has ticked the checkbox.
        if (cancelif.isSelected() && vmpeak > memload.getMaximum()) {
            inspector.getEngine().cancel();
            verifier.appendStatus(
                locale.getString("v_killing") + '\n');
            printStats();
        }

        if (dialog != null)
            dialog.repaint();
    }

    /**
     * Called from the engine thread when a trace starts loading; the timer then drives progress
     * updates until setTrace stops it.
     */
    public void setLength(final int length) {
        EventQueue.invokeLater(new TraceLoadProgressTask(this, length));
        current = 0;
        timer.start();
    }

    public void setCurrent(int cur) {
        current = cur;
    }

    /**
     * invokeAndWait holds the engine thread until the warning task has finished, and any failure
     * there is ignored.
     */
    public void setTrace(char result, Vector trace, int backstep) {
        timer.stop();

        if (trace != null) {
            try {
                EventQueue.invokeAndWait(new TraceLoadWarningTask(this, trace, backstep));
            } catch (Exception ex) {}
        }
    }

    public void appendText(String str) {
        EventQueue.invokeLater(() -> verifier.appendStatus(str));
    }

    /**
     * This writes onto the property that evaluate is running at the moment.
     */
    public void setResultText(String text) {
        currentProperty.label = text;
    }

    public static ResourceBundle getResourceBundle() {
        return locale;
    }

    public static void reportStats(Verification v) {
        v.printStats();
    }

    public static int getCurrent(Verification verification) {
        return verification.current;
    }

    public static JProgressBar getProgress(Verification v) {
        return v.progress;
    }

    /**
     * Sets the property to status 4, the value for no result. Example: index 2 of 5 properties
     * shows the note as 3 of 5 and sets the bar to 2 of 5.
     */
    public static void beginProperty(Verification verification, int index) {
        Query property = (Query) verification.properties.get(index);
        verification.verifier.appendStatus(property.getCompactFormula());
        property.status = 4;
        verification.note.setText(MessageFormat.format(locale.getString("vd_propertyNo"), new Object[] { new Integer(1 + index), new Integer(verification.properties.size())}));
        verification.progress.setMaximum(verification.properties.size());
        verification.progress.setValue(index);
    }

    /**
     * Unknown result codes, and 'E', leave the status at 4, the same value used for a property
     * with no result.
     */
    public static void finishProperty(Verification verification, Query property, char result) {
        int status = 4;
        verification.printStats();

        switch (result) {
            case 'T' :
                verification.verifier.appendStatus(locale.getString("v_propertySatisfied"));
                status = 1;
                break;
            case 'F' :
                verification.verifier.appendStatus(locale.getString("v_propertyNotSatisfied"));
                status = 2;
                break;
            case 'M' :
                verification.verifier.appendStatus(locale.getString("v_propertyMaybeSatisfied"));
                status = 3;
                break;
            case 'N' :
                verification.verifier.appendStatus(locale.getString("v_propertyMaybeNotSatisfied"));
                status = 5;
                break;
            case 'E' :
                verification.verifier.appendStatus(locale.getString("v_abortMessage"));
                status = 4;
                break;
            default :
                break;
        }

        property.status = status;
    }

    public static JLabel getNote(Verification verification) {
        return verification.note;
    }
}
