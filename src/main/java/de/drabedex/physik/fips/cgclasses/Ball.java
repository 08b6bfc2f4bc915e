/*
 * Moves a ball in world coordinates by fourth-order Runge-Kutta steps, with the given
 * acceleration, damping proportional to velocity, and the force of each spring in federn. The
 * inner integrator treats x as position and y as velocity. newPos advances one step and then
 * checks each enabled wall against the ball's edge. On contact, the step is undone and redone in
 * rkReflectingSteps substeps, and the matching velocity component is flipped at the first
 * overlapping substep. The integrator holds the live velocity; the field v is refreshed from it at
 * the end of newPos and is used by drawIt, which maps world to screen coordinates through ursprung
 * and skalierung with y pointing up.
 */
package de.drabedex.physik.fips.cgclasses;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

/**
Ein Ball, der sich unter Beschleunigung, Daempfung und Federkraeften bewegt
und an gesetzten Waenden abprallen kann.
@version 1.00
*/

public class Ball implements Cloneable
{

/**
Version.
*/
    public static final String version = "1.00";

    /**
     * Integrator for the ball's state: fat gives the time derivative of position (the velocity),
     * and gat gives that of velocity (the acceleration). Springs and step width are handed in on
     * every rungeKutta2d_4 call, not kept from setup.
     */
    private class BallRungeKutta2d extends RungeKutta2d implements Cloneable {
       // x entspricht der Position, y der Geschwindigkeit

       private DoubleVektor2d beschleunigung;
       /**
        * Mass that gat divides the damping and spring terms by; it defaults to 1.0 and
        * Ball.setMasse keeps it in step with the ball's mass.
        */
       private double m;
       private double daempfung;
       /**
        * Shared list of Feder objects, replaced on each rungeKutta2d_4 call; the clone keeps the
        * same list reference.
        */
       private Vector federn;
       private DoubleVektor2d position;

       public BallRungeKutta2d() {
          super();
          beschleunigung = new DoubleVektor2d(0.0, 0.0);
          daempfung = 0.0;
          m = 1.0;
       }

       public BallRungeKutta2d(double newM, DoubleVektor2d newBeschleunigung,
       double newDaempfung) {
          super();
          m = newM;
          beschleunigung = newBeschleunigung;
          daempfung = newDaempfung;
       }

       /**
        * Deep-copies the vector state so that stepping or undoing the copy leaves this integrator
        * unchanged. If copying throws, the exception is printed and the result may be null or only
        * partly copied.
        */
       public Object clone() {
          BallRungeKutta2d ret = null;
          try {
             ret = (BallRungeKutta2d) super.clone();
             if (position != null) ret.position = (DoubleVektor2d) position.clone();
             // federn werden nicht geklont sondern von aussen gesetzt!
             if (beschleunigung != null) ret.beschleunigung = (DoubleVektor2d) beschleunigung.clone();
             ret.xa = (DoubleVektor2d) xa.clone();
             ret.ya = (DoubleVektor2d) ya.clone();
             ret.lastXa = (DoubleVektor2d) lastXa.clone();
             ret.lastYa = (DoubleVektor2d) lastYa.clone();
          } catch (java.lang.Exception e) {
              System.out.println(e);
          }
          return ret;
       }

       /**
        * Sets the step width and the spring list before the superclass step runs, because gat
        * reads federn during that step.
        */
       public DoubleVektor2d rungeKutta2d_4 (Vector newFedern, double Schrittweite,
       DoubleVektor2d newPosition) {
          setH(Schrittweite);
          federn = newFedern;
          position = newPosition;
          return super.rungeKutta2d_4();
       }

       /**
        * The derivative of position is the current velocity y, independent of position.
        */
       public DoubleVektor2d fat(DoubleVektor2d x, DoubleVektor2d y) {
          return y;
       }

