package de.drabedex.physik.fips.cgclasses;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.text.NumberFormat;

/**
 * Klasse zum Erzeugen eines (animierten) Bildes, Screen etc. <br>
 * Das Bild läuft in einem eigenen Thread, der die Bildrate dynamisch <br>
 * an die verfügbare Rechenleistung anpasst. <br>
 * Ein Doublebuffering ist vorgesehen. <br>
 * Die Anzahl der Bilder pro Sekunde kann als numerischer <br>
 * Wert im Screen angezeigt werden.<br>
 * <br>
 * Features: <br>
 * <br>
 * <ul>
 * <li> Ein dynamischer Algorithmus passt die Bildrate des Animationsthreads <br>
 *      an die gemessene Dauer der erzeugten Screens an <br>
 * <li> DoubleBuffering (Zeichnen in einen separaten Bildspeicher),  <br>
 *      der von einem eigenen Update-Thread auf den Bildschirm kopiert wird <br>
 * <li> Darstellung der Bildrate und Zeitmessungen
 * </ul>
 */

public abstract class AnimationCanvas extends Canvas
		implements Runnable {
	public static final String version = "1.0.043";

	protected Graphics offG;

	private Image offB;

	private int cntUpdates = 1;
	private long summeUpdates = 0;
	private float durchschnittUpdates = 0;

	private long startTime;
	private long timebase;

	private long cntFramesFps;
	private long cntFrames;

	private long summeDiff;
	private long diff;
	private int sl;

	protected Thread moveThread;

	protected int fps;
	private double fpsDecLimit, fpsIncLimit;
	private int fpsMax, fpsMin;

	private boolean doublebuffer;
	private boolean running;
	private boolean showFps;
	private boolean showTiming;
	private boolean showFpsOnLabel;

	private long merkeDiff;
	private int merkeSl;

	private NumberFormat form1, form2, formFps;

	private UpdateThread updateThread;
	private boolean updating = false, drawing = false;
	private static final Object lock = new Object();

	/**
	 * Constructor mit der Standardgroesse 250x150.
	 */
	public AnimationCanvas() {
		setSize(new Dimension(250, 150));
		init();
	}

	/**
	 * Constructor
	 *
	 * @param newCanvasSize Bildschirmgroesse (WxH)
	 */
	public AnimationCanvas(Dimension newCanvasSize) {
		setSize(newCanvasSize);
		init();
	}

	private void init() {

		doublebuffer = true;
		showFps = false;
		showTiming = false;
		showFpsOnLabel = false;
		timebase = 0;
		startTime = 0;
		cntFramesFps = 0;
		cntFrames = 0;

		// Default fps und deren Grenzen einstellen
		fps = 20;
		fpsDecLimit = 15;
		fpsIncLimit = 20;
		fpsMax = 30;
		fpsMin = 8;

		formFps = NumberFormat.getInstance();
		formFps.setMinimumIntegerDigits(2);
		formFps.setMaximumFractionDigits(0);

		form1 = NumberFormat.getInstance();
		form1.setMaximumFractionDigits(0);
		form2 = NumberFormat.getInstance();
		form2.setMaximumFractionDigits(0);
		form2.setMinimumFractionDigits(0);
		form2.setMinimumIntegerDigits(3);

		System.out.println("AnimationCanvas V"+version+" - © Max Mustermann (Beispiel-Institut) 1998/99");
	}

	/**
	 * abstract protected method to be overriden by subclass <br><br>
	 * animate (includes all computations to handle the screen data structure) <br>
	 * Called immediatley before the screen draws in method drawScreenCaller <br>
	 */
	protected abstract void animate();

	/**
	 * calling method for animate and for drawScreen <br>
	 */
	private void animateCaller() {
		// Nothing is drawn until the component is valid (laid out).
		if (!isValid()) return;

		animate();
		drawScreenCaller();
		// Without double buffering drawScreenCaller already drew directly onto the screen, so no
		// copy is needed.
		if (doublebuffer) paint(null);
	}

	/** abstract protected method to be overriden by subclass <br><br>
	 * All drawings, i.e. from the screen class into the offscreen graphics object
	 *
	 * @param g Grafikobjekt, in das gezeichnet wird
	 */
	protected abstract void drawScreen(Graphics g);

	/**
	 * Calling method for drawScreen (handles the offscreen buffer and the fps display) <br><br>
	 */
	private void drawScreenCaller() {
		if (doublebuffer) {
			try {
				// join(0) waits until the previous blit is done, so the offscreen buffer is not
				// cleared while it is still being copied to the screen.
				if (updateThread != null) updateThread.join(0);
			} catch (InterruptedException ignore) {}
		}

		Dimension canvasSize = getSize();
		try {
			if (doublebuffer) {
				// The buffer is recreated whenever the canvas size changes; if createImage returns
				// null (e.g. component not displayable) the frame is skipped.
				if (offB == null || offB.getWidth(null) != getSize().width ||
					offB.getHeight(null) != getSize().height) {
					setOffB();
					if (offB == null)	// kein Bildpuffer verfuegbar
						return;
				}
				offG = offB.getGraphics();
				offG.clearRect(0, 0, canvasSize.width, canvasSize.height);
			} else {
				offG = getGraphics();
				offG.clearRect(0, 0, canvasSize.width, canvasSize.height);
			}
		} catch (OutOfMemoryError ignore) {
			System.err.println("Out Of Memory");
			System.exit(1);
		}

		// The same lock is held by UpdateThread.run, so drawing and copying to the screen never
		// overlap; the lock is static and thus shared by all instances.
		synchronized (lock) {

			drawScreen(offG);

			if (showFps) {

				if (offG.getFont() == null)
					offG.setFont(new Font("sansserif", Font.PLAIN, 12));

				FontMetrics fm = getFontMetrics(offG.getFont());
				int fHeight = fm.getHeight();
				int xpos = fm.getAscent();
				int dy = 0, dx = 0;

				if (showFpsOnLabel) {
					if (showTiming) {
						dy = fm.getHeight() * 5;
						dx = fm.stringWidth("000000") + 8;
					} else {
						dy = fm.getHeight();
						dx = fm.stringWidth("00") + 4;
					}
					offG.setColor(Color.black);
					offG.fillRect(0, 0, dx, dy);
				}
				offG.setColor(Color.white);
				offG.drawString(formFps.format(fps), 2, xpos);

				if (isShowTiming()) {
					xpos += fHeight;
					offG.drawString(form2.format(merkeSl), 2, xpos);
					// Second column shows the nominal frame period in ms (1000/fps).
					offG.drawString(form2.format(1000 / fps), 6 + fm.stringWidth("000"), xpos);

					xpos += fHeight;
					form1.setMinimumFractionDigits(0);
					form1.setMaximumFractionDigits(0);
					String out1 = form1.format(merkeDiff);
					offG.drawString(out1, 2, xpos);

					xpos += fHeight;
					out1 = Long.toString(cntFramesFps);
					offG.drawString(out1, 2, xpos);

					xpos += fHeight;
					form1.setMinimumFractionDigits(2);
					form1.setMaximumFractionDigits(2);
					out1 = form1.format(durchschnittUpdates);
					offG.drawString(out1, 2, xpos);
				}
			}
		}

		// Punkt in Hintergrundfarbe weit ausserhalb des sichtbaren Bereichs zeichnen
		offG.setColor(getBackground());
		// A 1x1 oval far outside the visible area touches the graphics object at the end of each
		// frame without a visible change.
		offG.fillOval(-90000, -90000, 1, 1);
		offG.dispose();
	} // drawScreenCaller

	/**
	 * intern class that copies the offscreen buffer to the screen and measures the update time
	 */
	static class UpdateThread extends Thread {
		final AnimationCanvas canvas;
		public Graphics g;

		public UpdateThread(AnimationCanvas canvas, Graphics g) {
			super("Update");
			this.canvas = canvas;
			this.g = g;
		}

		public void run() {
			synchronized (lock) {
				canvas.updating = true;
				long merkeMs = System.currentTimeMillis();
				if (canvas.doublebuffer) {
					if (canvas.offB != null && g != null) {
						g.drawImage(canvas.offB, 0, 0, null);
					}
				}

				// The counter is reset before it can overflow; the average then starts over from
				// the next update.
				if (canvas.cntUpdates >= Integer.MAX_VALUE || canvas.cntUpdates < 0) {
					canvas.cntUpdates = 1;
					canvas.summeUpdates = 0;
				}

				// Only the time for the drawImage call is measured and averaged; run() uses this
				// average to shorten the sleep.
				canvas.summeUpdates += (System.currentTimeMillis() - merkeMs);
				canvas.durchschnittUpdates = (float) canvas.summeUpdates / canvas.cntUpdates;
				canvas.cntUpdates++;
				canvas.updating = false;
			}
			if (g != null) g.dispose();

		}

	}

	/**
	 * Startet einen Update-Thread, der den Bildpuffer auf den Bildschirm kopiert.
	 * Das uebergebene Grafikobjekt wird nicht verwendet.
	 * 
	 * @see java.awt.Component#paint
	 */
	public void paint(Graphics useless) {
		// A new thread is started for every paint request; the passed Graphics is ignored in favor
		// of getGraphics().
		updateThread = new UpdateThread(this, getGraphics());
		updateThread.start();
	}

	/**
	 * Leitet an paint weiter.
	 * 
	 * @see java.awt.Component#update
	 */
	public void update(Graphics useless) {
		paint(useless);
	}

	/**
	 * Startet den Animationsthread, falls er noch nicht laeuft.
	 */
	public void start() {
		if (moveThread == null) {
			running = true;
			moveThread = new Thread(this, "Animation");
			moveThread.setPriority(Thread.MIN_PRIORITY);
			moveThread.start();

		}
	}

	/**
	 * Stoppt den Animationsthread.
	 */
	public void stop() {
		// Clearing moveThread ends the loop in run() after the current frame, because the loop
		// compares it with its own thread.
		moveThread = null;
		cntFramesFps = 0; // Muss am restart 0 sein (fuer folgende Anweisungen)
		summeDiff = 0;
		startTime = System.currentTimeMillis();
		running = false;
	}

	/**
	 *  Implementation of interface runnable<br><br>
	 *  Animationsschleife mit dynamischer Anpassung der Bildrate.
	 */
	public void run() {
		Thread myThread = Thread.currentThread();

		startTime = System.currentTimeMillis(); // merke die Threadstartzeit
		cntFramesFps = 0;

		// Startwert fuer die erste Bildsequenz
		int sl = (int) (1000.0 / fps) - 10;
		while (moveThread == myThread) {

			// timebase advances by the nominal frame period, not by the real clock, so it measures
			// animation time; the fraction is dropped by the long cast.
			timebase += 1000.0 / fps;
			animateCaller();
			cntFrames++;
			cntFramesFps++;

			// Messung nach 500 Bildern neu beginnen
			if (cntFramesFps > 500) {
				cntFramesFps = 1;
				startTime = System.currentTimeMillis();
				diff = 0;
				summeDiff = 0;
			}

			diff = Math.max(0, System.currentTimeMillis() - startTime);
			merkeDiff = diff;

			if (diff > 0) {
				// Sleep = ideal frame period minus the average overrun per frame so far. Example:
				// fps 20 (50 ms), 100 frames, diff 5200, summeDiff 5000 gives 50 - 2 = 48 ms.
				sl = (int) (1000.0 / fps - (diff - summeDiff) / cntFramesFps);
				// The average blit time is subtracted because the update thread also takes frame
				// time; at least 10 ms is always slept so other threads get to run.
				sl = Math.max(10, sl - (int) durchschnittUpdates); // SLeep
			}

			// summeDiff is the ideal elapsed time for the frames counted so far; integer division,
			// so at 30 fps each frame adds 33 ms, not 33.3.
			summeDiff += 1000 / fps;
			merkeSl = sl;

			if (diff > 0) {
				// A short sleep means frames are taking too long, so fps is lowered by 2, or by 1
				// when only one step above fpsMin, so it never drops below fpsMin.
				if (fps - fpsMin >= 1 && sl < fpsDecLimit) // fps herabsetzen
					fps -= (fps - fpsMin == 1) ? 1 : 2;
				// A long sleep means spare time, so fps rises one step at a time up to fpsMax.
				if ((fps < fpsMax) && (sl > fpsIncLimit)) // fps erhoehen
					fps++;
			}

			try {
				Thread.sleep (Math.max (0, sl));
			} catch (InterruptedException e) { }
		} // while	
	} // run

	private void setOffB() {
		Dimension canvasSize = getSize();
		offB = createImage(canvasSize.width, canvasSize.height);

		if (offB != null)
			System.out.println("ImageBuffer created");
	}

	/** 
	 * Setzt die Bildrate, begrenzt auf fpsMin bis fpsMax.<br>  
	 * Werte ausserhalb von 1 bis 100 ergeben fpsMin.
	 * <br>
	 */
	public void setFps(int frames) {
		// Values outside 1..100 fall back to fpsMin; the result is then clamped to fpsMin..fpsMax,
		// with fpsMin winning if the limits cross.
		fps = (frames > 0 && frames <= 100) ? frames : fpsMin;
		fps = Math.min(fps, fpsMax);
		fps = Math.max(fps, fpsMin);
	}

	public int getFps() {
		return fps;
	}

	/**
	 * Setting min, max and current rate to the same value disables the dynamic adjustment.
	 */
	public void fpsFix(int frames) {
		fpsMin = frames;
		fpsMax = frames;
		fps = frames;
	}

	public void setFpsMax(int newFpsMax) {
		fpsMax = newFpsMax;
		fps = Math.min(fps, fpsMax); // kappe fps
		// fpsMin is lowered if needed so fpsMin <= fpsMax holds; fps itself is not raised to
		// fpsMin.
		fpsMin = Math.min(fpsMax, fpsMin); // kappe fpsMin
	}

	public int getFpsMax() {
		return fpsMax;
	}

	public void setFpsMin(int newFpsMin) {
		fpsMin = Math.min(newFpsMin, fpsMax);
		fps = Math.max(fps, fpsMin);
	}

	public int getFpsMin() {
		return fpsMin;
	}

	public void setFpsIncLimit(double newFpsIncLimit) {
		// Lower bound 14 ms for the increase threshold.
		fpsIncLimit = Math.max(newFpsIncLimit, 14.d);
	}

	public double getFpsIncLimit() {
		return fpsIncLimit;
	}

	/**
	 * Setze die Grenze fuer eine Geschwindigkeistverringerung
	 */
	public void setFpsDecLimit(double newFpsDecLimit) {
		// Lower bound 11 ms for the decrease threshold, just above the 10 ms minimum sleep.
		fpsDecLimit = Math.max(newFpsDecLimit, 11.d);
	}

	/**
	 * Getter fuer den Wert, ab dem die Bildrate reduziert wird.
	 */
	public double getFpsDecLimit() {
		return fpsDecLimit;
	}

	public void setDoublebuffer(boolean isit) {
		doublebuffer = isit;
	}

	public boolean isDoublebuffer() {
		return doublebuffer;
	}

	public void setShowFps(boolean newShowFps) {
		showFps = newShowFps;
	}

	public boolean isShowFps() {
		return showFps;
	}

	public void setShowTiming(boolean newShowTiming) {
		showTiming = newShowTiming;
	}

	public boolean isShowTiming() {
		return showTiming;
	}

	public long getCntFrames() {
		return cntFrames;
	}

	public long getTimebase() {
		return timebase;
	}

	public boolean isRunning() {
		return running;
	}

	public void setShowFpsOnLabel(boolean newShowFpsOnLabel) {
		showFpsOnLabel = newShowFpsOnLabel;
	}

	public boolean isShowFpsOnLabel() {
		return showFpsOnLabel;
	}

}
