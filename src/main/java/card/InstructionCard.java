/*
 * Wraps an Instruction in a card that cannot be selected, with a zero background and an empty
 * style set in the constructor. Every instance reports fixed type id 88 through getFixedTypeId, so
 * all instruction cards share one view type id and one ViewHolder pool in the list.
 */
package card;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.widget.BackgroundParams;
import com.xiaomi.voiceassistant.widget.SkillBarParams;

public class InstructionCard extends BaseCard {
    public Instruction instruction;

    public InstructionCard(int viewType, Instruction instruction) {
        super(viewType);
        setWidgetConfig(new BackgroundParams(new int[]{0, 0}, 0, false));
        setStyle(new SkillBarParams("", ""));
        this.instruction = instruction;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(context, viewHolder, position);
    }

    @Override
    public Integer getFixedTypeId() {
        return 88;
    }
}
