/*
 * One synchronous request that returns a Response or throws IOException.
 */
package http2;

import java.io.IOException;

public interface HttpCall {

    public Response execute(Request request) throws IOException;

}
