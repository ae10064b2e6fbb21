/*
 * Turns one Volley Request into a NetworkResponse and reports failure by throwing VolleyError.
 */
package app.network;

import com.android.volley.Request;
import com.android.volley.VolleyError;

public interface HttpStack {
    /**
     * 执行请求
     */
    NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
