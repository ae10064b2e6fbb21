/*
 * A preference that can read android:contentDescription from its XML attributes. When one was
 * given, it binds the row as a non-clickable, non-focusable view announced with that description.
 * Its two l_2 methods both return false.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.blankj.utilcode.util.StringUtils;

import miuix.preference.l_2;

/**
 * 背景透明的 Preference。
 */
public class TransparentBgPreference extends Preference implements l_2 {
    /**
     * Stays null unless read from attributes; only the two- and three-argument constructors call
     * readContentDescription.
     */
    public CharSequence contentDesc;

    public TransparentBgPreference(@NonNull Context context) {
        super(context);
        readContentDescription(context, null);
    }

    public TransparentBgPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readContentDescription(context, attrs);
    }

    public TransparentBgPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readContentDescription(context, attrs);
    }

    public TransparentBgPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns early on null attributes or context. The attribute array asks for one entry, so
     * index 0 is contentDescription. The TypedArray is recycled in finally even if getText throws.
     */
    public final void readContentDescription(Context context, AttributeSet attrs) {
        if(attrs==null || context ==null){
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.contentDescription});
        try{
            contentDesc = array.getText(0);
        }finally {
            array.recycle();
        }
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public boolean d() {
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        // With no description, the row keeps the click and focus behavior of the base binding.
        if (!StringUtils.isEmpty(contentDesc)) {
            view.setClickable(false);
            view.setFocusable(false);
            view.setContentDescription(contentDesc);
        }
    }
}
