/*
 * Holds the first alarm item of an alarm instruction, its time range and a switch controller along
 * with an initial on flag. The time range is worked out once, at construction, by
 * CalendarRemindersHelper. Binding, attach and detach defer to the base card, and clicks do
 * nothing.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.utils.CalendarRemindersHelper;
import com.xiaomi.voiceassistant.widget.SkillBarParams;
import app.voice.assistant.CalendarSyncGuide;
import card.BaseCard;
import state.controller.SwitchPanelController;

public class TemplateAlarmCard extends BaseCard {

    public final Template.AlarmItem alarmItem;
    public Pair<Long, Long> alarmRange;
    /**
     * Starts null; the code here never assigns it.
     */
    public CalendarSyncGuide alarmTimer = null;

    public SwitchPanelController switchState;
    public boolean switchOn;

    public TemplateAlarmCard(int viewType, Instruction<Template.Alarm> instruction, SwitchPanelController state, boolean switchOn) {
        super(viewType, "TemplateAlarmCard");
        // Only item 0 is used. An empty item list makes List.get throw IndexOutOfBoundsException.
        alarmItem = instruction.getPayload().getItems().get(0);
        // The range is computed once here and not refreshed later.
        alarmRange = CalendarRemindersHelper.getInstance().toTimeRange(alarmItem);
        switchState = state;
        this.switchOn = switchOn;
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public void onCardClicked(View view) {
    }

    @Override
    public void onDetached() {
        super.onDetached();
    }

    @Override
    public SkillBarParams getStyle() {
        return null;
    }
}
