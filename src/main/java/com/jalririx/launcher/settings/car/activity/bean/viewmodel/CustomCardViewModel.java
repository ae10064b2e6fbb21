/*
 * Keeps two LiveData lists of cards, selected and available, and moves cards between them while
 * persisting state through SPUtils. initDefaultCards fills the available list first, either from
 * saved JSON or, when CollectionUtils.a rejects that result, from a default set chosen by screen type.
 * selectCard and unselectCard copy both lists, move one card, post the copies, and write the
 * available list back as JSON under the cardData key. When saved cards are loaded, their drawable
 * ids are overwritten from buildCardImageMap, so each image follows the current default screen
 * code rather than the stored id. A separate boolean under the mapSize key is kept in preferences
 * and mirrored in mapSizeFlag.
 */
package com.jalririx.launcher.settings.car.activity.bean.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.card.v2.CardType;
import com.jalririx.launcher.minwindows.MinWindowsUtils;
import com.jalririx.launcher.settings.car.activity.bean.CardBeanSetting;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomCardViewModel extends ViewModel {

    /**
     * Preference key for the JSON array that saveCardData writes and loadCardSettings reads.
     */
    private static final String CARD_JSON_NAME = "cardData";
    /**
     * Preference key for the map size flag; saveMapSizeFlag writes the same literal string instead
     * of this constant.
     */
    private static final String MAP_SIZE_FLAG = "mapSize";

    /**
     * Cards currently chosen; selectCard keeps this list sorted by getCardPosition.
     */
    public MutableLiveData<ArrayList<CardBeanSetting>> selectedCards = new MutableLiveData<>();
    /**
     * Cards not in the selected list; this is the list that saveCardData persists and
     * initDefaultCards fills.
     */
    public MutableLiveData<ArrayList<CardBeanSetting>> availableCards = new MutableLiveData<>();

    /**
     * Holds the last value passed to setMapSizeFlag; nothing here fills it from preferences.
     */
    public MutableLiveData<Boolean> mapSizeFlag = new MutableLiveData<>();

    /**
     * The default is true on every screen code except 3, where it is false; a stored value always
     * takes precedence over the default.
     */
    public static boolean readMapSizeFlag() {
        int currentType = ScreenUtil.getScreenType();
        boolean defaultValue = (currentType == 3);
        return SPUtils.getInstance().getBoolean(MAP_SIZE_FLAG, !defaultValue);
    }

    public MutableLiveData<ArrayList<CardBeanSetting>> getSelectedCards() {
        return selectedCards;
    }

    /**
     * Builds a new map on every call. Several entries pick a _land drawable when the default
     * screen code is 3, and MUSIC_MIX_2A also has its own drawable for code 1. Types not listed
     * have no entry, so get returns null for them.
     */
    public final Map<CardType, Integer> buildCardImageMap() {
        Map<CardType, Integer> newCardImages = new HashMap<>();
        newCardImages.put(CardType.MUSIC_1A, R.drawable.music1a);
        newCardImages.put(CardType.MUSIC_MIX_2A, ScreenUtil.getScreenType() == 1 ? R.drawable.music_mix_2a_port : ScreenUtil.getScreenType() == 3 ? R.drawable.music_2a_land : R.drawable.music2a111);
        newCardImages.put(CardType.QUICK_NAV_1A, R.drawable.quick_nav_1a);
        newCardImages.put(CardType.QUICK_NAV_2A, R.drawable.quick_nav_2a);
        newCardImages.put(CardType.CONTACT_1A, R.drawable.contact_1a);
        newCardImages.put(CardType.CONTACT_2A, ScreenUtil.getScreenType() == 3 ? R.drawable.contact_2a_land : R.drawable.contact_2a);
        newCardImages.put(CardType.WEATHER_1A, R.drawable.weather_1a);
        newCardImages.put(CardType.WEATHER_2A, ScreenUtil.getScreenType() == 3 ? R.drawable.weather_2a_land : R.drawable.weather_2a);
        newCardImages.put(CardType.QUICK_APP_1A, (ScreenUtil.getScreenType() == 3)? R.drawable.quick_app1a_land : R.drawable.quick_app1a);
        newCardImages.put(CardType.QUICK_APP_2A, ScreenUtil.getScreenType() == 3? R.drawable.quick_app2a_land : R.drawable.quick_app2a);
        newCardImages.put(CardType.QUICK_SETTINGS_1A, ScreenUtil.getScreenType() == 3 ? R.drawable.quick_setting_1a_land : R.drawable.quick_setting_1a);
        newCardImages.put(CardType.QUICK_SETTINGS_2A, ScreenUtil.getScreenType() == 3 ? R.drawable.quick_setting_2a_land : R.drawable.quick_setting_2a);
        newCardImages.put(CardType.CALENDAR_1A, ScreenUtil.getScreenType() == 3 ? R.drawable.calendar_1a_land : R.drawable.calendar_1a);
        newCardImages.put(CardType.CALENDAR_2A, ScreenUtil.getScreenType() == 3 ? R.drawable.calendar_2a_land : R.drawable.calendar_2a);
        newCardImages.put(CardType.CLOCK_1A, R.drawable.clock_1a);
        newCardImages.put(CardType.CLOCK_2A, R.drawable.clock_2a);
        newCardImages.put(CardType.PHOTO_ALBUM_1A, R.drawable.photo_1a);
        newCardImages.put(CardType.PHOTO_ALBUM_2A, R.drawable.photo_2a);
        newCardImages.put(CardType.PHOTO_ALBUM_3A, R.drawable.photo_3a);
        newCardImages.put(CardType.PHOTO_ALBUM_6A, R.drawable.photo_6a);
        newCardImages.put(CardType.CARD_MANAGER_1A, R.drawable.settings_card_manager);
        newCardImages.put(CardType.PHONE_MIRROR_1A, R.drawable.phone_mirror_1a);
        newCardImages.put(CardType.PHONE_MIRROR_2A, R.drawable.phone_mirror_2a);
        newCardImages.put(CardType.MUSIC_MIX_3A, ScreenUtil.getScreenType() == 3 ? R.drawable.music3a_land : R.drawable.music3a);
        newCardImages.put(CardType.MUSIC_3A, ScreenUtil.getScreenType() == 3 ? R.drawable.music_3a_land : R.drawable.music_3a);
        newCardImages.put(CardType.MUSIC_2A, R.drawable.music_2a_port);
        return newCardImages;
    }

    /**
     * Reads the saved JSON list, drops phone mirror cards while MinWindowsUtils reports no
     * min-window card added, and overwrites each remaining card's image from the map. A null or
     * empty result is returned unchanged, so callers must handle both.
     */
    public ArrayList<CardBeanSetting> loadCardSettings() {
        String cardDataJson = SPUtils.getInstance().getString(CARD_JSON_NAME, "");
        Type type = new TypeToken<List<CardBeanSetting>>() {
        }.getType();
        ArrayList<CardBeanSetting> cardBeanSettings = new Gson().fromJson(cardDataJson, type);

        if (cardBeanSettings == null || cardBeanSettings.isEmpty()) {
            return cardBeanSettings;
        }
        Map<CardType, Integer> cardImages = buildCardImageMap();

        Iterator<CardBeanSetting> iterator = cardBeanSettings.iterator();
        while (iterator.hasNext()) {
            CardBeanSetting card = iterator.next();
            // Null entries, and entries whose type did not deserialize, stay in the list without
            // an image refresh.
            if (card == null || card.getType() == null) {
                continue;
            }

            // Example: a saved PHONE_MIRROR_2A card is dropped while isMinWindowsCardAdded is
            // false. Once it is true, the card is kept and its image is refreshed.
            boolean shouldRemove = !MinWindowsUtils.isMinWindowsCardAdded()
                    && (
                    card.getType() == CardType.PHONE_MIRROR_1A
                            || card.getType() == CardType.PHONE_MIRROR_2A
            );

            if (shouldRemove) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iterator.remove();
                continue;
            }

            // A type with no map entry keeps its stored image id.
            Integer imageRes = cardImages.get(card.getType());
            if (imageRes != null) {
                card.setImage(imageRes);
            }
        }
        return cardBeanSettings;
    }

    public MutableLiveData<ArrayList<CardBeanSetting>> getAvailableCards() {
        return availableCards;
    }

    /**
     * Gives the fixed display order for a type. Null and unlisted types get Integer.MAX_VALUE, so
     * they sort after every known card. Both mixed music types share rank 0.
     */
    public final int getCardPosition(CardType type) {
        if (type == null) {
            return Integer.MAX_VALUE;
        }

        switch (type) {
            case MUSIC_MIX_2A:
            case MUSIC_MIX_3A:
                return 0;
            case MUSIC_1A:
                return 1;
            case MUSIC_2A:
                return 2;
            case MUSIC_3A:
                return 3;
            case PHONE_MIRROR_1A:
                return 14;
            case PHONE_MIRROR_2A:
                return 15;
            case QUICK_NAV_1A:
                return 4;
            case QUICK_NAV_2A:
                return 5;
            case CLOCK_1A:
                return 18;
            case CLOCK_2A:
                return 19;
            case WEATHER_1A:
                return 8;
            case WEATHER_2A:
                return 9;
            case CALENDAR_1A:
                return 16;
            case CALENDAR_2A:
                return 17;
            case CONTACT_1A:
                return 6;
            case CONTACT_2A:
                return 7;
            case QUICK_APP_1A:
                return 10;
            case QUICK_APP_2A:
                return 11;
            case QUICK_SETTINGS_1A:
                return 12;
            case QUICK_SETTINGS_2A:
                return 13;
            case PHOTO_ALBUM_1A:
                return 20;
            case PHOTO_ALBUM_2A:
                return 21;
            case PHOTO_ALBUM_3A:
                return 22;
            case PHOTO_ALBUM_6A:
                return 23;
            case CARD_MANAGER_1A:
                return 24;
            default:
                return Integer.MAX_VALUE;
        }
    }

    /**
     * Moves a card from available to selected. Both lists are copied before editing, so the
     * LiveData receives new instances rather than a mutated list. remove matches by equals, which
     * CardBeanSetting does not override, so the very same instance must be in the available list;
     * otherwise nothing changes and nothing is saved.
     */
    public void selectCard(CardBeanSetting card) {
        ArrayList<CardBeanSetting> currentSelected = selectedCards.getValue();
        ArrayList<CardBeanSetting> currentAvailable = availableCards.getValue();

        if (currentSelected == null) currentSelected = new ArrayList<>();
        if (currentAvailable == null) currentAvailable = new ArrayList<>();

        ArrayList<CardBeanSetting> newSelected = new ArrayList<>(currentSelected);
        ArrayList<CardBeanSetting> newAvailable = new ArrayList<>(currentAvailable);

        if (newAvailable.remove(card)) {
            // The position is recomputed from the type, ignoring any stored value. Example: adding
            // WEATHER_1A (8) to selected MUSIC_MIX_3A (0) and CALENDAR_1A (16) sorts it between
            // them.
            card.setPosition(getCardPosition(card.getType()));
            newSelected.add(card);
            java.util.Collections.sort(newSelected, (left, right) ->
                    Integer.compare(left.getPosition(), right.getPosition())
            );
            // Both lists are posted before saving, so the JSON written reflects the new available
            // list.
            selectedCards.setValue(newSelected);
            availableCards.setValue(newAvailable);
            saveCardData();
        }
    }

    /**
     * Reverse of selectCard: the card is appended to the end of the available list without
     * re-sorting and keeps its last position. A card not found in the selected list causes no
     * change and no save.
     */
    public void unselectCard(CardBeanSetting card) {
        ArrayList<CardBeanSetting> currentSelected = selectedCards.getValue();
        ArrayList<CardBeanSetting> currentAvailable = availableCards.getValue();

        if (currentSelected == null) currentSelected = new ArrayList<>();
        if (currentAvailable == null) currentAvailable = new ArrayList<>();

        ArrayList<CardBeanSetting> newSelected = new ArrayList<>(currentSelected);
        ArrayList<CardBeanSetting> newAvailable = new ArrayList<>(currentAvailable);

        if (newSelected.remove(card)) {
            newAvailable.add(card);
            selectedCards.setValue(newSelected);
            availableCards.setValue(newAvailable);
            saveCardData();
        }
    }

    /**
     * Only the available list is serialized; if it is null, the JSON text null is stored.
     */
    public void saveCardData() {
        ArrayList<CardBeanSetting> cardSettings = availableCards.getValue();
        String mJson = new Gson().toJson(cardSettings);
        SPUtils.getInstance().put(CARD_JSON_NAME, mJson);
    }

    /**
     * Posts the list as given, without copying, sorting or saving.
     */
    public void setSelectedCards(ArrayList<CardBeanSetting> cards) {
        selectedCards.setValue(cards);
    }

    public void setAvailableCards(ArrayList<CardBeanSetting> cards) {
        availableCards.setValue(cards);
    }

    /**
     * Loads saved cards and, when CollectionUtils.isEmpty(cards) is true, replaces them with defaults for the
     * context's screen type: types 1, 2 or 4, and 3 each get their own set, and every set ends
     * with the card manager. Any other screen type leaves an empty list. The result always goes to
     * availableCards, never to selectedCards.
     */
    public void initDefaultCards(Context context) {
        ArrayList<CardBeanSetting> cards = loadCardSettings();
        if (CollectionUtils.isEmpty(cards)) {
            cards = new ArrayList<>();
            switch (ScreenUtil.getContextScreenType(context)) {
                case 1: {
                    cards.add(new CardBeanSetting("music", CardType.MUSIC_MIX_2A, 2, 0, R.drawable.music_mix_2a_port));
                    cards.add(new CardBeanSetting("quick_nav", CardType.QUICK_NAV_1A, 1, 3, R.drawable.quick_nav_1a));
                    cards.add(new CardBeanSetting("card_manager", CardType.CARD_MANAGER_1A, 1, 23, R.drawable.settings_card_manager));
                    break;
                }
                case 2:
                case 4: {
                    // The music image follows the default screen code, not the context's screen
                    // type, so both values are read here.
                    CardBeanSetting cardBeanSetting = new CardBeanSetting("music", CardType.MUSIC_MIX_3A, 3, 0, ScreenUtil.getScreenType() == 3 ? R.drawable.music3a_land : R.drawable.music3a);
                    cards.add(cardBeanSetting);
                    cards.add(new CardBeanSetting("card_manager", CardType.CARD_MANAGER_1A, 1, 23, R.drawable.settings_card_manager));
                    break;
                }
                case 3: {
                    CardBeanSetting cardBeanSetting = new CardBeanSetting("music", CardType.MUSIC_MIX_3A, 3, 0, ScreenUtil.getScreenType() == 3 ? R.drawable.music3a_land : R.drawable.music3a);
                    cards.add(cardBeanSetting);
                    cards.add(new CardBeanSetting("weather", CardType.WEATHER_1A, 1, 8, R.drawable.weather_1a));
                    cards.add(new CardBeanSetting("contact", CardType.CONTACT_1A, 1, 5, R.drawable.contact_1a));
                    cards.add(new CardBeanSetting("card_manager", CardType.CARD_MANAGER_1A, 1, 23, R.drawable.settings_card_manager));
                    break;
                }
            }
        }
        availableCards.setValue(cards);
    }

    /**
     * Updates the LiveData and persists the value in one call; the static saveMapSizeFlag persists
     * without touching the LiveData.
     */
    public void setMapSizeFlag(boolean value) {
        mapSizeFlag.setValue(value);
        saveMapSizeFlag(value);
    }

    public static void saveMapSizeFlag(boolean isFixed) {
        SPUtils.getInstance().put("mapSize", isFixed);
    }
}
