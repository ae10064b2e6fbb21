package com.iccoa.share.transfer.bean;

/**
 * The user's answer to a share task the car offered: which task, and what to do with it
 * (1: download).
 */
public class DownloadIntention {
    public final String id;
    public final long action;

    public DownloadIntention(String id, long action) {
        this.id = id;
        this.action = action;
    }
}
