/*
 * Abstract action bar contract that extends the AndroidX action bar with coordinate-scroll
 * registration, start and end views, hide-on-scroll, a view pager decor and an integer bar state.
 * Every operation is abstract, so a concrete subclass supplies all behaviour.
 */
package miuix.appcompat.app;

import android.view.View;

public abstract class ActionBar extends androidx.appcompat.app.ActionBar {

    public abstract boolean isCoordinateMode();

    public abstract void registerCoordinateScrollView(View coordinateScrollView);

    public abstract void registerCoordinatedScrollView(View coordinatedView);

    public abstract void resetCoordinateScrollView(View coordinateScrollView);

    public abstract void setStartView(View startView);

    public abstract void setEndView(View endView);

    public abstract void setHideOnScroll(boolean hideOnScroll);

    public abstract void setViewPagerDecor(View decorImpl);

    public abstract void unregisterCoordinateScrollView(View coordinateScrollView);

    public abstract void unregisterCoordinatedScrollView(View coordinatedScrollView);

    public abstract void setActionBarState(int state);

    public abstract void setStartViewVisible(boolean visible);

    public abstract void setEndViewVisible(boolean visible);

    /**
     * Declares no methods in the shown code.
     */
    public interface ScrollCallback {

    }

}
