/*
 * Pairs a model name with a double score, both filled by Gson from the model and score keys; a
 * missing score reads as 0.0 and a missing model as null.
 */
package com.xiaomi.ai.data;

import com.google.gson.annotations.SerializedName;

public class ModelScore {
    @SerializedName("model")
    private String mModel;
    @SerializedName("score")
    private double mScore;

    public String getModel() {
        return mModel;
    }

    public double getScore() {
        return mScore;
    }

    public void setModel(String model) {
        this.mModel = model;
    }

    public void setScore(double score) {
        this.mScore = score;
    }

    @Override
    public String toString() {
        // Both values print in single quotes, the score through double-to-string conversion, for
        // example ModelScore{model = 'x',score = '0.5'}.
        return
                "ModelScore{" +
                        "model = '" + mModel + '\'' +
                        ",score = '" + mScore + '\'' +
                        "}";
    }
}
