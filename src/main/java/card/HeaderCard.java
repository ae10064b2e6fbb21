/*
 * Defines a header card that cannot be selected and stores a height, with a zero background and an
 * empty style. Every instance reports fixed type id 81, so all headers share one view type.
 */
package card;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.voiceassistant.widget.BackgroundParams;
import com.xiaomi.voiceassistant.widget.SkillBarParams;

public class HeaderCard extends BaseCard {
    public int height;

    public HeaderCard(int viewType, int height) {
        super(viewType);
        setWidgetConfig(new BackgroundParams(new int[]{0, 0}, 0, false));
        setStyle(new SkillBarParams("", ""));
        this.height = height;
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
        return 81;
    }
}
