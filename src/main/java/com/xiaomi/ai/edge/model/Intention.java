/*
 * Holds one parsed intention for a query, with its ranking values, timing and online-wait flags.
 * Score, prob, domain and dialog status can be set one by one or filled all at once from the
 * object passed to setOriginIntention. compareTo orders intentions by score, then prob, both
 * descending, so a sorted list puts the best candidate first.
 */
package com.xiaomi.ai.edge.model;

import org.json.JSONObject;

public class Intention implements Comparable<Intention> {

    private String dialogStatus;

    /**
     * Empty until set directly or through setOriginIntention.
     */
    private String domain = "";

    /**
     * 该query对应的原始意图完整信息
     */
    private JSONObject originIntention;

    private String originQuery;

    /**
     * 该query解析耗时
     */
    private long parseCost;

    /**
     * 该query是否处于等待在线结果状态
     */
    private boolean waitingOnline;
    /**
     * 该query离线等待在线时间
     */
    private int waitingTimeout;

    private String realUseQuery;

    private boolean asrIsFullConfident;

    private double score = 0;

    /**
     * Score and prob both start at 0, so an intention never given values sorts after any intention
     * with a positive score.
     */
    private double prob = 0;

    @Override
    public boolean equals(Object obj) {
        // Equality and hash stay identity-based, so two intentions with the same score and prob
        // are still different objects in hash collections.
        return super.equals(obj);
    }

    public String getDialogStatus() {
        return dialogStatus;
    }

    public String getDomain() {
        return domain;
    }

    public JSONObject getOriginIntention() {
        return originIntention;
    }

    public String getOriginQuery() {
        return originQuery;
    }

    public long getParseCost() {
        return parseCost;
    }

    public double getProb() {
        return prob;
    }

    /**
     * 获取该意图实际使用的query
     */
    public String getRealUseQuery() {
        return realUseQuery;
    }

    /**
     * 分值优先于 概率
     */
    public double getScore() {
        return score;
    }

    public int getWaitingTimeout() {
        return waitingTimeout;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public boolean isAsrIsFullConfident() {
        return asrIsFullConfident;
    }

    public boolean isWaitingOnline() {
        return waitingOnline;
    }

    public void setAsrIsFullConfident(boolean asrIsFullConfident) {
        this.asrIsFullConfident = asrIsFullConfident;
    }

    public void setDialogStatus(String dialogStatus) {
        this.dialogStatus = dialogStatus;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setOriginIntention(JSONObject intention) {
        // A null argument leaves every field, including the stored original, unchanged.
        if (intention == null) {
            return;
        }
        // These four fields are overwritten from the argument, replacing anything set earlier
        // through setScore, setProb or setDomain; setter calls made afterwards win in turn.
        this.score = intention.optDouble("score", 0.0);
        this.prob = intention.optDouble("prob", 0.0);
        this.domain = intention.optString("domain", null);
        this.dialogStatus = intention.optString("dialog_status");
        this.originIntention = intention;
    }

    public void setOriginQuery(String originQuery) {
        this.originQuery = originQuery;
    }

    public void setParseCost(long parseCost) {
        this.parseCost = parseCost;
    }

    public void setProb(double prob) {
        this.prob = prob;
    }

    public void setRealUseQuery(String realUseQuery) {
        this.realUseQuery = realUseQuery;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setWaitingOnline(boolean waitingOnline) {
        this.waitingOnline = waitingOnline;
    }

    public void setWaitingTimeout(int waitingTimeout) {
        this.waitingTimeout = waitingTimeout;
    }

    @Override
    public String toString() {
        // Only score and domain are printed; prob, queries and timing are left out.
        return "Intention{" +
                "score=" + score +
                ", domain='" + domain + '\'' +
                '}';
    }

    @Override
    public int compareTo(Intention o) {
        // Arguments are swapped to sort descending: score 0.9 compared with 0.5 gives -1, so the
        // 0.9 intention sorts first.
        int scoreCompare = Double.compare(o.getScore(), score);
        //score大的在列表前面，否则比较prob
        if (scoreCompare != 0) {
            return scoreCompare;
        }
        // Equal score and equal prob give 0, so such intentions keep their relative order under a
        // stable sort such as Collections.sort.
        return Double.compare(o.getProb(), prob);
    }
}
