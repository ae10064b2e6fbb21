package rss;

/**
 * 由两个整数组成的一对值，有获取变量的方法，重写了比较和hash算法。
 * 
 */
public class Pair2 {
    /**
     * @return the first
     */
    public final int getFirst() {
        return first;
    }

    /**
     * Public final fields; the getters return the same values.
     */
    public final int first;
    public final int second;

    /**
     * Creates a new pair
     * 
     * @param key
     *            The key for this pair
     * @param value
     *            The value to use for this pair
     */
    public Pair2(int key, int value) {
        this.first = key;
        this.second = value;
    }

    /**
     * Gets the value for this pair.
     * 
     * @return value for this pair
     */
    public final int getSecond() {
        return second;
    }

    /**
     * <p>
     * Two pairs are considered equal if they contain the same
     * key and value.
     * </p>
     * 
     * @param o
     *            The object to be tested for equality
     * @return <code>true</code> if the objects are equal or <code>false</code>
     *         otherwise
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Pair2))
            return false;
        Pair2 pair = (Pair2) o;
        // Compares by value only; a subclass instance with equal fields also counts as equal.
        return this.getFirst() == pair.getFirst()
                && this.getSecond() == pair.getSecond();
    }

    /**
     * <p>
     * The hash code is calculated using both the key and the value of the Pair.
     * </p>
     *
     * @return The hash code calculated for this object
     */
    @Override
    public final int hashCode() {
        // XOR makes swapped pairs collide, for example (3,5) and (5,3), and any pair (n,n) hashes
        // to 0. This is legal because equals still tells them apart.
        return this.getSecond() ^ this.getFirst();
    }

    /**
     * <p>
     * This method creates a string representation of this object. The default
     * implementation builds a string using this pattern:
     * </p>
     *
     * <pre>
     * {@code}
     * 	{key}({value})
     * {@code}
     * </pre>
     *
     * @return A human readable representation of this pair
     */
    @Override
    public final String toString() {
        return getFirst() + "(" + getSecond() + ")";
    }
}
