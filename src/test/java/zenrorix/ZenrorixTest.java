/*
 * Drives the Zenrorix program without its animation thread. start redirects System.out, marks the
 * instance standalone and calls init. Tests then call its handler methods with null events and
 * step the canvas by calling animate directly, so simulated time advances exactly one frame per
 * call. Results are read from labels, button texts, canvas getters, and private ZenrorixCanvas
 * fields through reflection. The properties sliderTypeJC, giveIt and doublebuffer and the default
 * locale change what a new instance does, so tests set them before start, and restore resets them
 * after every test.
 */
package zenrorix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.drabedex.physik.fips.cgclasses.Ball;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import mil.Start;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The program's jobs, driven as its main joins it: isStandalone, init, then the handlers. */
class ZenrorixTest {

    /**
     * The colour a label takes when its counter or timer is inactive.
     */
    private static final Color DIM = Color.cyan.darker();
    /**
     * The stream, os.name and locale as they were before the test ran, kept so restore can put
     * them back.
     */
    private final PrintStream out = System.out;
    private final String osName = System.getProperty("os.name");
    private final Locale locale = Locale.getDefault();
    /**
     * Collects everything the program prints once start has redirected System.out.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();

    @AfterEach
    void restore() {
        // Puts back the global state the tests change, so later tests start from the defaults.
        System.setOut(out);
        System.setProperty("os.name", osName);
        Locale.setDefault(locale);
        System.clearProperty("sliderTypeJC");
        System.clearProperty("giveIt");
        System.clearProperty("doublebuffer");
    }

    private Zenrorix start() {
        // Output is redirected before the constructor so that anything printed while building and
        // initialising the program is captured.
        System.setOut(new PrintStream(console, true));
        Zenrorix z = new Zenrorix();
        z.isStandalone = true;
        z.init();
        return z;
    }

    private String console() {
        return console.toString();
    }

    private static Object field(Object o, String name) throws Exception {
        // The field is looked up on ZenrorixCanvas, so o must be that canvas.
        Field f = ZenrorixCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static Ball[] drops(Zenrorix z) throws Exception {
        // tropfen holds the drop balls, one per slot.
        return (Ball[]) field(z.canvas, "tropfen");
    }

    private static void frames(Zenrorix z, int n) {
        // Each call is one simulation frame of 1/fps seconds, independent of wall-clock time.
        for (int i = 0; i < n; i++) z.canvas.animate();
    }

    private static void setVoltage(Zenrorix z, int volt) {
        // Scrollbar.setValue fires no adjustment event, so the handler is called by hand. It
        // receives null, so it takes the value from the scrollbar.
        z.scrollbar1.setValue(volt);
        z.scrollbar1_adjustmentValueChanged(null);
    }

    @Test
    void startOpensTheWindowWithEyepieceControlsAndRunningAnimation() throws Exception {
        System.setOut(new PrintStream(console, true));
        // Output is redirected first, so the line naming the OS can be found.
        Start.main(null);
        Frame frame = null;
        // main is expected to leave a visible frame titled "Zenrorix-Versuch" whose first
        // component is the program.
        for (Frame f : Frame.getFrames())
            if ("Zenrorix-Versuch".equals(f.getTitle()) && f.isVisible()) frame = f;
        assertNotNull(frame);
        Zenrorix z = (Zenrorix) frame.getComponent(0);
        try {
            assertTrue(z.canvas.isRunning());
            assertTrue(console().contains("OS: " + osName));
            assertEquals("00:00.00", z.label1.getText());
            assertEquals("Start", z.button5.getLabel());
            assertEquals("Stoppen", z.button1.getLabel());
            assertEquals("Pumpe", z.button2.getLabel());
            assertEquals("Zaehler: 0", z.label4.getText());
            assertEquals(" 0V", z.label3.getText());
            assertTrue(z.checkbox1.getState());
            assertEquals("Spannungswahl", z.panel6.getTitle());
            assertEquals(z.panel6, z.scrollbar1.getParent());
            // The scrollbar's width plus panel6's left and right insets is 460.
            assertEquals(460, z.scrollbar1.getWidth() + z.panel6.getInsets().left + z.panel6.getInsets().right);

            BufferedImage eyepiece = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
            // drawScreen paints the eyepiece into a 300×300 image. Colours are probed at fixed
            // points, with black at the centre and in a corner, and gray just below the centre.
            z.canvas.drawScreen(eyepiece.getGraphics());
            assertEquals(new Color(255, 200, 136).getRGB(), eyepiece.getRGB(20, 150));
            assertEquals(Color.black.getRGB(), eyepiece.getRGB(150, 150));
            assertEquals(Color.gray.getRGB(), eyepiece.getRGB(150, 160));
            assertEquals(Color.black.getRGB(), eyepiece.getRGB(150, 203));
            assertEquals(Color.black.getRGB(), eyepiece.getRGB(5, 5));

            int w = z.getWidth(), h = z.getHeight();
            BufferedImage applet = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics g = applet.getGraphics();
            g.setColor(Color.yellow);
            // Painted with yellow as the current colour, the program must leave yellow somewhere
            // in the 74×10 strip near the lower right corner.
            z.paint(g);
            boolean versionDrawn = false;
            for (int x = w - 80; x < w - 6; x++)
                for (int y = h - 16; y < h - 6; y++)
                    versionDrawn |= applet.getRGB(x, y) == Color.yellow.getRGB();
            assertTrue(versionDrawn);
        } finally {
            // The frame was created by main, so it is stopped and disposed even when an assertion
            // fails.
            z.stop();
            frame.dispose();
        }
    }

    @Test
    void pumpeMakesAtMostFifteenDropsThatSinkByStokesAndAreFreedOutsideTheBand() throws Exception {
        // With giveIt set, each new drop prints one line.
        System.setProperty("giveIt", "true");
        Zenrorix z = start();
        z.button2_actionPerformed(null);
        // freierTropfen is the first free slot. After one pump it equals the number of drops made;
        // it is -1 once all 15 slots are used, and 0 after every drop has been freed.
        int made = z.canvas.freierTropfen();
        assertTrue(made >= 1 && made <= 5, "made " + made);
        assertTrue(console().contains(made + " Tropfen generiert (" + made + "/15)"));
        Matcher printed = Pattern.compile("#\\d\\d radius=\\S+ m=\\S+ Daempfung=\\S+ vs=\\S+ q=\\S+\n").matcher(console());
        int lines = 0;
        while (printed.find()) lines++;
        // The console must hold one printed line per drop.
        assertEquals(made, lines);

        double[] radius = (double[]) field(z.canvas, "radius");
        double[] ladung = (double[]) field(z.canvas, "ladung");
        Ball drop = drops(z)[0];
        double n = ladung[0] / 1.6022e-19;
        // The charge is a whole multiple, one to five times, of 1.6022e-19.
        assertTrue(Math.abs(n - Math.round(n)) < 1e-9 && n >= 1 && n <= 5);
        double y = drop.getPosition().getY();
        // New drops start with y between -2000 and -1500.
        assertTrue(y >= -2000 && y <= -1500);
        frames(z, 1);
        // The expected speed is a product of constants and the squared radius. The voltage starts
        // at 0 V, so no field term enters.
        double stokes = 2.0 / 9 * 9806650 * (8.753e-16 - 1.29e-18) / 7.25e-12 * radius[0] * radius[0];
        assertEquals(stokes, drop.getV().getY(), 1e-9 * stokes);
        // One animate call moves the drop by v/fps.
        assertEquals(y + stokes / z.canvas.getFps(), drop.getPosition().getY(), 1e-6);

        for (int i = 0; i < 20; i++) z.button2_actionPerformed(null);
        // Twenty more pumps fill all 15 slots, and the last ones report 0 new drops.
        assertEquals(-1, z.canvas.freierTropfen());
        assertTrue(console().contains("0 Tropfen generiert (15/15)"));
        // 2000 frames are enough for every drop to leave and be freed.
        frames(z, 2000);
        assertEquals(0, z.canvas.freierTropfen());
        z.button2_actionPerformed(null);
        assertTrue(console().contains("Tropfen generiert (" + z.canvas.freierTropfen() + "/15)"));
        // With equal air and oil densities the first drop gets vertical speed 0.
        z.canvas.setDichteLuft(z.canvas.getDichteOel());
        frames(z, 1);
        assertEquals(0, drops(z)[0].getV().getY());
    }

    @Test
    void stoppenAndStartenPauseAndResumeTheAnimation() {
        Zenrorix z = start();
        // start runs the animation thread, which button1 stops and starts again; the finally block
        // stops it.
        z.start();
        try {
            z.button1_actionPerformed(null);
            assertFalse(z.canvas.isRunning());
            z.button1_actionPerformed(null);
            assertTrue(z.canvas.isRunning());
        } finally {
            z.stop();
        }
    }

    @Test
    void scrollbarSetsTheVoltageFromZeroToFiveHundredAndTheDropsSpeed() throws Exception {
        Zenrorix z = start();
        assertEquals(z.panel6, z.scrollbar1.getParent());
        // Without sliderTypeJC the scrollbar is the control and jCSlider1 has no parent.
        assertEquals(null, z.jCSlider1.getParent());
        z.button2_actionPerformed(null);
        frames(z, 1);
        double vAtZero = drops(z)[0].getV().getY();

        // 250 V reads "- 250V" under the default negative polarity and sets Uc to -250·1e12.
        setVoltage(z, 250);
        assertEquals("- 250V", z.label3.getText());
        assertEquals(-2.5E14, z.canvas.getUc(), 1);
        frames(z, 1);
        // With the field on, the drop's vertical speed is larger than at 0 V.
        assertTrue(drops(z)[0].getV().getY() > vAtZero);

        // 600 is held at 500, and 0 V is shown without a sign as " 0V".
        setVoltage(z, 600);
        assertEquals("- 500V", z.label3.getText());
        setVoltage(z, 0);
        assertEquals(" 0V", z.label3.getText());
    }

    @Test
    void sliderAndArrowButtonsStepTheVoltageWithinZeroToFiveHundred() {
        // sliderTypeJC swaps the scrollbar for jCSlider1 and the two arrow buttons.
        System.setProperty("sliderTypeJC", "true");
        Zenrorix z = start();
        assertEquals(z.panel6, z.jCSlider1.getParent());
        assertEquals(null, z.scrollbar1.getParent());
        // The down button is disabled at 0 and the up button at 500. Each press steps 1 V and
        // keeps the value within 0..500.
        assertFalse(z.jCArrowButton1.isEnabled());
        assertTrue(z.jCArrowButton2.isEnabled());

        z.jCArrowButton2_actionPerformed(null);
        assertEquals("- 1V", z.label3.getText());
        assertEquals(1, z.jCSlider1.getValue());
        assertTrue(z.jCArrowButton1.isEnabled());
        z.jCArrowButton1_actionPerformed(null);
        z.jCArrowButton1_actionPerformed(null);
        assertEquals(" 0V", z.label3.getText());
        assertEquals(0, z.jCSlider1.getValue());
        assertFalse(z.jCArrowButton1.isEnabled());

        z.jCSlider1.setValue(500);
        // After setValue the slider's handler is also called by hand.
        z.jCSlider1_adjustmentValueChanged(null);
        assertEquals("- 500V", z.label3.getText());
        assertEquals(-5E14, z.canvas.getUc(), 1);
        assertFalse(z.jCArrowButton2.isEnabled());
        z.jCArrowButton2_actionPerformed(null);
        assertEquals(500, z.jCSlider1.getValue());
        z.jCArrowButton1_actionPerformed(null);
        assertEquals("- 499V", z.label3.getText());
        assertTrue(z.jCArrowButton2.isEnabled());
    }

    @Test
    void polarityFlipsTheSignAndTheLabelColour() {
        Zenrorix z = start();
        setVoltage(z, 100);
        // Negative polarity shows red and positive shows green; button3 flips the sign of Uc as
        // well.
        assertEquals(Color.red, z.label3.getForeground());
        z.button3_actionPerformed(null);
        assertEquals("+ 100V", z.label3.getText());
        assertEquals(Color.green, z.label3.getForeground());
        assertEquals(1E14, z.canvas.getUc(), 1);
        z.button3_actionPerformed(null);
        assertEquals("- 100V", z.label3.getText());
        assertEquals(Color.red, z.label3.getForeground());
    }

    @Test
    void anAusSwitchesTheFieldOffAndOn() {
        Zenrorix z = start();
        setVoltage(z, 250);
        // button4 switches the field off, showing 0 V with Uc 0, and on again to the voltage set
        // before.
        z.button4_actionPerformed(null);
        assertEquals(" 0V", z.label3.getText());
        assertEquals(0, z.canvas.getUc());
        z.button4_actionPerformed(null);
        assertEquals("- 250V", z.label3.getText());
        assertEquals(-2.5E14, z.canvas.getUc(), 1);
    }

    @Test
    void timerRunsInSimulationTimeAndResetZeroesIt() {
        Zenrorix z = start();
        int fps = z.canvas.getFps();
        // button5 starts the timer and relabels itself "Stopp". fps frames add exactly 1000 ms of
        // simulated time.
        z.button5_actionPerformed(null);
        assertEquals("Stopp", z.button5.getLabel());
        frames(z, fps);
        assertEquals(1000, z.canvas.getStopTime()[0], 1e-9);
        // label1 is read after one more frame and must show 00:01.00.
        frames(z, 1);
        assertEquals("00:01.00", z.label1.getText());

        z.button5_actionPerformed(null);
        assertEquals("Start", z.button5.getLabel());
        double stopped = z.canvas.getStopTime()[0];
        // While the timer is stopped, frames leave the time unchanged.
        frames(z, 5);
        assertEquals(stopped, z.canvas.getStopTime()[0]);

        // button6 resets both timers, the timer label and the counter; the reset is visible after
        // the next frame.
        z.button6_actionPerformed(null);
        frames(z, 1);
        assertArrayEquals(new double[] {0, 0}, z.canvas.getStopTime());
        assertEquals("00:00.00", z.label1.getText());
        assertEquals("Zaehler: 0", z.label4.getText());
    }

    @Test
    void triggerKeineCountsNothingAndDimsTheCounter() {
        Zenrorix z = start();
        // Toggling checkbox1 dims the counter. With this trigger neither switching off nor
        // flipping polarity counts or starts the timer.
        z.checkbox1_itemStateChanged(null);
        assertEquals(DIM, z.label4.getForeground());
        z.button4_actionPerformed(null);
        z.button3_actionPerformed(null);
        frames(z, 3);
        assertEquals("Zaehler: 0", z.label4.getText());
        assertEquals(0, z.canvas.getStopTime()[0]);
    }

    @Test
    void triggerSpannungAusStartsTimerZeroWhenSwitchedOff() {
        Zenrorix z = start();
        // checkbox2 makes switching off the trigger and turns the counter cyan. The first
        // switch-off counts 1 and starts the timer; switching back on neither counts nor stops it.
        z.checkbox2_itemStateChanged(null);
        assertEquals(Color.cyan, z.label4.getForeground());
        z.button4_actionPerformed(null);
        assertEquals("Zaehler: 1", z.label4.getText());
        assertEquals("Stopp", z.button5.getLabel());
        z.button4_actionPerformed(null);
        frames(z, 2);
        assertEquals("Zaehler: 1", z.label4.getText());
        // Two frames after the trigger the timer reads 2·1000/fps ms.
        assertEquals(2000.0 / z.canvas.getFps(), z.canvas.getStopTime()[0], 1e-9);

        // Choosing checkbox3 resets the counter, the timer button and both timers.
        z.checkbox3_itemStateChanged(null);
        assertEquals("Zaehler: 0", z.label4.getText());
        assertEquals("Start", z.button5.getLabel());
        assertArrayEquals(new double[] {0, 0}, z.canvas.getStopTime());
    }

    @Test
    void triggerUmpolenHandsOverBetweenTheTimersAndTheCounterWraps() {
        Zenrorix z = start();
        // With checkbox3 each polarity flip counts and hands timing over: odd flips run timer 0
        // and even flips timer 1. The active timer's label shows cyan and the other DIM, and the
        // stopped timer keeps its value.
        z.checkbox3_itemStateChanged(null);
        z.button3_actionPerformed(null);
        assertEquals("Zaehler: 1", z.label4.getText());
        assertEquals(0, z.canvas.getTimerNr());
        frames(z, 1);
        assertTrue(z.canvas.getStopTime()[0] > 0);

        z.button3_actionPerformed(null);
        assertEquals("Zaehler: 2", z.label4.getText());
        assertEquals(1, z.canvas.getTimerNr());
        assertEquals(DIM, z.label1.getForeground());
        assertEquals(Color.cyan, z.label2.getForeground());
        double first = z.canvas.getStopTime()[0];
        frames(z, 1);
        assertEquals(first, z.canvas.getStopTime()[0]);
        assertTrue(z.canvas.getStopTime()[1] > 0);

        z.button3_actionPerformed(null);
        assertEquals(0, z.canvas.getTimerNr());
        assertEquals(DIM, z.label2.getForeground());
        assertEquals(Color.cyan, z.label1.getForeground());

        // The loop adds 996 flips to the three already made, reaching 999; the next flip wraps the
        // counter to 0.
        for (int i = 3; i < 999; i++) z.button3_actionPerformed(null);
        assertEquals("Zaehler: 999", z.label4.getText());
        z.button3_actionPerformed(null);
        assertEquals("Zaehler: 0", z.label4.getText());
    }

    @Test
    void textsComeFromTheBundleOfTheSystem() {
        Zenrorix z = start();
        assertEquals("Zaehler: 0", z.label4.getText());
        assertEquals("Polaritaet", z.button3.getLabel());

        // With os.name "Windows 98" and a German locale the texts use umlauts, in counter updates
        // too; switching to English brings back the ASCII spelling.
        System.setProperty("os.name", "Windows 98");
        Locale.setDefault(Locale.GERMAN);
        z = start();
        assertEquals("Zähler: 0", z.label4.getText());
        assertEquals("Polarität", z.button3.getLabel());
        z.checkbox2_itemStateChanged(null);
        z.button4_actionPerformed(null);
        assertEquals("Zähler: 1", z.label4.getText());

        Locale.setDefault(Locale.ENGLISH);
        assertEquals("Zaehler: 0", start().label4.getText());
    }

    @Test
    void doublebufferParameterChoosesHowTheCanvasDraws() {
        // Double buffering is on by default; a doublebuffer property of "false" turns it off for
        // the next instance.
        assertTrue(start().canvas.isDoublebuffer());
        System.setProperty("doublebuffer", "false");
        assertFalse(start().canvas.isDoublebuffer());
    }

    @Test
    void appletHostGetsInfoAndParameters() {
        Zenrorix z = start();
        assertEquals("Applet-Information", z.getAppletInfo());
        // Each getParameterInfo row starts with the parameter's name, and sliderTypeJC is listed
        // with type boolean.
        String[][] info = z.getParameterInfo();
        assertEquals("doublebuffer", info[0][0]);
        assertEquals("sliderTypeJC", info[1][0]);
        assertEquals("boolean", info[1][1]);
    }
}
