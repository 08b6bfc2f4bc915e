/*
 * Paints CGLabel and CGPanel into images to check text placement and the etched border, and drives
 * MultiStateButton through action events. The paint helper puts each component in a frame with
 * null layout, makes it displayable so font metrics work, and calls paint on an image. ink then
 * reports the bounding box of the pixels that differ from the ground colour.
 */
package de.drabedex.physik.fips.cgclasses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WidgetTest {

    private final Frame frame = new Frame();
    /**
     * One fixed font is set on every component, so the sizes the tests measure with it match the
     * ones the components draw with.
     */
    private final Font font = new Font("Dialog", Font.PLAIN, 12);

    @AfterEach
    void close() {
        frame.dispose();
    }

    private BufferedImage paint(Component c, int w, int h) {
        c.setFont(font);
        // Null layout keeps the size set below instead of one chosen by a layout manager.
        frame.setLayout(null);
        frame.add(c);
        // addNotify makes the frame and the component displayable before they are measured and
        // painted.
        frame.addNotify();
        c.setSize(w, h);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        // The image's Graphics knows nothing of the component, so the foreground colour is set by
        // hand.
        g.setColor(c.getForeground());
        c.paint(g);
        return img;
    }

    /** Leftmost and rightmost column and top and bottom row of the given rows that differ from the ground. */
    private static int[] ink(BufferedImage img, int fromY, int toY, Color ground) {
        // Starts inverted (left=width, right=-1, top=height, bottom=-1), so an empty region
        // returns these values unchanged.
        int[] box = {img.getWidth(), -1, img.getHeight(), -1};
        for (int y = fromY; y < toY; y++)
            for (int x = 0; x < img.getWidth(); x++)
                if (img.getRGB(x, y) != ground.getRGB()) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.max(box[1], x);
                    box[2] = Math.min(box[2], y);
                    box[3] = Math.max(box[3], y);
                }
        return box;
    }

    @Test
    void labelCentresEachLine() {
        // Two lines of unequal length in a label 160 px wide; each line's ink must centre on x=80
        // within 2 px.
        CGLabel label = new CGLabel("Eins\nZweiundzwanzig");
        label.setForeground(Color.white);
        label.setBackground(Color.black);
        BufferedImage img = paint(label, 160, 60);
        int[] top = ink(img, 0, 30, Color.black), bottom = ink(img, 30, 60, Color.black);
        assertTrue(top[1] - top[0] < bottom[1] - bottom[0]);
        assertEquals(80, (top[0] + top[1]) / 2.0, 2);
        assertEquals(80, (bottom[0] + bottom[1]) / 2.0, 2);
        // The preferred height is two line heights plus 8.
        assertEquals(2 * label.getFontMetrics(font).getHeight() + 8, label.getPreferredSize().height);
    }

    @Test
    void panelDrawsTitledEtchedFrameAndKeepsChildrenInside() {
        CGPanel panel = new CGPanel();
        // Without a title the top inset is 4. A title raises it past half a line height, while the
        // left inset stays 4.
        assertEquals(4, panel.getInsets().top);
        panel.setTitle("Spannungswahl");
        panel.setForeground(Color.yellow);
        BufferedImage img = paint(panel, 200, 80);
        assertTrue(panel.getInsets().top > panel.getFontMetrics(font).getHeight() / 2);
        assertEquals(4, panel.getInsets().left);
        // On the left edge at y=40 the outer colour is at x=2 and the inner at x=3. On the bottom
        // edge of the 80-high panel the outer colour is at y=76 and the inner at y=77.
        assertEquals(panel.getOuterBorderColor().getRGB(), img.getRGB(2, 40));
        assertEquals(panel.getInnerBorderColor().getRGB(), img.getRGB(3, 40));
        assertEquals(panel.getOuterBorderColor().getRGB(), img.getRGB(100, 76));
        assertEquals(panel.getInnerBorderColor().getRGB(), img.getRGB(100, 77));
        int[] title = ink(img, 0, 5, Color.black);
        // The title's ink in the top five rows starts at x≥5 and runs past x=60.
        assertTrue(title[0] >= 5 && title[1] > 60, java.util.Arrays.toString(title));
        panel.setPreferredSize(10, 10);
        // Even a 10×10 preferred size comes back wider than the title text.
        assertTrue(panel.getPreferredSize().width > panel.getFontMetrics(font).stringWidth("Spannungswahl"));
    }

    @Test
    void multiStateButtonCyclesPerClick() {
        MultiStateButton b = new MultiStateButton(3);
        // Each state gets a label and a background whose red part equals its index.
        for (int i = 0; i < 3; i++) {
            b.label(i, "s" + i);
            b.background(i, new Color(i, 0, 0));
        }
        int[] clicks = {0};
        b.addActionListener(e -> clicks[0]++);
        for (int i = 1; i <= 3; i++) {
            // Each action moves to the next state (1, 2, then back to 0) and still reaches the
            // listener.
            b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
            assertEquals("s" + i % 3, b.getLabel());
            assertEquals(new Color(i % 3, 0, 0), b.getBackground());
        }
        assertEquals(3, clicks[0]);
        b.setState(2);
        assertEquals("s2", b.getLabel());
        // setState(3) is outside 0..2 and is ignored. The two-argument constructor clamps 5 to 2
        // and -1 to 0.
        b.setState(3);
        assertEquals(2, b.getState());
        assertEquals(2, new MultiStateButton(3, 5).getState());
        assertEquals(0, new MultiStateButton(3, -1).getState());
    }
}
