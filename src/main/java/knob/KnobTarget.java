package knob;

/**
 * Takes part in knob focus: told when the knob highlights it and when it goes back to normal.
 */
public interface KnobTarget {
    void onHighlight();

    void onNormal();
}
