/*
 * Client for the "ocr" ability that sends a bitmap for text recognition. requestOcrJson builds a
 * request, picks the remote method from the withCorrect flag, attaches the bitmap and returns the
 * JSON from the post-processed response. recognizeTexts calls it and decodes that JSON into
 * OcrText items. Remote failures surface as RemoteException.
 */
package com.xiaomi.taiyi.api.ocr

import app.ability.AbilityClient
import android.content.Context
import android.graphics.Bitmap
import android.os.RemoteException
import com.google.gson.reflect.TypeToken
import com.xiaomi.taiyi.sdk.base.utils.JsonUtil

class OcrClient(context: Context) : AbilityClient(context, "ocr") {

    companion object {}

    override fun apiLevel(): Int {
        return 100
    }

    /**
     * 在 [bitmap] 中识别文本
     * @param withCorrect 是否使用带矫正的识别方法
     */
    @Throws(RemoteException::class)
    fun recognizeTexts(bitmap: Bitmap, withCorrect: Boolean): List<OcrText>? {
        val json = requestOcrJson(bitmap, withCorrect)
        // The anonymous TypeToken keeps the List<OcrText> element type that erasure would
        // otherwise drop.
        return JsonUtil.fromJson(json, object : TypeToken<List<OcrText>>() {}.type)
    }

    /**
     * 在 [bitmap] 中识别文本，返回原始 JSON 结果
     * @param withCorrect 是否使用带矫正的识别方法
     */
    @Throws(RemoteException::class)
    fun requestOcrJson(bitmap: Bitmap, withCorrect: Boolean): String {
        val request = createRequest()
        if (withCorrect) {
            request.headers.setMethod("doOCRParagraphsWithCorrect")
        } else {
            request.headers.setMethod("doOCRParagraphs")
        }
        request.body.putBitmap("bitmap", bitmap)
        return executeWithPostProcess(request).body.jsonResult
    }

}
