package jclass.bwt;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Stand-in for KL Group's JClass BWT, which no registry serves: a horizontal slider from 0 to its
 * maximum with tick marks and a label under each end. It is a container whose children keep the
 * bounds they are given. Pressing or dragging the mouse along the track moves the value and calls
 * each JCAdjustmentListener; setValue moves the thumb without notifying anyone.
 */
public class JCSlider extends Panel {

    private static final int RAND = 16;
    private int value;
    private int maximum = 100;
    private int numTicks;
    private String minimumLabel = "";
    private String maximumLabel = "";
    private Vector listeners = new Vector();

    public JCSlider() {
        setLayout(null);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public void setMaximumLabelString(String s) {
        maximumLabel = s;
        repaint();
    }

    public void setMinimumLabelString(String s) {
        minimumLabel = s;
        repaint();
    }

    public void setMaximum(int newMaximum) {
        maximum = newMaximum;
        repaint();
    }

    public void setNumTicks(int newNumTicks) {
        numTicks = newNumTicks;
        repaint();
    }

    public void setPreferredSize(int width, int height) {
        setPreferredSize(new Dimension(width, height));
    }

    public int getValue() {
        return value;
    }

    public void setValue(int newValue) {
        value = Math.max(0, Math.min(maximum, newValue));
        repaint();
    }

    public void addAdjustmentListener(JCAdjustmentListener l) {
        listeners.addElement(l);
    }

    private int trackX(int v) {
        return RAND + (int) Math.round((double) v * (getSize().width - 2 * RAND) / maximum);
    }

    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) moveTo(e.getX());
        super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_DRAGGED) moveTo(e.getX());
        super.processMouseMotionEvent(e);
    }

    private void moveTo(int x) {
        setValue((int) Math.round((double) (x - RAND) * maximum / (getSize().width - 2 * RAND)));
        JCAdjustmentEvent event = new JCAdjustmentEvent(this);
        for (int i = 0; i < listeners.size(); i++)
            ((JCAdjustmentListener) listeners.elementAt(i)).adjustmentValueChanged(event);
    }

    public void paint(Graphics g) {
        int w = getSize().width;
        g.setColor(Color.darkGray);
        for (int i = 0; i <= numTicks; i++) {
            int x = trackX(maximum * i / Math.max(1, numTicks));
            g.drawLine(x, 1, x, 4);
        }
        g.fill3DRect(RAND, 7, w - 2 * RAND, 3, false);
        g.setColor(Color.lightGray);
        g.fill3DRect(trackX(value) - 4, 3, 9, 11, true);
        g.setColor(getForeground());
        FontMetrics fm = g.getFontMetrics();
        g.drawString(minimumLabel, RAND - fm.stringWidth(minimumLabel) / 2, 15 + fm.getAscent());
        g.drawString(maximumLabel, w - RAND - fm.stringWidth(maximumLabel) / 2, 15 + fm.getAscent());
        super.paint(g);
    }
}
