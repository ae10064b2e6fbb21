/*
 * Defines a card that is forced into float-view mode and holds a Handler given by its creator. The
 * constructor clears flag and sets ForceCardMode.FLOAT_VIEW. Clicks and binding defer to BaseCard,
 * getStyle returns null instead of SkillBarParams, and the fixed type id is 78.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.widget.SkillBarParams;
import card.BaseCard;

public class FloatViewCard extends BaseCard {
    public Handler handler;
    public boolean flag;

    public FloatViewCard(int type, Handler handler) {
        super(type);
        flag = false;
        this.handler = handler;
        setForceMode(ForceCardMode.FLOAT_VIEW);
    }

    @Override
    public void onCardClicked(View view) {
        super.onCardClicked(view);
    }

    @Override
    public SkillBarParams getStyle() {
        return null;
    }

    @Override
    public Integer getFixedTypeId() {
        return 78;
    }


    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int index) {
        super.bindViewHolder(context, viewHolder, index);
    }
}
