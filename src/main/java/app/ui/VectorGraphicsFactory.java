/*
 * Creates a FreeHEP VectorGraphics that writes to the given output stream at the given size;
 * creation may fail with IOException.
 */
package app.ui;

import java.awt.Dimension;
import java.io.IOException;
import java.io.OutputStream;

import org.freehep.graphics2d.VectorGraphics;

public interface VectorGraphicsFactory
{
    public VectorGraphics createGraphics(OutputStream outputStream, Dimension dimension) throws IOException;
}
