/*
 * Abstract base fragment that ties each page into account statistics reporting and offers shared
 * helpers for arguments and errors. Subclasses supply a RefInfo, whose page name and ref are sent
 * by onResume and by both stat-event methods. On resume, the page name goes out with a ref
 * resolved first from fragment arguments, then from the hosting activity.
 */
package com.xiaomi.passport.ui.page;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.xiaomi.account.passportsdk.account_sso.R;
import com.xiaomi.accountsdk.account.stat.AccountStatInterface;
import com.xiaomi.passport.ui.BaseActivity;

import java.util.Map;

import util.CarModeState;

public abstract class BaseFragment extends Fragment {
    // Ref from the fragment arguments, else from the hosting activity.
    private String resolveRef() {
        Bundle bundle = getArguments();
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("ref"))) {
            return bundle.getString("ref");
        } else {
            FragmentActivity activity = getActivity();
            String ref;
            // A detached fragment has a null activity, which fails instanceof, so it also gets
            // "Unknown".
            if (activity instanceof BaseActivity) {
                ref = ((BaseActivity) activity).getRefSource();
            } else {
                ref = "Unknown";
            }
            return ref;
        }
    }

    @NonNull
    public Bundle getMergedArguments() {
        Bundle result = new Bundle();
        Bundle fragmentArguments = getArguments();
        // Needs the fragment attached, or getActivity() returns null and this throws.
        Bundle activityArguments = getActivity().getIntent().getExtras();
        if (activityArguments != null) {
            result.putAll(activityArguments);
        }
        // Fragment arguments are copied last, so on a duplicate key they win: "ref"="a" in extras
        // and "b" in arguments gives "b".
        if (fragmentArguments != null) {
            result.putAll(fragmentArguments);
        }
        return result;
    }

    public static class RefInfo {
        public final String ref;
        public final String pageName;

        public RefInfo(String ref, String pageName) {
            this.ref = ref;
            this.pageName = pageName;
        }
    }

    /**
     * Called on every resume and stat report, so it must be ready from onResume onward.
     */
    abstract public RefInfo getRefInfo();

    public String getPageClassName() {
        return this.getClass().getSimpleName();
    }

    public boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing()
                && !getActivity().isDestroyed();
    }

    public void showError(String message) {
        // Both null and empty messages fall back to the generic unknown-error string.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.passport_unknown_error);
        }
        CarModeState.showMessage(getActivity(), message);
    }

    public void reportStatEvent(int eventRes) {
        AccountStatInterface.getInstance().statEvent(this, getActivity(), getString(eventRes), getRefInfo().ref);
    }

    public void reportStatEventWithParams(int eventRes, Map<String, Object> params) {
        // Needs a non-null, mutable map; any "ref" the caller put in is overwritten.
        params.put("ref", getRefInfo().ref);
        AccountStatInterface.getInstance().statEventWithParams(this, getActivity(), getString(eventRes), params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the event methods, the ref here comes from resolveRef, not from getRefInfo().ref.
        AccountStatInterface.getInstance().onPageResume(this, getActivity(), getRefInfo().pageName, resolveRef());
    }
}
