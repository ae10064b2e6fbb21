// Stands in for the vendor ROM's android.app.MiuiNotification (LED blink timing of a notification
// type). Gives the LED off and on times in milliseconds: one second off, half a second on.
package android.app;

public class MiuiNotification {
    public static int[] getLedPwmOffOn(int type) {
        return new int[]{1000, 500};
    }
}