       /**
        * Acceleration = beschleunigung - y*daempfung/m plus, for each spring, -(|x-R1| -
        * length)*k/m along the direction from R1 to x. Example: k=10, length 1, R1=(0,0), x=(2,0),
        * m=1 gives kraft=-10 at angle 0, so -10 is added to the x component.
        */
       public DoubleVektor2d gat(DoubleVektor2d x, DoubleVektor2d y)
       {
          DoubleVektor2d zw = beschleunigung.sub(y.smult(daempfung/m));
          for (int i = 0; i < federn.size(); i++) {
             Feder f = (Feder) federn.elementAt(i);
             DoubleVektor2d richtung = x.sub(f.getR1());
             double kraft = -(richtung.getLaenge() - f.getLaenge())*f.getK()/m;
             double winkel = richtung.getWinkel();
             zw.setX(zw.getX() + kraft*Math.cos(winkel));
             zw.setY(zw.getY() + kraft*Math.sin(winkel));
             // Components whose magnitude is below 10E-13 (1e-12) are set to exactly 0.0; this
             // check runs after each spring is added.
             if (Math.abs(zw.getX()) < 10E-13) zw.setX(0.0);
             if (Math.abs(zw.getY()) < 10E-13) zw.setY(0.0);
          }
          return zw;
       }

       public void setA(DoubleVektor2d newA) {
          // Copies the coordinates into the integrator's own vector through koordinatenVon instead
          // of storing newA itself.
          beschleunigung.koordinatenVon(newA);
       }

       public DoubleVektor2d getA() {
          return beschleunigung;
       }

       public void setM(double newM) {
          m = newM;
       }

       public double getM() {
          return m;
       }

       public void setDaempfung(double newDaempfung) {
          daempfung = newDaempfung;
       }

       public double getDaempfung() {
          return daempfung;
       }


    }

    /**
     * Springs attached to this ball; newPos passes them to the integrator on every step, and
     * drawIt draws them.
     */
    private Vector federn = new Vector(0);
    protected BallRungeKutta2d rk = new BallRungeKutta2d();
    private Color farbe;

    private DoubleVektor2d position = new DoubleVektor2d(0,0);
    private Color randFarbe;
    private DoubleVektor2d v = new DoubleVektor2d(0,0);
    /**
     * Scratch vector that drawIt reuses for each arrow, so no new objects are created per frame.
     */
    private DoubleVektor2d vd = new DoubleVektor2d(0,0);
    private DoubleVektor2d beschl = new DoubleVektor2d(0,0);
    private Color vFarbe;
    private Color vxFarbe;
    private Color vyFarbe;
    /**
     * Bit mask: bit value 1 draws the velocity arrow, bit value 2 draws its x and y components; 3
     * draws both.
     */
    private int showVektoren;
    private double vektorSkalierung;
    private double radius;

    private double daempfung;

    private double skalierung;
    private Point ursprung = new Point(0,0);

    /**
     * Result of the most recent integration step, copied into position.
     */
    private DoubleVektor2d mPos;

    private double wandY1;
    private double wandY2;
    private double wandX1;
    private double wandX2;
    private boolean wandX1Set = false;
    private boolean wandX2Set = false;
    private boolean wandY1Set = false;
    private boolean wandY2Set = false;

    /**
     * Number of substeps a wall or contact step is split into; init sets 20.
     */
    private int rkReflectingSteps;

    private double masse;
    /**
     * Position before the last step, used by the wall side test and by undo.
     */
    private DoubleVektor2d altPos;

/**
Generiert ein neues Objekt der Klasse Ball.
*/
   public Ball() {
      super();
      // init leaves mass, radius and colours untouched, so the second constructor's values survive
      // its init call.
      init();
   }

