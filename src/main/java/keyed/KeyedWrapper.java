package keyed;

import reactive.Observable2;

/**
 * An observable which also exposes a particular key.
 */
public abstract class KeyedWrapper<K, T> extends Observable2<T> {
    /**
     * Key of the wrapper
     */
    public final K key;

    /**
     * Constructs the wrapper with the given key.
     */
    public KeyedWrapper(K key) {
        // The key is fixed for the life of the wrapper.
        this.key = key;
    }
}
