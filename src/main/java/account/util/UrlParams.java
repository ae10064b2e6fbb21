/*
 * Rewrites a URL's query so it holds its original parameters merged with extra ones, which win on
 * key clashes.
 */
package account.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlParams {

    public static String mergeQueryParams(String urlString, Map<String, String> extraParams) {
        Map<String, String> paramsMap = new HashMap<>();
        Uri originUri = Uri.parse(urlString);
        try {
            for (String k : originUri.getQueryParameterNames()) {
                // getQueryParameter returns the first value, so a repeated key like x=1&x=2 keeps
                // only x=1.
                paramsMap.put(k, originUri.getQueryParameter(k));
            }
        } catch (UnsupportedOperationException e) {
            // non-hierarchical uri, give it back unchanged.
            return urlString;
        }
        if (extraParams != null) {
            paramsMap.putAll(extraParams);
        }
        // clear and append all
        Uri.Builder builder = Uri.parse(urlString).buildUpon();
        builder.clearQuery();
        Set<Map.Entry<String, String>> params = paramsMap.entrySet();
        // Parameters come out in HashMap order, so the original query order is not kept.
        for (Map.Entry<String, String> param : params) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
