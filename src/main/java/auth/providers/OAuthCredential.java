/*
 * Credential that adds a second app id, appId2; its constructor takes appId2 before appId.
 */
package auth.providers;

public class OAuthCredential extends AuthCredential {

    public final String appId2;

    public OAuthCredential(String providerName, String appId2, String appId) {
        super(providerName, appId);
        this.appId2 = appId2;
    }

}
