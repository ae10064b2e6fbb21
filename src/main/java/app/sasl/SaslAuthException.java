/*
 * SaslException subtype built from a message alone, with no cause attached.
 */
package app.sasl;

import javax.security.sasl.SaslException;

public class SaslAuthException extends SaslException {
    public SaslAuthException(String message) {
        super(message);
    }
}
