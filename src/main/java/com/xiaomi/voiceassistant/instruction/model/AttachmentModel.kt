/*
 * Turns an attachment instruction into a mutable model. The dialog id, attachment id and type are
 * always copied, then at most one of feedback or ads is filled in. parseAttachment is the
 * Java-static entry point and only forwards to pareAttachmentInfo. If building the feedback or ads
 * part fails, the exception is logged and the model is still returned with its other fields set.
 */
package com.xiaomi.voiceassistant.instruction.model

import com.jalririx.common.utils.LogUtils
import com.google.gson.Gson
import com.xiaomi.ai.api.Template
import com.xiaomi.ai.api.common.Instruction

class AttachmentModel {
    var attachmentId: String? = null
    var dialogId: String? = null
    var attachmentType: Template.AttachmentType ?= null
    var feedback: FeedbackModel? = null
    var ads: AdsModel?  = null

    companion object {
        @JvmStatic
        fun parseAttachment(instruction: Instruction<Template.Attachment>): AttachmentModel {
            return pareAttachmentInfo(instruction)
        }

        fun pareAttachmentInfo(instruction: Instruction<Template.Attachment>): AttachmentModel {
            val mAttachmentModel =
                AttachmentModel()
            val payload = instruction.payload
            // An absent dialog id becomes an empty string, so dialogId is non-null after parsing.
            mAttachmentModel.dialogId = if (instruction.dialogId.isPresent) instruction.dialogId.get() else ""
            mAttachmentModel.attachmentId = payload.id
            mAttachmentModel.attachmentType = payload.type
            try {
                // Feedback wins when both are present; ads are read only when there is no
                // feedback.
                when {
                    payload.feedback.isPresent -> {
                        val feedbackAttachment = payload.feedback.get()
                        // dislike and likeResponse are unwrapped with get(), so if either is
                        // absent the constructor is never reached and feedback stays null once the
                        // catch logs it. dislikeReasons falls back to null instead.
                        mAttachmentModel.feedback = FeedbackModel(
                            feedbackAttachment.prompt,
                            feedbackAttachment.like,
                            feedbackAttachment.dislike.get(),
                            feedbackAttachment.likeResponse.get(),
                            feedbackAttachment.dislikeResponse,
                            if (feedbackAttachment.dislikeReasons.isPresent) {
                                feedbackAttachment.dislikeReasons.get()
                            } else null
                        )
                    }
                    payload.ads.isPresent -> {
                        val adsAttachment = payload.ads.get()
                        // The ad tag is JSON that Gson parses into AdsTrackModel. Bad JSON, an
                        // empty source list, a missing intent or URL, or an intent that is not an
                        // AndroidIntent all throw here and leave ads null.
                        val adsTrackModel = Gson().fromJson(adsAttachment.tag, AdsTrackModel::class.java)
                        mAttachmentModel.ads = AdsModel(adsTrackModel,
                            adsAttachment.image.sources[0].url,
                            (adsAttachment.imgLauncher.intent.get() as Template.AndroidIntent).uri,
                            adsAttachment.imgLauncher.url.get())
                    }
                }

            } catch (e: Exception) {
                LogUtils.error("AttachmentModel", e.message, e)
            }
            return mAttachmentModel
        }

    }

    data class FeedbackModel(
        var askContent: String? = null,
        var likeContent: String? = null,
        var trampleContent: String? = null,
        var replyLikeContent: String? = null,
        var replyTrampleContent: String? =null,
        var dislikeReasonList: List<String?>? = null
    )

    data class AdsModel(
        var adsTrackModel: AdsTrackModel? = null,
        var adsImgUrl: String? = null,
        var adsClickDeepLinkUri: String? = null,
        val adsClickWebUrl: String? = null
    )

    data class AdsTrackModel(
        val ex: String? = "",
        val viewMonitorUrls: List<String>? = null,
        val clickMonitorUrls: List<String>? = null
    )
}
