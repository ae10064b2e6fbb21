/*
 * Credential that carries an access token; SnsProvider.login sends this type to loginWithSns, and
 * setLoginResult builds it.
 */
package auth.providers;

public class SnsLoginCredential extends OAuthCredential {

    public final String accessToken;

    public SnsLoginCredential(String providerName, String appId2, String accessToken, String appId) {
        super(providerName, appId2, appId);
        this.accessToken = accessToken;
    }

}
