package shake;

/**
 * Told when the activity recorded as current on the car display changes.
 */
public interface ActivityChangeListener {
    void onActivityChanged();
}
