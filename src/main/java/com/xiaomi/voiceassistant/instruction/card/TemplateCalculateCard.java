/*
 * Shows a calculator result card backed by a CalculatorModel. Binding logs the expression, value
 * and approximate value. A click runs the base click handling first, then passes an empty string
 * and the model's launch intent to IntentUtilsWrapper.sendIntentHideCard.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassistant.instruction.utils.IntentUtilsWrapper;
import app.template.CalculatorModel;
import card.BaseCard;

public class TemplateCalculateCard extends BaseCard {
    private static final String TAG = "TemplateCalculateCard";
    public final CalculatorModel calculateData;

    public TemplateCalculateCard(int cardViewType, CalculatorModel model) {
        super(cardViewType);
        this.calculateData = model;
    }

    @Override
    public void onCardClicked(View view) {
        super.onCardClicked(view);
        IntentUtilsWrapper.sendIntentHideCard("", calculateData.getLaunchIntent());
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(context, viewHolder, position);
        // The three values are joined with no separator, so they appear run together in the log
        // line.
        LogUtils.d(TAG, calculateData.getExpression() + calculateData.getValue() + calculateData.getApproximateValue());
    }
}
