/*
 * Extends the request environment with current models, denied permissions and a default-card flag,
 * all held as plain stored values.
 */
package com.xiaomi.ai.edge.common.model;

public class FullEdgeRequestEnv extends EdgeRequestEnv {

    private String[] currentModels;
    private boolean selectDefaultCard;
    private String[] denyPermissions;

    /**
     * Returns the same array reference passed to setCurrentModels, or null before any set, so
     * changes to it are shared with this object.
     */
    public String[] getCurrentModels() {
        return currentModels;
    }

    public String[] getDenyPermissions() {
        return denyPermissions;
    }

    public boolean isSelectDefaultCard() {
        return this.selectDefaultCard;
    }

    public void setCurrentModels(String[] models) {
        this.currentModels = models;
    }

    public void setDenyPermissions(String[] permissions) {
        this.denyPermissions = permissions;
    }

    /**
     * selectDefaultCard stays false until this is called.
     */
    public void setSelectDefaultCard(boolean selectDefaultCard) {
        this.selectDefaultCard = selectDefaultCard;
    }

}
