package de.drabedex.physik.fips.cgclasses;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
Ein Panel mit optionalem Titel und Rahmen.
@version 1.00
@see Panel
 */

public class CGPanel extends Panel {

    /**
     Version.
     */
    public static final String version = "1.00";

    String title;
    Dimension preferredSize = null;
    Color outerBorderColor = Color.darkGray.brighter();
    Color innerBorderColor = Color.lightGray;
    private int verSkip;
    private int horSkip;
    int dxo;
    int dxi;
    int dyo;
    int dyi;
    private boolean borderVisible = true;

    /**
     Generiert ein Panel ohne Titel.
     */
    public CGPanel() {
        this("");
    }

    /**
     Generiert ein Panel und setzt den Titel auf <i>title</i>
     */
    public CGPanel(String title) {
        this.title = title;
        setVerSkip(2);
        setHorSkip(2);
        repaint();
    }

    public void paint(Graphics g) {
        // An empty title leaves no gap in the top border and no top offset.
        boolean titleSet = !title.equals("");
        int width = getSize().width;
        int height = getSize().height;
        Font oldFont = g.getFont();
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        int fAscent = fm.getAscent();
        // With a title, the top border drops to about half the font ascent so the line passes
        // through the middle of the text.
        int oben = titleSet ? (fAscent / 2 - 1) : 0;
        int loben = 2;
        // roben is where the top border resumes after the gap left for the title text.
        int roben = 2 + (titleSet ? fm.stringWidth(title) + 2 + 2 : 0);

        // An empty title draws nothing here, so this call is harmless without one.
        g.drawString(title, dxi + loben + 2, dyo + 2 * oben);

        if (borderVisible) {
            g.setColor(outerBorderColor);
            // The outer and inner lines are one pixel apart (dxi = dxo + 1) and drawn in two
            // colours to give an etched frame.
            g.drawLine(dxo, dyo + oben, dxo, height - 1 - dyi);
            g.drawLine(dxo, dyo + oben, dxo + loben, dyo + oben);
            g.drawLine(dxo + roben, dyo + oben, width - 1 - dxi, dyo + oben);
            g.drawLine(width - 1 - dxi, dyo + oben, width - 1 - dxi, height - 1 - dyi);
            g.drawLine(dxi, height - 1 - dyi, width - 1 - dxi, height - 1 - dyi);

            g.setColor(innerBorderColor);
            g.drawLine(dxi, dyi + oben, dxi, height - 1 - dyo);
            g.drawLine(dxi, dyi + oben, dxi + loben, dyi + oben);
            g.drawLine(dxi + roben, dyi + oben, width - 1 - dxo, dyi + oben);
            g.drawLine(width - 1 - dxo, dyi + oben, width - 1 - dxo, height - 1 - dyo);
            g.drawLine(dxi, height - 1 - dyo, width - 1 - dxo, height - 1 - dyo);
        }
        g.setFont(oldFont);
    }

    /**
     Liefert die bevorzugten Abstaende zu den Raendern des Panels.
     @return <code>Insets</code> mit den bevorzugten Abstaenden.
     */
    public Insets getInsets() {
        FontMetrics fm;
        int inset = 0;
        if (!title.equals("")) {
            fm = getFontMetrics(getFont());
            // With a title the top inset grows by three quarters of the font height so the
            // children stay below the title.
            inset = 3 * fm.getHeight() / 2;
        }
        return new Insets(dyo + 2 + inset / 2, dxo + 2, dyo + 2, dxo + 2);
    }

    /**
     Setzt die bevorzugte Groesse des Panels.
     @param preferredSize neuer Wert fuer die bevorzugte Groesse
     */
    public void setPreferredSize(Dimension preferredSize) {
        this.preferredSize = preferredSize;
    }

    /**
     Setzt die bevorzugte Groesse des Panels.
     @param x die bevorzugte Breite
     @param y die bevorzugte Hoehe
     */
    public void setPreferredSize(int x, int y) {
        preferredSize = new Dimension(x, y);
    }

    /**
     Liefert die bevorzugte Groesse des Panels.
     @return die bevorzugte Groesse als <code>Dimension</code>
     */
    public Dimension getPreferredSize() {
        Dimension ret;
        if (preferredSize == null) {
            ret = super.getPreferredSize();
        } else {
            ret = preferredSize;
        }
        if (!title.equals("")) {
            Font f = getFont();
            if (f != null) {
                FontMetrics fm = getFontMetrics(f);
                // The width is widened to fit the title plus one font height and the outer offsets
                // on both sides; the returned object itself is changed.
                ret.width = Math.max(ret.width, fm.stringWidth(title) + fm.getHeight()
                + 2 * (dxo));
            }
        }
        return ret;
    }

    /**
     Beschriftet das Panel mit einem titel.
     @param title neuer Titel des Panels
     */
    public void setTitle(String title) {
        this.title = title;
        repaint();
    }

    /**
     Liefert den Titel des Panels.
     @return der aktuelle Titel des Panels
     */
    public String getTitle() {
        return title;
    }

    public void setOuterBorderColor(Color newOuterBorderColor) {
        outerBorderColor = newOuterBorderColor;
    }

    public Color getOuterBorderColor() {
        return outerBorderColor;
    }

    public void setInnerBorderColor(Color newInnerBorderColor) {
        innerBorderColor = newInnerBorderColor;
    }

    public Color getInnerBorderColor() {
        return innerBorderColor;
    }

    public void setHorSkip(int newHorSkip) {
        horSkip = newHorSkip;
        // horSkip sets the vertical offsets of the frame; the inner line always lies one pixel
        // below the outer.
        dyo = horSkip;
        dyi = dyo + 1;
        repaint();
    }

    public int getHorSkip() {
        return horSkip;
    }

    public void setVerSkip(int newVerSkip) {
        verSkip = newVerSkip;
        // verSkip sets the horizontal offsets; unlike setHorSkip this does not repaint.
        dxo = verSkip;
        dxi = dxo + 1;
    }

    public int getVerSkip() {
        return verSkip;
    }

    public void setBorderVisible(boolean newBorderVisible) {
        borderVisible = newBorderVisible;
        repaint();
    }

    public boolean isBorderVisible() {
        return borderVisible;
    }

}
