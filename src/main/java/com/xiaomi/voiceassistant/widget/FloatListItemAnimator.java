package com.xiaomi.voiceassistant.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Cards coming into the list slide up by a few pixels while they fade in, one after another.
 */
public class FloatListItemAnimator extends DefaultItemAnimator {
    public float addTranslation;
    public int addInterval;
    public int addCount;

    public void setAddTranslation(float addTranslation) {
        this.addTranslation = addTranslation;
    }

    public void setAddInterval(int addInterval) {
        this.addInterval = addInterval;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.setTranslationY(addTranslation);
        holder.itemView.animate().translationY(0).setStartDelay((long) addInterval * addCount++)
                .setDuration(getAddDuration()).start();
        return super.animateAdd(holder);
    }

    @Override
    public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
        addCount = 0;
        super.onAnimationFinished(viewHolder);
    }
}
