/*
 * SASL mechanism client whose constructor asks its callback for the "USER", "PWD", "DOMAIN" and
 * "WORKSTATION" properties; token starts null.
 */
package ntlm;

import callbacks.AuthCallbackHandler;
import org.slf4j.Logger;
import logging.LoggerProvider;
import mechanism.PropertyCallback;
import mechanism.SaslMechanism;
import app.sasl.SaslAuthException;

public class NtlmAuthClient extends SaslMechanism {

    public static final Logger log = LoggerProvider.getLogger(NtlmAuthClient.class);
    public byte[] token = null;

    public NtlmAuthClient(AuthCallbackHandler cb) throws SaslAuthException {
        super(cb);
        // The inherited callback field must hold a PropertyCallback, or this cast throws
        // ClassCastException.
        PropertyCallback ntlmAuthCb = (PropertyCallback) callback;
        ntlmAuthCb.requestProperties("USER", "PWD", "DOMAIN", "WORKSTATION");
    }
}
