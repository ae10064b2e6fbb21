/*
 * One recognized text fragment together with its bounding box as float values.
 */
package com.xiaomi.taiyi.api.ocr

class OcrText(
    val text: String,
    val box: FloatArray,
)
