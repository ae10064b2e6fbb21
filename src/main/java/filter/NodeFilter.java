package filter;

/**
 * Decides whether an accessibility node is one a search is looking for.
 */
public abstract class NodeFilter<T> {
    public abstract boolean accept(T node);
}
