/*
 * Carries the result of an HttpCall: status code, body text, headers, message, content type and
 * elapsed time. ResponseBuilder sets these fluently, and its copy constructor starts from an
 * existing Response so a changed copy can be built.
 */
package http2;

import java.util.List;
import java.util.Map;

public class Response {
    public final int code;
    public final String body;
    public final Map<String, List<String>> headers;
    public final String message;
    public final String contentType;
    /**
     * The only field that is not final, so it can be updated after construction.
     */
    public long elapsedMillis;

    public Response(ResponseBuilder builder) {
        this.code = builder.code;
        this.body = builder.body;
        this.headers = builder.headers;
        this.message = builder.message;
        this.contentType = builder.contentType;
        this.elapsedMillis = builder.elapsedMillis;
    }

    @Override
    public String toString() {
        // Only the code and body are printed; headers, message and timing are left out.
        return "{code:" + code + ", body:" + body + "}";
    }

    public static class ResponseBuilder {
        public int code;
        public String body;
        public Map<String, List<String>> headers;
        public String message;
        public String contentType;
        /**
         * Stays 0 unless setElapsedMillis is called.
         */
        public long elapsedMillis = 0L;

        public ResponseBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public ResponseBuilder setHeaders(Map<String, List<String>> headers) {
            this.headers = headers;
            return this;
        }

        public ResponseBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ResponseBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public ResponseBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        public ResponseBuilder setElapsedMillis(long elapsedMillis) {
            this.elapsedMillis = elapsedMillis;
            return this;
        }

        public Response build() {
            return new Response(this);
        }

        public ResponseBuilder() {
        }

        /**
         * Copies field references, so the headers map is shared with origin rather than
         * duplicated.
         */
        public ResponseBuilder(Response origin) {
            this.code = origin.code;
            this.body = origin.body;
            this.headers = origin.headers;
            this.message = origin.message;
            this.contentType = origin.contentType;
            this.elapsedMillis = origin.elapsedMillis;
        }
    }
}
