/*
 * Checks AnimationCanvas's frame-rate bookkeeping, its adaptive rate while the animation thread
 * runs, and what its drawing leaves in the off-screen buffer. Screen is a subclass whose animate
 * only counts frames and whose drawScreen only sleeps, so each test sets the drawing cost and any
 * pixels seen come from the canvas itself. The run helper starts a canvas inside a packed Frame
 * and waits for a target rate or frame count. It always stops the canvas, joins the thread and
 * disposes the frame before the assertions read results.
 */
package de.drabedex.physik.fips.cgclasses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.Test;

class AnimationCanvasTest {

    /** A canvas whose frames take the given time to draw. */
    static class Screen extends AnimationCanvas {
        /**
         * Milliseconds each drawScreen call sleeps: 0 makes drawing nearly free, and 150 makes a
         * frame slower than any allowed rate.
         */
        final int ms;
        /**
         * Atomic because animate runs on the animation thread while the test thread reads the
         * count.
         */
        final AtomicInteger frames = new AtomicInteger();

        Screen(int ms) {
            super(new Dimension(100, 60));
            this.ms = ms;
            // A black ground means any white pixel in the buffer comes from the fps and timing
            // display alone.
            setBackground(Color.black);
        }

        protected void animate() {
            frames.incrementAndGet();
        }

        protected void drawScreen(Graphics g) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
            }
        }
    }

    @Test
    void frameRateRules() {
        // Trace: the default is 20. setFps(50) is cut to the default maximum 30, and setFps(0) is
        // lifted to the default minimum 8. A maximum below the rate drags the rate down, and a
        // maximum below the minimum drags the minimum too. A higher minimum lifts the rate, a
        // minimum above the maximum is cut to it, and fpsFix pins all three.
        Screen s = new Screen(0);
        assertEquals(20, s.getFps());
        s.setFps(50);
        assertEquals(30, s.getFps());
        s.setFps(0);
        assertEquals(8, s.getFps());
        s.setFps(25);
        s.setFpsMax(10);
        assertEquals(10, s.getFps());
        assertEquals(8, s.getFpsMin());
        s.setFpsMax(5);
        assertEquals(5, s.getFps());
        assertEquals(5, s.getFpsMin());
        s.setFpsMax(40);
        s.setFpsMin(12);
        assertEquals(12, s.getFps());
        s.setFpsMin(50);
        assertEquals(40, s.getFpsMin());
        s.fpsFix(15);
        assertEquals(15, s.getFps());
        assertEquals(15, s.getFpsMax());
        assertEquals(15, s.getFpsMin());
    }

    /** Runs the animation in a laid-out frame until it shows the wanted frame rate or frame count. */
    private static void run(Screen s, int fps, int frames) throws Exception {
        Frame frame = new Frame();
        frame.add(s);
        // pack lays out the frame and makes the canvas displayable before its thread starts.
        frame.pack();
        s.start();
        // The thread is taken right after start so that the finally block can join that exact
        // thread after stop.
        Thread animation = s.moveThread;
        try {
            // At most 100 naps of 50 ms, about five seconds. The loop ends early once the rate
            // equals fps or the count reaches frames. Integer.MAX_VALUE or an unreachable rate
            // disables one of the two exits.
            for (int i = 0; i < 100 && s.getFps() != fps && s.frames.get() < frames; i++) Thread.sleep(50);
        } finally {
            s.stop();
            // Joining, bounded at two seconds, lets the last frame finish before the buffer or
            // counters are read.
            animation.join(2000);
            frame.dispose();
        }
    }

    @Test
    void frameRateAdaptsBetweenMinimumAndMaximum() throws Exception {
        Screen fast = new Screen(0);
        fast.setFpsMax(25);
        // With drawing nearly free, the adaptive rate climbs to the lowered maximum 25.
        run(fast, 25, Integer.MAX_VALUE);
        assertEquals(25, fast.getFps());
        Screen slow = new Screen(150);
        // At 150 ms per frame fewer than seven frames fit in a second, so the rate sinks to the
        // minimum 8.
        run(slow, 8, Integer.MAX_VALUE);
        assertEquals(8, slow.getFps());
        assertFalse(slow.isRunning());
    }

    private static BufferedImage buffer(Screen s) throws Exception {
        // offB is private, so it is read by reflection; the direct-drawing case below shows it
        // null.
        Field f = AnimationCanvas.class.getDeclaredField("offB");
        f.setAccessible(true);
        return (BufferedImage) f.get(s);
    }

    /** The lowest row of the buffer that holds white, the colour of the fps and timing display. */
    private static int lowestWhiteRow(Screen s, boolean showFps, boolean showTiming) throws Exception {
        s.setShowFps(showFps);
        s.setShowTiming(showTiming);
        // A rate of 0 is never reached because the rate stays at the minimum 8 or above, so the
        // wait ends after three counted frames.
        run(s, 0, 3);
        BufferedImage img = buffer(s);
        // Row 0 also stands for "no white at all", which the first assertion of the next test
        // relies on.
        int row = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if (img.getRGB(x, y) == Color.white.getRGB()) row = y;
        return row;
    }

    @Test
    void drawsThroughTheBufferWithOptionalFpsAndTiming() throws Exception {
        // Without overlays no white is drawn. The fps text alone ends within the top 20 rows. With
        // timing added the white ends more than twice as deep, so the timing lines lie below the
        // fps line.
        assertEquals(0, lowestWhiteRow(new Screen(0), false, false));
        int fpsOnly = lowestWhiteRow(new Screen(0), true, false);
        assertTrue(fpsOnly > 0 && fpsOnly < 20, "" + fpsOnly);
        assertTrue(lowestWhiteRow(new Screen(0), true, true) > 2 * fpsOnly);

        Screen direct = new Screen(0);
        // With double buffering off before start, offB stays null even after three frames are
        // drawn.
        direct.setDoublebuffer(false);
        assertEquals(null, buffer(direct));
        run(direct, 0, 3);
        assertTrue(direct.frames.get() >= 3);
        assertEquals(null, buffer(direct));
    }
}
