/*
 * Holds a TimeModel and, when the card is clicked, sends the model's intent through
 * IntentUtilsWrapper, which also hides the card. The package that receives the intent is picked
 * from the model's time type: a DATE type targets the calendar package and a TIME type targets the
 * desk clock package.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.ai.api.Template;
import com.xiaomi.voiceassistant.instruction.utils.IntentUtilsWrapper;

import card.BaseCard;
import app.template.TimeModel;

public class DateTimeCard extends BaseCard {
    public final TimeModel model;
    public DateTimeCard(int typeId, TimeModel model) {
        super(typeId);
        this.model = model;
    }



    @Override
    public void onCardClicked(View view) {
        super.onCardClicked(view);

        // Holds the empty-string default when the type matches neither DATE nor TIME.
        String pkgName = "";
        if (model.getType() == Template.TimeType.DATE.getId()) {
            pkgName = "com.android.calendar";
        } else if (model.getType() == Template.TimeType.TIME.getId()) {
            pkgName = "com.android.deskclock";
        }
        // The package is written onto the intent returned by getIntent before sending, so the send
        // call carries the chosen package.
        model.getIntent().pkgName = pkgName;
        IntentUtilsWrapper.sendIntentHideCard("", model.getIntent());
    }

    @Override
    public void bindViewHolder(@NonNull Context context, @NonNull RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);
    }

}
