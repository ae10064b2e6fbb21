/*
 * Card created under the name "SwitchPaneListsCard" from a SwitchPanelListModel. A click calls
 * updateLists instead of BaseCard's onCardClicked, and binding delegates to BaseCard.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import card.BaseCard;
import app.template.SwitchPanelListModel;

public class SwitchPaneListsCard extends BaseCard {

    public SwitchPaneListsCard(int cardTypeId, SwitchPanelListModel switchPanelListModel) {
        super(cardTypeId, "SwitchPaneListsCard");
    }

    @Override
    public void onCardClicked(View view) {
        updateLists();
    }

    public final void updateLists() {
    }

    @Override
    public void bindViewHolder(@NonNull Context context, @NonNull RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);
    }


}
