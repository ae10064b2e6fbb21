/*
 * Builds the launcher card list from saved card settings and keeps navigation cards in step with
 * whether map info is present. buildCardList first sets the static groupCardActive flag through
 * updateGroupCardStatus, then maps each setting through mapCardType, which reads that flag and the
 * current map info. Later, updateNavCardStatus flips the first navigation card between its
 * quick-nav and progress forms inside an adapter's own list and refreshes only that row.
 * filterPhoneMirrorCards prunes a list in place.
 */
package app.cards;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.card.v2.CardAdapterV2;
import com.jalririx.launcher.card.v2.CardType;
import com.jalririx.launcher.minwindows.MinWindowsUtils;
import com.jalririx.launcher.settings.car.activity.bean.CardBeanSetting;

import app.audio2.CollectionUtils;
import app.lorroto.MapInfoCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class CardModelUtil {
    private static final String TAG = "CardViewV2ModelUtil";

    /**
     * 是否已有组合卡片
     */
    public static boolean groupCardActive;

    public static void setGroupCardActive(boolean groupCardActive) {
        CardModelUtil.groupCardActive = groupCardActive;
    }

    public static boolean isGroupCardActive() {
        return groupCardActive;
    }

    /**
     * Screen type 1 is the single-column layout; DimenUtils tests the same value.
     */
    public static boolean isSingleColumnLayout() {
        return ScreenUtil.getScreenType() == 1;
    }

    /**
     * 根据卡片设置构建卡片列表
     */
    public static List<CardItem> buildCardList(List<CardBeanSetting> cardBeans) {
        List<CardItem> ret = new ArrayList<>();

        // Dual-screen mode on a tall screen ignores the settings and returns a fixed three-card
        // list, without updating groupCardActive.
        if (WorkModeHelper.isDualScreenMode() && ScreenUtil.isTallScreen()) {
            CardItem quickNav1a = new CardItem();
            quickNav1a.setCardType(CardType.QUICK_NAV_1A);
            ret.add(quickNav1a);

            CardItem music1a = new CardItem();
            music1a.setCardType(CardType.MUSIC_1A);
            ret.add(music1a);

            CardItem clock2a = new CardItem();
            clock2a.setCardType(CardType.CLOCK_2A);
            ret.add(clock2a);
            return ret;
        }

        // Must run before the loop, because mapCardType reads the group flag it sets.
        updateGroupCardStatus(cardBeans);
        for (final CardBeanSetting item : cardBeans) {
            // Settings with no type are skipped, so the result can be shorter than the input.
            if (item == null || item.type == null) {
                continue;
            }
            CardItem cardItem = new CardItem();
            cardItem.setCardType(mapCardType(item.getType()));
            ret.add(cardItem);
        }
        LogUtils.logInfoMessage(
                TAG,
                "[list]:" + com.blankj.utilcode.util.CollectionUtils.size(ret));
        return ret;
    }

    /**
     * 未添加小窗卡片时移除手机镜像卡片
     */
    public static void filterPhoneMirrorCards(List<CardItem> list) {
        // Removal goes through the iterator so the list can shrink during the scan without a
        // ConcurrentModificationException; a null list is only logged.
        if (!MinWindowsUtils.isMinWindowsCardAdded() && list != null) {
            for (final Iterator<CardItem> iter = list.iterator(); iter.hasNext(); ) {
                CardItem item = iter.next();
                if (item != null && item.getCardType() != null) {
                    CardType type = item.getCardType();
                    if (type == CardType.PHONE_MIRROR_1A || type == CardType.PHONE_MIRROR_2A) {
                        iter.remove();
                    }
                }
            }
        }
        LogUtils.logInfoMessage(TAG,
                "filterData [list]:" + list);
    }

    public static CardType mapCardType(CardType type) {
        if (type == null) {
            return null;
        }
        // Checked before the group test, so MUSIC_MIX_3A becomes MUSIC_MIX_2A on a single column
        // even when a group card is active.
        if (isSingleColumnLayout() && type == CardType.MUSIC_MIX_3A) {
            return CardType.MUSIC_MIX_2A;
        }
        // With a group card present, navigation types are kept exactly as saved.
        if (isGroupCardActive()) {
            return type;
        }
        // Example: not single column, no group card, map info present, QUICK_NAV_2A returns
        // NAV_PROGRESS_2A; with no map info, NAV_PROGRESS_2A returns QUICK_NAV_2A.
        if (MapInfoCache.getInstance().getCurrentMapInfo() != null) {
            if (type == CardType.QUICK_NAV_1A) {
                return CardType.NAV_PROGRESS_1A;
            }
            if (type == CardType.QUICK_NAV_2A) {
                return CardType.NAV_PROGRESS_2A;
            }
        } else {
            if (type == CardType.NAV_PROGRESS_1A) {
                return CardType.QUICK_NAV_1A;
            } else if (type == CardType.NAV_PROGRESS_2A) {
                return CardType.QUICK_NAV_2A;
            }
        }
        return type;
    }

    public static void updateGroupCardStatus(List<CardBeanSetting> cardBeans) {
        if (cardBeans == null) {
            setGroupCardActive(false);
            return;
        }
        // Set true by the first MUSIC_MIX_3A or MUSIC_MIX_2A found; a null or empty list leaves it
        // false.
        boolean groupCardActive = false;
        for (final CardBeanSetting item : cardBeans) {
            if (item == null || item.getType() == null) {
                continue;
            }
            CardType type = item.getType();
            if (type == CardType.MUSIC_MIX_3A || type == CardType.MUSIC_MIX_2A) {
                groupCardActive = true;
                break;
            }
        }
        setGroupCardActive(groupCardActive);
        LogUtils.logDebug(TAG,
                "updateGroupCardStatus: " + isGroupCardActive());
    }

    /**
     * 修改数据然后刷新
     */
    public static void updateNavCardStatus(CardAdapterV2 adapter) {
        if (adapter == null) {
            return;
        }
        List<CardItem> list = adapter.getItems();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        // Map info being present counts as navigating.
        boolean navigating = MapInfoCache.getInstance().getCurrentMapInfo() != null;
        int i = findNavCardIndex(list, navigating);
        if (i >= 0) {
            // findNavCardIndex has already changed that item's type in the adapter's list, so only
            // its row needs rebinding.
            adapter.notifyItemChanged(i);
            LogUtils.logDebug(TAG,
                    "updateNavCardStatus[i]:" + i);
        }
    }

    /**
     * 修改传入的列表数据
     *
     * @param navigating false 寻找 {@link CardType#NAV_PROGRESS_1A}、{@link CardType#NAV_PROGRESS_2A}
     *                   true 寻找 {@link CardType#QUICK_NAV_1A}、{@link CardType#QUICK_NAV_2A}
     */
    public static int findNavCardIndex(List<CardItem> list, boolean navigating) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        // A ListIterator gives each item's index alongside the item, for the return value.
        ListIterator<CardItem> iterator = list.listIterator();
        while (iterator.hasNext()) {
            int nextIndex = iterator.nextIndex();
            CardItem item = iterator.next();
            if (item == null) {
                continue;
            }
            CardType type = item.getCardType();
            // 数据已经符合预期则不处理
            if (navigating && (type == CardType.NAV_PROGRESS_1A || type == CardType.NAV_PROGRESS_2A)) {
                // Only the first of the four navigation types decides the result; any later
                // navigation card is never examined.
                return -1;
            } else if (!navigating && (type == CardType.QUICK_NAV_1A || type == CardType.QUICK_NAV_2A)) {
                return -1;
            }

            CardType targetType = null;
            if (navigating) {
                if (type == CardType.QUICK_NAV_1A) {
                    targetType = CardType.NAV_PROGRESS_1A;
                } else if (type == CardType.QUICK_NAV_2A) {
                    targetType = CardType.NAV_PROGRESS_2A;
                }
            } else {
                if (type == CardType.NAV_PROGRESS_1A) {
                    targetType = CardType.QUICK_NAV_1A;
                } else if (type == CardType.NAV_PROGRESS_2A) {
                    targetType = CardType.QUICK_NAV_2A;
                }
            }
            // Example: [CLOCK_2A, QUICK_NAV_1A] with navigating true passes index 0, turns index 1
            // into NAV_PROGRESS_1A and returns 1; items of other or null type fall through here.
            if (targetType != null) {
                item.setCardType(targetType);
                return nextIndex;
            }
        }
        return -1;
    }
}
