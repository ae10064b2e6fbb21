package knob;

/**
 * A view that takes part in knob focus and reacts to knob state changes.
 */
public interface KnobTarget {
}
