/*
 * Immutable pair of a provider name and an app id, the base type that login dispatches on.
 */
package auth.providers;

public class AuthCredential {
    public final String providerName;
    public final String appId;

    public AuthCredential(String providerName, String appId) {
        this.providerName = providerName;
        this.appId = appId;
    }
}
