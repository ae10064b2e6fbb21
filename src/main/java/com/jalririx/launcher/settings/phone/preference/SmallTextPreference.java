/*
 * A settings row that shows a short text set in code. setText only stores the string, and
 * onBindViewHolder copies it into the layout's tv_content view when the row is bound.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.jalririx.launcher.R;

public class SmallTextPreference extends Preference {
    public Context context;
    public TextView textView;
    public String text;

    public SmallTextPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SmallTextPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor applies the custom layout and keeps the context; the others keep the
     * default Preference layout.
     */
    public SmallTextPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayoutResource(R.layout.layout_ucar_small_text);
    }

    public SmallTextPreference(@NonNull Context context) {
        super(context);
    }

    /**
     * Stored only; the view picks it up on the next bind.
     */
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        textView = (TextView)holder.itemView.findViewById(R.id.tv_content);
        // Null or empty text leaves whatever the view already shows, such as text set in the
        // layout.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }
}
