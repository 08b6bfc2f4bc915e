/*
 * Tests Feder, the spring attached to a Ball, in three cases: a spring fixed to a point, a spring
 * linking two balls, and the zigzag drawn for it. The motion tests step the balls with newPos and
 * compare the result with the closed-form oscillation. The drawing test probes pixels at fixed
 * distances on either side of the spring's axis.
 */
package de.drabedex.physik.fips.cgclasses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class FederTest {

    @Test
    void fixedSpringSwingsWithPeriodPi() {
        Ball b = new Ball(1, 1, Color.white, Color.white);
        b.setPosition(new DoubleVektor2d(1, 0));
        b.addFedern(1);
        // k is 4 and the anchor R1 is the origin. The test expects angular frequency 2, so 500
        // steps of π/1000 cover half the period π and take x from 1 to -1.
        b.feder(0).setK(4);
        b.feder(0).setR1(new DoubleVektor2d(0, 0));
        for (int i = 0; i < 500; i++) b.newPos(Math.PI / 1000);
        assertEquals(-1, b.getPosition().getX(), 1e-6);
        for (int i = 0; i < 500; i++) b.newPos(Math.PI / 1000);
        assertEquals(1, b.getPosition().getX(), 1e-6);
        // After a full period the ball is back at 1 and at rest.
        assertEquals(0, b.getV().getX(), 1e-6);
    }

    @Test
    void linkedSpringPullsBothBalls() {
        Ball a = new Ball(1, 1, Color.white, Color.white);
        Ball b = new Ball(1, 1, Color.white, Color.white);
        a.setPosition(new DoubleVektor2d(-1, 0));
        b.setPosition(new DoubleVektor2d(1, 0));
        a.addFedern(1);
        Feder f = a.feder(0);
        f.setK(4);
        // Linking makes a's spring the master and gives b a spring whose R1 is a's own position
        // object, not a copy of it.
        f.setLinkedBall(a, b);
        assertTrue(f.isMaster());
        assertFalse(b.feder(0).isMaster());
        assertSame(a.getPosition(), b.feder(0).getR1());
        // Both ends move, so the test uses ω = sqrt(2k) = sqrt(8). After half a period the two
        // balls have swapped sides around 0.
        double halfPeriod = Math.PI / Math.sqrt(8);
        for (int i = 0; i < 1000; i++) {
            // Within each step, a is always advanced before b.
            a.newPos(halfPeriod / 1000);
            b.newPos(halfPeriod / 1000);
        }
        assertEquals(1, a.getPosition().getX(), 0.01);
        assertEquals(-1, b.getPosition().getX(), 0.01);
    }

    private static BufferedImage draw(int x2, int y2) {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Feder f = new Feder();
        // With origin (0,0) and scale 1, the anchor (50,-100) lands at screen (50,100), since
        // screen y is flipped.
        f.setR1(new DoubleVektor2d(50, -100));
        f.drawIt(img.getGraphics(), x2, y2, new Point(0, 0), 1);
        return img;
    }

    /** Ink at perpendicular distance d on the given side of the line from (50,100) to (x2,y2). */
    private static boolean inkBeside(BufferedImage img, int x2, int y2, double d) {
        // (nx,ny) is the unit normal of the axis. Sampling only between 20% and 80% of its length
        // leaves out the end pieces.
        double len = Math.hypot(x2 - 50, y2 - 100), nx = -(y2 - 100) / len, ny = (x2 - 50) / len;
        for (double t = 0.2; t < 0.8; t += 0.005) {
            int x = (int) Math.round(50 + t * (x2 - 50) + d * nx), y = (int) Math.round(100 + t * (y2 - 100) + d * ny);
            if (img.getRGB(x, y) != Color.black.getRGB()) return true;
        }
        return false;
    }

    @Test
    void drawsHorizontalVerticalAndObliqueZigzags() {
        int[][] ends = {{150, 100}, {50, 180}, {150, 180}};
        for (int[] e : ends) {
            BufferedImage img = draw(e[0], e[1]);
            // Each direction must put ink 4 px to either side and none 8 px away, so the zigzag's
            // amplitude lies between the two.
            assertTrue(inkBeside(img, e[0], e[1], 4), e[0] + "," + e[1]);
            assertTrue(inkBeside(img, e[0], e[1], -4), e[0] + "," + e[1]);
            assertFalse(inkBeside(img, e[0], e[1], 8), e[0] + "," + e[1]);
            assertFalse(inkBeside(img, e[0], e[1], -8), e[0] + "," + e[1]);
        }
    }
}
