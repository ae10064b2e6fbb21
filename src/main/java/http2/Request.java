/*
 * Describes one HTTP request: RequestBuilder collects the URI, headers, extra parameters and
 * redirect flag, and build copies them into final fields. setUrl must run before build or
 * appendQuery, since both read the URI. The header and parameter maps are stored by reference, not
 * copied.
 */
package http2;

import android.text.TextUtils;

import com.xiaomi.phonenum.utils.UrlUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class Request {
    public final URI uri;
    public final String url;
    public final Map<String, String> headers;
    public final Map<String, String> extraParams;
    public final boolean followRedirects;

    public Request(RequestBuilder builder) {
        uri = builder.uri;
        // Throws NullPointerException when no URL was set, because toString is called on a null
        // uri.
        url = uri.toString();
        headers = builder.headers;
        extraParams = builder.extraParams;
        followRedirects = builder.followRedirects;
    }

    public static class RequestBuilder {
        public URI uri;
        public Map<String, String> headers;
        public Map<String, String> extraParams;
        public boolean followRedirects = true;

        public RequestBuilder() {
        }

        /**
         * A malformed URL is rethrown as IllegalArgumentException, so callers do not have to catch
         * a checked exception.
         */
        public RequestBuilder setUrl(String url) {
            try {
                this.uri = new URI(url);
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException("unexpected url: " + url);
            }

            return this;
        }

        public RequestBuilder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public RequestBuilder setExtraParams(Map<String, String> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public RequestBuilder setFollowRedirects(boolean followRedirects) {
            this.followRedirects = followRedirects;
            return this;
        }

        public Request build() {
            return new Request(this);
        }

        /**
         * Encoding the map is left to UrlUtils.toQueryString; an empty result adds nothing.
         */
        public RequestBuilder appendQueryMap(Map<String, String> data) {
            return this.appendQuery(UrlUtils.toQueryString(data));
        }

        /**
         * Example: an existing query a=1 plus newQuery b=2 gives a=1&b=2; with no existing query
         * the result is just b=2, and a null or empty newQuery leaves the URI unchanged.
         */
        public RequestBuilder appendQuery(String newQuery) {
            if (TextUtils.isEmpty(newQuery)) {
                return this;
            } else {
                URI uri = this.uri;
                String query = uri.getQuery();
                if (query == null) {
                    query = newQuery;
                } else {
                    query = query + "&" + newQuery;
                }

                try {
                    // The five-argument URI constructor keeps the scheme, authority, path and
                    // fragment and quotes characters that are not legal in a query.
                    this.uri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), query, uri.getFragment());
                    return this;
                } catch (URISyntaxException e) {
                    throw new IllegalArgumentException("unexpected newQuery: " + newQuery);
                }
            }
        }

        /**
         * Creates the header map on first use; a map passed earlier to setHeaders is written into
         * directly, and a repeated call replaces the previous User-Agent.
         */
        public RequestBuilder putUserAgent(String userAgent) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put("User-Agent", userAgent);
            return this;
        }
    }
}
