/*
 * Immutable holder of a key string and its matching secret string.
 */
package auth.providers;

public class TokenPair {
    public final String key;
    public final String secret;

    public TokenPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
