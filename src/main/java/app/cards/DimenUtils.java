/*
 * Derives card corner radius, spacing and card extents from screen size and type. Base pixel
 * values are scaled by getScaleFactor, which grows only half as fast above a 1080 short side.
 * calcCardHeight chooses the grid or single-column formula by screen type; calcViewCardHeight
 * feeds it a card's weight, and applyCardWidth writes the result into the card's layout width. The
 * span and group sizes are fixed lookups by CardType.
 */
package app.cards;

import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.card.NewCardMinMapView;
import com.jalririx.launcher.card.v2.CardType;
import com.jalririx.launcher.card.v2.widget.BaseCardView;
import com.jalririx.launcher.card.v2.widget.BaseCardView.CardHeightWeight;

public class DimenUtils {
    public static int getCardRadius() {
        return (int)(36 * getScaleFactor());
    }

    public static int getCardSpace() {
        return (int)(24 * getScaleFactor());
    }

    public static float getScaleFactor() {
        // Example: a 1440 short side gives 1.333, then (0.333 * 0.5) + 1 = 1.167, so radius 42 and
        // space 28; a 720 short side gives 0.667 unchanged, space 16.
        float scale = (float) Math.min(ScreenUtil.getScreenHeight(), ScreenUtil.getScreenWidth()) / 1080f;
        return scale > 1.0f ? ((scale - 1.0f) * 0.5f + 1.0f) : scale;
    }

    public static int calcCardHeight(CardHeightWeight weight, View view) {
        boolean singleColumn = ScreenUtil.getScreenType() == 1;
        if (singleColumn) {
            return calcWeightedHeightSingle(weight);
        } else {
            return calcWeightedHeightGrid(weight, view);
        }
    }

    /**
     * 网格列布局
     */
    public static int calcWeightedHeightGrid(CardHeightWeight weight, View view) {
        if (weight == null) {
            return 0;
        }
        int space = getCardSpace();
        int screenType = ScreenUtil.getScreenType();
        // Screen type 3 uses four columns with five gaps; every other type uses three columns with
        // four gaps.
        int totalSpace = (screenType == 3) ? (space * 5) : (space * 4);
        int allHeight = ScreenUtil.getAdjustedWidth() - totalSpace;
        int maxCompScale = (screenType == 3) ? 4 : 3;
        // Rounding up keeps the column unit from losing a pixel to integer division.
        int lowH = (int) Math.ceil((double) allHeight / maxCompScale);
        // A null view counts as the mini-map card, so calcCardSize, which passes null, gets the
        // mini-map sizes.
        boolean isMinMapCard = view instanceof NewCardMinMapView || view == null;
        int compS = 3;
        // compS is the number of column units the card spans; WEIGHT_6A keeps the initial 3 on
        // screen type 3 for the mini-map card.
        switch (weight) {
            case WEIGHT_1A:
            case WEIGHT_2A:
                compS = 1;
                break;
            case WEIGHT_3A:
                if (screenType != 3 || !isMinMapCard) {
                    compS = 1;
                } else {
                    compS = 2;
                }
                break;
            case WEIGHT_6A:
                if (screenType != 3 || !isMinMapCard) {
                    compS = 2;
                }
                break;
            default:
                // Weights not listed take the full width minus gaps.
                return allHeight;
        }

        // Example: adjusted width 1920, space 24, not type 3: allHeight 1824, lowH 608; 1A, 2A and
        // 3A give 608, 6A gives 608 * 2 + 24 = 1240.
        return lowH * compS + space * (compS - 1);
    }