   public Ball (double newM, double newRadius, Color newFarbe, Color newRandFarbe) {
      super();
      radius = newRadius;
      farbe = newFarbe;
      randFarbe = newRandFarbe;
      setMasse(newM);
      init();
   }

/**
Setzt allen variablen, die man nicht ueber Konstruktor setzen will, Default-Werte.
*/
   public void init() {
      vyFarbe = vxFarbe = vFarbe = Color.white;
      vektorSkalierung = skalierung = 1.0;
      rkReflectingSteps = 20;
   }

/**
Erzeugt ein neues Ball-Objekt, das vom aktuellen eine exakte Duplikatkopie ist.
*/
   public Object clone() {
      Ball ret = null;
      try {
         // The shallow copy shares every field; the lines below replace the mutable state that
         // must differ between copies.
         ret = (Ball) super.clone();
         ret.federn = new Vector(0);
         for (int i = 0; i < federn.size(); i++) {
            ret.federn.addElement(feder(i).clone());
         }
         // The cloned integrator still refers to this ball's spring list until its next
         // rungeKutta2d_4 call, when newPos passes it the clone's own federn.
         ret.rk = (BallRungeKutta2d) rk.clone();
         ret.position = (DoubleVektor2d) position.clone();
         ret.v = (DoubleVektor2d) v.clone();
         ret.vd = (DoubleVektor2d) vd.clone();
         // beschl, ursprung and mPos are not replaced, so the clone keeps referring to the same
         // objects as the original.
         if (altPos != null) ret.altPos = (DoubleVektor2d) altPos.clone();
      } catch (java.lang.Exception e) {
         System.out.println(e);
      }
      return ret;
   }

/**
Berechnet die aufgrund der Beschleunigung und der aktuellen Geschwindigkeit
vorhandene neue Position.
*/
   public void newPos(double schrittweite) {

      // Cloned, not aliased, because position is overwritten in place on the next line.
      altPos = (DoubleVektor2d) position.clone();
      mPos = rk.rungeKutta2d_4(federn, schrittweite, position);
      position.koordinatenVon(mPos);

      // Teste, ob CM an definierten Wanden abprallt

      double altX = altPos.getX();
      double altY = altPos.getY();

      if (wandY1Set) {
         // vorzeichen records the side of the wall the ball started the step on, +1 above or on it
         // and -1 below. Example: wandY1=0, radius=1, start y=5 gives +1; a new y of 0.5 gives
         // 0.5-1-0 < 0, so the ball bounces.
         double my = altY - wandY1;
         int vorzeichen = (my < 0)?-1:1;
         if (vorzeichen*position.getY() - radius - vorzeichen*wandY1 < 0)
         // Teste, ob ein Abprallen von der Wand wandY1 notwendig ist
            reflektY(schrittweite, wandY1, vorzeichen);
      }
      // Each wall is tested on its own, so in one call several reflect methods may run, each
      // undoing and redoing the step again.
      if (wandY2Set) {
         double my = altY - wandY2;
         int vorzeichen = (my < 0) ? -1 : 1;
         if (vorzeichen*position.getY() - radius - vorzeichen*wandY2 < 0)
         // Teste, ob ein Abprallen von der Wand wandY2 notwendig ist
            reflektY(schrittweite, wandY2, vorzeichen);
      }
      if (wandX1Set) {
         double mx = altX - wandX1;
         int vorzeichen = (mx < 0)?-1:1;
         if (vorzeichen*position.getX() - radius - vorzeichen*wandX1 < 0)
         // Teste, ob ein Abprallen von der Wand wandX1 notwendig ist
            reflektX(schrittweite, wandX1, vorzeichen);
      }
      if (wandX2Set) {
         double mx = altX - wandX2;
         int vorzeichen = (mx < 0) ? -1 : 1;
         if (vorzeichen*position.getX() - radius - vorzeichen*wandX2 < 0)
         // Teste, ob ein Abprallen von der Wand wandX2 notwendig ist
            reflektX(schrittweite, wandX2, vorzeichen);
      }

      // v is taken from the integrator after any reflection so that the drawn arrows show the
      // flipped velocity.
      v.koordinatenVon(rk.getYa());
   }

   public void undo() {
      // position now refers to the altPos object itself, not a copy.
      position = altPos;
      rk.undo();
   }

/**
Laesst das Objekt an einer horizontalen Wand (y = wand) abprallen.
*/

   protected void reflektY(double schrittweite, double wand, int vorzeichen) {

      // Resets position to the vector rk.undo() returns, then reruns the step as step substeps of
      // schrittweite/step. Example: 0.02 with 20 substeps gives 0.001 each.
      position.koordinatenVon(rk.undo());
      int step = rkReflectingSteps;
      int i;
      for (i = 0; i < step; i++) {
         double m = rk.rungeKutta2d_4(federn, schrittweite/step, position).getY();
         position.setY(m);
         // At the first substep that overlaps the wall, vy is flipped through setV so that the
         // integrator continues with the reflected velocity.
         if (vorzeichen*m - radius - vorzeichen*wand < 0) {
            setV(new DoubleVektor2d(getV().getX(), -(getV().getY())));
            break;
         }
      }
      // Runs the remaining substeps after the contact one; if no contact happened, i equals step
      // and this loop does nothing. Example: contact at i=7 of 20 leaves j=8..19.
      for (int j = i + 1; j < step; j++) {
         double m = rk.rungeKutta2d_4(federn, schrittweite/step, position).getY();
         // Position auf die Seite der Wand begrenzen
         position.setY(vorzeichen>0?Math.max(m, radius + wand):
         -Math.max(-m,radius - wand));
      }
      // Only y was written to position during the substeps, so x is taken from the integrator's
      // position.
      position.setX(rk.getXa().getX());
   }

/**
Laesst das Objekt an einer vertikalen Wand (x = wand) abprallen.
*/

