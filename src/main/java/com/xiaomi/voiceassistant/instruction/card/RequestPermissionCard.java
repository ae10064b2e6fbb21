/*
 * A card shown in floating-view mode that asks the user to confirm or cancel a permission request.
 * Each bind wires the confirm button to post a message to the Handler given at construction, and
 * the cancel button to dismiss the voice UI. Both buttons get the capsule touch animation. Each
 * button is also registered with InteractionHolder under a click action and its texts from string
 * resources.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.card.BaseCardViewHolder;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.widget.SkillBarParams;

import app.voice.assistant.AppRegistry;
import card.BaseCard;
import app.intent.TouchAnimationUtils;
import app.interaction.InteractionHolder;

public class RequestPermissionCard extends BaseCard {

    /**
     * Receives the confirm message, so it must be non-null by the time confirm is tapped, because
     * dispatchCardClick calls obtainMessage on it.
     */
    public Handler handler;

    public RequestPermissionCard(int typeId, Handler handler) {
        super(typeId);
        this.handler = handler;
        setForceMode(ForceCardMode.FLOAT_VIEW);
    }

    @Override
    public SkillBarParams getStyle() {
        return null;
    }

    private void dispatchCardClick(View view) {
        LogUtils.d("RequestPermissionCard","onConfirmBtn clicked");
        // obtainMessage returns a Message already targeted at this handler, and sendMessage queues
        // it to run on that handler's thread.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Static and independent of any card instance, so it closes the whole voice UI rather than
     * just this card.
     */
    public static void onCancelClicked(View view) {
        LogUtils.d("RequestPermissionCard","onCancelBtn clicked");
        AppRegistry.getVoiceUi().dismiss();
    }

    @Override
    public Integer getFixedTypeId() {
        return 92;
    }

    @Override
    public void onCardClicked(View view) {
        super.onCardClicked(view);
    }

    @Override
    public void bindViewHolder(@NonNull Context context, @NonNull
            RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);

        // The holder must have been created as a PermissionViewHolder, otherwise this cast throws
        // ClassCastException.
        PermissionViewHolder cardViewHolder = (PermissionViewHolder) holder;

        // String lookups below use the application context from AppRegistry, not the context
        // passed to bind.
        Context appContext = AppRegistry.getAppContext();
        // setOnClickListener replaces any earlier listener, so rebinding a recycled holder leaves
        // exactly one listener per button.
        PermissionViewHolder.getConfirmButton(cardViewHolder).setOnClickListener((view)->{
            dispatchCardClick(view);
        });

        PermissionViewHolder.getCancelButton(cardViewHolder).setOnClickListener(view-> {
            onCancelClicked(view);
        });


        TouchAnimationUtils.handleCapsuleViewTouch(PermissionViewHolder.getCancelButton(cardViewHolder));
        TouchAnimationUtils.handleCapsuleViewTouch(PermissionViewHolder.getConfirmButton(cardViewHolder));
        // clearTexts runs first so repeated binds do not pile up texts. Confirm gets two texts at
        // indexes 0 and 1, cancel gets one at index 0.
        InteractionHolder.get(PermissionViewHolder.getConfirmButton(cardViewHolder)).clearTexts()
                .addAction(InteractionHolder.ACTION_CLICK)
                .addText(0, appContext.getString(R.string.card_speak_confirm))
                .addText(1, appContext.getString(R.string.power_application_sure));
        InteractionHolder.get(PermissionViewHolder.getCancelButton(cardViewHolder)).clearTexts()
                .addAction(InteractionHolder.ACTION_CLICK)
                .addText(0, appContext.getString(R.string.power_application_cancel));
    }

    /**
     * The constructor passes null to the base holder and assigns neither button, so both fields
     * must be filled before bindViewHolder runs, or its calls on them throw NullPointerException.
     */
    public static class PermissionViewHolder extends BaseCardViewHolder {
        public TextView confirmButton;
        public TextView cancelButton;

        public static TextView getConfirmButton(PermissionViewHolder holder) {
            return holder.confirmButton;
        }

        public static TextView getCancelButton(PermissionViewHolder holder) {
            return holder.cancelButton;
        }

        protected PermissionViewHolder() {
            super(null);
        }
    }
}
