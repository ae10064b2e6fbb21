/*
 * Fills a preference row with a recommendation layout and makes its "more apps" text open an
 * app-market page. Each bind finds the row's views again, clears the row's padding and background,
 * and attaches a click listener. That listener starts a view intent for a fixed URI, limited to
 * one fixed package.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.jalririx.launcher.R;

public class UCarRecommendPreference extends Preference {
    public LinearLayout searchMoreLayout;
    public TextView recommendTipView;

    public TextView moreAppView;

    /**
     * Set only by the single-argument constructor. The click handler uses getContext() instead, so
     * the click does not depend on this field.
     */
    public Context context;

    public UCarRecommendPreference(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public UCarRecommendPreference(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UCarRecommendPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor assigns the recommendation layout; the other constructors keep the
        // layout Preference uses by default.
        setLayoutResource(R.layout.layout_search_more_car_app);
    }

    public UCarRecommendPreference(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View itemView = holder.itemView;
        // Padding and background are cleared so the inflated layout fills the row edge to edge on
        // a transparent background.
        itemView.setPadding(0, 0, 0, 0);
        itemView.setBackgroundColor(0);
        // These fields are overwritten on every bind, so they point at the views of the most
        // recently bound row.
        searchMoreLayout = itemView.findViewById(R.id.search_more_car_app_layout);
        recommendTipView = itemView.findViewById(R.id.ucar_cast_recommend_tip);
        moreAppView = itemView.findViewById(R.id.tv_more_app);
        moreAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(
                        "mimarket://browse?url=file%3A%2F%2Fsubject.html%3Fid%3D169959%26loadingViewTimeout%3D10000000");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                // The intent is restricted to one package, so no other app that handles this URI
                // scheme is offered.
                intent.setPackage("com.xiaomi.market");
                getContext().startActivity(intent);
            }
        });

    }
}
