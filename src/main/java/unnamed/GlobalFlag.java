/*
 * Holds one process-wide boolean switch, false until setEnabled sets it.
 */
package unnamed;

public class GlobalFlag {

    private static boolean noStripPng;

    public static void setEnabled(boolean isOn) {
        noStripPng = isOn;
    }

    public static boolean isEnabled() {
        return noStripPng;
    }
}
