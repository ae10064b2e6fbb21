/*
 * Abstract request base that holds a shared class logger, a Message field named helper and an
 * integer state that starts at 0.
 */
package app.request;

import app.helper.RequestHelper;
import app.logging.Logger;
import app.logging.LoggerProvider;
import app.message.Message;

public abstract class BaseRequest {
    public static final Logger LOG = LoggerProvider.getLogger(BaseRequest.class);

    public Message helper;
    public int state = 0;

    public BaseRequest(RequestHelper helper) {
        throw null;
    }
}
