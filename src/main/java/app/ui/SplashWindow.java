/*
 * Borderless window that shows a white text label laid over an image, sized to fit by pack.
 */
package app.ui;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.OverlayLayout;

public final class SplashWindow extends JWindow {
    private JLabel textLabel;
    private JLabel iconLabel;

    public SplashWindow(ImageIcon icon, String text) {
        this.textLabel = new JLabel(text, JLabel.CENTER);
        this.textLabel.setAlignmentX(0.5F);
        this.textLabel.setAlignmentY(1.0F);
        this.textLabel.setForeground(Color.WHITE);
        this.iconLabel = new JLabel(icon);
        this.iconLabel.setAlignmentX(0.5F);
        // OverlayLayout stacks both labels on one spot. Y alignment 1.0 for the text and 0.99 for
        // the icon put the text just above the image's bottom edge, and the text, added first, is
        // painted on top.
        this.iconLabel.setAlignmentY(0.99F);
        JPanel p = new JPanel();
        p.setLayout(new OverlayLayout(p));
        p.add(this.textLabel);
        p.add(this.iconLabel);
        this.getContentPane().add(p);
        this.pack();
    }
}
