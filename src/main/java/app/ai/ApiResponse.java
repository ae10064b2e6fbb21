/*
 * Gson maps a JSON envelope of code, message, traceId and data onto this generic type. Only data
 * has a getter.
 */
package app.ai;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("traceId")
    private String traceId;

    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
