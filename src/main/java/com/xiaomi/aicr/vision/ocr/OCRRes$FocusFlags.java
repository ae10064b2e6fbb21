package com.xiaomi.aicr.vision.ocr;

/**
 * Focus mode options; any code using ordinal() depends on the declaration order.
 */
public enum OCRRes$FocusFlags {
    FOCUS_TYPE_AUTO,
    FOCUS_TYPE_FORCE
}
