/*
 * Unit of work run against an engine; subclasses supply evaluate.
 */
package app.ui;

import com.talvitec.engine.Engine;

public abstract class EngineTask {

    public abstract void evaluate(Engine engine);
}
