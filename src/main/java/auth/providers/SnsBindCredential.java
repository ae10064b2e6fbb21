/*
 * Credential that carries an access token; SnsProvider.login sends this type to bindWithSns, and
 * setBindResult builds it.
 */
package auth.providers;

public class SnsBindCredential extends OAuthCredential {

    public final String accessToken;

    public SnsBindCredential(String providerName, String appId2, String accessToken, String appId) {
        super(providerName, appId2, appId);
        this.accessToken = accessToken;
    }

}
