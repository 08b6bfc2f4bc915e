/*
 * Simulates charged drops sinking between two plates, seen through a circular eyepiece with a
 * scale. pumpe fills free slots of three parallel arrays (ball, radius, charge) through
 * generiereTropfen. Once per frame, animate sets each drop's vertical speed from weight, buoyancy,
 * electric force and Stokes drag, moves the drop, frees the slots of drops that leave the vertical
 * range, and advances a two-slot stopwatch. drawScreen paints the eyepiece, the drops inside it
 * and the scale lines. animate writes the reading to out1 or out2 depending on timerNr, so that
 * label must be set before animation runs.
 */
package zenrorix;

import de.drabedex.physik.fips.cgclasses.AnimationCanvas;
import de.drabedex.physik.fips.cgclasses.Ball;
import de.drabedex.physik.fips.cgclasses.CGDecimalFormat;
import de.drabedex.physik.fips.cgclasses.CGLabel;
import de.drabedex.physik.fips.cgclasses.CGTime;
import de.drabedex.physik.fips.cgclasses.DoubleVektor2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.text.DecimalFormat;

/**
* Logical part of Zenrorix Versuch.
*/
public class ZenrorixCanvas extends AnimationCanvas  {


    private Point ursprung;
    /**
     * Factor from world units to pixels; positions are stored as pixels divided by it, so at 0.2
     * pixel 100 is world 500.
     */
    private double skalierung;
    private final int nTropfen = 15;
    /**
     * Number of occupied slots: generiereTropfen raises it and animate lowers it when a drop
     * leaves the range.
     */
    private int cntTropfen = 0;
    /**
     * Elementary charge in coulombs; each drop carries a whole multiple of it.
     */
    final double e = 1.6022e-19;
    final double g = 9806650;
    /**
     * Slot i of tropfen, radius and ladung describes the same drop; a null ball marks a free slot.
     */
    private Ball[] tropfen = new Ball[nTropfen];
    private double[] radius = new double[nTropfen];
    private double[] ladung = new double[nTropfen];

    private Color tropfenFarbe = Color.white;
    private Color hintergrund = new Color(255,200,136);
    private double plattenAbstand;
    private double skalenAbstand;
    private boolean timerRunning = false;
    private int triggerung = 0;
    /**
     * Two stopwatch readings in milliseconds; timerNr picks the one that animate shows and
     * advances.
     */
    private double[] stopTime = new double[2];
    /**
     * Holds the sinking speed computed most recently; it is recomputed for each drop, so it
     * carries no per-drop state.
     */
    private double vs = 0;

    private Point mitte;
    /**
     * Eyepiece centre in world units, used to test whether a drop lies inside the circle.
     */
    private DoubleVektor2d vMitte;
    private int okularRadius;
    private int skalenBreite;
    private int addSkalenBreite;
    private double radiusDraw;
    private double dichteOel;
    private double dichteLuft;
    private double dichte;
    private double viskositaet;
    private int minNPumpe;
    private int streuNPumpe;
    private double minRadius;
    private double streuRadius;
    private int minLadungN;
    private int streuLadungN;
    /**
     * Total horizontal spread of new drops in pixels, centred on mitte.x.
     */
    private double streuBreite;

    private double streuAnzahl;
    private double minStreuAnzahl;
    private double streuPosY;
    /**
     * New drops start in [minPosY, minPosY+streuPosY); animate removes a drop once y leaves
     * [minPosY, maxPosY].
     */
    private double minPosY;
    private double maxPosY;
    private double streuGeschwindigkeitY;
    private double minGeschwindigkeitY;
    private CGLabel out1;
    private CGLabel out2;
    private double uc;
    private int timerNr;

    private boolean giveIt;

    /**
    * Constructor
    */
    public ZenrorixCanvas() {
        init();
    }

    /**
    * Constructor
    */
    public ZenrorixCanvas(Dimension newSize) {
        super(newSize);
        init();
    }

