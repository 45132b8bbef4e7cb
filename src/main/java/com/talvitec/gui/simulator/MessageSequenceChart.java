package com.talvitec.gui.simulator;

import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.Transition;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.RoundRectangle2D;
import java.util.Iterator;

import app.ui.PreferenceBinder;
import app.ui.TraceListModel;

import org.freehep.graphics2d.VectorGraphics;

/**
 *    Represents the message sequence chart.
 *
 */

public class MessageSequenceChart {

	/**
	 * Header font name.
	 */
	public static String headerFontName = "SansSerif";
	
	/**
	 * Header font style.
	 */
	public static int headerFontStyle = Font.BOLD;

	/**
	 * Header font size.
	 */
	public static int headerFontSize = 12;

	/**
	 * Header height.
	 */
	public static int headerHeight = 18;
	
	/**
	 * Time line font name.
	 */
	public static String timeLineFontName = "SansSerif";

	/**
	 * Time line font size.
	 */
	public static int timeLineFontSize = 9;

	/**
	 * Time line width.
	 */
	public static int timeLineWidth = 16;
	
	/**
	 * Log state font name.
	 */
	public static String logStateFontName = "SansSerif";

	/**
	 * Log state font style.
	 */
	public static int logStateFontStyle = Font.PLAIN;

	/**
	 * Log state font size.
	 */
	public static int logStateFontSize = 12;

	/**
	 * Log message font name.
	 */
	public static String logMessageFontName = "SansSerif";

	/**
	 * Log message font style.
	 */
	public static int logMessageFontStyle = Font.PLAIN;

	/**
	 * Log message font size.
	 */
	public static int logMessageFontSize = 10;

	/**
	 * Log event height.
	 */
	public static int logEventHeight = 30;

	/**
	 * Log event margin.
	 */
	public static int logEventMargin = 5;

	/**
	 * Log round corner.
	 */
	public static int logRoundCorner = 5;

	/**
	 * Log top margin.
	 */
	public static int logTopMargin = 0+10;

	/**
	 * Log left margin.
	 */
	public static int logLeftMargin = 10;

	/**
	 * The log event horizontal spacing.
	 */
	public static int logEventHorizontalSpacing = logRoundCorner << 1;

	/**
	 * The log event arrow length.
	 */
	public static int logArrowLength = logRoundCorner << 1;

	/**
	 * The log event arrow width.
	 */
	public static int logArrowWidth = logArrowLength / 3;
	
	//////////////////
	//Fonts and colors
	private Font messageFont = new Font(logMessageFontName, logMessageFontStyle, logMessageFontSize);
	private Font stateFont  = new Font(logStateFontName , logStateFontStyle, logStateFontSize);
	private Font headerFont = new Font(headerFontName, headerFontStyle, headerFontSize);
	
	public final Color lightGrayA = new Color(230, 230, 230);
	private Color blueColor = new Color(49, 101, 255);
	public final Color lightGrayB = new Color(230, 230, 230);
	public final Color paleGray = new Color(240, 240, 240);
	public final Color periwinkleA = new Color(185, 194, 226);
	public final Color periwinkleB = new Color(165, 174, 206);
	public static final Color locationColorA = new Color(226, 156, 156);
	public static final Color locationColorB = new Color(206, 207, 255);
	public static final Color locationColorC = new Color(185, 115, 115);
	public static final Color locationColorD = new Color(165, 174, 206);
	public static final Color locationLabelColor = new Color(70, 70, 70);
	/**
	   * The system being run.
	   */
	private TalvitecSystem system;
	
	  /**
	   * The trace data.
	   */
	private TraceListModel trace;
	  /**
	   * The number of processes
	   */
	private int processCount;
	  /**
	   * Width of a column for each process.
	   */
	private int nameWidths[];
	  /**
	   * Position of process time lines.
	   */
	private int centerXs[], leftXs[];
	  

