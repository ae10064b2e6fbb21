/*
 * A row built on TransparentBgPreference whose item view, once bound, opens a fixed web address
 * through an ACTION_VIEW intent when tapped. All four constructors pass straight through to the
 * parent.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceViewHolder;

public class IpcRecordNumberPreferenceCategory extends TransparentBgPreference {
    public IpcRecordNumberPreferenceCategory(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        // The click listener is set after the parent's bind, so it replaces any listener already
        // on the item view, and it is set again on every bind.
        super.onBindViewHolder(holder);
        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 在此处处理跳转逻辑
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://beian.miit.gov.cn"));
                // Launched through the preference's own context; the system picks the app that
                // handles the address.
                getContext().startActivity(intent);
            }
        });
    }

    public IpcRecordNumberPreferenceCategory(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IpcRecordNumberPreferenceCategory(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IpcRecordNumberPreferenceCategory(@NonNull Context context) {
        super(context);
    }
}
