/*
 * Tests DoubleVektor2d arithmetic, its angle convention, its length and angle setters, and its two
 * drawing helpers, which are checked pixel by pixel in fresh black images.
 */
package de.drabedex.physik.fips.cgclasses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class DoubleVektor2dTest {

    private static void assertAt(double x, double y, DoubleVektor2d v) {
        assertEquals(x, v.getX(), 1e-9, v.toString());
        assertEquals(y, v.getY(), 1e-9, v.toString());
    }

    @Test
    void computesWithVectors() {
        // With a=(3,4) and b=(1,-2): a·b = 3-8 = -5, and |a-b| = sqrt(2²+6²) = sqrt(40).
        DoubleVektor2d a = new DoubleVektor2d(3, 4), b = new DoubleVektor2d(1, -2);
        assertAt(4, 2, a.add(b));
        assertAt(2, 6, a.sub(b));
        assertAt(1.5, 2, a.smult(0.5));
        assertEquals(-5, a.skalarProdukt(b), 1e-12);
        assertEquals(Math.sqrt(40), a.abstand(b), 1e-12);
        assertEquals(5, a.getLaenge(), 1e-12);
        // a is unchanged after all the operations, so each one returns a new vector.
        assertAt(3, 4, a);
    }

    @Test
    void angleLiesInZeroToTwoPiAndLengthAndAngleCanBeSet() {
        assertEquals(0, new DoubleVektor2d(2, 0).getWinkel(), 1e-12);
        assertEquals(Math.PI / 4, new DoubleVektor2d(1, 1).getWinkel(), 1e-12);
        assertEquals(Math.PI / 2, new DoubleVektor2d(0, 3).getWinkel(), 1e-12);
        assertEquals(Math.PI, new DoubleVektor2d(-1, 0).getWinkel(), 1e-12);
        assertEquals(5 * Math.PI / 4, new DoubleVektor2d(-1, -1).getWinkel(), 1e-12);
        assertEquals(3 * Math.PI / 2, new DoubleVektor2d(0, -1).getWinkel(), 1e-12);
        // Angles run over [0, 2π): (1,-1) gives 7π/4, not -π/4.
        assertEquals(7 * Math.PI / 4, new DoubleVektor2d(1, -1).getWinkel(), 1e-12);

        DoubleVektor2d v = new DoubleVektor2d(3, 4);
        // setLaenge keeps the direction, scaling (3,4) to (6,8); setWinkel keeps the length 10.
        v.setLaenge(10);
        assertAt(6, 8, v);
        v.setWinkel(Math.PI);
        assertAt(-10, 0, v);
        assertEquals(10, v.getLaenge(), 1e-12);
    }

    @Test
    void drawsArrowAndLine() {
        BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        // Drawn from (10,50) with factor 2, the vector of length 20 reaches x=50 and no further.
        // (49,48) and (49,52) are arrowhead pixels beside the tip.
        new DoubleVektor2d(20, 0).drawIt(img.getGraphics(), 10, 50, Color.white, 2);
        int white = Color.white.getRGB();
        assertEquals(white, img.getRGB(30, 50));
        assertEquals(white, img.getRGB(50, 50));
        assertNotEquals(white, img.getRGB(51, 50));
        assertEquals(white, img.getRGB(49, 52));
        assertEquals(white, img.getRGB(49, 48));

        img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        // The line through (50,50) with direction (1,1) passes (25,75) but not (25,25), so
        // positive y points up on the screen.
        new DoubleVektor2d(1, 1).drawGerade(img.getGraphics(), 50, 50, new Dimension(100, 100), Color.white);
        assertEquals(white, img.getRGB(50, 50));
        assertEquals(white, img.getRGB(25, 75));
        assertNotEquals(white, img.getRGB(25, 25));
    }
}
