/*
 * Wraps a general template instruction in a StyledBillboardCard and tags that card with the
 * explore id given at construction. It reports itself as always supported.
 */
package app.operation

import app.card.BaseCardOperation
import card.BaseCard
import com.xiaomi.ai.api.Template
import com.xiaomi.ai.api.common.Instruction
import com.xiaomi.voiceassistant.instruction.card.StyledBillboardCard

/**
 * 探索卡片
 */
class ExploreCardOperation(
        inst: Instruction<Template.General>,
        expId: String
) : BaseCardOperation<Instruction<Template.General>>(inst) {
    /**
     * This cast needs card to already be a StyledBillboardCard when init runs; otherwise it throws
     * ClassCastException.
     */
    init {
        (card as StyledBillboardCard).setCardId(expId)
    }

    override fun isSupported() = true

    override fun createCard(id: Int): BaseCard {
        return StyledBillboardCard(id, instruction)
    }

    override fun getName(): String {
        return "StyledBillboardOperation"
    }
}
