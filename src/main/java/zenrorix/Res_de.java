/*
 * Supplies the German string table for the same three keys as ResOU, keeping the umlauts;
 * getContents returns the static array itself.
 */
package zenrorix;

import java.util.ListResourceBundle;

/**
* class for international strings
*/
public class Res_de extends ListResourceBundle {
     static final Object[][] contents = {
        {"Zähler:_0", "Zähler: 0" },
        {"Polarität", "Polarität" },
        {"Zähler:", "Zähler: " },
    };
    
    public Object[][] getContents() {
        return contents;
    }
}