   protected void reflektX(double schrittweite, double wand, int vorzeichen) {

      // Mirror of reflektY for a vertical wall: substeps write x, vx is flipped, and y is taken
      // from the integrator afterwards.
      position.koordinatenVon(rk.undo());
      int step = rkReflectingSteps;
      int i;
      for (i = 0; i < step; i++) {
         double m = rk.rungeKutta2d_4(federn, schrittweite/step, position).getX();
         position.setX(m);
         if (vorzeichen*m - radius - vorzeichen*wand < 0) {
            setV(new DoubleVektor2d(-getV().getX(), getV().getY()));
            break;
         }
      }
      for (int j = i + 1; j < step; j++) {
         double m = rk.rungeKutta2d_4(federn, schrittweite/step, position).getX();
         // Clamps x to the starting side: with wand=10, radius=1 and vorzeichen=-1 this gives
         // min(m, 9).
         position.setX(vorzeichen>0?Math.max(m, radius + wand):
         -Math.max(-m, radius - wand));
      }
      position.setY(rk.getXa().getY());
   }

   /**
    * Contact with the point r1: at the first substep closer than min, both velocity components are
    * reversed; later substeps are not clamped.
    */
   protected void reflektXY(double schrittweite, double min, DoubleVektor2d r1) {

      position.koordinatenVon(rk.undo());
      int step = rkReflectingSteps;
      int i;
      for (i = 0; i < step; i++) {
         DoubleVektor2d m = rk.rungeKutta2d_4(federn, schrittweite/step, position);
         position.koordinatenVon(m);
         if (r1.abstand(position) < min) {
            setV(new DoubleVektor2d(-getV().getX(), -getV().getY()));
            break;
         }
      }
      for (int j = i + 1; j < step; j++) {
         DoubleVektor2d m = rk.rungeKutta2d_4(federn, schrittweite/step, position);
         position.koordinatenVon(m);
      }
   }

