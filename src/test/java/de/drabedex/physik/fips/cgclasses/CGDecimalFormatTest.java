/*
 * Checks that CGDecimalFormat.formatEins writes 0 and magnitudes from 1 up to below 10000 as plain
 * numbers, and all other values in scientific notation, using the fraction digits set on the
 * format.
 */
package de.drabedex.physik.fips.cgclasses;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.DecimalFormatSymbols;
import java.util.Locale;
import org.junit.jupiter.api.Test;

class CGDecimalFormatTest {

    @Test
    void formatsPlainFromOneToTenThousandAndWithExponentElsewhere() {
        CGDecimalFormat form = new CGDecimalFormat();
        // English symbols and no grouping pin the separators, so the expected strings do not
        // depend on the default locale.
        form.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        form.setGroupingUsed(false);
        form.setMinimumFractionDigits(3);
        form.setMaximumFractionDigits(3);
        assertEquals("0.000", form.formatEins(0));
        assertEquals("1.000", form.formatEins(1));
        assertEquals("-9999.000", form.formatEins(-9999));
        // 12346 becomes 1.2346E4 and rounds to three digits, 1.235E4. 0.5 lies below 1 and gets an
        // exponent.
        assertEquals("1.235E4", form.formatEins(12346));
        assertEquals("5.000E-1", form.formatEins(0.5));
        assertEquals("-1.602E-19", form.formatEins(-1.6022e-19));
    }
}
