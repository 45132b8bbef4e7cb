package com.talvitec.engine;

import java.util.Vector;

/** What the engine reports while it checks a query; called on the thread that runs the query. */
public interface QueryFeedback {
	/** Memory and swap sizes in KiB. */
	void setSystemInfo(int pwlistMax, int ram, int swap);

	/**
	 * Calls arrive on the query's thread, so an implementation that updates Swing components must
	 * pass that work to the event thread.
	 */
	void setProgressAvail(boolean avail);

	/** Load of the state store in percent, memory in KiB, cumulative times in ms. */
	void setProgress(int percentage, int vmpeak, int rsspeak, int shared, int cache, int swapUsed, int swapCache, int user, int sys, int time);

	/** A diagnostic trace of that many steps follows. */
	void setLength(int length);

	void setCurrent(int current);

	/** The diagnostic trace: transitions as Parser.parseXTRTrace returns them. */
	void setTrace(char result, Vector trace, int backstep);

	void appendText(String text);

	/** A short text shown with the query's result. */
	void setResultText(String text);
}
