package sizing;

import android.view.View;

import com.jalririx.common.utils.ScreenUtil;

/** Sizes the v1 home cards that share the bottom row with the map card, from the map card's height (0 before it is laid out: sizes kept). */
public class CardSizeHelper {
    /** The navigation card takes the quarter of the row that the music card leaves while it shows (the music card gets 3/4). */
    public static void adjustNavigationCard(View navigationCard, int mapHeight) {
        if (navigationCard != null && mapHeight > 0) {
            ScreenUtil.postLayoutSize(navigationCard, 0, mapHeight / 4, true);
        }
    }

    /** The music view shown at a crossing: the music card's width, the map card's height. */
    public static void adjustMusicCrossView(View musicCrossView, int width, int mapHeight) {
        if (musicCrossView != null) {
            ScreenUtil.postLayoutSize(musicCrossView, width, Math.max(mapHeight, 0), true);
        }
    }
}
