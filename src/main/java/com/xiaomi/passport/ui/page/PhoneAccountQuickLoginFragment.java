/*
 * Shows phone-account login as a bottom-anchored, half-height dialog inside a
 * LayoutWrapperActivity, reusing PhoneAccountLoginFragment's views but hiding the register entry.
 * onAttach captures the host. onCreateView then dims the window, swaps the header views for a
 * close button and shrinks the content area. onDestroyView undoes each change with the saved
 * header views and the normal colours.
 */
package com.xiaomi.passport.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.account.passportsdk.account_sso.R;
import com.xiaomi.passport.ui.internal.LayoutWrapperActivity;

public class PhoneAccountQuickLoginFragment extends PhoneAccountLoginFragment {

    /**
     * Set in onAttach; onCreateView and onDestroyView both dereference it, so they rely on
     * attachment having happened first.
     */
    public LayoutWrapperActivity activity;
    /**
     * Holds the host's own header views, captured in onCreateView and handed back in
     * onDestroyView.
     */
    public View headerStartView;
    public View headerEndView;

    @Override
    public boolean shouldShowRegisterEntry() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host is rejected up front, because the header and content methods used below
        // exist only on LayoutWrapperActivity.
        if (!(context instanceof LayoutWrapperActivity)) {
            throw new IllegalStateException("only LayoutWrapperActivity can use this fragment");
        }
        activity = (LayoutWrapperActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.passport_fragment_phone_account_quick_login, container, false);
        initViews(view);

        activity.getWindow()
                .setBackgroundDrawableResource(R.color.passport_black_20_percent);

        // remember the original header views so they can be restored in onDestroyView
        headerStartView = activity.getHeaderStartView();
        activity.setHeaderStartView(null);
        headerEndView = activity.getHeaderEndView();
        // This local shadows the field, so the field keeps the original end view while this new
        // view replaces it in the header.
        View headerEndView = View.inflate(getContext(),
                R.layout.passport_layout_phone_accuount_quick_login_dialog_end_view, null);
        headerEndView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the end view finishes the host activity, which closes the whole dialog.
                PhoneAccountQuickLoginFragment.this.getHostActivity().finish();
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        headerEndView.setLayoutParams(lp);
        activity.setHeaderEndView(headerEndView);

        activity.setContentBackground(R.drawable.halfdialog_shape);

        // show as a half-height dialog anchored at the bottom (80 = Gravity.BOTTOM)
        activity.setContentLayout((int) getResources().getDimension(R.dimen.passport_phone_account_quick_login_dialog_height), 80);
        return view;
    }

    @Override
    public void onDestroyView() {
        activity.getWindow().setBackgroundDrawableResource(R.color.passport_activity_bg_color);
        activity.setHeaderStartView(headerStartView);
        activity.setHeaderEndView(headerEndView);
        activity.setContentBackground(R.color.passport_activity_bg_color);
        // restore full height (-1 = MATCH_PARENT) anchored at the top (48 = Gravity.TOP)
        activity.setContentLayout(-1, 48);
        // The host is restored before super runs, so it regains its full-page look once the view
        // is torn down.
        super.onDestroyView();
    }
}
