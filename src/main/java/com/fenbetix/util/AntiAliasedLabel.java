/*
 * Swing label that can switch on antialiasing for its own painting, with the flag on by default.
 */
package com.fenbetix.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public class AntiAliasedLabel extends JLabel {
    boolean antiAlias = true;

    public AntiAliasedLabel(String txt) {
        super(txt);
    }

    public void setAntiAlias(boolean value) {
        antiAlias = value;
    }

    public boolean isAntiAlias() {
        return antiAlias;
    }

    /**
     * The antialiasing hint is set before the label paints so the text is drawn with it; with the
     * flag off, the Graphics is passed on unchanged.
     */
    public void paintComponent(Graphics g) {
        if (antiAlias) {
            Graphics2D gd = (Graphics2D) g;
            gd.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
        }
        super.paintComponent(g);
    }
}
