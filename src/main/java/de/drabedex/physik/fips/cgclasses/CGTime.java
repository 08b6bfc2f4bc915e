package de.drabedex.physik.fips.cgclasses;

import java.text.NumberFormat;

/**
 *
 * Titel:  Simulation 
 * Beschreibung:  Programm zur Simulation von mechanischen Versuchen mit Bewegungen von Massepunkten 
 * mit elastischen und inelastischen Stößen so wie mit Überlagerungen von Federkraeften 
 */

public class CGTime {

public static final String version = "1.01";
protected int timeMs; // time, splitted
protected int timeSec;
protected int timeMin;
protected long timeHours;
protected long time; // time = ms, s, min, h

public CGTime() {
  time = 0;
  split();
}

public CGTime(long newTime) {
  time = newTime;
  split();
}

// Private Routinen

// counting time from base to hours to ms

private void split() {
  // Splits the millisecond total into h/min/s/ms, e.g. 3723456 ms gives 1 h, 2 min, 3 s, 456 ms.
  // Hours stay long because they are not bounded.
  long t = time;
  timeHours = t/3600000;
  t = t%3600000;
  timeMin = (int) t/60000;
  t = t%60000;
  timeSec = (int) t/1000;
  t = t%1000;
  timeMs = (int) t;
}

// zusammensetzen beim Aendern der Werte

private void combine() {
  // Inverse of split(); the setters keep each part in range, so combining then splitting gives
  // back the same parts.
  time = (long) timeMs + 1000 * timeSec + 60000 * timeMin + 3600000 * timeHours;
}

public String toString() {
  return "cgclasses.CGTime["+retString()+"]";
}

public String retString() {
  NumberFormat form1 = NumberFormat.getInstance();
  NumberFormat form2 = NumberFormat.getInstance();
  form1.setMaximumIntegerDigits(2);
  form1.setMinimumIntegerDigits(2);
  form2.setMaximumIntegerDigits(3);
  form2.setMinimumIntegerDigits(3);
// Fixed layout H:MM:SS.mmm, e.g. 3723456 ms shows as "1:02:03.456".
  return timeHours+":"+form1.format(timeMin)+":"+form1.format(timeSec)+"."+form2.format(timeMs);
}

/**
 * hours: 	flag	if hours should be shown !
 * min		flag	if minutes .. within in if hours ...
 * sec		flag	if seconds .. same --- same -----
 * ms		int		number of millisecond digits to show (1..3), if show, then :
 * format is HHHHHHH:MM:SS.MMM
 */

public String retString(boolean hours, boolean min, boolean sec, int ms) {
  NumberFormat form1 = NumberFormat.getInstance();
  NumberFormat form2 = NumberFormat.getInstance();
  form1.setMaximumIntegerDigits(2);
  form1.setMinimumIntegerDigits(2);
  form2.setMaximumIntegerDigits(ms);
  form2.setMinimumIntegerDigits(ms);
  
  String out;
  boolean showMs;
  out = "";
  // Millisecond digits appear only for ms in 1..3; any other value drops the fraction part.
  showMs = ms > 0 && ms <=3;
  // With hours shown, lower units that are displayed pull in the ones between them, so no gap like
  // "1:.456" can appear.
  if (hours) {
    if (showMs) {
      sec = true; }
    if (sec) {
      min = true; }
  }
  else {
    if (min) {
      if (showMs) sec = true; }
  }

  if (hours) out += timeHours;
  if (hours && min) out += ":";
  if (min) out += form1.format(timeMin);
  if (sec && min) out += ":";
  if (sec) out += form1.format(timeSec);
  if (showMs)
    out += "."+form2.format( (int) (timeMs / Math.pow(10, 3 - ms)) );
  return out;
}

// public methods !!

public void add(long a) {
  // A negative a can push time below zero, which setTime itself would reject.
  time += a;
  split();
}

// Zugriff

public boolean setTimeMs(int newTimeMs) {
   // Each part setter rejects out-of-range values and returns false, leaving the time unchanged.
   if (newTimeMs < 0 || newTimeMs >= 1000) return false;
   timeMs = newTimeMs;
   combine();
   return true;
}

public int getTimeMs() {
  return timeMs;
}

public boolean setTimeSec(int newTimeSec) {
   if (newTimeSec < 0 || newTimeSec >= 60) return false;
   timeSec = newTimeSec;
   combine();
   return true;
}

public int getTimeSec() {
  return timeSec;
}

public boolean setTimeMin(int newTimeMin) {
   if (newTimeMin < 0 || newTimeMin >= 60) return false;
   timeMin = newTimeMin;
   combine();
   return true;
}

public int getTimeMin() {
  return timeMin;
}

public boolean setTimeHours(long newTimeHours) {
   if (newTimeHours < 0) return false;
   timeHours = newTimeHours;
   combine();
   return true;
}

public long getTimeHours() {
  return timeHours; }


public boolean setTime(long newTime) {
  // Negative totals are rejected so that split() never produces negative parts.
  if (newTime < 0) return false;
  time = newTime;
  split();
  return true;
}

public long getTime() {
  return time; }

}
