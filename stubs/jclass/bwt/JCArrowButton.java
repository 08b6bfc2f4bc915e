package jclass.bwt;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Stand-in for KL Group's JClass BWT, which no registry serves: a small button that draws an
 * arrow, pointing left for orientation 0 and right otherwise. A click while enabled calls each
 * JCActionListener; disabled, it draws grey and ignores clicks.
 */
public class JCArrowButton extends Canvas {

    private int orientation;
    private Vector listeners = new Vector();

    public JCArrowButton() {
        setBackground(Color.lightGray);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public void setOrientation(int newOrientation) {
        orientation = newOrientation;
        repaint();
    }

    public void addActionListener(JCActionListener l) {
        listeners.addElement(l);
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        repaint();
    }

    public Dimension getPreferredSize() {
        return new Dimension(20, 16);
    }

    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED && isEnabled()) {
            JCActionEvent event = new JCActionEvent(this);
            for (int i = 0; i < listeners.size(); i++)
                ((JCActionListener) listeners.elementAt(i)).actionPerformed(event);
        }
        super.processMouseEvent(e);
    }

    public void paint(Graphics g) {
        int w = getSize().width, h = getSize().height;
        g.setColor(getBackground());
        g.draw3DRect(0, 0, w - 1, h - 1, true);
        g.setColor(isEnabled() ? Color.black : Color.gray);
        int tip = orientation == 0 ? w / 4 : w - 1 - w / 4;
        int back = orientation == 0 ? w - 1 - w / 4 : w / 4;
        g.fillPolygon(new int[] {tip, back, back}, new int[] {h / 2, h / 4, h - 1 - h / 4}, 3);
    }
}
