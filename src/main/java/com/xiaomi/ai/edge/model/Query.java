/*
 * Holds recognised query text with its confidence. The single-argument constructor treats the text
 * as fully confident, with confidence 1.0, while the two-argument one leaves fullConfidentAsr
 * false until it is set.
 */
package com.xiaomi.ai.edge.model;

public class Query {
    private double confidence = 0;
    private boolean fullConfidentAsr = false;
    private String text = null;

    public Query(String query) {
        this.confidence = 1.0;
        this.text = query;
        this.fullConfidentAsr = true;
    }

    /**
     * fullConfidentAsr keeps its false default here even when confidence is passed as 1.0.
     */
    public Query(String query, double confidence) {
        this.confidence = confidence;
        this.text = query;
    }

    public double getConfidence() {
        return this.confidence;
    }

    public String getText() {
        return this.text;
    }

    public boolean isFullConfidentAsr() {
        return this.fullConfidentAsr;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public void setFullConfidentAsr(boolean fullConfidentAsr) {
        this.fullConfidentAsr = fullConfidentAsr;
    }

    public void setText(String text) {
        this.text = text;
    }
}
