/*
 * Groups the settings Gson reads for one feature: a numeric threshold, per-model scores, a master
 * on/off flag and a list of model names. Each element of environment_detect_model_score is parsed
 * as a ModelScore object, so that JSON array must hold objects with model and score keys. Getters
 * return stored references, and missing keys give 0.0, false or null.
 */
package com.xiaomi.ai.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VendorTtsConfig {
    /**
     * The JSON value is read as a double; a missing key leaves 0.0.
     */
    @SerializedName("asr_detect_score")
    private double mAsrDetectScore;
    /**
     * 存储model列表
     */
    @SerializedName("environment_detect_model_score")
    private List<ModelScore> mModelScores;
    /**
     * The JSON value is read as a boolean; a missing key leaves false.
     */
    @SerializedName("total_feature_on")
    private boolean mTotalFeatureOn;
    @SerializedName("vendor_tts_model")
    private List<String> mVendorTtsModel;

    public double getAsrDetectScore() {
        return mAsrDetectScore;
    }

    /**
     * The result is null when environment_detect_model_score was absent; callers that loop over it
     * must check first.
     */
    public List<ModelScore> getModelScores() {
        return mModelScores;
    }

    /**
     * This holds plain strings from vendor_tts_model, unlike getModelScores, which holds scored
     * objects.
     */
    public List<String> getVendorTtsModel() {
        return mVendorTtsModel;
    }

    public boolean isTotalFeatureOn() {
        return mTotalFeatureOn;
    }

    public void setAsrDetectScore(double asrDetectScore) {
        this.mAsrDetectScore = asrDetectScore;
    }

    public void setModelScores(List<ModelScore> modelScores) {
        this.mModelScores = modelScores;
    }

    public void setTotalFeatureOn(boolean totalFeatureOn) {
        this.mTotalFeatureOn = totalFeatureOn;
    }

    public void setVendorTtsModel(List<String> vendorTtsModel){
        this.mVendorTtsModel = vendorTtsModel;
    }

    @Override
    public String toString() {
        // A comma comes before environment_detect_model_score, so that entry is separated
        // from the previous value.
        return "VendorTtsConfig{" +
                "asr_detect_score = '" + mAsrDetectScore + '\'' +
                ",environment_detect_model_score = '" + mModelScores + '\'' +
                ",total_feature_on = '" + mTotalFeatureOn + '\'' +
                ",vendor_tts_model = '" + mVendorTtsModel + '\'' +
                "}";
    }
}
