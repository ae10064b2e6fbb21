package app.request;

import app.logging.Logger;
import app.logging.LoggerProvider;
import app.message.Message;
import app.sasl.SaslAuthException;

import java.util.Map;

public class RequestValidator extends Message {
    public static final Logger LOG = LoggerProvider.getLogger(RequestValidator.class);
    public Map<String, String> properties;

    /**
     * <p>Checks the existence of the given required parameter in the request.</p>
     *
     * @param requiredVariables required variables
     * @throws app.sasl.SaslAuthException if a required property is missing.
     */
    public void checkRequired(String... requiredVariables) throws SaslAuthException {
        // All missing names are gathered before throwing, so one exception lists them all, e.g.
        // "realm user property(ies) missing in request".
        StringBuilder missing = new StringBuilder();
        for (String requiredVariable : requiredVariables) {
            // A key mapped to null counts as missing, the same as an absent key. With no arguments
            // nothing is checked and nothing is thrown.
            if (this.properties.get(requiredVariable) == null) {
                missing.append(requiredVariable).append(' ');
            }
        }
        if (missing.length() > 0) {
            throw new SaslAuthException(missing.append("property(ies) missing in request").toString());
        }
    }
}
