package de.drabedex.physik.fips.cgclasses;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
Diese Klasse konstruiert ein Label, das mehrzeilig sein kann.
@version 1.00
@see Label
*/

public class CGLabel extends Canvas {

/**
Version.
*/
    public static final String version = "1.00";

    String text;
    String[] splitText;
    Image offB;
    Dimension preferredSize;
    int cntNewline;

/**
Ein leeres Label wird generiert.
@see Label
*/
    public CGLabel() {
        this("");
    }

/**
Erzeugt ein neues CGLabel-Objekt.
@param text anzuzeigender Text
*/
    public CGLabel(String text) {
        setText(text);
    }

    /**
     * Painting straight through without the default clear avoids flicker, as paint draws into its
     * own buffer.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        Rectangle b = getBounds();

        // The buffer is rebuilt only when the component size changes.
        if (offB == null || offB.getWidth(null) != getSize().width ||
         offB.getHeight(null) != getSize().height) {
            offB = createImage(b.width, b.height);
        }
        Graphics offG = offB.getGraphics();
        offG.clearRect(0, 0, offB.getWidth(null), offB.getHeight(null));
        offG.setFont(getFont());
        FontMetrics fm = getFontMetrics(offG.getFont());
        // Centres the block of cntNewline lines vertically about the middle of the component,
        // measured from the baseline of the first line.
        int ypos = b.height/2 - (fm.getDescent() + fm.getLeading()) -
        ((cntNewline - 1)*fm.getHeight() - (cntNewline*fm.getHeight()/2));
        for (int i = 0; i < splitText.length; i++) {
           int xpos = (b.width - fm.stringWidth(splitText[i]))/2;
           offG.drawString(splitText[i], xpos, ypos +
           fm.getHeight()*i);
        }
        offG.dispose();
        g.drawImage(offB, 0, 0, null);
    }

/**
Legt den Anzeigetext fest. Es wird eine Neuanzeige ausgeloest.
@param text anzuzeigender Text
@see Label#setText
*/

    public void setText(String text) {
        // A text without line breaks has one line; each '\n' adds one, so a trailing break gives
        // an empty last line.
        cntNewline = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n')cntNewline++;
        }
        splitText = new String[cntNewline];
        int pos = 0;
        for (int k = 0; k < cntNewline; k++) {
           int l;
           // Finds the end of the current line; pos then skips the break character.
           for (l = pos; l < text.length() && text.charAt(l) != '\n'; l++);
           splitText[k] = text.substring(pos, l);
           pos = l + 1;
        }
        this.text = text;
        repaint();
    }

/**
Liefert den Anzeigetext.
@return anzuzeigender Text
*/
    public String getText() {
        return text;
    }

/**
Setzt die bevorzugte Breite und Hoehe des Labels.
@param preferredSize <code>Dimension</code> mit der bevorzugten Breite und Hoehe
*/
    public void setPreferredSize(Dimension preferredSize) {
       this.preferredSize = preferredSize;
    }

/**
Setzt die bevorzugte Breite und Hoehe des Labels.
@param breite die bevorzugte Breite
@param hoehe die bevorzugte Hoehe
*/
    public void setPreferredSize(int breite, int hoehe) {
       this.preferredSize = new Dimension(breite, hoehe);
    }

/**
Liefert die bevorzugte Breite und Hoehe des Labels.
@return <code>Dimension</code> mit der bevorzugten Breite und Hoehe
*/
    public Dimension getPreferredSize() {
        if (preferredSize == null) {
           // Suche breiteste Zeile
           int max = 0;
           FontMetrics fm = getFontMetrics(getFont());
           for (int k = 0; k < splitText.length; k++) {
              max = Math.max(max, fm.stringWidth(splitText[k]));
           }
           // Adds 4 pixels of inner and 10 of outer margin to the widest line; height is the line
           // count times the line height plus 8.
           int xs = max + 4 + 10; // Innenrand + Aussenrand;
           int ys = cntNewline*fm.getHeight() + 4*2; // Innenrand + Aussenrand;
           return new Dimension(xs, ys);
        } else {
           return preferredSize;
        }
    }

}
