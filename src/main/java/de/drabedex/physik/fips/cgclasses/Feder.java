/*
 * Models a spring with constants k, laenge and laengeMin, drawing attributes, and a start point r1
 * that can instead follow a linked ball. drawIt converts the start point to screen coordinates and
 * then draws a plain line or a horizontal, vertical or oblique zigzag. Linking creates a partner
 * spring (pendant) on the other ball, and the attribute setters copy their value to that partner
 * so both halves stay equal. setR1 dissolves the pair again.
 */
package de.drabedex.physik.fips.cgclasses;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

/**
 *
 * Titel:  Simulation
 * Beschreibung:  Programm zur Simulation von mechanischen Versuchen mit Bewegungen von Massenpunkten mit elastischen und inelastischen Stößen sowie Überlagerungen von Federkräften.
 *
 */

public class Feder implements Cloneable {

public static final String version = "1.00";
protected Color farbe;
/**
 * Zigzag width in pixels: 0 suppresses drawing and 1 draws a plain line.
 */
protected int breite;
/**
 * Number of divisions the drawn length is split into; the first and last division hold the
 * straight end pieces.
 */
protected int n;
protected DoubleVektor2d r1;
protected double k;
protected double laenge;
private double laengeMin;
private Ball linkedBall;
/**
 * True on the spring that called setLinkedBall, false on the partner created on the other ball.
 */
private boolean master;
private Feder pendant;

// Konstruktor

public Feder() {
  r1 = new DoubleVektor2d();
  master = false;
  pendant = null;
  n = 10;
  breite = 10;
  farbe = Color.white;
  laenge = 0;
  laengeMin = -1;
  linkedBall = null;
}

// Klon Methode

public Object clone() {
  Feder ret = null;
  try {
    ret = (Feder) super.clone();
    // r1 is copied so the clone's start point is a separate object; linkedBall and pendant remain
    // shared references.
    ret.r1 = (DoubleVektor2d) r1.clone(); }
  catch (Exception e) {
    System.out.println(e); }
  return ret;
}

// private Methoden

// Zeichnet eine horizontale Feder, berücksichtigt, welcher Endpunkt die größere Koordinate hat

private void drawHorizontal(Graphics g, double newX1, double newX2, double y){
  double x1 = Math.min(newX1, newX2);
  double x2 = Math.max(newX1, newX2);
  double b;
  // b changes sign when the endpoints are swapped, so the zigzag side stays tied to the first
  // endpoint passed in.
  if (newX1 > newX2) b = -breite;
  else b = breite;
  double d = (x2-x1)/n;
  double to = d/2;

  // Example: x1=0, x2=100, n=10 gives d=10; zigzags start at xl=10..80 (the loop stops before 85),
  // and the end pieces fill 0..10 and 90..100.
  for (double xl=x1+d; xl < x2-(1.5)*d; xl += d) {
    // If both ends coincide, d is 0 and xl never grows; a negative n makes d negative. The break
    // ends the loop in both cases.
    if (d <= 0) break;
    g.drawLine((int)xl,(int)(y-b/2),(int)(xl+to),(int)(y+b/2));
    g.drawLine((int)(xl+to),(int)(y+b/2),(int)(xl+2*to),(int)(y-b/2));
  }
  g.drawLine((int)x1,(int)y,(int)(x1+(0.75)*d),(int)y);
  g.drawLine((int)(x1+(0.75)*d),(int)y,(int)(x1+d),(int)(y-b/2));
  g.drawLine((int)x2,(int)y,(int)(x2-(0.75)*d),(int)y);
  g.drawLine((int)(x2-(0.75)*d),(int)y,(int)(x2-d),(int)(y-b/2));
}

// Zeichnet eine vertikale Feder, berücksichtigt, welcher Endpunkt die größere Koordinate hat

private void drawVertikal(Graphics g, double x, double newY1, double newY2){
  double y1 = Math.min(newY1, newY2);
  double y2 = Math.max(newY1, newY2);
  double b;
  if (newY1 < newY2) b = -breite;
  else b = breite;
  double d = (y2-y1)/n;
  double to = d/2;

  for (double yl=y1+d; yl < y2-(1.5)*d; yl += d) {
    if (d <= 0) break;
    g.drawLine((int)(x-b/2),(int)yl,(int)(x+b/2),(int)(yl+to));
    g.drawLine((int)(x+b/2),(int)(yl+to),(int)(x-b/2),(int)(yl+2*to));
  }
  g.drawLine((int)x,(int)y1,(int)x,(int)(y1+(0.75)*d));
  g.drawLine((int)x,(int)(y1+(0.75)*d),(int)(x-b/2),(int)(y1+d));
  g.drawLine((int)x,(int)y2,(int)x,(int)(y2-(0.75)*d));
  g.drawLine((int)x,(int)(y2-(0.75)*d),(int)(x-b/2),(int)(y2-d));
}

// Zeichnet eine schiefe Feder

private void draw(Graphics g, double newX1, double newX2, double newY1, double newY2){
  double x1, x2, y1, y2, v;
  // Endpoints are ordered by x so the loop can step rightwards; v flips the zigzag side when they
  // were swapped.
  if (newX1 < newX2) {
    x1 = newX1;
    x2 = newX2;
    y1 = newY1;
    y2 = newY2;
    v = -1; }
  else {
    x1 = newX2;
    x2 = newX1;
    y1 = newY2;
    y2 = newY1;
    v = +1; }

  double laenge = Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
  // drawIt only calls this with x1 != x2, so the division is defined and gamma lies strictly
  // between -90 and 90 degrees.
  double gamma = Math.atan((y2-y1)/(x2-x1));
  int cnt = 0;
  double D = laenge/n;                     // Schrittweite pro Windung (Länge)
  double d = D*Math.cos(gamma);            // Größe der 2d-Schrittweite
  double to = d/2;
  double bx = v*breite/2*Math.sin(gamma);  // Breitenänderung
  double by = v*breite/2*Math.cos(gamma);  // x- und y-Komponenten

  for (double xl=x1+d; xl < x2-(1.5)*d; xl += d) {
    if (d <= 0) break;
    cnt++;
    double yadd1 = y1+cnt*D*Math.sin(gamma);          // y-Korrektur zum Mittelpunkt
    double yadd2 = y1+(cnt*D+0.5*D)*Math.sin(gamma);
    double yadd3 = y1+(cnt*D+D)*Math.sin(gamma);
    g.drawLine((int)(xl-bx),(int)(yadd1+by),(int)(xl+bx+to),(int)(yadd2-by));
    g.drawLine((int)(xl+bx+to),(int)(yadd2-by),(int)(xl-bx+2*to),(int)(yadd3+by));
  }
  g.drawLine((int)x1,(int)y1,(int)(x1+(0.75)*d),
      (int)(y1+(0.75)*D*Math.sin(gamma)));
  g.drawLine((int)(x1+(0.75)*d),(int)(y1+(0.75)*D*Math.sin(gamma)),
      (int)(x1+d-bx),(int)(y1+D*Math.sin(gamma)+by));
  g.drawLine((int)x2,(int)y2,(int)(x2-(0.75)*d),
      (int)(y2-(0.75)*D*Math.sin(gamma)));
  g.drawLine((int)(x2-(0.75)*d),(int)(y2-(0.75)*D*Math.sin(gamma)),
      (int)(x2-d-bx),(int)(y2-D*Math.sin(gamma)+by));
}

public void drawIt(Graphics g, int x2, int y2, Point ursprung, double skalierung) { // einfache Feder
  if (breite == 0) return;
  //Feder zeichnen
  int x1,y1; //Start
  g.setColor(farbe);
  // A linked spring starts at its ball's current position, and the field r1 is overwritten with
  // it.
  if (linkedBall != null)  r1 = linkedBall.getPosition();
  // World to screen: y is inverted about ursprung, e.g. ursprung (100,300), skalierung 2, r1
  // (10,20) gives (120,260); x2 and y2 are already screen coordinates.
  x1 = ursprung.x+(int)(skalierung*(r1.getX()));
  y1 = ursprung.y-(int)(skalierung*(r1.getY()));

  if (breite == 1) g.drawLine(x1,y1,x2,y2);
  else {
    // Axis-parallel springs get their own renderers, because the oblique one divides by x2-x1.
    if (y1 == y2) { drawHorizontal(g, x1, x2, y1);
    }
    else if (x1 == x2) { drawVertikal(g, x1, y1, y2);
    }
    else { // ab hier sind es schiefe Federn
      g.setColor(farbe);
      draw(g, x1, x2, y1, y2); }
  }
}

// Zugriffsmethoden

public Color getFarbe() {
  return farbe; }

public void setFarbe(Color newFarbe) {
  farbe = newFarbe;
  if(pendant!=null)
    pendant.farbe=farbe;
}

public void setBreite(int newBreite) {
  breite = newBreite;
  if(pendant!=null)
    pendant.breite=newBreite;
}

public int getBreite() {
  return breite; }

public void setN(int newN) {
  n = newN;
  if(pendant!=null)
    pendant.n=n;
}

public int getN() {
  return n; }

public void setR1(DoubleVektor2d newR1) {
  r1 = newR1;
  // A fixed start point dissolves the link on both sides: the partner shares the same r1 object,
  // and both springs lose their ball, partner and master flag.
  if(linkedBall!=null) {
    pendant.r1=r1;
    pendant.linkedBall=null;
    pendant.master = false;
    pendant.pendant = null;
    pendant = null;
    master = false;
    linkedBall = null; }
}

/**
 * @return Startpunkt der Feder, bei Verknuepfung die Position des verknuepften Balls
 */

public DoubleVektor2d getR1() {
  if (linkedBall == null) return r1;
  else return linkedBall.getPosition(); }

public void setK(double newK) {
  k = newK;
  if(pendant!=null)
    pendant.k=k;
}

public double getK() {
  return k; }

public void setLaenge(double newLaenge) {
  laenge = newLaenge;
  if(pendant!=null)
    pendant.laenge=laenge;
}

public double getLaenge() {
  return laenge; }

public void setLaengeMin(double newLaengeMin) {
  laengeMin = newLaengeMin;
  if(pendant!=null)
    pendant.laengeMin=laengeMin;
}

public double getLaengeMin() {
  return laengeMin; }

// mindestens Feder zu einem, evtl. beidseitig Verkn"upfung

public void setLinkedBall(Ball masterBall, Ball newLinkedBall) {
  // Order matters: a spring is first added to the other ball, and the last entry of that ball's
  // list then becomes the partner.
  linkedBall = newLinkedBall;
  linkedBall.addFedern(1);
  Vector f = linkedBall.getFedern();
  pendant = linkedBall.feder(f.size()-1); // Identifikation
  pendant.pendant = this; // Gegenseitig...
  // The partner is linked back to masterBall and gets k and laenge; colour, width, n and laengeMin
  // are not copied here.
  pendant.set2ndLinkedBall(masterBall);
  pendant.k = k;
  pendant.laenge = laenge;
  master = true;
}

private void set2ndLinkedBall(Ball newLinkedBall) {
  linkedBall = newLinkedBall;
  master = false;
}

public Ball getLinkedBall() {
  return linkedBall; }

public boolean isMaster() {
  return master; }

}