   protected void stossXY(double schrittweite, double min, DoubleVektor2d r1,
   Ball partner) {

      position.koordinatenVon(rk.undo());
      int step = rkReflectingSteps;
      int i;
      for (i = 0; i < step; i++) {
         DoubleVektor2d m = rk.rungeKutta2d_4(federn, schrittweite/step, position);
         position.koordinatenVon(m);
         if (r1.abstand(position) < min) {
            // getV returns a copy, so h still holds the partner's old velocity after partner.setV
            // runs.
            DoubleVektor2d h = partner.getV();
            // This ball's velocity at contact goes to the partner, and the partner's copy to this
            // ball and its integrator.
            partner.setV(getV());
            setV(h);
            break;
         }
      }
      for (int j = i + 1; j < step; j++) {
         DoubleVektor2d m = rk.rungeKutta2d_4(federn, schrittweite/step, position);
         position.koordinatenVon(m);
      }
   }

/**
Zeichnet den Ball mit seinen Federn und gegebenenfalls den Geschwindigkeitsvektoren.
*/
   public void drawIt(Graphics g)
   {
      // Screen y grows downwards, so world y is subtracted from the origin; the int cast truncates
      // toward zero.
      int pX = ursprung.x + (int) (skalierung*position.getX());
      int pY = ursprung.y - (int) (skalierung*position.getY());
      for (int i = 0; i < federn.size(); i++) {
         Feder f = (Feder) federn.elementAt(i);
         // A spring with a linked ball is drawn here only if isMaster() is true; a spring without
         // a linked ball is always drawn.
         if (f.isMaster() || f.getLinkedBall() == null)
            f.drawIt(g, pX, pY, ursprung, skalierung);
      }
      int r = (int) (radius*skalierung);
      g.setColor(farbe);
      g.fillOval(pX - r, pY - r, 2*r, 2*r);
      g.setColor(randFarbe);
      g.drawOval(pX - r, pY - r, 2*r, 2*r);
      if ((showVektoren & 2)!= 0) {
         // Screen y points down, so the velocity's y component is negated before drawing.
         vd.setX(0.0); vd.setY(-v.getY());
         vd.drawIt(g, pX, pY, vyFarbe, vektorSkalierung);
         vd.setX(v.getX()); vd.setY(0.0);
         vd.drawIt(g, pX, pY, vxFarbe, vektorSkalierung);
      }
      if ((showVektoren & 1)!= 0) {
         vd.setX(v.getX()); vd.setY(-v.getY());
         vd.drawIt(g, pX, pY, vFarbe, vektorSkalierung);
      }
   }

/**
Die Methode liefert die ganzzahlige Bildschirm-x-Koordinate des CM
*/
   public int intPosX() {
      return ursprung.x + (int) (skalierung*position.getX());
   }

/**
Die Methode liefert die ganzzahlige Bildschirm-y-Koordinate des CM
*/
   public int intPosY() {
      return ursprung.y - (int) (skalierung*position.getY());
   }

/**
Die Methode liefert den Punkt des Mittelpunktes des Kreises
*/
   public Point pointPos() {
      return new Point(intPosX(),intPosY());
   }

/**
Die Methode ueberprueft, ob ein uebergebener Punkt innerhalb des Kreises liegt.
*/
   public boolean testePos(Point p) {
      int mitteX = intPosX();
      int mitteY = intPosY();
      int x = mitteX - p.x;
      int y = mitteY - p.y;
      // Compared in pixels with a strict less-than, so a point exactly on the rim counts as
      // outside.
      if (Math.sqrt(x*x + y*y) < radius*skalierung)
         return true;
      return false;
   }

/**
Erzeugt n Federn im Ball
*/
   public void addFedern(int n){
      for (int i = 0; i < n; i++){
         federn.addElement(new Feder());
      }
   }

   public void addFeder(Feder newFeder) {
       federn.addElement(newFeder);
   }

   public Feder feder(int n){
      return (Feder) federn.elementAt(n);
   }


/**
Setzt die Farbe des Kreises
*/
  public void setFarbe(Color newFarbe) {
      farbe = newFarbe;
   }

/**
Liefert die Farbe des Kreises
*/
   public Color getFarbe() {
      return farbe;
   }

/**
Setzt die Masse.
*/
   public void setMasse(double newMasse){
      rk.setM(newMasse);
      masse=newMasse;
   }

/**
Liefert die Masse.
*/
   public double getMasse(){
      return masse;
   }

/**
Setzt die Position.
*/
   public void setPosition(DoubleVektor2d newPosition) {
      position = newPosition;
      // altPos is the same object as position until the next newPos stores a clone, so an undo
      // before that keeps the new position.
      altPos = position;
      rk.setXa(position);
   }

   public void setPosition(Point newPosition) {
      // Inverse of the screen mapping. Example: ursprung (100,200), skalierung 50, point (150,100)
      // gives world (1, 2).
      setPosition(new DoubleVektor2d((-ursprung.x + newPosition.x)/skalierung,
      (ursprung.y - newPosition.y)/skalierung));
     }

/**
Rechnet einen Bildschirmpunkt in Koordinaten um.
*/
   public DoubleVektor2d koordinaten(Point newPosition){
      return new DoubleVektor2d((-ursprung.x + newPosition.x)/skalierung,
      (ursprung.y - newPosition.y)/skalierung);
   }

/**
Liefert den aktuellen Positionsvektor
*/
   public DoubleVektor2d getPosition(){
      return position;
   }
/**
Setzt die Farbe des Randes.
*/
   public void setRandFarbe(Color newRandFarbe) {
      randFarbe = newRandFarbe;
   }

/**
Liefert die Farbe des Randes.
*/
   public Color getRandFarbe() {
      return randFarbe;
   }

/**
Setzt die Beschleunigung.
*/
   public void setBeschl(DoubleVektor2d newBeschl) {
      beschl = newBeschl;
      // The integrator gets its own copy of the coordinates, so later changes to the newBeschl
      // object reach only the beschl field, not the motion.
      rk.setA(beschl);
   }

/**
Liefert die Beschleunigung.
*/
   public DoubleVektor2d getBeschl() {
      return beschl;
   }

