// Stands in for the maker's miuix action bar implementation: a miuix ActionBar over the
// activity's androidx support action bar. Every androidx call goes to that bar; the start and end
// views are shown as the bar's custom views, and the miuix-only states are kept here.
package miuix.appcompat.app;

import android.view.View;

class SupportActionBar extends ActionBar {
    private final androidx.appcompat.app.ActionBar support;
    private View startView;
    private View endView;
    private boolean hideOnScroll;
    private int actionBarState;

    SupportActionBar(androidx.appcompat.app.ActionBar support) {
        this.support = support;
    }

    boolean wraps(androidx.appcompat.app.ActionBar bar) {
        return support == bar;
    }

    @Override
    public boolean isCoordinateMode() {
        return false;
    }

    @Override
    public void registerCoordinateScrollView(View coordinateScrollView) {
    }

    @Override
    public void registerCoordinatedScrollView(View coordinatedView) {
    }

    @Override
    public void resetCoordinateScrollView(View coordinateScrollView) {
    }

    @Override
    public void unregisterCoordinateScrollView(View coordinateScrollView) {
    }

    @Override
    public void unregisterCoordinatedScrollView(View coordinatedScrollView) {
    }

    @Override
    public void setStartView(View startView) {
        this.startView = startView;
        support.setCustomView(startView);
        support.setDisplayShowCustomEnabled(startView != null);
    }

    @Override
    public void setEndView(View endView) {
        this.endView = endView;
        support.setCustomView(endView);
        support.setDisplayShowCustomEnabled(endView != null);
    }

    @Override
    public void setStartViewVisible(boolean visible) {
        if (startView != null) {
            startView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setEndViewVisible(boolean visible) {
        if (endView != null) {
            endView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setHideOnScroll(boolean hideOnScroll) {
        this.hideOnScroll = hideOnScroll;
        support.setHideOnContentScrollEnabled(hideOnScroll);
    }

    @Override
    public void setViewPagerDecor(View decorImpl) {
    }

    @Override
    public void setActionBarState(int state) {
        this.actionBarState = state;
    }

    @Override
    public void setCustomView(android.view.View a0) {
        support.setCustomView(a0);
    }

    @Override
    public void setCustomView(android.view.View a0, androidx.appcompat.app.ActionBar.LayoutParams a1) {
        support.setCustomView(a0, a1);
    }

    @Override
    public void setCustomView(int a0) {
        support.setCustomView(a0);
    }

    @Override
    public void setIcon(int a0) {
        support.setIcon(a0);
    }

    @Override
    public void setIcon(android.graphics.drawable.Drawable a0) {
        support.setIcon(a0);
    }

    @Override
    public void setLogo(int a0) {
        support.setLogo(a0);
    }

    @Override
    public void setLogo(android.graphics.drawable.Drawable a0) {
        support.setLogo(a0);
    }

    @Override
    public void setListNavigationCallbacks(android.widget.SpinnerAdapter a0, androidx.appcompat.app.ActionBar.OnNavigationListener a1) {
        support.setListNavigationCallbacks(a0, a1);
    }

    @Override
    public void setSelectedNavigationItem(int a0) {
        support.setSelectedNavigationItem(a0);
    }

    @Override
    public int getSelectedNavigationIndex() {
        return support.getSelectedNavigationIndex();
    }

    @Override
    public int getNavigationItemCount() {
        return support.getNavigationItemCount();
    }

    @Override
    public void setTitle(java.lang.CharSequence a0) {
        support.setTitle(a0);
    }

    @Override
    public void setTitle(int a0) {
        support.setTitle(a0);
    }

    @Override
    public void setSubtitle(java.lang.CharSequence a0) {
        support.setSubtitle(a0);
    }

    @Override
    public void setSubtitle(int a0) {
        support.setSubtitle(a0);
    }

    @Override
    public void setDisplayOptions(int a0) {
        support.setDisplayOptions(a0);
    }

    @Override
    public void setDisplayOptions(int a0, int a1) {
        support.setDisplayOptions(a0, a1);
    }

    @Override
    public void setDisplayUseLogoEnabled(boolean a0) {
        support.setDisplayUseLogoEnabled(a0);
    }

    @Override
    public void setDisplayShowHomeEnabled(boolean a0) {
        support.setDisplayShowHomeEnabled(a0);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean a0) {
        support.setDisplayHomeAsUpEnabled(a0);
    }

    @Override
    public void setDisplayShowTitleEnabled(boolean a0) {
        support.setDisplayShowTitleEnabled(a0);
    }

    @Override
    public void setDisplayShowCustomEnabled(boolean a0) {
        support.setDisplayShowCustomEnabled(a0);
    }

    @Override
    public void setBackgroundDrawable(android.graphics.drawable.Drawable a0) {
        support.setBackgroundDrawable(a0);
    }

    @Override
    public android.view.View getCustomView() {
        return support.getCustomView();
    }

    @Override
    public java.lang.CharSequence getTitle() {
        return support.getTitle();
    }

    @Override
    public java.lang.CharSequence getSubtitle() {
        return support.getSubtitle();
    }

    @Override
    public int getNavigationMode() {
        return support.getNavigationMode();
    }

    @Override
    public void setNavigationMode(int a0) {
        support.setNavigationMode(a0);
    }

    @Override
    public int getDisplayOptions() {
        return support.getDisplayOptions();
    }

    @Override
    public androidx.appcompat.app.ActionBar.Tab newTab() {
        return support.newTab();
    }

    @Override
    public void addTab(androidx.appcompat.app.ActionBar.Tab a0) {
        support.addTab(a0);
    }

    @Override
    public void addTab(androidx.appcompat.app.ActionBar.Tab a0, boolean a1) {
        support.addTab(a0, a1);
    }

    @Override
    public void addTab(androidx.appcompat.app.ActionBar.Tab a0, int a1) {
        support.addTab(a0, a1);
    }

    @Override
    public void addTab(androidx.appcompat.app.ActionBar.Tab a0, int a1, boolean a2) {
        support.addTab(a0, a1, a2);
    }

    @Override
    public void removeTab(androidx.appcompat.app.ActionBar.Tab a0) {
        support.removeTab(a0);
    }

    @Override
    public void removeTabAt(int a0) {
        support.removeTabAt(a0);
    }

    @Override
    public void removeAllTabs() {
        support.removeAllTabs();
    }

    @Override
    public void selectTab(androidx.appcompat.app.ActionBar.Tab a0) {
        support.selectTab(a0);
    }

    @Override
    public androidx.appcompat.app.ActionBar.Tab getSelectedTab() {
        return support.getSelectedTab();
    }

    @Override
    public androidx.appcompat.app.ActionBar.Tab getTabAt(int a0) {
        return support.getTabAt(a0);
    }

    @Override
    public int getTabCount() {
        return support.getTabCount();
    }

    @Override
    public int getHeight() {
        return support.getHeight();
    }

    @Override
    public void show() {
        support.show();
    }

    @Override
    public void hide() {
        support.hide();
    }

    @Override
    public boolean isShowing() {
        return support.isShowing();
    }

    @Override
    public void addOnMenuVisibilityListener(androidx.appcompat.app.ActionBar.OnMenuVisibilityListener a0) {
        support.addOnMenuVisibilityListener(a0);
    }

    @Override
    public void removeOnMenuVisibilityListener(androidx.appcompat.app.ActionBar.OnMenuVisibilityListener a0) {
        support.removeOnMenuVisibilityListener(a0);
    }
}
