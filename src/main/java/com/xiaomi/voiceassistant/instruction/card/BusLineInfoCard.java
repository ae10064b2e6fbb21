/*
 * Shows a bus-line card built from an instruction payload and keeps it refreshed on a 30-second
 * cycle. The constructor registers a filter that accepts only the resume and refresh intent names.
 * In onSpeechEvent, a resume message (or null) schedules refreshTask on the work thread after
 * UPDATE_DELAY, and a refresh instruction goes to updateCard. refreshTask builds a RefreshBuslines
 * event from the lines in busLineInfo, sends it through ConversationManager2 and restarts full
 * duplex if needed. updateCard posts a redraw to the main thread and schedules the next
 * refreshTask, so each refresh answer arms the next request.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Maps;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.ConversationManager2;

import app.common.ThreadUtil;
import app.intent.FullDuplexUtils;
import app.pritano.CardFilter;
import app.pritano.CardUpdateMsg;
import card.BaseCard;

import java.util.List;

/**
 * 公交线路信息卡片，每次更新后 30 秒发送刷新线路的事件
 */
public class BusLineInfoCard extends BaseCard {
    private static final String TAG = "BusLineInfoCard";
    public Template.BuslineInfo busLineInfo;
    /**
     * Delay in milliseconds before refreshTask runs: 30 * 1000 = 30000 ms, which the task logs as
     * 30 s by dividing by 1000.
     */
    private static final int UPDATE_DELAY = 30 * 1000;

    public BusLineInfoCard(int type, Instruction<Template.BuslineInfo> instruction) {
        super(type, "bus_line_info_card");
        this.busLineInfo = instruction.getPayload();
        // The filter passes exactly the two intent names that onSpeechEvent branches on; any other
        // name is rejected.
        setSpeechListener(new CardFilter() {
            @Override
            public boolean accept(String intentName) {
                return "UPDATE_MSG_RESUME".equals(intentName) ||
                        "RefreshBuslinesInfoOperation".equals(intentName);
            }
        });
    }

    @Override
    public void onSpeechEvent(CardUpdateMsg value) {
        super.onSpeechEvent(value);
        // A null message is handled like a resume, so it also schedules the refresh. The null
        // check comes first, so getIntent is never called on null.
        if (value == null || "UPDATE_MSG_RESUME".equals(value.getIntent())) {
            ThreadUtil.postToWorkDelayed(refreshTask, UPDATE_DELAY);
        } else if ("RefreshBuslinesInfoOperation".equals(value.getIntent())) {
            // The message body is cast to the refresh-lines instruction type that this intent name
            // implies.
            updateCard((Instruction<Maps.RefreshBuslinesInfo>) value.getMsg());
        }
        LogUtils.i(TAG, "get msg..." + value);
    }

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.i(TAG, "send event after " + (UPDATE_DELAY / 1000) + "s");
            // The event is rebuilt on every run, so it carries whatever lines busLineInfo holds at
            // that moment.
            Event event = createEvent(BusLineInfoCard.this);
            ConversationManager2.getInstance().sendEvent(event);
            FullDuplexUtils.restartFullDuplexIfNeeded();
        }
    };

    public final Event buildRefreshEvent() {
        // The request names the lines stored in busLineInfo, the payload taken from the
        // constructor's instruction.
        List<Maps.Busline> lines = busLineInfo.getLines();
        return APIUtils.buildEvent(new Maps.RefreshBuslines(lines));
    }

    public static Event createEvent(BusLineInfoCard card) {
        return card.buildRefreshEvent();
    }

    public final void updateCard(Instruction<Maps.RefreshBuslinesInfo> instruction) {
        LogUtils.d(TAG, "updateCard " + instruction.getFullName());
        // The view refresh is posted to the main thread because RecyclerView adapters must be
        // notified there. The next refresh is scheduled on the work thread below.
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                Maps.RefreshBuslinesInfo refreshBuslinesInfo = instruction.getPayload();
                refreshBuslinesInfo.getLines();
                BusLineAdapter adapter = getCardAdapter(BusLineInfoCard.this);
                // 卡片可能未持有 adapter，为空时跳过刷新
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Re-arming here keeps the cycle going: each refresh answer schedules another request 30 s
        // later.
        ThreadUtil.postToWorkDelayed(refreshTask, UPDATE_DELAY);
    }

    public static BusLineAdapter getCardAdapter(BusLineInfoCard busLineInfoCard) {
        return null;
    }

    public abstract static class BusLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);
    }

    @Override
    public Integer getFixedTypeId() {
        return 90;
    }
}
