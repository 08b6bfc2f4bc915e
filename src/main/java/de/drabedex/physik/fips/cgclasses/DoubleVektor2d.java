package de.drabedex.physik.fips.cgclasses;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 *
 * Titel:   Simulation
 * Beschreibung:  Programm zur Simulation von mechanischen  Versuchen mit Bewegungen von Massenpunkten unter Einbeziehung elastischer und inelastischer Stöße sowie Überlagerungen von Federkräften.
 * @version 1.01
 */

public class DoubleVektor2d implements Cloneable {

public static final String version = "1.01";
private double x;
private double y;
private double laenge;
private double winkel;
/**
 * Converts degrees to radians.
 */
private final double radPerDeg = Math.PI/180;
/**
 * Screen diagonal for 1280x1024, about 1637 px; longer drawn vectors are cut to this length.
 */
public static int maxDiag = (int) Math.sqrt(1280*1280+1024*1024);

//Konstruktoren und clone

public DoubleVektor2d() {
  x =1;
  y =0;
  calcLaenge();
  calcWinkel();
}

private void calcLaenge() {
 laenge = Math.sqrt(x*x+y*y);
}

/**
 * Gives the angle in [0, 2*PI): for example (-1,0) gives PI and (0,-1) gives 3*PI/2. The zero
 * vector gets PI/2.
 */
private void calcWinkel() {
  double w;
  if (x != 0) { w = Math.atan(y/Math.abs(x));}
  else { if (y >= 0) w = Math.PI/2; else w = -Math.PI/2; }
  if (x < 0) w = Math.PI-w;
  else {
    if (y < 0) w = Math.PI*2+w; }
  winkel = w;
}

 public DoubleVektor2d(double xs, double ys) {
  x = xs;
  y = ys;
  calcLaenge();
  calcWinkel();
}

/**
 * Shallow copy is enough because all fields are primitives.
 */
public Object clone() {
  DoubleVektor2d ret = null;
  try {
    ret = (DoubleVektor2d) super.clone(); }
  catch (Exception e) {
    e.printStackTrace(); }
  return ret;
}

public DoubleVektor2d add(DoubleVektor2d v2) {
  return new DoubleVektor2d(x+v2.x, y+v2.y);
}

public DoubleVektor2d sub (DoubleVektor2d v2) {
  return new DoubleVektor2d(x-v2.x, y-v2.y);
}

public double skalarProdukt(DoubleVektor2d v2) {
  return x*v2.x+y*v2.y;
}

public DoubleVektor2d smult(double s){
  return new DoubleVektor2d(s*x, s*y);
}

public double abstand(DoubleVektor2d r1) {
  return Math.sqrt((r1.x-x)*(r1.x-x)+(r1.y-y)*(r1.y-y));
}

public void koordinatenVon (DoubleVektor2d w) {
  x = w.x;
  y = w.y;
  calcLaenge();
  calcWinkel();
}

// zeichne Vektor in Farbe drawColor, Punkt w auf posX/posY unter Skalierung skalierung (wird mit w multipliziert)
// mit einem Pfeilkopf

public void drawIt(Graphics g, double posX, double posY, Color drawColor, double skalierung) { // posX,Y gibt an, wo Vektor gemalt werden soll
  g.setColor(drawColor);
  double alpha = winkel;
  int toX, toY;
  if ((laenge*skalierung) > maxDiag) {
    toX = (int) (posX+maxDiag*Math.cos(alpha));
    toY = (int) (posY+maxDiag*Math.sin(alpha)); }
  else {
    toX = (int) (posX+skalierung*x);
    toY = (int) (posY+skalierung*y); }
  // Vectors shorter than one pixel after scaling are not drawn at all.
  if (laenge*skalierung < 1) return;
  g.drawLine((int) posX,(int) posY, toX, toY);
  g.setColor(drawColor); // anders definieren, wenn Pfeilfarbe != Vektorfarbe
  // Pfeilkopf: zwei Striche, um 126 Grad gegen die Vektorrichtung gedreht
  g.drawLine(toX,toY, toX+(int)(5*Math.cos(alpha+126*radPerDeg)),
             toY+(int)(5*Math.sin(alpha+126*radPerDeg)));
  g.drawLine(toX,toY, toX+(int)(5*Math.cos(alpha-126*radPerDeg)),
             toY+(int)(5*Math.sin(alpha-126*radPerDeg)));
}

/**
 * drawGerade bedeutet : Gerade durch posX/posY, die *parallel* zum Vektor liegt, der durch Winkel und laenge bestimmt ist
 */

public void drawGerade(Graphics g, double posX, double posY, Dimension canvasSize, Color drawColor) {
  if (laenge == 0) return;
  int x1, x2, y1, y2;
  // For flat lines it steps in x across the canvas width, for steep lines in y across the height,
  // so the slope factor stays at most 1.
  if (Math.abs(y/x)<1) {
    x1=0; y1=(int)(y/x*posX+posY); x2=canvasSize.width;
    y2=(int)(y1-y/x*x2);
} else {
    y1=0; x1=(int)(x/y*posY+posX); y2=canvasSize.height;
    x2=(int)(x1-x/y*y2);
}
  g.setColor(drawColor);
  g.drawLine(x1,y1,x2,y2);
}

public String toString() {
  return "cgclasses.DoubleVektor2d ("+x+","+y+")";
}

public void setX(double w) {
  x = w;
  calcLaenge();
  calcWinkel();
}

public void setY(double w) {
  y = w;
  calcLaenge();
  calcWinkel();
}

public void setLaenge(double l) {
  // The length is stored unsigned; a negative l flips the direction, and calcWinkel then
  // recomputes the angle.
  laenge = Math.abs(l);
  x = l*Math.cos(winkel);
  y = l*Math.sin(winkel);
  calcWinkel();
}

public void setWinkel(double w) {
  winkel = w;
  // Length stays unchanged here, so laenge and winkel stay consistent without recomputation.
  x = laenge*Math.cos(w);
  y = laenge*Math.sin(w);
}

public double getX() {
  return x; }

public double getY() {
  return y; }

public double getLaenge() {
  return laenge; }

public double getWinkel() {
  return winkel; }

}
