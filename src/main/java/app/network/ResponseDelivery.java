/*
 * Hands a request's result or error back to its caller; RequestQueue passes one implementation to
 * every dispatcher it starts.
 */
package app.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public interface ResponseDelivery {
    /**
     * 发送响应
     */
    void postResponse(Request<?> request, Response<?> response);

    void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /**
     * 发送错误
     */
    void postError(Request<?> request, VolleyError error);
}
