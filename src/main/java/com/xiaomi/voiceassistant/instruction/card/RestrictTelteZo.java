/*
 * Card registered under the name "RestrictTelteZo" that keeps a restrict-driving instruction and a
 * restricted flag passed at construction. Its attach, detach and bind hooks only delegate to
 * BaseCard.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;

import card.BaseCard;

public class RestrictTelteZo extends BaseCard {

    /**
     * Both fields are public and assigned only by the constructor here, so any reader takes them
     * straight from the card.
     */
    public Instruction<com.xiaomi.ai.api.Template.RestrictDriving> instruction;
    public boolean restricted;

    public RestrictTelteZo(int typeId, Instruction<Template.RestrictDriving> instruction, boolean restricted) {
        super(typeId, "RestrictTelteZo");
        this.instruction = instruction;
        this.restricted = restricted;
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