   /**
    * Set defaults
    */
    private void init() {
        skalierung = 0.2;
        // Centre and eyepiece radius come from the size at construction; later size changes do not
        // update them.
        mitte = new Point(getSize().width/2,getSize().height/2);
        // Example: width 400 gives 400/2/0.2 = 1000 world units.
        vMitte = new DoubleVektor2d(getSize().width/2/skalierung,
                                    getSize().height/2/skalierung);
        plattenAbstand   = 6000;
        skalenAbstand    = 160.0/3;
        okularRadius     = getSize().width/2;
        skalenBreite     = 170;
        addSkalenBreite  = 4;
        dichteOel        = 8.753e-16;
        dichteLuft       = 1.29e-18;
        // Effective density of a drop after buoyancy; both density setters recompute it so it
        // stays in step.
        dichte           = dichteOel - dichteLuft;
        viskositaet      = 7.25e-12;
        // Draw radius in world units: 2/0.2 = 10, which is 2 pixels after scaling.
        radiusDraw = 2/skalierung;
        stopTime[0] = 0;
        stopTime[1] = 0;

        minNPumpe        = 2;
        streuNPumpe      = 3;
        minRadius        = 0.4;
        streuRadius      = 0.4;
        minLadungN       = 1;
        streuLadungN     = 5;
        streuBreite      = 300;

        streuAnzahl      = 6;
        minStreuAnzahl   = 1;
        streuPosY        = 500;
        minPosY          = -2000;
        maxPosY          = 500;
        streuGeschwindigkeitY = 1;
        minGeschwindigkeitY   = 1;

        for ( int i = 0 ; i < nTropfen; i++)
            tropfen[i]=null;
   }

   /**
   * Produce a number of drops
   */
    public void pumpe() {
        int cnt =0;
        // The bound is drawn again on every pass. Passes 0 and 1 always run, and pass i runs only
        // if a fresh 2+3r exceeds i, so there are 2 to 5 attempts. An attempt fails once all slots
        // are full.
        for (int i = 0; i  < minNPumpe+Math.random()*streuNPumpe; i++)
            if(generiereTropfen()) cnt++;
        System.out.println(cnt+" Tropfen generiert ("+cntTropfen+"/"+nTropfen+")");
    }

    /**
    * Produces a drop
    */
    public boolean generiereTropfen() {
        int ipos = freierTropfen();
        // All slots are taken, so no drop is made.
        if (ipos ==-1)
            return false;
        // Radius lies in [0.4, 0.8).
        radius[ipos]  = minRadius+Math.random()*streuRadius;
        // int(r*5) gives 0 to 4, so the charge is 1e to 5e.
        ladung[ipos]  = (minLadungN+(int)(Math.random()*streuLadungN))*e;
        // Mass of a sphere using the effective density, so buoyancy is already included.
        double masse = dichte*4.0/3*Math.PI*Math.pow(radius[ipos],3);

        Ball atropfen = new Ball(masse,radiusDraw,tropfenFarbe,tropfenFarbe);
        tropfen[ipos] = atropfen;
        atropfen.setSkalierung(skalierung);

        // x spreads up to ±150 pixels around the centre before conversion to world units; y falls
        // in [-2000, -1500).
        atropfen.setPosition(new DoubleVektor2d(
            (mitte.x + (0.5-Math.random()  )*streuBreite)/skalierung,
            minPosY  + (Math.random()       )*streuPosY));

        // The first term is the Stokes sinking speed 2gρr²/(9η). The second is the field force
        // q·uc/plattenAbstand divided by the drag coefficient 6πηr. Here the value is only
        // printed; animate recomputes it on every frame.
        vs = 2.0*g/9*dichte/viskositaet*radius[ipos]*radius[ipos]-
                ladung[ipos]*uc/(6*Math.PI*viskositaet*radius[ipos]*plattenAbstand);

        CGDecimalFormat form = new CGDecimalFormat();
        form.setMinimumFractionDigits(3);
        form.setMaximumFractionDigits(3);
        DecimalFormat iform = new DecimalFormat();
        iform.setMinimumIntegerDigits(2);

        if(giveIt) {
            System.out.print("#"+iform.format(ipos)+" radius="+form.formatEins(radius[ipos])+" m="+form.formatEins(masse));
            System.out.println(
                " Daempfung="+form.formatEins(6*Math.PI*viskositaet*radius[ipos])+" vs="+form.formatEins(vs)+" q="+form.formatEins(ladung[ipos]));
        }
        cntTropfen++;
        return true;
    }

