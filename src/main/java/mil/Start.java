/*
 * Launches the Zenrorix applet as a standalone window through its main method.
 */
package mil;

import zenrorix.Zenrorix;

public class Start
{
    public static void main(String[] args)
    {
        Zenrorix.main(null);
    }
}
