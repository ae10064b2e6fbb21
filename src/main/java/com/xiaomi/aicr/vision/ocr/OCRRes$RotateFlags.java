package com.xiaomi.aicr.vision.ocr;

/**
 * Rotations in quarter turns; an ordinal times 90 gives the angle in degrees, so ROTATE_270 is
 * ordinal 3.
 */
public enum OCRRes$RotateFlags {
    ROTATE_0,
    ROTATE_90,
    ROTATE_180,
    ROTATE_270,
}
