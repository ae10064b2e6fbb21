/*
 * Gson target holding one field, resultContent, which can only be read, through its getter.
 */
package app.ai;

import com.google.gson.annotations.SerializedName;

public class ContentPayload {
    @SerializedName("resultContent")
    private String resultContent;

    public String getResultContent() {
        return resultContent;
    }
}
