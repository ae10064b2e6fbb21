/*
 * A data holder for one displayed character: its text, pinyin, an image label and extra AlertData,
 * set through the constructor and kept in public fields.
 */
package com.xiaomi.voiceassistant.widget;

import app.template.AlertData;

/**
 * 单个字显示
 */
public class WordInfo {
    public String text; //要显示的字
    public String pinyin; //拼音
    public String label; //图像标签
    public AlertData extraInfo; //额外信息

    public WordInfo(String text, String pinyin, String label, AlertData extraInfo) {
        this.text = text;
        this.pinyin = pinyin;
        this.label = label;
        this.extraInfo = extraInfo;
    }
}
