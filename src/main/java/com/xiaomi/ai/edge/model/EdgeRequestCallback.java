/*
 * Lets the edge side read the online ASR path's current final and partial text.
 */
package com.xiaomi.ai.edge.model;

/**
 * 给云端ASR通路提供本地EDGE处理时的一些实时状态的回调函数
 */
public interface EdgeRequestCallback {

    String obtainOnlineFinalAsrText();

    String obtainOnlinePartialAsrText();
}