    /**
    * Search for a place to generate a drop
    */
    public int freierTropfen() {
        // Linear scan; returns the lowest free index, or -1 when all nTropfen slots are full.
        int i=0;
        while ( (i<nTropfen) && (tropfen[i]!=null))
            i++;
        if ( i < nTropfen )
            return i;
        else
            return -1;
    }

    /**
    * Clear timer
    */
    public void timerReset() {
        // Resets both readings and selects the first, but leaves timerRunning unchanged.
        stopTime[0] = 0;
        stopTime[1] = 0;
        timerNr = 0;
    }

    /**
    * Start timer
    */
    public void timerStart() {
        timerRunning = true;
    }

    /**
    * Stop timer
    */
    public void timerStop() {
        timerRunning = false;
    }

    /**
    * Redraw the drops
    */
    protected void drawScreen(Graphics g) {
        g.setColor(hintergrund);
        // The oval fills the canvas and forms the eyepiece background.
        g.fillOval(0,0,getSize().width,getSize().height);
        for (int i = 0; i < nTropfen; i++) {
            if( tropfen[i] != null) {
                // Works on a clone so that flipping y does not move the ball itself.
                DoubleVektor2d p = (DoubleVektor2d)tropfen[i].getPosition().clone();
                p.setY(-p.getY());
                p = p.sub(vMitte);
                // A drop is drawn only when its distance from the centre is under the eyepiece
                // radius in world units, e.g. 200/0.2 = 1000.
                if(p.getLaenge() < okularRadius/skalierung)
                    tropfen[i].drawIt(offG);

            }
       }

        double p;
        Color t;
        int cnt;
        cnt = 0;
        // Scale lines cover 80% of the radius, e.g. 200*0.8/0.2 = 800 world units either side of
        // the centre.
        double limit = okularRadius*0.8/skalierung;              // display 80%
        int add;
        for (p = 0; p <= limit; p=p+skalenAbstand) {
           // cnt starts at 0, so the centre line is black; after it, every fifth line is black and
           // wider by addSkalenBreite on each side, and the four lines between are gray.
           if ( cnt-- == 0) {
                t = Color.black;
                cnt = 4;
                add = addSkalenBreite;
            } else  {
                t = Color.gray;
                add = 0;
            }
            g.setColor(t);
            // Positive p moves down the screen from the centre.
            int pos = mitte.y + (int)(p*skalierung);
            g.drawLine(mitte.x-skalenBreite/2-add,pos,mitte.x+skalenBreite/2+add,pos);
        }
        // Starting at 4 makes the fifth line above the centre, at -5*skalenAbstand, black, so the
        // major ticks mirror those below.
        cnt = 4;
        for (p = -skalenAbstand; p >= -limit; p=p-skalenAbstand) {
           if ( cnt-- == 0) {
                t = Color.black;
                cnt = 4;
                add = addSkalenBreite;
            } else  {
                t = Color.gray;
                add = 0;
            }
            g.setColor(t);
            int pos = mitte.y + (int)(p*skalierung);
            g.drawLine(mitte.x-skalenBreite/2-add,pos,mitte.x+skalenBreite/2+add,pos);
        }
    }

    /**
    * Move the drops according to dt
    */
    public void animate() {
        for (int i = 0; i < nTropfen; i++) {
            if( tropfen[i] != null) {
                // Recomputed each frame from the current uc and dichte, so voltage or density
                // changes act at once; mass and radius stay as they were at creation.
                vs = 2.0*g/9*dichte/viskositaet*radius[i]*radius[i]-
                    ladung[i]*uc/(6*Math.PI*viskositaet*radius[i]*plattenAbstand);
                tropfen[i].setV(new DoubleVektor2d(0,vs));
                // Moves the drop by one frame time, 1/fps seconds.
                tropfen[i].newPos(1.0/fps);

                double yPos = tropfen[i].getPosition().getY();
                // Dropping the reference frees the slot for the next pumpe call.
                if ((yPos > maxPosY) || (yPos < minPosY )  ) {
                    cntTropfen--;

                    tropfen[i]=null;
                }
            }
        }


        // The label is refreshed every frame, even while the watch is stopped.
        CGTime myt = new CGTime((long)stopTime[timerNr]);
        if (timerNr==0) out1.setText(myt.retString(false,true,true,2));
                    else out2.setText(myt.retString(false,true,true,2));
        // Grows by 1000/fps per frame while running, e.g. 40 ms at 25 fps; timerNr must stay 0 or
        // 1.
        if (timerRunning) stopTime[timerNr] = stopTime[timerNr]+1000.0/fps;
    }

