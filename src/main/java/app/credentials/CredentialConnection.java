/*
 * Builds a BaseConnection from the given config, then sets a fixed user name and password on the
 * inherited handler.
 */
package app.credentials;

import app.config.ConnectionConfig;
import app.connection.BaseConnection;
import app.connection.CredentialHandler;
import app.sasl.SaslAuthException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CredentialConnection extends BaseConnection {
    public static final Logger logger = LoggerFactory.getLogger(
            CredentialConnection.class);

    /**
     * The handler is cast to CredentialHandler after super has run, so a handler of any other type
     * throws ClassCastException here.
     */
    public CredentialConnection(ConnectionConfig config)
            throws SaslAuthException {
        super(config);

        ((CredentialHandler) this.handler).setCredentials(
                "USER",
                "PWD");
    }
}
