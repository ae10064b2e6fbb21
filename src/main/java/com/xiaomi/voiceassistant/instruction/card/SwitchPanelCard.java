/*
 * Shows a titled panel with a sliding switch. The switch mirrors either an alarm, through the
 * AlertsHelper singleton, or a SwitchPanelController; the constructor picks one. Binding fills in
 * the texts and works out the switch's starting position. It then attaches checkListener last, so
 * its own setChecked calls do not count as user toggles. Every later state change, whether from
 * the controller listener, the observer or the alarm listener, goes through postUpdateUi to
 * updateUi on the main thread. User toggles go back through CheckedChangeListener to the
 * controller or the alarm. The observer is added in onAttached and removed in onDetached.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.card.BaseCardViewHolder;
import com.xiaomi.voiceassistant.instruction.model.Alarm;
import com.xiaomi.voiceassistant.instruction.utils.AlertReportHelper;
import com.xiaomi.voiceassistant.instruction.utils.AlertsHelper;
import com.xiaomi.voiceassistant.instruction.utils.HtmlSpanTagHandler;
import com.xiaomi.voiceassistant.instruction.utils.HtmlTagUtils;
import com.xiaomi.voiceassistant.instruction.utils.IntentUtilsWrapper;
import com.xiaomi.voiceassistant.widget.CustomToast;
import app.voice.assistant.AppRegistry;
import card.BaseCard;
import app.card.CardViewUtils;
import app.common.ThreadUtil;
import state.controller.SwitchPanelController;
import app.intent.IntentUtils2;
import app.interaction.InteractionHolder;
import app.template.AlertData;
import app.template.SwitchPanelModel;

import miuix.slidingwidget.widget.SlidingButton;

public class SwitchPanelCard extends BaseCard {

    private static final String TAG = "SwitchPanelCard";
    public final SwitchPanelModel cardInfo;
    public final CheckedChangeListener checkListener = new SwitchPanelCard.CheckedChangeListener();
    public SwitchPanelController switchState;
    public AlertsHelper alarmManager;
    /**
     * -1 means unknown, 1 on and 0 off. loadAlarmState and onDetached set it, and bindViewHolder
     * prefers it over the model's status.
     */
    public int openState = -1;
    /**
     * Created in attachSwitchState, so it stays null on the alarm path.
     */
    public Observer<Integer> stateObserver;
    /**
     * Set by bindViewHolder. Until then, updateUi only logs a warning.
     */
    public SwitchPanelViewHolder switchHolder;

    public SwitchPanelCard(int viewType, SwitchPanelModel switchPanelModel, SwitchPanelController switchState) {
        super(viewType, TAG);
        this.cardInfo = switchPanelModel;
        // An alarm card needs both the alarm flag and a target id. On this path switchState stays
        // null, so onAttached registers no observer and toggles fall through to the alarm branch
        // of CheckedChangeListener.
        if (switchPanelModel.isAlarm() && switchPanelModel.getTargetIdentifier() != null) {
            alarmManager = AlertsHelper.getInstance();
            alarmManager.setListener((number, state) -> onUiUpdate(number, state));
        } else {
            // Every other card gets a non-null switchState, a dummy if none was given.
            attachSwitchState(switchState);
        }
    }

    /**
     * Runs on a worker thread from bindViewHolder; the value it reads is applied later on the main
     * thread.
     */
    private void syncSwitchState() {
        if (switchState != null) {
            boolean state = switchState.isOn();
            LogUtils.d(TAG, "bindView: state = " + state);
            postUpdateUi(state);
        }
    }

    private void onCountChanged(Integer count) {
        // A positive count means on: 0 turns the switch off, and 3 turns it on. Null never reaches
        // here, because onValueChanged drops it first.
        postUpdateUi(count > 0);
    }

    private void onValueChanged(Integer k) {
        if (k == null) {
            return;
        }
        LogUtils.d(TAG, "on change");
        // Observed values wait 200 ms on the main thread before reaching the switch.
        ThreadUtil.postToMainDelayed(() -> onCountChanged(k), 200L);
    }

    /**
     * Alarm listener callback. The number is only logged.
     */
    private void onUiUpdate(int number, boolean state) {
        postUpdateUi(state);
        LogUtils.d(TAG, "SwitchPanelCard: updateUi" + state + number);
    }

    private void updateUi(boolean success) {
        if (null != switchHolder) {
            // The click-action text names the opposite action: the "off" string while checked and
            // the "on" string while unchecked.
            InteractionHolder.get(switchHolder.switchButton)
                    .clearTexts()
                    .addAction(InteractionHolder.ACTION_CLICK)
                    .addText(0, success ?
                            AppRegistry.getAppContext().getString(R.string.card_speak_to_do_off) :
                            AppRegistry.getAppContext().getString(R.string.card_speak_to_do_on));
            LogUtils.d(TAG, "[updateUi] success with result isChecked: " + success);
            // The listener is removed around setChecked. Otherwise onCheckedChanged would fire and
            // write the same state back to the controller or the alarm.
            switchHolder.switchButton.setOnCheckedChangeListener(null);
            switchHolder.switchButton.setChecked(success);
            switchHolder.switchButton.setOnCheckedChangeListener(checkListener);
            switchHolder.switchButton.setVisibility(View.VISIBLE);
        } else {
            LogUtils.warn(TAG, "[updateUi] failed , isChecked " + success);
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        if (switchState != null) {
            // Paired with removeObserver in onDetached so that a detached card gets no updates.
            switchState.addObserver(stateObserver);
        }
    }

    @Override
    public void onCardClicked(View view) {
        super.onCardClicked(view);
        String url = cardInfo.getUrl();
        AlertData data = cardInfo.getIntent();
        // Returns only when the URL, the intent URI and the permission are all empty. For example,
        // an empty URL with data carrying just a permission still sends the intent.
        if (TextUtils.isEmpty(url) && (TextUtils.isEmpty(data != null ? data.getUri() : null)) && TextUtils.isEmpty(data != null ? data.getPermission() : null)) {
            LogUtils.d(TAG, "onCardClick url or intentModel is null");
            return;
        }
        // Null data gives a null spec, so only the URL is used.
        IntentUtilsWrapper.sendIntentHideCard(url, data == null ? null :
                new IntentUtils2.IntentSpec(data.getType(), data.getPkgName(), data.getUri(), data.getMinVersion(), data.getPermission()));
        // A click report is sent only for alarm cards with a non-empty target id.
        if (alarmManager != null && cardInfo.getTargetIdentifier() != null && !cardInfo.getTargetIdentifier().isEmpty()) {
            AlertReportHelper.INSTANCE.reportClick(AlertReportHelper.ClickType.CARD);
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        if (switchState != null) {
            switchState.removeObserver(stateObserver);
        }
        // Saves the switch position so the next bind restores it through openState instead of the
        // model's status.
        openState = switchHolder.switchButton.isChecked()? 1: 0;
    }

    public final void loadAlarmState() {
        int alarmId = -1;
        // Ids containing "-", and all non-alarm cards, keep alarmId at -1. Any other id is parsed
        // with Integer.parseInt, which throws NumberFormatException on non-numeric text.
        if (alarmManager != null && cardInfo.getTargetIdentifier() != null && !cardInfo.getTargetIdentifier().isEmpty() && !cardInfo.getTargetIdentifier().contains("-")) {
            alarmId = Integer.parseInt(cardInfo.getTargetIdentifier());
        }
        Alarm mAlarm = AlertsHelper.getInstance().queryAlarm(getContext(), alarmId);
        // With no row for the id, queryAlarm hands back the alarm handled earlier; its state is
        // not this card's.
        if (mAlarm != null && (alarmId == -1 || mAlarm.id == alarmId)) {
            // openState is overwritten only for an alarm that passes the check above; otherwise it
            // keeps its earlier value.
            openState = mAlarm.enabled? 1: 0;
        }
    }

    public final void attachSwitchState(SwitchPanelController switchState) {
        if (switchState != null) {
            // The controller pushes boolean states straight to the UI path.
            switchState.setListener(this::postUpdateUi);
        } else {
            // The dummy replaces only the local parameter; it is stored in the field below.
            switchState = new SwitchPanelController.DummySwitchPanelController();
        }
        // The observer is created whether or not a real controller was given.
        this.stateObserver = this::onValueChanged;
        this.switchState = switchState;
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);
        SwitchPanelViewHolder switchPanelViewHolder = (SwitchPanelCard.SwitchPanelViewHolder) holder;
        switchHolder = switchPanelViewHolder;
        String title = cardInfo.getMainTitle();
        String numberTitle = cardInfo.getNumberTitle();
        // An alarm with a number title shows that title in a pixel-sized font, with the main title
        // as plain text. Every other card hides the title row, zeroes the text's top margin, may
        // show a controller icon, and parses the main title as HTML.
        if (cardInfo.isAlarm() && !TextUtils.isEmpty(numberTitle)) {
            switchPanelViewHolder.titleView.setVisibility(View.VISIBLE);
            switchPanelViewHolder.titleView.setText(numberTitle);
            switchPanelViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimensionPixelSize(R.dimen.switch_panel_title_text_size));
            switchPanelViewHolder.textView.setText(title);
            switchPanelViewHolder.textView.setVisibility(View.VISIBLE);
        } else {
            switchPanelViewHolder.titleView.setVisibility(View.GONE);
            switchPanelViewHolder.textView.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams mlayoutParams = (ConstraintLayout.LayoutParams) switchPanelViewHolder.textView.getLayoutParams();
            if (mlayoutParams != null) {
                mlayoutParams.topMargin = 0;
            }
            // The value is passed to setImageResource as a drawable id; 0 leaves the icon
            // untouched.
            if (switchState != null && switchState.getSwitchState() != 0) {
                switchPanelViewHolder.iconView.setVisibility(View.VISIBLE);
                switchPanelViewHolder.iconView.setImageResource(switchState.getSwitchState());
            }
            CardViewUtils.setTextOrHide(HtmlTagUtils.parseHtml(title, new HtmlSpanTagHandler()),
                    switchPanelViewHolder.textView);
        }
        // The subtitle goes into the imageView TextView through setTextOrHide.
        CardViewUtils.setTextOrHide(HtmlTagUtils.parseText(cardInfo.getSubTitle()),
                switchPanelViewHolder.imageView);
        // The controller is read off the main thread. Its result arrives later through
        // postUpdateUi and may override the position set below.
        ThreadUtil.postToWork(this::syncSwitchState);
        loadAlarmState();
        LogUtils.d(TAG, "bindView: isOpen = " + openState + ", status = " + cardInfo.getStatus());
        // The starting position comes from openState first, then from a status of "ON" or "OFF".
        // Any other status leaves the button's current checked state as it is.
        if (openState != -1) {
            switchPanelViewHolder.switchButton.setChecked(openState == 1);
        } else if ("ON".equals(cardInfo.getStatus())) {
            switchPanelViewHolder.switchButton.setChecked(true);
        } else if ("OFF".equals(cardInfo.getStatus())) {
            switchPanelViewHolder.switchButton.setChecked(false);
        }
        InteractionHolder.get(switchPanelViewHolder.switchButton)
                .clearTexts()
                .addAction(InteractionHolder.ACTION_CLICK)
                .addText(0, switchPanelViewHolder.switchButton.isChecked() ?
                        AppRegistry.getAppContext().getString(R.string.card_speak_to_do_off) :
                        AppRegistry.getAppContext().getString(R.string.card_speak_to_do_on));
        // The listener is attached last, so the setChecked calls above do not trigger writes.
        switchPanelViewHolder.switchButton.setOnCheckedChangeListener(checkListener);
    }

    /**
     * attachSwitchState assigns the field again, replacing a null controller with a dummy.
     */
    public void setSwitchState(SwitchPanelController switchState) {
        this.switchState = switchState;
        attachSwitchState(switchState);
    }

    /**
     * updateUi touches views, so every path reaches it through the main thread.
     */
    public final void postUpdateUi(boolean value) {
        ThreadUtil.postToMain(() -> updateUi(value));
    }

    public static class SwitchPanelViewHolder extends BaseCardViewHolder {
        public SlidingButton switchButton;
        public ImageView iconView;
        public TextView titleView;
        public TextView textView;
        public TextView imageView;

        protected SwitchPanelViewHolder() {
            super(null);
        }
    }

    public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        public CheckedChangeListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtils.d(TAG, "onCheckedChanged isChecked = " + isChecked);
            InteractionHolder.get(buttonView)
                    .clearTexts()
                    .addAction(InteractionHolder.ACTION_CLICK)
                    .addText(0, isChecked ? AppRegistry.getAppContext().getString(R.string.card_speak_to_do_off) :
                            AppRegistry.getAppContext().getString(R.string.card_speak_to_do_on));
            // The button is disabled while the state is written and re-enabled after the
            // synchronous calls below.
            buttonView.setEnabled(false);
            // A controller takes precedence; the alarm branch runs only when there is no
            // controller.
            if (switchState != null) {
                switchState.setOn(isChecked);
            } else {
                if (alarmManager != null && cardInfo.getTargetIdentifier() != null && !cardInfo.getTargetIdentifier().isEmpty()) {
                    // An id containing "-" switches with id -1. Otherwise the numeric id is parsed
                    // and passed.
                    if (cardInfo.getTargetIdentifier().contains("-")) {
                        alarmManager.switchAlarm(AppRegistry.getAppContext(), isChecked, -1L, -1);
                    } else {
                        alarmManager.switchAlarm(AppRegistry.getAppContext(), isChecked, -1L, Integer.parseInt(cardInfo.getTargetIdentifier()));
                    }
                    AlertReportHelper.INSTANCE.reportClick(AlertReportHelper.ClickType.SWITCH);
                    // Turning off a repeating alarm also shows a short toast.
                    if (alarmManager.isRepeating() && !isChecked) {
                        CustomToast.makeText(AppRegistry.getAppContext(), AppRegistry.getAppContext().getString(R.string.switch_panel_list_state_off), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            buttonView.setEnabled(true);
        }
    }
}
