/*
 * Float-view card that keeps the Handler passed in and forces ForceCardMode.FLOAT_VIEW at
 * construction. It shows no footer, leaves binding and clicks to BaseCard, and reports a fixed
 * priority of 78. loaded starts false.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.widget.SkillBarParams;

import card.BaseCard;

public class FloatHandlerCard extends BaseCard {
    public Handler handler;
    public boolean loaded = false;

    public FloatHandlerCard(int type, Handler handler) {
        super(type);
        this.handler = handler;
        setForceMode(ForceCardMode.FLOAT_VIEW);
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder item, int position) {
        super.bindViewHolder(context, item, position);
    }

    @Override
    public SkillBarParams getStyle() {
        // Returning null leaves this card without a skill bar style.
        return null;
    }

    @Override
    public void onCardClicked(View view) {
        super.onCardClicked(view);
    }

    @Override
    public Integer getFixedTypeId() {
        return 78;
    }
}
