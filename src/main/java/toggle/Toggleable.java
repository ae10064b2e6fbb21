package toggle;

/**
 * An operation that can be switched off while its card task stays in front.
 */
public interface Toggleable {
    void setEnabled(boolean enabled);
}