	  static {
		    // Loads stored values into the public static fields when the class is first used. The
		    // derived spacing and arrow fields above are initialised before this block runs, so
		    // they keep their values from the defaults. The fonts are instance fields, built at
		    // construction, so they use the loaded values.
		    try {
		      PreferenceBinder.loadPreferences(Class.forName("com.talvitec.gui.simulator.MessageSequenceChart"), "msc");
		    } catch (ClassNotFoundException e) {
		      System.err.println("Do not obfuscate com.talvitec.gui.simulator.MessageSequenceChart");
		    }
	  }
	  
	
	  /**
	   * Writes the static settings back under the same "msc" key used for loading. A missing class
	   * is silently ignored.
	   */
	  public static void savePreferences() {
		    try {
		      PreferenceBinder.savePreferences(Class.forName("com.talvitec.gui.simulator.MessageSequenceChart"), "msc");
		    } catch (ClassNotFoundException e) {
		    	
		    }
	  }
	  public MessageSequenceChart(TalvitecSystem system, TraceListModel trace) {
		    this.system = system;
		    this.trace = trace;

		    processCount = system.getNoOfProcesses();
		  }
	
	 
	  public static int getHeaderHeight() {
		    return headerHeight;
	  }
	
	  // Dimensions of complete graph.
	  
	  public final int getChartHeight() {
		    // One logEventHeight per trace row, plus 50 pixels of slack. For example, 5 rows give
		    // 200.
		    return trace.getSize() * logEventHeight + 50;
	  }

	  
	  /**
	   * Returns 0 until computeLayout has run. After that, it is the right edge of the last column
	   * plus the left margin. This assumes at least one process.
	   */
	  public final int getChartWidth() {
		    if (this.nameWidths == null) {
		      return 0;
		    }
		    return nameWidths[processCount - 1] + leftXs[processCount - 1] + logLeftMargin;
	  }

	  
	  /**
	   * Rows sit below the top markers, which start at logTopMargin and reach down 15 pixels more.
	   * With the defaults, row 2 spans y 85 to 115.
	   */
	  public static int rowTop(int row) {
		    return row * logEventHeight + logTopMargin+15;
	  }
	 
	  
	  /**
	   * Equals rowTop(row + 1), so adjacent rows share a boundary.
	   */
	  public static int rowBottom(int row) {
		    return (row + 1) * logEventHeight + logTopMargin + 15;
	  }

	 
	  /**
	   * Inverse of rowTop. The int cast truncates toward zero, so y = 85 gives row 2, y = 114
	   * gives row 2, and y just above the offset also gives 0.
	   */
	  public static int rowAt(double y) {
		    return (int) ((y - logTopMargin - 15) / logEventHeight);
	  }
	  
	  
	  public final TraceListModel getTrace() {
		    return trace;
	  }
	
	
	  private static int stringWidth(VectorGraphics g, String s) {
		    return (int) g.getFontMetrics().getStringBounds(s, g).getWidth();
	  }
	  
