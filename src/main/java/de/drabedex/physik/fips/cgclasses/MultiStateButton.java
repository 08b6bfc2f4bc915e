/*
 * A button that cycles through a fixed number of states, each with its own label, background and
 * foreground colour. setStates builds the per-state arrays with defaults and clamps the current
 * state. Every event passed to processEvent advances the state and reapplies its look before
 * normal Button handling. The preferred size fits the widest label unless it was set explicitly.
 */
package de.drabedex.physik.fips.cgclasses;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;

/**
 *
 * Beschreibung: Ein-Knopf-Bedienung
 * @version 1.01
 */

public class MultiStateButton extends Button {

public static final String version = "1.01";

// mehr Zustaende am Button:
// Klick -> Wechsel in aktuelle Farben + neues Label !!

private int states;
private int state;
private Color[] farbenBg;
private Color[] farbenFg;
private String[] labels;
private int initialState = 0;
private Dimension preferredSize;

// 2 states by default
public MultiStateButton() {
  setStates(2);
}

// n states to use
public MultiStateButton(int newStates) {
  setStates(newStates);
}

// initial state "am Anfang"
public MultiStateButton(int newStates, int newInitialState) {
  // Set before setStates so that initAllConst can clamp it into the new range.
  initialState = newInitialState;
  setStates(newStates); }

private void initAllConst() {
  labels = new String[states];
  farbenBg = new Color[states];
  farbenFg = new Color[states];
  for (int i = 0; i< states; i++) {
    labels[i] = "state "+i;
    farbenBg[i] = Color.orange;
    farbenFg[i] = Color.black;
  }
  // Clamped to 0..states-1; e.g. initialState 5 with 3 states starts in state 2.
  state = initialState < 0 ? 0 : initialState;
  state = state >= states ? states-1 : state;
  init(); }

private void init() { // state liegt in 0..states-1
  setLabel(labels[state]);
  setBackground(farbenBg[state]);
  setForeground(farbenFg[state]);
}

// Ereignisbehandlung

protected void processEvent(AWTEvent e) {
  // Each event handled here moves to the next state, wrapping from states-1 back to 0.
  state++;
  if (state >= states) state = 0;
  setLabel(labels[state]);
  setBackground(farbenBg[state]);
  setForeground(farbenFg[state]);
  super.processEvent(e); }

// Farben, Text

public void foreground(int nr, Color newFg) {
  // Out-of-range numbers are ignored, but the current state's look is reapplied either way.
  if (nr >= 0 && nr < states)
    farbenFg[nr] = newFg;
  init();
}

public void background(int nr, Color newBg) {
  if (nr >= 0 && nr < states)
    farbenBg[nr] = newBg;
  init();
}

public void label(int nr, String newLabel) {
  if (nr >= 0 && nr < states)
    labels[nr] = newLabel;
  init();
}

// Zustaende

public void setState(int newState) {
  if (newState < 0 || newState >= states) return;
  if (newState == state) return;
  state=newState;
  init();
}

public int getState() {
  return state; }

public String[] getLabels() {
  return labels; }

public Color[] getFarbenBg() {
  return farbenBg; }

public Color[] getFarbenFg() {
  return farbenFg; }

// Anzahl Staende

public void setStates(int newStates) {
  // At least one state is kept, and rebuilding replaces every custom label and colour with the
  // defaults.
  states = newStates < 1 ? 1 : newStates;
  initAllConst(); }

public int getStates() {
  return states; }

// bevorzugte Groesse:

public void setPreferredSize(Dimension preferredSize) {
  this.preferredSize = preferredSize; }

public void setPreferredSize(int x, int y) {
  this.preferredSize = new Dimension(x,y);}

public Dimension getPreferredSize() {
  if (this.preferredSize == null) {
    int max = 0;
    FontMetrics fm = getFontMetrics(getFont());
    for (int k=0; k<states; k++)
      max = Math.max(max,fm.stringWidth(labels[k]));
    // Widest label plus 14 pixels by font height plus 8; e.g. a 50 px label and height 12 give 64
    // by 20.
    int xs = max+14;
    int ys = fm.getHeight()+8;
    return new Dimension(xs,ys); }

  else { return this.preferredSize; }
}
}