    /**
    * Set the value of ursprung	  */
    public void setUrsprung(Point newUrsprung) {
        ursprung = newUrsprung;
    }


    /**
    * Get the value of ursprung	  */
    public Point getUrsprung() {
        return ursprung;
    }


    /**
    * Set the value of skalierung
    */
    public void setSkalierung(double newSkalierung) {
        // Changes only the factor; vMitte, radiusDraw and the scale already given to existing
        // balls keep their values.
        skalierung = newSkalierung;
    }


    /**
    * Get the value of skalierung	  */
    public double getSkalierung() {
        return skalierung;
    }

    /**
    * Set the value of plattenAbstand	  */
    public void setPlattenAbstand(double newPlattenAbstand) {
        plattenAbstand = newPlattenAbstand;
    }


    /**
    * Get the value of plattenAbstand	  */
    public double getPlattenAbstand() {
        return plattenAbstand;
    }

    /**
    * Set the value of mikrometerabstand
    */
    public void setMikrometerAbstand(double newMikrometerAbstand) {
        // Spacing of the scale lines in world units, read by drawScreen.
        skalenAbstand = newMikrometerAbstand;
    }


    /**
    * Get the value of mikrometerabstand
    */
    public double getMikrometerAbstand() {
        return skalenAbstand;
    }

    /**
    * Set the value of mikrometerbreite
    */
    public void setMikrometerBreite(int newMikrometerBreite) {
        skalenBreite = newMikrometerBreite;
    }


    /**
    * Get the value of mikrometerbreite
    */
    public int getMikrometerBreite() {
        return skalenBreite;
    }

    /**
    * Set the value of dichteOel
    */
    public void setDichteOel(double newDichteOel) {
        dichteOel = newDichteOel;
        dichte = dichteOel - dichteLuft;
    }


    /**
    * Get the value of dichteOel	  */
    public double getDichteOel() {
        return dichteOel;
    }

    /**
    * Set the value of dichteLuft
    */
    public void setDichteLuft(double newDichteLuft) {
        dichteLuft = newDichteLuft;
        dichte = dichteOel - dichteLuft;
    }


    /**
    * Get the value of dichteLuft	  */
    public double getDichteLuft() {
        return dichteLuft;
    }

    /**
    * Set the value of viskositaet
    */
    public void setViskositaet(double newViskositaet) {
        viskositaet = newViskositaet;
    }


    /**
    * Get the value of viskositaet	  */
    public double getViskositaet() {
        return viskositaet;
    }

    /**
    * Set the value of out1	  */
    public void setOut1(CGLabel newOut1) {
        out1 = newOut1;
    }

    /**
    * Set the value of out2	  */
    public void setOut2(CGLabel newOut2) {
        out2 = newOut2;
    }

    /**
    * Set the value of uc
    */
    public void setUc(double newUc) {
        // Read by animate on the next frame.
        uc = newUc;
    }


    /**
    * Get the value of uc	  */
    public double getUc() {
        return uc;
    }

    /**
    * Set the value of stopTime
    */
    public void setStopTime(double[] newStopTime) {
        // Stores the given array itself; animate indexes it by timerNr, so it needs at least two
        // entries.
        stopTime = newStopTime;
    }


    /**
    * Get the value of stopTime
    */
    public double[] getStopTime() {
        // Returns the live array, so writes to it change the running stopwatch.
        return stopTime;
    }


    /**
    * Set the value of timerNr
    */
    public void setTimerNr(int newTimerNr) {
        // Must be 0 or 1: it indexes stopTime and picks out1 or out2.
        timerNr = newTimerNr;
    }


    /**
    * Get the value of timerNr
    */
    public int getTimerNr() {
        return timerNr;
    }

    /**
    * Set the value of giveIt
    */
    public void setGiveIt(boolean newGiveIt) {
        // When set, generiereTropfen prints the radius, mass, damping, speed and charge of each
        // new drop.
        giveIt = newGiveIt;
    }

}