	  /**
	   * Rows at or after the trace's current index are drawn in red as not yet reached.
	   */
	  private boolean isBeyondEnd(int row) {
		    if (row >= trace.getCurrentIndex()) {
		      return true;
		    }
		    return false;
	  }

	  
	  /**
	   * Must run before getChartWidth or any draw method, because those index the arrays filled
	   * here. It must run again whenever the system or fonts change.
	   */
	  public final void computeLayout(VectorGraphics g) {
		    // Width of each process column.
		    nameWidths = new int[processCount];
		    centerXs = new int[processCount];
		    leftXs = new int[processCount];
		    g.setFont(stateFont);
		    // The minimum width is the "-" placeholder plus 4 pixels, so a process with no named
		    // locations or edges still gets a column that fits the placeholder box label.
		    int minWidth = stringWidth(g, "-") + 4;
		    int totalWidth = 0;

		    // Compute each column's width based on the width of all state
		    // labels and process header allowing some margin. Maintain minimum
		    // width for process without any state names (e.g. because all
		    // edges in the process had no name or because the process is
		    // missing locations).
		    for (int i = 0; i < processCount; ++i) {
		      // Headers are measured with headerFont and labels with stateFont. Switching the font
		      // before each measurement keeps the widths consistent with how drawHeader and
		      // drawTransitions render them.
		      com.talvitec.model.system.Process p = system.getProcess(i);
		      // Process header must fit.
		      g.setFont(headerFont);
		      String s = p.getName();
		      nameWidths[i] = stringWidth(g, s);
		      // Make sure longest state label fits (with margin above).
		      g.setFont(stateFont);
		      Iterator<?> j = p.getLocations().iterator();
		      while (j.hasNext()) {
		        SystemLocation l = (SystemLocation) j.next();
		        if ((s = l.getName()) != null && s.length() > 0) {
		          nameWidths[i] = Math.max(nameWidths[i], stringWidth(g, s));
		        }
		      }
		      j = p.getEdges().iterator();
		      while (j.hasNext()) {
		        SystemEdge l = (SystemEdge) j.next();
		        if ((s = l.getName()) != null && s.length() > 0) {
		          // Ignore the trailing character.
		          s = s.substring(0, s.length() - 1);
		          nameWidths[i] = Math.max(nameWidths[i], stringWidth(g, s));
		        }
		      }
		      // Enforce minimum width.
		      nameWidths[i] = Math.max(minWidth, nameWidths[i]);
		      
		      // Position of time line.
		      leftXs[i] = logLeftMargin + totalWidth + i * logEventHorizontalSpacing;
		      // Columns are laid out left to right with logEventHorizontalSpacing between them.
		      // With the defaults of margin 10 and spacing 10, column 1 starts at 10 +
		      // nameWidths[0] + 10. The time line runs through the column centre.
		      centerXs[i] = leftXs[i] + nameWidths[i] / 2;
		      
		      // Prepare for next process column.
		      totalWidth += nameWidths[i];
		    }
	}

	
	  public final void drawHeader(VectorGraphics g, int width) {
		    // Draw border for label cells.
		    g.setColor(Color.black);
		    g.drawLine(0, headerHeight - 1, width, headerHeight - 1);

		    // Draw column headers.
		    g.setColor(blueColor);
		    g.setFont(headerFont);
		    for (int i = 0; i < processCount; ++i) {
		      String s = system.getProcess(i).getName();
		      // Centres the name in its column. Baseline 13 keeps the text above the border line
		      // drawn at headerHeight - 1.
		      g.drawString(s, 1 + leftXs[i] + (nameWidths[i] - stringWidth(g, s)) / 2, 13);
		    }
	  }
	
	 
	  /**
	   * Trace rows alternate between states and transitions, which TraceListModel.isStateIndex and
	   * isEdgeIndex tell apart. Only rows from prevRow through clickedRow are drawn, so repeated
	   * calls can extend an already drawn chart incrementally.
	   */
	  public final void drawTransitions(VectorGraphics g, int prevRow, int clickedRow, int totalWidth) {
		    int lastMidTransitionRow = this.trace.getSize()/ 2;
		    int firstTransitionRow = lastMidTransitionRow + 1;
		    int nextRow;

		    // Start row for drawing state boxes.
		    nextRow = TraceListModel.isStateIndex(prevRow) ? prevRow : prevRow + 1;
		    int lastVisibleNextRow = TraceListModel.isStateIndex(clickedRow) ? clickedRow : clickedRow - 1;

		    // Start row for drawing edge lines.
		    int edgeRow = TraceListModel.isEdgeIndex(prevRow) ? prevRow : prevRow + 1;
		    int lastVisibleEdgeRow = TraceListModel.isEdgeIndex(clickedRow) ? clickedRow : clickedRow - 1;

		    // Draw mid lines for the transition rows.
		    g.setColor(Color.black);
		    // Top markers are drawn only on a redraw that starts at row 0.
		    if (prevRow == 0) {
		      // Draw the top markers of the time lines.
		      for (int i = 0; i < processCount; ++i) {
		        // Top bar and start of time line.
		        g.drawRect(this.leftXs[i] ,logTopMargin, this.nameWidths[i], 5);
		        g.drawLine(this.centerXs[i], logTopMargin+5, this.centerXs[i], logTopMargin+20);
		      }
		    }
		    
		    
		    // Transition rows are drawn before the state boxes so that the boxes paint over the
		    // ends of the mid lines.
		    for (int outerRow = edgeRow; outerRow <= lastVisibleEdgeRow; outerRow += 2) {
		      boolean beyondEnd = isBeyondEnd(outerRow);
		      int transitionY = outerRow * logEventHeight + logTopMargin + 15;

		      Transition t = (Transition) this.trace.getElementAt(outerRow);

		      g.setColor(beyondEnd ? Color.red : Color.black);
		        
		      for (int i = 0; i < processCount; ++i) {
		        // Check if the i'th process has the edge i.e. if mid line should appear here.
		    	  // There can be different number of edges in the transition.
		        boolean edgeFound = false;
		        // A synchronising transition has one edge per participating process. A process
		        // gets a solid line if any of the edges belongs to it. Otherwise it gets a narrow
		        // shaded bar.
		        for (SystemEdge edge: t.getEdges()) {
		          edgeFound |= (edge.getProcess().getIndex() == i);
		        }
		        // If found edge, draw mid line.
		        if (edgeFound) {
		          g.setColor(Color.black);
		          g.drawLine(this.centerXs[i], transitionY-logEventMargin, this.centerXs[i], transitionY + logEventHeight+logEventMargin);
		        } else {
		          g.setColor(locationColorB);
		          g.fillRect(this.centerXs[i] - logRoundCorner / 2, transitionY - logEventMargin, logRoundCorner, logEventHeight+(logEventMargin<<1));
		          g.setColor(locationLabelColor);
		          g.drawLine(this.centerXs[i]-logRoundCorner/2-1, transitionY - logEventMargin, this.centerXs[i]-logRoundCorner/2-1, transitionY + logEventHeight+logEventMargin);
		          g.drawLine(this.centerXs[i]+logRoundCorner/2+1, transitionY - logEventMargin, this.centerXs[i]+logRoundCorner/2+1, transitionY + logEventHeight+logEventMargin);
		        }
		      }
		    }


		    // Draw state boxes after the mid lines.
		    g.setFont(stateFont);
		    for (int outerRow = nextRow; outerRow <= lastVisibleNextRow; outerRow += 2) {
		      boolean beyondEnd = isBeyondEnd(outerRow);
		      int stateY = outerRow * logEventHeight + logTopMargin+15;

		      for (int i = 0; i < processCount; ++i) {
		        Transition t;
		        boolean midLineAfter = true;
		        boolean midLineBefore = true;

		        g.setColor(beyondEnd ? Color.red : Color.black);

		        // Check if the i'th process has the previous and next edge lines, i.e. if mid line should appear on the sides.
		        // There can be several relevant edges in a transition.
		        if (outerRow > 0) {
		          midLineBefore = false;
		          for (SystemEdge edge: (t = (Transition) this.trace.getElementAt(outerRow - 1)).getEdges()) {
		            midLineBefore |= (edge.getProcess().getIndex() == i);
		          }
		          // A following transition is looked up only when the preceding one did not
		          // involve this process.
		          midLineAfter = (outerRow < this.trace.getSize()- 1) ? midLineBefore : true;
		          if (!midLineAfter) {
		            for (SystemEdge edge: (t = (Transition) this.trace.getElementAt(outerRow + 1)).getEdges()) {
		              midLineAfter |= (edge.getProcess().getIndex() == i);
		            }
		          }
		        }

		        // The clicked row always gets full boxes, even for processes that are idle on both
		        // sides.
		        if (!midLineBefore && !midLineAfter && clickedRow != outerRow) {
		          // There was no mid line succeeding or preceding the state, so draw a narrow bar on the state.
		          g.setColor(locationColorB);
		          g.fillRect(this.centerXs[i] - logRoundCorner / 2, stateY + logEventMargin, logRoundCorner, logEventHeight);
		          g.setColor(locationLabelColor);
		          g.drawLine(this.centerXs[i]-logRoundCorner/2-1, stateY + logEventMargin, this.centerXs[i]-logRoundCorner/2-1, stateY + logEventHeight);
		          g.drawLine(this.centerXs[i]+logRoundCorner/2+1, stateY + logEventMargin, this.centerXs[i]+logRoundCorner/2+1, stateY + logEventHeight);
		        } else {
		          // Have mid line succeeding or preceding state, so draw box.
		          // Get current state vector and find name of the state label for current process.
		          SystemState s = (SystemState) this.trace.getElementAt(outerRow);

		          String name;
		          SystemLocation loc[] = s.getLocationVector();

		          // Unnamed locations show "-", which computeLayout's minimum width is sized for.
		          if ((name = loc[i].getName()) == null || name.length() == 0) {
		            name = "-";
		          }

		          // Compute box size from label and side spacing.
		          int currentNameWidth = stringWidth(g, name) + logEventHorizontalSpacing;

		          // Draw round rectangle.
		          RoundRectangle2D rr = new RoundRectangle2D.Float(this.centerXs[i] - currentNameWidth / 2, stateY + logEventMargin, //
		            currentNameWidth, logEventHeight - (logEventMargin << 1), logRoundCorner, logRoundCorner);
		          
		          // Processes that have just taken an edge are drawn in the darker fill, and idle
		          // ones in the lighter fill. Red or blue depends on whether the row is beyond the
		          // current index.
		          if (midLineBefore) {
		            g.setColor(Color.black);
		            g.fillAndDraw(rr, beyondEnd ? locationColorC : locationColorD);
		          }
		          else
		          {
		        	  g.setColor(locationLabelColor);
			          g.fillAndDraw(rr, beyondEnd ? locationColorA : locationColorB);
		          }

		          // Draw name.
		          int nameHeight = g.getFontMetrics().getAscent()-g.getFontMetrics().getLeading()-g.getFontMetrics().getDescent();
		          g.drawString(name, this.centerXs[i] - currentNameWidth / 2 + 5, stateY+nameHeight+(logEventHeight-nameHeight)/2);
		        }
		      }
		    }

		    // Draw edge arrows and labels.
		    g.setFont(messageFont);
		    g.setColor(Color.red);
		    // Draw arrows for edges up to the clicked row.
		    for (int outerRow = edgeRow; outerRow <= lastVisibleEdgeRow; outerRow += 2) {
		      // edges[0] is treated as the sender, and every later edge is treated as a receiver
		      // that gets an arrow from the sender's time line. Nothing is drawn for a transition
		      // whose first edge is unnamed.
		      SystemEdge[] edges = ((Transition) this.trace.getElementAt(outerRow)).getEdges();

		      // Draw edge arrows along columns and text at the arrow.
		      boolean leftArrow = false, rightArrow = false;
		      int edgeY =  outerRow * logEventHeight+logTopMargin+15+logEventHeight / 2;
		      // The arrow row is the vertical middle of the transition row. With the defaults,
		      // transition row 1 gives 1*30 + 25 + 15 = 70.
		      int fromIndex = edges[0].getProcess().getIndex();
		      String name;
		      if ((name = edges[0].getName())!=null&&name.length()!=0)
		      {
		    	  // Ignore the trailing character.
		          String edgeString = name.substring(0, name.length() - 1);
		          
		          for (int i = 1; i < edges.length; ++i) {
			          int toIndex = edges[i].getProcess().getIndex();
			          
			          if (fromIndex < toIndex) {
			            g.drawLine(centerXs[fromIndex] + 1, edgeY, centerXs[toIndex] - 1, edgeY);
			            g.drawLine(centerXs[toIndex] - 1, edgeY, centerXs[toIndex] - 1 - logArrowLength, edgeY - logArrowWidth);
			            g.drawLine(centerXs[toIndex] - 1, edgeY, centerXs[toIndex] - 1 - logArrowLength, edgeY + logArrowWidth);
			            rightArrow = true;
			          } else {
			            g.drawLine(centerXs[fromIndex] - 1, edgeY, centerXs[toIndex] + 1, edgeY);
			            g.drawLine(centerXs[toIndex] + 1, edgeY, centerXs[toIndex] + 1 + logArrowLength, edgeY - logArrowWidth);
			            g.drawLine(centerXs[toIndex] + 1, edgeY, centerXs[toIndex] + 1 + logArrowLength, edgeY + logArrowWidth);
			            leftArrow = true;
			          }
			        }
		          
		          // The label goes right of the sender for rightward arrows and left of it for
		          // leftward arrows, so both can appear when receivers lie on both sides.
		          if (rightArrow) {
			          g.drawString(edgeString, centerXs[fromIndex] + 2, edgeY - 3);
			        }
			        if (leftArrow) {
			          g.drawString(edgeString, centerXs[fromIndex] - 1 - stringWidth(g, edgeString), edgeY - 3);
			        }
		          
		          // A transition with a single edge has no receiver. A double-headed bar spanning
		          // the sender's column width marks the internal step, with the label centred
		          // above it.
		          if (edges.length == 1)
		          {
		        	  g.drawLine(this.centerXs[fromIndex] - this.nameWidths[fromIndex] / 2 , edgeY,
		        			 this.centerXs[fromIndex] + this.nameWidths[fromIndex] / 2 , edgeY);
		        	  g.drawLine(this.centerXs[fromIndex] + this.nameWidths[fromIndex] / 2, edgeY,
		        			  this.centerXs[fromIndex] + this.nameWidths[fromIndex] / 2 - logArrowLength, edgeY - logArrowWidth);
		        	  g.drawLine(this.centerXs[fromIndex] + this.nameWidths[fromIndex] / 2, edgeY,
		        			  this.centerXs[fromIndex] + this.nameWidths[fromIndex] / 2 - logArrowLength, edgeY + logArrowWidth);
		        	  g.drawLine(this.centerXs[fromIndex] - this.nameWidths[fromIndex] / 2  , edgeY,
		        			  this.centerXs[fromIndex]- this.nameWidths[fromIndex] / 2 + logArrowLength, edgeY - logArrowWidth);
		        	  g.drawLine(this.centerXs[fromIndex] - this.nameWidths[fromIndex] / 2, edgeY,
		        			  this.centerXs[fromIndex] - this.nameWidths[fromIndex] / 2 + logArrowLength, edgeY + logArrowWidth);
		        	  g.drawString(edgeString, centerXs[fromIndex] - stringWidth(g, edgeString) / 2 , edgeY - 3);
		          }
		      }
		    }

		    // Draw end markers of the time lines at the bottom.
		    if (clickedRow == this.trace.getSize()- 1) {
		      g.setColor(Color.black);

		      for (int i = 0; i < processCount; ++i) {
		        g.drawLine(this.centerXs[i], firstTransitionRow*logEventHeight+lastMidTransitionRow*logEventHeight+logTopMargin+10, this.centerXs[i],
		        		firstTransitionRow*logEventHeight+lastMidTransitionRow*logEventHeight+logTopMargin+25);
		        g.fillRect(this.leftXs[i] , firstTransitionRow*logEventHeight+lastMidTransitionRow*logEventHeight+logTopMargin+25,
		        		this.nameWidths[i], 5);
		      }
		    }
	  }
}
