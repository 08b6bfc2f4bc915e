/*
 * Exercises Ball: stepping under constant acceleration and damping, undo and clone, and bouncing
 * off the four optional walls. It also covers reflection at a point, velocity exchange in a
 * collision, and conversion between model coordinates and screen points. Each test builds balls
 * with the ball helper, advances them with newPos and compares vectors with assertAt to 1e-9.
 */
package de.drabedex.physik.fips.cgclasses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import org.junit.jupiter.api.Test;

class BallTest {

    /**
     * Only position and velocity vary; the constructor arguments are the same for every ball in
     * these tests.
     */
    private static Ball ball(double x, double y, double vx, double vy) {
        Ball b = new Ball(1, 1, Color.white, Color.white);
        b.setPosition(new DoubleVektor2d(x, y));
        b.setV(new DoubleVektor2d(vx, vy));
        return b;
    }

    private static void assertAt(double x, double y, DoubleVektor2d v) {
        assertEquals(x, v.getX(), 1e-9, v.toString());
        assertEquals(y, v.getY(), 1e-9, v.toString());
    }

    @Test
    void movesUnderAccelerationAndDampingAndStepsBackOrCopies() {
        Ball b = ball(0, 0, 1, 0);
        b.setBeschl(new DoubleVektor2d(0, -2));
        // Ten steps of 0.1 from v=(1,0) under a=(0,-2) give x=1 and y=-t²=-1, so the stepping is
        // exact for constant acceleration. undo then returns the state after nine steps:
        // (0.9,-0.81) with vy=-1.8.
        for (int i = 0; i < 10; i++) b.newPos(0.1);
        assertAt(1, -1, b.getPosition());
        assertAt(1, -2, b.getV());
        b.undo();
        assertAt(0.9, -0.81, b.getPosition());
        assertAt(1, -1.8, b.getV());

        // The clone keeps its own state. Moving b does not move it, undo on it changes nothing,
        // and zeroing its speed leaves b at vy=-3.8. Its acceleration was copied, so one step of 1
        // from rest drops y by 1.
        Ball copy = (Ball) b.clone();
        b.newPos(1);
        assertAt(0.9, -0.81, copy.getPosition());
        copy.undo();
        assertAt(0.9, -0.81, copy.getPosition());
        copy.setV(new DoubleVektor2d(0, 0));
        assertAt(1, -3.8, b.getV());
        copy.newPos(1);
        assertAt(0.9, -1.81, copy.getPosition());

        Ball damped = ball(0, 0, 1, 0);
        damped.setDaempfung(0.5);
        // With damping 0.5 over 20 steps (t=2), the velocity must equal e^-1 and the position its
        // integral 2(1-e^-1), to 1e-6.
        for (int i = 0; i < 20; i++) damped.newPos(0.1);
        assertEquals(Math.exp(-1), damped.getV().getX(), 1e-6);
        assertEquals(2 * (1 - Math.exp(-1)), damped.getPosition().getX(), 1e-6);
    }

    private static double[] path(Ball b, boolean vertical) {
        // Seven steps of 0.1. vertical records the x coordinate, for balls moving toward a
        // vertical wall; otherwise y is recorded.
        double[] p = new double[7];
        for (int i = 0; i < p.length; i++) {
            b.newPos(0.1);
            p[i] = vertical ? b.getPosition().getX() : b.getPosition().getY();
        }
        return p;
    }

    @Test
    void wallsBounceTheBallBackToItsOwnSide() {
        // At speed 10 each step of 0.1 moves one unit. The fifth step turns the ball back, so it
        // never passes the wall at 0. The other three balls must show the same path mirrored.
        double[] fromAbove = {4, 3, 2, 1, 1.9, 2.9, 3.9};
        Ball above = ball(0, 5, 0, -10);
        above.setWandY1(0);
        // A wall acts only when its flag is set. Y1 stops a ball coming from above, Y2 from below,
        // X1 from the left and X2 from the right.
        above.setWandY1Set(true);
        Ball below = ball(0, -5, 0, 10);
        below.setWandY2(0);
        below.setWandY2Set(true);
        Ball left = ball(-5, 0, 10, 0);
        left.setWandX1(0);
        left.setWandX1Set(true);
        Ball right = ball(5, 0, -10, 0);
        right.setWandX2(0);
        right.setWandX2Set(true);
        double[] a = path(above, false), b = path(below, false), l = path(left, true), r = path(right, true);
        for (int i = 0; i < fromAbove.length; i++) {
            assertEquals(fromAbove[i], a[i], 1e-9);
            assertEquals(-fromAbove[i], b[i], 1e-9);
            assertEquals(-fromAbove[i], l[i], 1e-9);
            assertEquals(fromAbove[i], r[i], 1e-9);
        }
        assertAt(-10, 0, left.getV());
    }

    @Test
    void pointReflectionInvertsAndCollisionSwapsTheVelocities() {
        // After 0.5 the ball is at x=0.5. reflektXY against the point (2.3,0) must reverse the
        // velocity and set the ball back below x=0.3.
        Ball b = ball(0, 0, 1, 0);
        b.newPos(0.5);
        b.reflektXY(0.5, 2, new DoubleVektor2d(2.3, 0));
        assertAt(-1, 0, b.getV());
        assertTrue(b.getPosition().getX() < 0.3);

        Ball p = ball(0, 0, 1, 0);
        Ball q = ball(2.8, 0, -1, 0);
        p.newPos(0.5);
        q.newPos(0.5);
        // The balls stand at 0.5 and 2.3 after half a time unit. The collision swaps their
        // velocities, and p then moves backward by 0.1 in a step of 0.1.
        p.stossXY(0.5, 2, q.getPosition(), q);
        assertAt(-1, 0, p.getV());
        assertAt(1, 0, q.getV());
        double x = p.getPosition().getX();
        p.newPos(0.1);
        assertEquals(x - 0.1, p.getPosition().getX(), 1e-9);

        Ball speeding = ball(0, 0, 1, 0);
        speeding.setBeschl(new DoubleVektor2d(2, 0));
        speeding.newPos(0.5);
        Ball resting = ball(2.3, 0, 0, 0);
        // The resting ball receives 1.5. That is the mean speed over the step (a displacement of
        // 0.75 in 0.5), not the end speed 2.
        speeding.stossXY(0.5, 2, resting.getPosition(), resting);
        assertAt(1.5, 0, resting.getV());
    }

    @Test
    void mapsBetweenScreenPointsAndCoordinates() {
        Ball b = ball(5, 2, 0, 0);
        b.setUrsprung(new Point(100, 200));
        b.setSkalierung(10);
        // With origin (100,200) and scale 10, (5,2) maps to (100+50, 200-20), so screen y grows
        // downward.
        assertEquals(new Point(150, 180), b.pointPos());
        assertTrue(b.testePos(new Point(155, 185)));
        // (155,185) is half a unit from the centre on each axis and is accepted; (160,190) is a
        // whole unit on each axis and is refused.
        assertFalse(b.testePos(new Point(160, 190)));
        // koordinaten inverts the mapping: ((120-100)/10, (200-210)/10) = (2,-1).
        // setPosition(Point) lands on the same coordinates, and intPosX and intPosY give back the
        // screen point.
        assertAt(2, -1, b.koordinaten(new Point(120, 210)));
        b.setPosition(new Point(120, 210));
        assertAt(2, -1, b.getPosition());
        assertEquals(120, b.intPosX());
        assertEquals(210, b.intPosY());
    }
}
