package com.jalririx.launcher.map.view;

/** The mini map of the v1 home card list: what its listener (the card list) hears of the map. */
public class MiniMapViewManager {
    public interface Listener {
        void onMapConnected(boolean connected);

        void showMapSurface(boolean isPreLoading);

        void onRequestUpdateCard(int reason);

        void onMapStarted();

        void onRequestViewSize(int width, int height, int reason);

        void onMapPaused();

        void onMapStopped();
    }
}