    /**
     * 单列布局
     */
    public static int calcWeightedHeightSingle(CardHeightWeight weight) {
        // Example: screen width 1080, space 24: 1080 - 72 = 1008; every weight but WEIGHT_4A gets
        // 504, and WEIGHT_4A gets 1032.
        if (weight == null) {
            return 0;
        }
        int space = getCardSpace();
        int totalSpace = space * 3;
        int allHeight = ScreenUtil.getScreenWidth() - totalSpace;
        int maxCompScale = 2;
        switch (weight) {
            case WEIGHT_1A:
            case WEIGHT_2A:
                maxCompScale = 2;
                break;
            case WEIGHT_3A:
                maxCompScale = 2;
                break;
            case WEIGHT_4A:
                return allHeight + space;
            default:
                break;
        }
        return allHeight / maxCompScale;
    }

    public static int calcViewCardHeight(BaseCardView v) {
        if (v == null) {
            return 0;
        }
        CardHeightWeight height = v.getCardWeight();
        return calcCardHeight(height, v);
    }


    public static Point calcCardSize(CardHeightWeight weight) {
        int space = getCardSpace();
        int h = -1;
        int w = -1;
        if (CardModelUtil.isSingleColumnLayout()) {
            // Divides before multiplying, so the remainder is dropped: (1920 - 24) / 3 * 2 = 632 *
            // 2 = 1264.
            h = (ScreenUtil.getAdjustedHeight() - space) / 3 * 2;
            w = ScreenUtil.getAdjustedWidth() - space * 2;
        } else {
            h = ScreenUtil.getAdjustedHeight() - 2 * space;
            // In the grid layout the card's width comes from the weighted grid formula.
            w = calcCardHeight(weight, null);
        }
        Log.d("CardV2Util", "width:" + w + " space=" + space);
        Log.d("CardV2Util", "height:" + h);
        return new Point(w, h);
    }

    public static int getCardGroupSize(CardType cardType) {
        // Switching on a null CardType throws NullPointerException, so callers must pass a type;
        // any type not listed returns 2.
        switch (cardType) {
            case CALENDAR_1A:
            case CLOCK_1A:
            case WEATHER_1A:
            case MUSIC_1A:
            case QUICK_NAV_1A:

            case NAV_PROGRESS_1A:
            case CARD_MANAGER_1A:
            case CONTACT_1A:

            case QUICK_APP_1A:
            case QUICK_SETTINGS_1A:

            case ITINERARY_ASSISTANT_1A:
            case PHOTO_ALBUM_1A:
                return 1;
            default:
                return 2;
        }
    }

    public static int getCardSpanCount(CardType cardType) {
        // MUSIC_MIX_3A and any other unlisted type span 3.
        switch (cardType) {
            case CALENDAR_1A:
            case CLOCK_1A:
            case WEATHER_1A:
            case MUSIC_1A:
            case QUICK_NAV_1A:

            case NAV_PROGRESS_1A:
            case CARD_MANAGER_1A:
            case CONTACT_1A:

            case QUICK_APP_1A:
            case QUICK_SETTINGS_1A:

            case PHOTO_ALBUM_1A:
            case PHONE_MIRROR_1A:
            case ITINERARY_ASSISTANT_1A:
                return 1;
            case CALENDAR_2A:
            case CLOCK_2A:
            case WEATHER_2A:
            case MUSIC_2A:
            case QUICK_NAV_2A:

            case NAV_PROGRESS_2A:
            case CONTACT_2A:

            case QUICK_APP_2A:
            case MUSIC_MIX_2A:
            case QUICK_SETTINGS_2A:

            case PHOTO_ALBUM_2A:
            case PHONE_MIRROR_2A:
            case ITINERARY_ASSISTANT_2A:
                return 2;
            default:
                return 3;
        }
    }

    public static void applyCardWidth(BaseCardView cardView) {
        if (cardView == null) {
            return;
        }
        // 设置卡片宽度
        int cardWidth = DimenUtils.calcViewCardHeight(cardView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        if (layoutParams == null) {
            // With no existing params the card fills its parent's height.
            layoutParams = new ViewGroup.MarginLayoutParams(cardWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = cardWidth;
        }
        cardView.setLayoutParams(layoutParams);
    }
}
