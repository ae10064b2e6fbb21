package callback2;

/**
 * A card that runs its own float view: handed the float view it is processed, and reset when
 * replaced.
 */
public interface Listener {
    void process();

    void reset();
}
