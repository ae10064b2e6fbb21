/*
 * A card for a words-info instruction. The constructor keeps the payload's words and, when the
 * full-screen action and its intent are both present, that intent's params. It then calls
 * parseInstruction and setupViews, forces fullscreen mode when shouldForceFullScreen returns true,
 * and records whether the app callback can find an AttachmentOperation. The attach, detach and
 * bind hooks delegate to BaseCard.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.card.ForceCardMode;

import app.voice.assistant.AppRegistry;
import card.BaseCard;
import com.fasterxml.jackson.databind.node.ObjectNode;
import app.operation.AttachmentOperation;
import optional.Optional;

public class WordsInfoCard extends BaseCard {

    public com.xiaomi.ai.api.Template.Words words;
    public static String TAG = "TemplateWordsInfoCard";
    public boolean hasSpeechService = false;
    /**
     * Remains null, not an empty Optional, when the launcher or its intent is missing, so readers
     * must null-check before calling isPresent.
     */
    public Optional<ObjectNode> params;

    public WordsInfoCard(int typeId, Instruction<Template.WordsInfo> instruction) {
        super(typeId, TAG);
        this.words = instruction.getPayload().getWords();

        // The payload and its getFullScreen result must be non-null, because both are dereferenced
        // without checks.
        Optional<Template.Launcher> launcherOptional = instruction.getPayload().getFullScreen().getAction();
        if (launcherOptional.isPresent()
                && launcherOptional.get().getIntent().isPresent()) {
            params = launcherOptional.get().getIntent().get().getParams();
        }

        parseInstruction(instruction);

        setupViews();

        // Runs after parseInstruction and setupViews, so the forced mode is set once the card is
        // built.
        if (shouldForceFullScreen()) {
            setForceMode(ForceCardMode.FULLSCREEN);
        }

        // True only when findOperation returns a non-null AttachmentOperation at construction
        // time; it is not rechecked later.
        hasSpeechService =
                AppRegistry.getAppCallback().findOperation(AttachmentOperation.class) != null;
    }

    public final boolean shouldForceFullScreen() {
        return true;
    }

    public final void parseInstruction(Instruction<Template.WordsInfo> instruction) {
    }

    public final void setupViews() {

    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public void onDetached() {
        super.onDetached();
    }

    @Override
    public void bindViewHolder(@NonNull Context context, @NonNull RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);
    }


}
