package app.ui;

import com.talvitec.gui.simulator.Simulator;

import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Gives a running replay or random simulation the delay of the speed slider.
 */
public final class SliderChangeListener implements ChangeListener {
    private Simulator simulator;

    public SliderChangeListener(Simulator simulator) {
        this.simulator = simulator;
    }

    public final void stateChanged(ChangeEvent e) {
        Timer timer = Simulator.getCaller(simulator);
        // Null when no replay or random run is active. The listener fires on every slider step, so
        // a running timer follows the knob.
        if (timer != null)
            timer.setDelay(Simulator.getReplayDelay(simulator));
    }
}
