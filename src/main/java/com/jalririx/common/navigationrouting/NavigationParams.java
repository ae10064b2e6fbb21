/*
 * Describes one navigation request: target display type, source, package, push or back, pending,
 * and optionally the on-screen bounds of the tapped view. Constructors accept either a live View,
 * measured at once into ClickViewBounds, or bounds that are already built. It is Parcelable and
 * writes the display type and source as enum ordinals plus the back flag.
 */
package com.jalririx.common.navigationrouting;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.display.IDisplayStackManager;

public class NavigationParams implements Parcelable {

    public static final Creator<NavigationParams> CREATOR = new Creator<NavigationParams>() {
        @Override
        public NavigationParams createFromParcel(Parcel parcel) {
            return new NavigationParams(parcel);
        }

        @Override
        public NavigationParams[] newArray(int i) {
            return new NavigationParams[i];
        }
    };

    public IDisplayStackManager.MyDisplayType displayType; //目标状态的displayType
    public boolean isBack; //采取的动作，push或者back
    public INavigationRouting.NavigationFrom from; //导航来源
    public String pkg;
    /**
     * Snapshot of the tapped view's screen position and size; null when no view or bounds were
     * supplied.
     */
    public ClickViewBounds startClickView;
    public boolean pending;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Measures the view right away, so later moves of the view do not change the stored bounds; a
     * null view leaves startClickView null.
     */
    public NavigationParams(String pkg, IDisplayStackManager.MyDisplayType displayType,
                            INavigationRouting.NavigationFrom from, @Nullable View startClickView) {
        this.displayType = displayType;
        this.from = from;
        this.pkg = pkg;
        if (startClickView != null) {
            this.startClickView = new ClickViewBounds(startClickView);
        }
    }

    /**
     * Keeps the caller's ClickViewBounds object as is instead of measuring a view.
     */
    public NavigationParams(String pkg, IDisplayStackManager.MyDisplayType displayType,
                            INavigationRouting.NavigationFrom from, @Nullable ClickViewBounds startClickView) {
        this.displayType = displayType;
        this.from = from;
        this.pkg = pkg;
        this.startClickView = startClickView;
    }


    /**
     * Leaves startClickView null and both isBack and pending false.
     */
    public NavigationParams(String pkg, IDisplayStackManager.MyDisplayType displayType,
                            INavigationRouting.NavigationFrom from) {
        this.displayType = displayType;
        this.from = from;
        this.pkg = pkg;
    }

    public NavigationParams(Parcel in) {
    }

    public INavigationRouting.NavigationFrom getFrom() {
        return from;
    }

    public IDisplayStackManager.MyDisplayType getDisplayType() {
        return displayType;
    }

    @Nullable
    public String getPkg() {
        return pkg;
    }

    public ClickViewBounds getStartClickView() {
        return startClickView;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setDisplayType(IDisplayStackManager.MyDisplayType displayType) {
        this.displayType = displayType;
    }

    /**
     * Same effect as setBack; both write isBack.
     */
    public void setBackFlag(boolean back) {
        isBack = back;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    /**
     * A null view keeps the previous bounds rather than clearing them.
     */
    public void setStartClickView(View startClickView) {
        if (startClickView != null) {
            this.startClickView = new ClickViewBounds(startClickView);
        }
    }

    // 点击视图在屏幕上的位置和尺寸
    public static class ClickViewBounds {
        /**
         * getLocationOnScreen fills this with x at index 0 and y at index 1 in screen pixels.
         * Width and height are read at the same moment and are 0 if the view has not been laid out
         * yet.
         */
        public final int[] location = new int[2];
        public final int width;
        public final int height;

        public ClickViewBounds(@NonNull View view) {
            view.getLocationOnScreen(location);
            width = view.getWidth();
            height = view.getHeight();
        }
    }


    @NonNull
    @Override
    public String toString() {
        return "NavigationParams{" +
                "mGoDisplayType=" + displayType +
                ", mFrom=" + from +
                ", mIsBack=" + isBack +
                ", mPkg='" + pkg + '\'' +
                ", mStartClickView=" + startClickView +
                '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // displayType and from are written as ordinals, so both must be non-null here or ordinal()
        // throws. Reordering either enum changes the numbers written. isBack takes one byte, 1 for
        // true and 0 for false.
        dest.writeInt(this.displayType.ordinal());
        dest.writeInt(this.from.ordinal());
        dest.writeByte((byte) (this.isBack ? 1 : 0));
    }
}
