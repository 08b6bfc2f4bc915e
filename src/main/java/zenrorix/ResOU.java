/*
 * Supplies the fallback string table; each of its three keys maps to a spelling with umlauts
 * written as "ae", and getContents returns it unchanged.
 */
package zenrorix;

import java.util.ListResourceBundle;

/**
* class for international strings
*/
public class ResOU extends ListResourceBundle {
     static final Object[][] contents = {
        {"Zähler:_0", "Zaehler: 0" },
        {"Polarität", "Polaritaet" },
        {"Zähler:", "Zaehler: " },
    };
    
    public Object[][] getContents() {
        return contents;
    }
}
