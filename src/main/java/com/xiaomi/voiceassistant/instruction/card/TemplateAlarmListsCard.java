/*
 * Keeps an alarm-list instruction and its items, and runs a calendar sync guide while the card is
 * attached. On attach, a guide is created and subscribed only if the preference says it has not
 * been shown yet. On detach, any guide the card holds is unsubscribed.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.widget.SkillBarParams;
import app.voice.assistant.CalendarSyncGuide;
import card.BaseCard;
import app.common.PreferenceHelper;

import java.util.List;

public class TemplateAlarmListsCard extends BaseCard {
    public Instruction<Template.Alarm> alarmInstruction;
    public List<Template.AlarmItem> alarmItems;
    /**
     * Null until an attach finds the guide not yet shown.
     */
    public CalendarSyncGuide timer;

    public TemplateAlarmListsCard(int viewType, Instruction<Template.Alarm> instruction) {
        super(viewType, "TemplateAlarmListsCard");
        alarmInstruction = instruction;
        // The items are read once, at construction.
        alarmItems = alarmInstruction.getPayload().getItems();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // 日历同步引导
        if (!PreferenceHelper.CalendarSyncPrefs.isCalendarSyncGuideShown()) {
            timer = new CalendarSyncGuide();
            timer.subscribeSyncGuide();
        }
    }

    @Override
    public void onCardClicked(View view) {
        super.onCardClicked(view);
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // The null check covers cards whose attaches never created a guide.
        if (timer != null) {
            timer.unsubscribe();
        }
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);

    }

    @Override
    public SkillBarParams getStyle() {
        return null;
    }
}
