package de.drabedex.physik.fips.cgclasses;

import java.text.DecimalFormat;

public class CGDecimalFormat extends DecimalFormat {

/**
Version.
*/
    public static final String version = "1.01";

/**
Diese Methode formatiert eine double-Zahl und liefert eine Zeichenkette,
die im Taschenrechnerformat aufgemacht ist.
@param number die zu formatierende Zahl
@return die formatierte Zahl als Zeichenkette
*/
   public String formatEins(double number) {
       // Zero is handled first because its logarithm would be negative infinity.
       if (number == 0) return super.format(0);
       // Decimal exponent of the magnitude, e.g. 12345 gives 4, so it is printed as 1.2345 with
       // the format's digits followed by E4.
       int exp = (int) Math.floor(Math.log10(Math.abs(number)));
       // Values from 1 to just under 10000 are printed plainly; all others, including those below
       // 1, get mantissa and exponent.
       if (exp >= 0 && exp <= 3) {
          return super.format(number);
       } else {
          return super.format(number*Math.pow(10,-exp)) + "E" + exp;
       }
   }

}
