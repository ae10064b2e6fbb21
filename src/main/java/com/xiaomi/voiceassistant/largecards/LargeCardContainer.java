/*
 * Hosts a large card as a fragment and forwards the fragment lifecycle to a CardLifecycle. That
 * lifecycle is taken from the owning activity's card controller in onCreate unless it was set
 * beforehand. mActivity must be assigned before onCreate, since both the lifecycle lookup and
 * addListeners depend on it. Two BehaviorSubjects carry state to the UI on the main thread. Values
 * from setAtTop become the activity's card visibility, and values in mShadowStateSubject become
 * the skill bar's shadow state. The subscriptions sit in mDisposables from onCreate until
 * onDestroy clears them.
 */
package com.xiaomi.voiceassistant.largecards;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassistant.widget.CardSkillBar;
import com.xiaomi.voiceassistant.widget.NativeLargeCardActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import miuix.appcompat.app.Fragment;

import card2.CardHost;
import card2.CardLifecycle;

public class LargeCardContainer extends Fragment implements CardHost {
    public CardLifecycle mLargeCardLife;
    public NativeLargeCardActivity mActivity;

    /**
     * A BehaviorSubject keeps its latest value and replays it to new subscribers, so a value
     * pushed before addListeners is still applied once it subscribes.
     */
    public Subject<Boolean> mShadowStateSubject = BehaviorSubject.create();
    public Subject<Boolean> mStateSubject = BehaviorSubject.create();
    public CompositeDisposable mDisposables = new CompositeDisposable();

    // Delegates view creation to the large card lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a lifecycle the fragment returns null and so has no view.
        if (mLargeCardLife != null) {
            return mLargeCardLife.onCreateView(inflater, container, savedInstanceState);
        }
        return null;
    }

    /**
     * Each call adds a fresh pair of subscriptions; if the activity or its skill bar is missing, a
     * warning is logged and nothing subscribes, so later state goes unobserved.
     */
    public final void addListeners() {
        final CardSkillBar skillBar = mActivity == null ? null : mActivity.getCardSkillBar();
        if (skillBar == null) {
            LogUtils.warn("LargeCardContainer", "addListeners failed ");
            return;
        }

        mDisposables.add(mShadowStateSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(skillBar::setShadowState));
        // applyVisibility calls mActivity with no null check; mActivity was non-null when this
        // subscription was made.
        mDisposables.add(mStateSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(this::applyVisibility));
    }

    public final void removeListeners() {
        // clear disposes the subscriptions but keeps the container usable, so addListeners can
        // subscribe again afterwards.
        mDisposables.clear();
    }

    private void applyVisibility(Boolean visible) {
        mActivity.setCardVisible(visible);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // super runs first and the call is then forwarded; the other lifecycle callbacks follow
        // the same pattern and are skipped when no lifecycle is set.
        if (mLargeCardLife != null) {
            mLargeCardLife.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mLargeCardLife != null) {
            mLargeCardLife.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A lifecycle assigned before onCreate takes precedence over the activity's controller.
        if (mLargeCardLife == null && mActivity != null) {
            mLargeCardLife = mActivity.getCardController();
        }
        if (mLargeCardLife == null) {
            LogUtils.info("LargeCardContainer", "onCreate mLargeCardLife is null");
        } else {
            mLargeCardLife.onCreate(savedInstanceState);
        }

        addListeners();
    }

    @Override
    public void setAtTop(boolean atTop) {
        // Every call emits, even a repeated value, and on the main thread becomes
        // setCardVisible(atTop).
        mStateSubject.onNext(atTop);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLargeCardLife != null) {
            mLargeCardLife.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // onDestroy drops the subscriptions so they do not outlive the fragment.
        super.onDestroy();
        removeListeners();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLargeCardLife != null) {
            mLargeCardLife.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mLargeCardLife != null) {
            mLargeCardLife.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mLargeCardLife != null) {
            mLargeCardLife.onStop();
        }
    }
}
