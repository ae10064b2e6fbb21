/*
 * Holds one process-wide mutable int, starting at zero, with a getter.
 */
package counter;

public class Counter {
    public static int value = 0;

    public static int getValue() {
        return value;
    }
}
