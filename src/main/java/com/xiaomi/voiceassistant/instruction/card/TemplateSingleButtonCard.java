/*
 * Shows one button from a SingleButton payload and launches the intent URI of the button's
 * launcher when it is tapped. The constructor keeps the payload and takes the launcher only if the
 * payload, button and launcher are all non-null. bindViewHolder sets the button text, applies
 * touch feedback and installs a click listener that goes through handleClick to launchIntent.
 * launchIntent parses the URI with the intent scheme and starts the activity through the voice UI.
 * It does nothing when there is no launcher, no URI or a parse failure.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.card.BaseCardViewHolder;
import app.voice.assistant.AppRegistry;
import app.intent.TouchAnimationUtils;
import card.BaseCard;

/**
 * 单个按钮模板
 */
public class TemplateSingleButtonCard extends BaseCard {
    public Template.SingleButton singleButton;
    public Template.Launcher launcher;

    public TemplateSingleButtonCard(int inflateResId, Instruction<Template.SingleButton> instruction) {
        super(inflateResId, "TemplateSingleButtonCard");
        this.singleButton = instruction.getPayload();
        // Leaving launcher null here is what makes launchIntent return early for payloads without
        // a launcher.
        if (null != instruction.getPayload() && null != instruction.getPayload().getButton() && null != instruction.getPayload().getButton().getLauncher()) {
            this.launcher = instruction.getPayload().getButton().getLauncher();
        }
    }

    public final void launchIntent() {
        if (null == this.launcher) return;
        String uri = "";
        // A missing intent holder or an empty uri skips the launch.
        if (this.launcher.getIntent().isPresent() && !TextUtils.isEmpty((this.launcher.getIntent().get()).getUri())) {
            uri = (this.launcher.getIntent().get()).getUri();
        }
        if (!TextUtils.isEmpty(uri)) {
            Intent intent = null;
            try {
                // The URI is parsed as an intent-scheme URI into a full Intent. Any exception is
                // logged and leaves intent null, so nothing is started.
                intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            } catch (Exception e) {
                LogUtils.e("TemplateSingleButtonCard", "URISyntaxException", e);
            }
            if (intent != null) {
                AppRegistry.getVoiceUi().startActivity(intent, false);
            }
        }
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(context, viewHolder, position);
        SingleButtonViewHolder h = (SingleButtonViewHolder) viewHolder;
        if (this.singleButton != null) {
            // Only a non-null payload reaches getButton. A null text leaves whatever the view
            // already shows, which matters when holders are recycled.
            String buttonTitle = this.singleButton.getButton().getText();
            if (buttonTitle != null) {
                SingleButtonViewHolder.getButton(h).setText(buttonTitle);
            }
        }
        isVisible();

        TouchAnimationUtils.handlePureColorTextViewTouch(SingleButtonViewHolder.getButton(h));
        // Each bind installs a new listener in place of the old one, so a recycled button always
        // launches the intent of the card that is bound to it.
        SingleButtonViewHolder.getButton(h).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateSingleButtonCard.handleClick(TemplateSingleButtonCard.this);
            }
        });
    }

    public static class SingleButtonViewHolder extends BaseCardViewHolder {
        public TextView button;

        public SingleButtonViewHolder(View view) {
            super(view);
            this.button = view.findViewById(0);
        }

        public static TextView getButton(SingleButtonViewHolder holder) {
            return holder.button;
        }
    }

    public static void handleClick(TemplateSingleButtonCard card) {
        card.launchIntent();
    }
}
