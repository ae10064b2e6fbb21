/*
 * Holds a navigation UiTemplate and an optional MapAppCallback for a map-app card with fixed type
 * id 66. setListener only stores the callback in listener3. bindViewHolder is overridden without
 * calling the base binding.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.voiceassistant.navigation.model.UiTemplate;
import card.BaseCard;

public class MapAppCard extends BaseCard {
    public UiTemplate uiTemplate;
    public MapAppCallback listener3;

    public MapAppCard(int id ,UiTemplate uiTemplate){
        super(id,"map_app_card");
        this.uiTemplate = uiTemplate;
    }


    public void setListener(MapAppCallback listener){
        listener3 = listener;
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int index) {
    }

    @Override
    public Integer getFixedTypeId() {
        return 66;
    }

    public interface MapAppCallback{
    }
}
