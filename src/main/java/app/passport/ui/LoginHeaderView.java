/*
 * Wraps a login page header that holds a country name label and a help label, and passes their
 * clicks to one optional listener. create inflates the header layout. The constructor makes this
 * object the click handler of both labels, and onClick routes each click by comparing the clicked
 * view with the two fields. bindAccessibility and setCountryName change how the country label is
 * presented.
 */
package app.passport.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.account.passportsdk.account_sso.R;

public class LoginHeaderView implements View.OnClickListener {

    public final View view;
    public final TextView countryNameView;
    public final TextView helpView;

    @Nullable
    public LoginHeaderListener listener;

    public LoginHeaderView(View view, TextView countryNameView, TextView helpView) {
        this.view = view;

        this.countryNameView = countryNameView;
        countryNameView.setOnClickListener(this);

        this.helpView = helpView;
        helpView.setOnClickListener(this);
    }

    public static LoginHeaderView create(Context context) {
        // The layout is inflated with no parent, so the params of its root are not applied; they
        // are set here to fill the parent in both directions.
        View view = LayoutInflater.from(context).inflate(R.layout.passport_layout_account_login_page_header_end_view, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return new LoginHeaderView(view, (TextView) view.findViewById(R.id.country_name), (TextView) view.findViewById(R.id.help));
    }

    public void bindAccessibility(final Intent intent) {
        countryNameView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);

                // The intent is only checked for null: without one, accessibility services see the
                // country label as not clickable and get no click action.
                if (intent == null) {
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                } else {
                    info.setClickable(true);
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
            }
        });
    }

    /**
     * Update UI; should be called in main thread
     */
    public void setCountryName(String countryName) {
        countryNameView.setText(countryName);
        // An empty or null name hides the label completely instead of leaving blank space.
        countryNameView.setVisibility(TextUtils.isEmpty(countryName) ? View.GONE : View.VISIBLE);
    }

    public void setListener(@NonNull LoginHeaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before setListener are dropped.
        if (listener == null) {
            return;
        }

        // Views are matched by identity, so a click from any other view is ignored.
        if (v == helpView) {
            listener.onHelpClicked(v);
        } else if (v == countryNameView) {
            listener.onCountryNameClicked(v);
        }
    }

    public interface LoginHeaderListener {
        void onHelpClicked(View view);

        void onCountryNameClicked(View view);
    }


}