   /**
    * The velocity is stored both for drawing and in the integrator, which the next step starts
    * from.
    */
   public void setV(DoubleVektor2d newV) {
      v = newV;
      rk.setYa(v);
   }

   public DoubleVektor2d getV() {
      // Reads the integrator's velocity, not the field v, and returns a copy that callers may
      // change freely.
      return (DoubleVektor2d) rk.getYa().clone();
   }

   public void setVFarbe(Color newVFarbe) {
      vFarbe = newVFarbe;
   }

   public Color getVFarbe() {
      return vFarbe;
   }

   public void setVxFarbe(Color newVxFarbe) {
      vxFarbe = newVxFarbe;
   }

   public Color getVxFarbe() {
      return vxFarbe;
   }

   public void setVyFarbe(Color newVyFarbe) {
      vyFarbe = newVyFarbe;
   }

   public Color getVyFarbe() {
      return vyFarbe;
   }

   public void setShowVektoren(int newShowVektoren) {
      showVektoren = newShowVektoren;
   }

   public int getShowVektoren() {
      return showVektoren;
   }

   public void setVektorSkalierung (double newVektorSkalierung) {
      vektorSkalierung = newVektorSkalierung;
   }

   public double getVektorSkalierung() {
      return vektorSkalierung;
   }

   public void setRadius(double newRadius) {
      radius = newRadius;
   }

   public double getRadius() {
      return radius;
   }

   public void setWandY1(double newWandY1) {
      // Setting a wall value alone has no effect; newPos tests a wall only when its Set flag is
      // true.
      wandY1 = newWandY1;
   }

   public double getWandY1() {
      return wandY1;
   }

   public void setDaempfung(double newDaempfung) {
      daempfung = newDaempfung;
      // Kept in the integrator as well, because gat reads its own daempfung, not this field.
      rk.setDaempfung(newDaempfung);
   }

   public double getDaempfung() {
      return daempfung;
   }

   public void setSkalierung (double newSkalierung) {
      skalierung = newSkalierung;
   }

   public void setUrsprung (Point newUrsprung) {
      ursprung = newUrsprung;
   }

   public Point getUrsprung () {
      return ursprung;
   }

   public double getSkalierung () {
      return skalierung;
   }

   public Vector getFedern() {
      return federn;
   }

   public BallRungeKutta2d getRk() {
      return rk;
   }

   public void setWandY2(double newWandY2) {
      wandY2 = newWandY2;
   }

   public double getWandY2() {
      return wandY2;
   }

   public void setWandX1(double newWandX1) {
      wandX1 = newWandX1;
   }

   public double getWandX1() {
      return wandX1;
   }

   public void setWandX2(double newWandX2) {
      wandX2 = newWandX2;
   }

   public double getWandX2() {
      return wandX2;
   }

   public void setWandX1Set(boolean newWandX1Set) {
      wandX1Set = newWandX1Set;
   }

   public boolean isWandX1Set() {
      return wandX1Set;
   }

   public void setWandX2Set(boolean newWandX2Set) {
      wandX2Set = newWandX2Set;
   }

   public boolean isWandX2Set() {
      return wandX2Set;
   }

   public void setWandY1Set(boolean newWandY1Set) {
      wandY1Set = newWandY1Set;
   }

   public boolean isWandY1Set() {
      return wandY1Set;
   }

   public void setWandY2Set(boolean newWandY2Set) {
      wandY2Set = newWandY2Set;
   }

   public boolean isWandY2Set() {
      return wandY2Set;
   }

   public void setRkReflectingSteps(int newRkReflectingSteps) {
      // Values of 0 or less skip both substep loops, so the ball is left at the position rk.undo()
      // returned.
      rkReflectingSteps = newRkReflectingSteps;
   }

   public int getRkReflectingSteps() {
      return rkReflectingSteps;
   }

   public DoubleVektor2d getAltPos() {
      return altPos;
   }
}
