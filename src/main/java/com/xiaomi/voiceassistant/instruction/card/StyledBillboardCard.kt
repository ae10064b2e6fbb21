/*
 * Builds a full-width billboard card from a general template instruction. The init block sets
 * float-view mode and copies the payload's text, subtitle and first image URL into private fields.
 * While attached, the card registers its own listener with the voice UI. It clears that listener
 * on detach, so attach and detach calls must come in pairs. Both companion maps give a theme color
 * string for the same ten scene keys.
 */
package com.xiaomi.voiceassistant.instruction.card

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import card.BaseCard
import com.xiaomi.ai.api.Template
import com.xiaomi.ai.api.common.Instruction
import com.xiaomi.voiceassistant.card.BaseCardViewHolder
import com.xiaomi.voiceassistant.card.ForceCardMode
import com.xiaomi.voiceassistant.widget.SkillBarParams
import app.voice.assistant.AppRegistry

class StyledBillboardCard constructor(
        viewType: Int,
        ins: Instruction<Template.General>
) :
        BaseCard(viewType, "StyledBillBoardCard") {

    companion object{
        /**
         * Both maps use the same keys. In each map, evening and night share one color, and so do
         * common and festival.
         */
        val LIGHT_THEME_COLORS = mapOf(
                "weekend"       to "#FE8B58 ",
                "rain"          to "#7694C7",
                "morning"       to "#82CBFF",
                "noon"          to "#E85738",
                "afternoon"     to "#FDC148",
                "evening"       to "#3153BC",
                "night"         to "#3153BC",
                "common"        to "#7378F1",
                "festival"      to "#7378F1",
                "norteTra"  to "#27C3D8"

        )

        val DARK_THEME_COLORS  = mapOf(
                "weekend"      to "#D4673B",
                "rain"         to "#7C8DAA",
                "morning"      to "#84AECC",
                "noon"         to "#BA5742",
                "afternoon"    to "#DDA533",
                "evening"      to "#1C519C",
                "night"        to "#1C519C",
                "common"       to "#6569C6",
                "festival"     to "#6569C6",
                "norteTra" to "#3CA5B3"
        )


    }

    private var  experimentTag: String = "EXP_A"
    private var title: String = ""//标题
    private var secondaryText: String = ""
    private var cardId: String = ""


    private var text: String? = null//文案

    private var subTitle: String? = null

    private var imageUrl: String? = null

    //初始化
    init {
        setForceMode(ForceCardMode.FLOAT_VIEW)
        text = ins.payload.text
        subTitle = ins.payload.title.subTitle
        // Elvis binds tighter than the comparison, so a null image list counts as size 0 and is
        // skipped. Only the first source of the first image is used; otherwise imageUrl stays
        // null.
        if (ins.payload.images?.size ?: 0>0){
            val sources = ins.payload.images[0]?.sources
            if (sources?.size ?: 0 > 0) {
                imageUrl = sources?.get(0)?.url
            }
        }
    }


    override fun isFullWidth(): Boolean {
        return true
    }

    override fun onAttached() {
        super.onAttached()
        AppRegistry.getVoiceUi().setCardListener(listener2)
    }

    override fun onDetached() {
        super.onDetached()
        // Passing null undoes the registration made in onAttached, so the voice UI holds this
        // card's listener only between the two calls.
        AppRegistry.getVoiceUi().setCardListener(null)
    }


    fun setCardId(id: String) {
        cardId = id
    }

    // Registered with the voice UI while the card is attached
    private var listener2 = object : CardListener {

    }

    override fun bindViewHolder(context: Context, holder: RecyclerView.ViewHolder, position: Int) {
        super.bindViewHolder(context, holder, position)
    }

    /**
     * Always null, so this card supplies no skill bar parameters of its own.
     */
    override fun getStyle(): SkillBarParams? {
        return null
    }


    class BillboardHolder(itemView: View) : BaseCardViewHolder(itemView)

}
