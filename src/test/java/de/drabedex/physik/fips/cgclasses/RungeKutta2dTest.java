/*
 * Checks that RungeKutta2d takes one classic fourth-order step for the coupled pair defined by fat
 * and gat, and advances time by h. It also checks that undo restores the state and the time from
 * before the last step.
 */
package de.drabedex.physik.fips.cgclasses;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RungeKutta2dTest {

    /** x' = x and y' = -y: one step of width 1 gives the fourth-order Taylor sums of e and 1/e. */
    static class Exponential extends RungeKutta2d {
        Exponential() {
            // xa starts at (1,2) and ya at (1,0). The default step is 1, as getTime shows after
            // one step.
            super(new DoubleVektor2d(1, 2), new DoubleVektor2d(1, 0));
        }

        protected DoubleVektor2d fat(DoubleVektor2d x, DoubleVektor2d y) {
            return x;
        }

        protected DoubleVektor2d gat(DoubleVektor2d x, DoubleVektor2d y) {
            return y.smult(-1);
        }
    }

    @Test
    void stepsByTheClassicFourthOrderScheme() {
        Exponential rk = new Exponential();
        DoubleVektor2d x = rk.rungeKutta2d_4();
        assertEquals(1 + 1 + 1 / 2.0 + 1 / 6.0 + 1 / 24.0, x.getX(), 1e-12);
        assertEquals(2 * (1 + 1 + 1 / 2.0 + 1 / 6.0 + 1 / 24.0), x.getY(), 1e-12);
        // ya follows y' = -y, which gives the alternating sum 1-1+1/2-1/6+1/24.
        assertEquals(1 - 1 + 1 / 2.0 - 1 / 6.0 + 1 / 24.0, rk.getYa().getX(), 1e-12);
        assertEquals(1, rk.getTime(), 1e-12);

        rk.setH(0.5);
        rk.rungeKutta2d_4();
        rk.undo();
        // Undoing the half step leaves xa at the fourth-order sum 65/24 ≈ 2.708333 and the time at
        // 1.
        assertEquals(2.708333333333, rk.getXa().getX(), 1e-9);
        assertEquals(1, rk.getTime(), 1e-12);
    }
}
