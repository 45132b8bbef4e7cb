package app.ui;

import com.talvitec.model.core2.AbstractLocation;
import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.Constants;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Node;

import java.awt.geom.Point2D;

/**
 * Iterates through the points of an edge. The first and the last point are
 * moved towards the neighbouring point so that the line does not start or
 * end inside a location or branchpoint.
 */
public final class EdgePointIterator implements Constants {
	/** Edge being iterated, next bend point and current point */
    private Edge edge;
	private Node nextNode;
	private Point2D currentPoint;
	private boolean targetReached;
    
    /**
     * Moves the current point delta units along the line toward target. Example: from (0,0) toward
     * (30,40), dl is 50 and delta 13 gives (7.8, 10.4). With zero distance the point stays put.
     */
    private void deltaRelMove(Point2D target, int delta) {
		double dx = target.getX() - currentPoint.getX();
		double dy = target.getY() - currentPoint.getY();
		double dl = Math.sqrt(dx * dx + dy * dy);
		if (dl > 0.0) {
			double mvmDist = delta / dl;
			currentPoint = new Point2D.Double(currentPoint.getX() + mvmDist * dx, currentPoint.getY() + mvmDist * dy);
		}
    }
    
    /**
     * Shifts the endpoint off the shape's centre: 6 units for a branch point, 13 for a location.
     */
    private void moveTowardsLocation(Point2D target, AbstractLocation loc) {
        if (loc instanceof BranchPoint)
            deltaRelMove(target, 6);
        else
            deltaRelMove(target, 13);
    }

    /**
     * Initialises this edge point iterator with a new edge. This will cause
     * all current edge data to be lost.
     * @param edge The new edge of this iterator.
     * @throws NullPointerException If the edge has no source.
     */
    public final void init(Edge edge) {
    	AbstractLocation source = edge.getSource();
    	AbstractLocation target = edge.getTarget();
    	this.edge = edge;
    	currentPoint = new Point2D.Float(source.getX(), source.getY());
    	nextNode = edge.getFirst();
    	if (nextNode != null) {
    		moveTowardsLocation(new Point2D.Float(nextNode.getX(), nextNode.getY()), source);
    	}
    	else if (target != null) {
            moveTowardsLocation(new Point2D.Float(target.getX(), target.getY()), source);
    	}
    	else {
    		// With no bend points and no target there is nothing to draw, so hasPoint is false at
    		// once.
    		currentPoint = null;
    	}
    	targetReached = false;
    }
    
    /**
     * Returns true if the current iteration has another edge point.
     * @return True If the current iteration has another edge point, false otherwise.
     */
    public final boolean hasPoint() {
    	if (currentPoint != null)
    		return true;
    	return false;
    }
    
    /**
     * Returns the next point of this iteration and moves its cursor one position.
     */
    public final Point2D nextPoint() {
    	// Returns null when called after the last point.
    	Point2D r = currentPoint;
    	if (this.nextNode != null) {
			this.currentPoint = new Point2D.Float(nextNode.getX(), nextNode.getY());
			this.nextNode = nextNode.getNext(); 
		}
		else if (!targetReached){
			targetReached = true;
			AbstractLocation target = edge.getTarget();
			if (target != null) {
				this.currentPoint = new Point2D.Float(target.getX(), target.getY());
				// The last point is pulled back from the target toward the previous point r.
				moveTowardsLocation(r, target);
			}
			else {
				currentPoint = null;
			}
		}
		else {
			currentPoint = null;
		}
		
		return r;
    }
}
