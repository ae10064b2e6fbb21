/*
 * Holder for one selectable resolution row with its text and a radio button, plus Folme touch
 * feedback added once at creation.
 */
package com.jalririx.launcher.settings.phone.resolution;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.R;

import miuix.animation.Folme;

/**
 * 分辨率列表中value的ViewHolder
 */
public class RadioButtonItemViewHolder extends RecyclerView.ViewHolder {
    public TextView valueView;
    public RadioButton radioButton;

    public RadioButtonItemViewHolder(@NonNull View itemView) {
        super(itemView);
        Folme.useAt(itemView).touch().handleTouchOf(itemView);
        valueView = itemView.findViewById(R.id.tvValue);
        radioButton = itemView.findViewById(R.id.radio_button);
    }

    public void bind(String value, boolean isChecked) {
        valueView.setText(value);
        radioButton.setChecked(isChecked);
    }

    /**
     * Used by the adapter's payload binding to flip only the radio state without rewriting the
     * text.
     */
    public void setChecked(boolean checked) {
        radioButton.setChecked(checked);
    }
}
