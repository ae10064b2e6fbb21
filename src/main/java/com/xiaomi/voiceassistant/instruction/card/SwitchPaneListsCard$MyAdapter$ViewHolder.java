/*
 * Empty RecyclerView view holder whose only constructor passes a null item view to the superclass.
 */
package com.xiaomi.voiceassistant.instruction.card;

import androidx.recyclerview.widget.RecyclerView;

public class SwitchPaneListsCard$MyAdapter$ViewHolder extends RecyclerView.ViewHolder {
    protected SwitchPaneListsCard$MyAdapter$ViewHolder() {
        super(null);
    }
}
