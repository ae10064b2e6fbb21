package provider;

/**
 * Supplies an id on demand; null when none is available.
 */
public interface Provider {
    String get();
}
