/*
 * Card whose switch turns authorization on or off through MiotAuthRepository. A toggle calls
 * SwitchListener.onCheckedChanged, which disables the switch, registers stateReceiver for
 * float-state broadcasts and sends the request on an I/O scheduler, with the result delivered on
 * the main thread. On success the switch takes the returned state, its accessibility text is
 * refreshed and, if a session is active and a token is pending, the session starts with that
 * token. On failure the switch goes back to its previous state. The inner listener shares
 * pendingToken and enabled with the card, and stateReceiver clears the token if the float state
 * changes while a request is in flight.
 */
package com.xiaomi.voiceassistant.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import accessibility.AccessibilityHelper;
import app.voice.assistant.AppRegistry;
import background.IoSchedulers;
import card.BaseCard;
import com.xiaomi.voiceassist.business.R;
import disposal.DisposableUtils;
import app.model.MiotSwitchEntity;
import errors.ErrorReporter;
import mainthread.MainSchedulers;
import miot.MiotAuthRepository;
import app.intent.CardStateHelper;
import subscription.SubscriptionHandle;

public class MiotAuthCard extends BaseCard {

    // Drops the pending token when the float window state changes
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pendingToken = null;
        }
    };

    public ViewAttachListener windowListener = new ViewAttachListener();

    public SwitchListener switchListener = new SwitchListener();

    /**
     * Read once when the card is built, so later changes to CardStateHelper's state are not
     * reflected here.
     */
    public boolean isPendingQuery = "login_pending_query".equals(CardStateHelper.getState());

    public boolean enabled = false;

    /**
     * Empty or null both mean there is no query to start, since onSwitchResult tests it with
     * TextUtils.isEmpty.
     */
    public String pendingToken = "";

    public MiotAuthCard(int type) {
        super(type);
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder holder, final int position) {
        super.bindViewHolder(context, holder, position);
    }

    @Override
    public void onCardClicked(View view) {}

    public void setPendingToken(String str) {
        pendingToken = str;
    }

    /**
     * setView must be called before the window detaches, because onWindowDetached dereferences
     * view to remove this listener.
     */
    public static class ViewAttachListener implements ViewTreeObserver.OnWindowAttachListener {
        public View view;

        public ViewAttachListener() {}

        @Override
        public void onWindowAttached() {}

        @Override
        public void onWindowDetached() {
            view.getViewTreeObserver().removeOnWindowAttachListener(this);
        }

        public void setView(View view) {
            this.view = view;
        }
    }

    public class SwitchListener implements CompoundButton.OnCheckedChangeListener {
        public SubscriptionHandle subscription;

        public SwitchListener() {}

        // Applies the confirmed switch state and starts the pending query if one is waiting
        private void onSwitchResult(CompoundButton button, MiotSwitchEntity result) {
            button.setEnabled(true);
            // The listener is detached around setChecked so this programmatic change does not
            // re-enter onCheckedChanged and send a second request.
            button.setOnCheckedChangeListener(null);
            button.setChecked(result.isEnabled());
            // The spoken text follows enabled, the last requested state: the off phrase when it is
            // true, otherwise the on phrase.
            AccessibilityHelper.of(button).clear().setRole(AccessibilityHelper.ROLE_SWITCH)
                    .setText(0,
                    enabled ? AppRegistry.getContext().getString(R.string.card_speak_to_do_off)
                    : AppRegistry.getContext().getString(R.string.card_speak_to_do_on));
            button.setOnCheckedChangeListener(this);
            // The session starts only when the server confirms the switch is on, and the token is
            // cleared afterwards so it is used once.
            if (AppRegistry.getSession().isActive() && !TextUtils.isEmpty(pendingToken) && result.isEnabled()) {
                AppRegistry.getSession().start(pendingToken, CardStateHelper.getState());
                pendingToken = null;
            }
            // Pairs with the registration in onCheckedChanged; the error path unregisters in
            // onSwitchFailed.
            AppRegistry.getContext().unregisterReceiver(stateReceiver);
        }

        // Restores the previous switch state after a failed request
        private void onSwitchFailed(CompoundButton button, boolean previousState) {
            button.setEnabled(true);
            button.setOnCheckedChangeListener(null);
            button.setChecked(previousState);
            button.setOnCheckedChangeListener(this);
            AppRegistry.getContext().unregisterReceiver(stateReceiver);
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            button.setChecked(isChecked);
            // The switch stays disabled while the request is in flight, and both result paths
            // enable it again.
            button.setEnabled(false);
            IntentFilter filter = new IntentFilter("action_float_state_change");
            if (stateReceiver != null) {
                AppRegistry.getContext().registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }
            // Any earlier request still pending is disposed so that only the latest toggle's
            // result updates the switch.
            DisposableUtils.dispose(subscription);
            subscription = MiotAuthRepository.getInstance().setAuthEnabled(isChecked)
                    .runOn(IoSchedulers.io())
                    .deliverOn(MainSchedulers.mainThread())
                    .subscribe(result -> onSwitchResult(button, result), e -> {
                        ErrorReporter.INSTANCE.report(e);
                        // !isChecked is the state before this toggle, so a failure puts the switch
                        // back where it was.
                        onSwitchFailed(button, !isChecked);
                    });
            // enabled is set as soon as the request is sent, before any result, so onSwitchResult
            // reads the requested state.
            enabled = isChecked;
        }
    }

    public static class TextViewHolder extends BaseCardViewHolder {
        public TextViewHolder(View view) {
            super(view);
        }
    }
}
