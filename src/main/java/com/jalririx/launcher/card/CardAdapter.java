/*
 * Turns an ordered list of card-name strings into RecyclerView items, keeping one long-lived view
 * per card kind that is moved into whichever holder binds it. onBindViewHolder clears the holder's
 * container, sets up focus handling and dispatches by name to a handleX method; most of these post
 * the real bindX work to the main-looper MessageHandler. Each bindX creates its card on first use,
 * applies theme and size, detaches it from any old parent and adds it to the holder. The static
 * sizes from initType are shared by all instances. Map navigation events insert or remove
 * "navigationCard" in the list, and crossing state swaps the music view and changes grid spans.
 */
package com.jalririx.launcher.card;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import app.cards.DimenUtils;
import com.jalririx.common.utils.SettingsUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.full.FullScreenMapWindows;
import com.jalririx.launcher.map.MapControllerHelper;
import com.jalririx.launcher.map.view.MiniMapViewManager;
import com.jalririx.launcher.minwindows.view.HomeMinWindowsCard;
import com.jalririx.launcher.view.BackToCarMachineCard;
import com.jalririx.launcher.view.CardSortCard;
import com.jalririx.launcher.view.ClockView;
import com.jalririx.launcher.view.FastNavCard;
import com.jalririx.launcher.view.NavigationCard;
import com.jalririx.launcher.view.StoreCard;
import com.jalririx.launcher.view.app.QuickAppsCard;
import com.jalririx.launcher.view.calendar.SimpleCalendarView;
import com.jalririx.launcher.view.contacts.ContactsCard;
import com.jalririx.launcher.view.weather.WeatherView;
import com.jalririx.launcher.widget.TencentMapDialog;
import com.lorvalix.map.UCarMapManager;
import com.lorvalix.map.UCarMapInfo;

import com.jeremyliao.liveeventbus.LiveEventBus;

import executor.TaskExecutor;

import focus.FocusPositionHelper;
import focus2.UcarFocusChangeListener;

import app.lorroto.MapInfoCache;

import animation.PreferenceUtil;

import sizing.CardSizeHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder>
        implements CardMiniMapView.OnPhoneOpenMapListener, MiniMapViewManager.Listener {
    private static final String TAG = "CardAdapter";
    /**
     * Static, set by both the constructor and initType; the value 6 halves the decoration width
     * that initType computes.
     */
    public static int cardLayoutType;
    /**
     * These static dimensions are shared by every adapter and overwritten by each initType call.
     * cardWidth, cardHeight, bottomCardHeight and portraitMapHeight are in a unit where 200 equals
     * the adjusted screen height, as the adjustHeight * value / 200 conversions show. mapWidth,
     * mapHeight and musicCardWidth hold pixels.
     */
    public static int cardWidth;
    public static int cardHeight;
    public static int portraitMapWidth;
    public static int mapWidth;
    public static int mapHeight;
    public static int musicCardWidth;
    public static int portraitMapHeight;
    public static int bottomCardHeight;
    //小卡片 间隔
    public static int decorationWidth;
    /**
     * Static switch read by expandMapCard; while true, the map card never expands. Set through
     * setMapShowDisabled.
     */
    public static boolean mapShowDisabled;
    public final Activity activity;
    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;
    public ViewGroup parentGroup;
    public boolean dataLoaded = false;
    /**
     * Mode 1 blocks navigation-card insertion in addNavigationCardIfNeeded. When screen type is
     * also 1, it blocks removal in removeNavigationCard.
     */
    public int adapterMode;
    public Drawable background;
    public LifecycleOwner lifecycleOwner;
    public SimpleCalendarView calendarView;
    public ClockView clockView;

    public CardMiniMapView cardMiniMapView;
    public ModerateCardMusicView musicView;
    public WeatherView weatherView;
    public ContactsCard contactsCard;
    public BackToCarMachineCard backCard;
    public StoreCard storeCard;
    public CardSortCard sortCard;
    public FastNavCard fastNavCard;
    public QuickAppsCard quickAppsCard;
    public NavigationCard navigationCard;
    public HomeMinWindowsCard minWindowsCard;
    /**
     * Pending delayed focus task. scheduleFocusFirstItem cancels it before posting a new one, and
     * focusFirstItem clears it when it runs.
     */
    public Runnable focusRunnable;
    public ItemTouchHelper itemTouchHelper;
    public MusicCrossView musicCrossView;
    /**
     * Last radius written by applyCardRadius, read fresh from DimenUtils each time a holder is
     * created.
     */
    public int cardRadius;
    /**
     * Ordered card names whose indexes are the adapter positions. It is changed in place by
     * navigation insertion and removal, swapCards and resortData, so every change must be followed
     * by a notify call. Null is handled by most readers, although resortData always installs a
     * non-null list.
     */
    @Nullable
    public List<String> cardList;

    /**
     * Main-looper handler that runs the deferred bind work and map status messages. destroy nulls
     * it, after which every handleX method except handleMinWindowsCard just logs and returns.
     */
    public MessageHandler handler;

    public TencentMapDialog tencentMapDialog;
    /**
     * True after expandMapCard and false after showMiniMapCard.
     */
    public boolean mapShowing = false;

    public long lastUpdateTime = 0;
    public int pendingIndex = 0;
    public Handler uiHandler = new Handler();
    public Runnable refreshMapRunnable = new Runnable() {
        @Override
        public void run() {
            if (cardMiniMapView != null) {
                cardMiniMapView.refreshMap();
            }
        }
    };
    /**
     * Read and written only through the synchronized isCrossing and setIsCrossing. It picks
     * MusicCrossView or ModerateCardMusicView for the music slot and drives the span sizes.
     */
    public boolean crossing = false;
    /**
     * Measured navigation card height, recorded after the mini map's first layout in
     * handleNavigationCard.
     */
    public int navigationCardHeight;

    /**
     * The list is copied, so later insertions and removals do not touch the caller's list. The
     * handler is created before any bind can be posted. The layout manager must be a
     * LinearLayoutManager or a subclass such as GridLayoutManager. setupSpanSizeLookup runs last
     * because its lookup reads cardList.
     */
    public CardAdapter(Activity activity, List<String> cardList, int layoutType, RecyclerView recyclerView, int adapterMode, LifecycleOwner lifecycleOwner, ViewGroup mLand) {
        this.cardList = new ArrayList<>();
        this.cardList.addAll(cardList);
        this.adapterMode = adapterMode;
        parentGroup = mLand;
        this.activity = activity;
        this.lifecycleOwner = lifecycleOwner;
        cardLayoutType = layoutType;
        ensureHandler();
        this.recyclerView = recyclerView;
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int width = ScreenUtil.getScreenWidth();
        int height = ScreenUtil.getScreenHeight();
        initType(width, height, cardLayoutType);
        setupSpanSizeLookup(recyclerView);
    }

    /**
     * Recomputes every static size for a screen. decorationWidth is 1% of the adjusted height for
     * layout type 6 and 2% otherwise, e.g. 7 or 14 px at an adjusted height of 720. Screen types
     * other than 1 to 4 leave all sizes except decorationWidth as they were.
     */
    public static void initType(int width, int height, int layoutType) {
        cardLayoutType = layoutType;
        if (layoutType == 6) {
            decorationWidth = ScreenUtil.adjustHeight(width, height) * 1 / 100;
        } else {
            decorationWidth = ScreenUtil.adjustHeight(width, height) * 2 / 100;
        }
        int type = ScreenUtil.computeScreenType(width, height);
        LogUtils.d(TAG, "initType " + type + "mDecorationWidth=" + decorationWidth + " mCardLayoutType=" + cardLayoutType);
        switch (type) {
            // With adjusted width 1080 and height 1920, calcCardWidth gives 35 and cardHeight is
            // 35*474/448 = 37. The map height units are 194 - 37 = 157, and mapHeight is
            // 1920*157/200 = 1507 px. mapWidth is not assigned in this branch.
            case 1:
                cardHeight = (cardWidth = calcCardWidth(width, height)) * 474 / 448;
                portraitMapHeight = calcPortraitMapHeight(width, height) - cardHeight;
                portraitMapWidth = calcPortraitMapWidth(width, height);
                bottomCardHeight = portraitMapHeight;
                mapHeight = ScreenUtil.adjustHeight(width, height) * bottomCardHeight / 200;
                LogUtils.d(TAG, "initType mMapWidth wh:" + mapWidth + " mMapHeight");
                break;
            // Worked example: adjusted height 720, width 1920, decoration 14. The small card is
            // 720*88/200 = 316 px and the music width is (1920-56-316)/2 = 774. The map height is
            // 720*192/200 = 691, which caps music at 691*2/3 = 460. The map then takes the rest:
            // 1920-56-460-316 = 1088 px.
            case 2:
            case 4:
                portraitMapWidth = 126;
                bottomCardHeight = 192;
                cardWidth = 88;
                cardHeight = 94;
                int cardWidthPx = ScreenUtil.adjustHeight(width, height) * cardWidth / 200;
                musicCardWidth = (ScreenUtil.adjustWidth(width, height) - decorationWidth * 4 - cardWidthPx) / 2;

                LogUtils.d(TAG, "getMainViewHeight " + ScreenUtil.adjustHeight(width, height) + " " + ScreenUtil.adjustWidth(width, height));
                int newHeight = ScreenUtil.adjustHeight(width, height) * bottomCardHeight / 200;
                int newHeightT = newHeight * 2 / 3;
                mapHeight = newHeight;
                if (musicCardWidth > newHeightT)
                    musicCardWidth = newHeightT;
                mapWidth = ScreenUtil.adjustWidth(width, height) - decorationWidth * 4 - musicCardWidth - cardWidthPx;
                LogUtils.d(TAG, "initType mMapWidth wh:" + mapWidth + " mMapHeight" + mapHeight);
                break;
            // Two small cards and five gaps share the width with two equal map halves. With the
            // same 720 by 1920 screen, mapWidth is (1920-70-632)/2 = 609 px and musicCardWidth is
            // 316*3/2 = 474 px.
            case 3:
                portraitMapWidth = 230;
                bottomCardHeight = 192;
                cardWidth = 88;
                cardHeight = 94;
                int smallCardWidth = ScreenUtil.adjustHeight(width, height) * cardWidth / 200;
                mapWidth = (ScreenUtil.adjustWidth(width, height) - decorationWidth * 5 - smallCardWidth * 2) / 2;
                musicCardWidth = ScreenUtil.adjustHeight(width, height) * cardWidth / 200 * 3 / 2;
                mapHeight = ScreenUtil.adjustHeight(width, height) * bottomCardHeight / 200;
                LogUtils.d(TAG, "initType mMapWidth wh:" + mapWidth + " mMapHeight");
                break;
            default:
                LogUtils.d(TAG, "set MapView And MusicCard layout");
                break;
        }

    }

    /**
     * Shared bind pattern: the 100 by 100 params are placeholders that the size call replaces. The
     * card is removed from any previous parent because a View may have only one parent and addView
     * would throw otherwise. Any exception is logged and swallowed, so a failing card leaves its
     * slot empty instead of crashing the post.
     */
    private void bindBackCard(ViewHolder holder) {
        try {
            if (backCard == null) {
                backCard = new BackToCarMachineCard(activity);
                backCard.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
            }
            backCard.setDayAndNight(parentGroup);
            // Screen type 1 sizes the card to a third of the row from getPortraitCardWidth; other
            // types use the static cardWidth and cardHeight scaled by the adjusted height.
            if (ScreenUtil.getContextScreenType(activity) == 1) {
                ScreenUtil.setPortraitCardSize(backCard, getPortraitCardWidth(), true);
            } else {
                ScreenUtil.setCardSize(backCard, ScreenUtil.getAdjustedHeight(), cardWidth, cardHeight, true);
            }
            ViewGroup parent = (ViewGroup) backCard.getParent();
            if (parent != null) {
                parent.removeView(backCard);
            }
            ViewHolder.getCardView(holder).addView(backCard);
            // The center key on the holder's item view is forwarded to the card itself.
            UcarFocusManager.setOnCenterKetEvent(holder.itemView, backCard);
        } catch (Exception e) {
            LogUtils.e(TAG, "handleBackCard error: " + e.getMessage());
        }
    }

    private void bindCalendarCard(ViewHolder holder) {
        try {
            if (calendarView == null) {
                calendarView = new SimpleCalendarView(activity);
                calendarView.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
            }
            calendarView.setDayAndNight(parentGroup);
            if (ScreenUtil.getContextScreenType(activity) == 1) {
                ScreenUtil.setPortraitCardSize(calendarView, getPortraitCardWidth(), true);
            } else {
                ScreenUtil.setCardSize(calendarView, ScreenUtil.getAdjustedHeight(), cardWidth, cardHeight, true);
            }
            ViewGroup parent = (ViewGroup) calendarView.getParent();
            if (parent != null) {
                parent.removeView(calendarView);
            }
            ViewHolder.getCardView(holder).addView(calendarView);
            // Applied after the view is attached; true for every user mode except 1.
            calendarView.setDayAndNightType(DayNightHelper.getInstance().getUserMode() != 1);
        } catch (Exception e) {
            LogUtils.e(TAG, "handleCalendarCard error: " + e.getMessage());
        }
    }

    /**
     * Registered only after clockView exists, so it clicks the current clock view when the center
     * key arrives.
     */
    private void onClockCenterKey(View view) {
        clockView.performClick();
    }

    private void bindClockCard(ViewHolder holder) {
        try {
            if (clockView == null) {
                clockView = new ClockView(activity);
                clockView.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
            }
            // Unlike the calendar and sort cards, the clock's flag is true only for user mode 3.
            clockView.setDayAndNightType(DayNightHelper.getInstance().getUserMode() == 3);
            // Must run after the lazy creation above because updateClockStyle dereferences
            // clockView.
            updateClockStyle();
            clockView.applyDayNight(parentGroup);
            if (ScreenUtil.getContextScreenType(activity) == 1) {
                ScreenUtil.setPortraitCardSize(clockView, getPortraitCardWidth(), true);
            } else {
                ScreenUtil.setCardSize(clockView, ScreenUtil.getAdjustedHeight(), cardWidth, cardHeight, true);
            }
            ViewGroup parent = (ViewGroup) clockView.getParent();
            if (parent != null) {
                parent.removeView(clockView);
            }
            ViewHolder.getCardView(holder).addView(clockView);
            UcarFocusManager.setOnCenterKetEvent(holder.itemView, this::onClockCenterKey);
        } catch (Exception e) {
            LogUtils.e(TAG, "handleClockCard error: " + e.getMessage());
        }
    }

    private void bindContactsCard(ViewHolder holder) {
        try {
            if (contactsCard == null) {
                contactsCard = new ContactsCard(activity);
                contactsCard.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
                //卡片联系人布局
                List<View> contacts = contactsCard.getContacts();
                if (contacts != null) {
                    for (int i = 0; i < contacts.size(); i++) {
                        View contact = contacts.get(i);
                        if (contact != null) {
                            contact.setTag(R.id.order_focus_position, i);
                        }
                    }
                }
            }
            contactsCard.applyTheme(parentGroup);
            if (ScreenUtil.getContextScreenType(activity) == 1) {
                ScreenUtil.setPortraitCardSize(contactsCard, getPortraitCardWidth(), true);
            } else {
                ScreenUtil.setCardSize(contactsCard, ScreenUtil.getAdjustedHeight(), cardWidth, cardHeight, true);
            }
            ViewGroup parent = (ViewGroup) contactsCard.getParent();
            if (parent != null) {
                parent.removeView(contactsCard);
            }
            ViewHolder.getCardView(holder).addView(contactsCard);
            UcarFocusManager.setOnCenterKetEvent(holder.itemView, this::onContactsCenterKey);
        } catch (Exception e) {
            LogUtils.e(TAG, "handleContactsCard error: " + e.getMessage());
        }
    }

    private void onContactsCenterKey(View view) {
        // Center key on the contacts slot opens the call screen.
        contactsCard.jumpToCallFragment();
    }

    private void bindFastNavCard(ViewHolder holder) {
        try {
            if (fastNavCard == null) {
                // The icon size is fixed at creation, e.g. 720*88/200 = 316 px for an adjusted
                // height of 720; later size changes do not resize it.
                int commuterCardIconSize = ScreenUtil.getAdjustedHeight() * cardWidth / 200;
                fastNavCard = new FastNavCard(activity, commuterCardIconSize);
                fastNavCard.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
            }
            fastNavCard.setDayAndNight(parentGroup);
            if (ScreenUtil.getContextScreenType(activity) == 1) {
                ScreenUtil.setPortraitCardSize(fastNavCard, getPortraitCardWidth(), true);
            } else {
                ScreenUtil.setCardSize(fastNavCard, ScreenUtil.getAdjustedHeight(), cardWidth, cardHeight, true);
            }
            ViewGroup parent = (ViewGroup) fastNavCard.getParent();
            if (parent != null) {
                parent.removeView(fastNavCard);
            }
            // Publishes this card as the static instance that loadCommuterState updates.
            // resortData clears it only while it still points at this adapter's card.
            FastNavCard.setInstance(fastNavCard);
            ViewHolder.getCardView(holder).addView(fastNavCard);
            UcarFocusManager.setOnCenterKetEvent(holder.itemView, fastNavCard);
        } catch (Exception e) {
            LogUtils.e(TAG, "handleFastNavCard error: " + e.getMessage());
        }
    }

    /**
     * Starts a drag of the map item when a touch helper is attached, but always reports the long
     * click as not consumed, unlike the music card's listener.
     */
    private boolean startDragMapCard(ViewHolder holder, View view) {
        if (this.itemTouchHelper != null) {
            this.itemTouchHelper.startDrag(holder);
        }
        return false;
    }

    private void onMapCenterKey(View view) {
        if (cardMiniMapView != null) {
            cardMiniMapView.onSingleClick();
        }

    }

    private void bindMapCard(ViewHolder holder) {
        try {
            LogUtils.d(TAG, "bind mapPkgName = " + MapConfigManager.getInstance().getCurrentMapPkg() + " size=" + MapConfigManager.getInstance().getMinMapSize());
            // First creation sizes the map from the configured mini-map size and subscribes to
            // fast-nav updates, so the subscription happens once per map view. A later bind with
            // no current map package resets the size to the same configured value.
            if (cardMiniMapView == null) {
                cardMiniMapView = new CardMiniMapView(activity);
                cardMiniMapView.setUsedRecyclerView(recyclerView);
                cardMiniMapView.setPhoneOpenMapListener(this);   //手机端打开地图
                Point size1 = MapConfigManager.getInstance().getMinMapSize();
                android.widget.LinearLayout.LayoutParams mapLayoutParams = new LinearLayout.LayoutParams(size1.x, size1.y);
                cardMiniMapView.setLayoutParams(mapLayoutParams);
                observeFastMapNavInfo();
            } else if (MapConfigManager.getInstance().getCurrentMapPkg() == null) {
                Point size2 = MapConfigManager.getInstance().getMinMapSize();
                android.widget.LinearLayout.LayoutParams mapLayoutParams = new LinearLayout.LayoutParams(size2.x, size2.y);
                cardMiniMapView.setLayoutParams(mapLayoutParams);
            }
            // Re-attached on every bind because the holder passed to startDrag changes with each
            // bind.
            cardMiniMapView.setDragOnLongClickListener(view -> startDragMapCard(holder, view));
            cardMiniMapView.setDayAndNight(parentGroup);
            ViewGroup parent = (ViewGroup) cardMiniMapView.getParent();
            if (parent != null) {
                parent.removeView(cardMiniMapView);
            }
            ViewHolder.getCardView(holder).addView(cardMiniMapView);
            UcarFocusManager.setOnCenterKetEvent(holder.itemView, this::onMapCenterKey);
            if (activity == null) {
                LogUtils.e(TAG,"handleMapCard: mContext is null");
                return;
            }
            // The notice dialog is shown only for this one map package and only until the stored
            // flag is true. Confirming stores the flag so it never appears again. Cancelling just
            // drops the dialog, so the next map bind shows it again.
            if (MapConfigManager.getInstance().getCurrentMapPkg() != null && MapConfigManager.getInstance().getCurrentMapPkg().equals("com.tencent.wecarnavi")) {
                if (!SharedPreferenceUtils.getBoolean2(activity, "tencent_map_key", false)) {
                    if (tencentMapDialog == null) {
                        tencentMapDialog = new TencentMapDialog(activity, false);
                    }
                    // Returning here keeps a second bind from stacking another dialog over the one
                    // on screen.
                    if (tencentMapDialog.isShowing()) {
                        return;
                    }
                    tencentMapDialog.setCallback(new TencentMapDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            SharedPreferenceUtils.putBoolean2(activity, "tencent_map_key", true);
                            tencentMapDialog = null;
                        }

                        @Override
                        public void onCancel() {
                            tencentMapDialog = null;
                        }

                        @Override
                        public void onDismiss(int reason) {

                        }
                    });
                    // Showing a dialog on a finishing activity would fail, so it is skipped then.
                    if (!activity.isFinishing())
                        tencentMapDialog.show();
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "handleMapCard error: " + e.getMessage());
        }
    }

    private void bindMinWindowsCard(ViewHolder holder) {
        if (minWindowsCard == null) {
            minWindowsCard = new HomeMinWindowsCard(activity);
            minWindowsCard.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
        }
        minWindowsCard.setDayAndNight(parentGroup);
        if (ScreenUtil.getContextScreenType(activity) == 1) {
            ScreenUtil.setPortraitCardSize(minWindowsCard, getPortraitCardWidth(), true);
        } else {
            ScreenUtil.setCardSize(minWindowsCard, ScreenUtil.getAdjustedHeight(), cardWidth, cardHeight, true);
        }
        ViewGroup parent = (ViewGroup) minWindowsCard.getParent();
        if (parent != null) {
            parent.removeView(minWindowsCard);
        }
        ViewHolder.getCardView(holder).addView(minWindowsCard);
        UcarFocusManager.setOnCenterKetEvent(holder.itemView, minWindowsCard);
    }

    private void bindMusicCard(ViewHolder holder) {
        try {
            // While crossing, a MusicCrossView sized from musicCardWidth fills the slot, and its
            // play and next controls get focus positions 0 and 1.
            if (isCrossing()) {
                if (musicCrossView == null) {
                    musicCrossView = createMusicCrossView();
                }
                if (musicCrossView == null) return;
                if (musicCrossView.getmPlayLayout() != null) {
                    musicCrossView.getmPlayLayout().setTag(R.id.order_focus_position, 0);
                }
                if (musicCrossView.getmNextLayout() != null) {
                    musicCrossView.getmNextLayout().setTag(R.id.order_focus_position, 1);
                }
                musicCrossView.bindParentGroup(parentGroup, SharedPreferenceUtils.isSimpleCardLayout(activity));
                ViewGroup parent = (ViewGroup) musicCrossView.getParent();
                if (parent != null) {
                    parent.removeView(musicCrossView);
                }
                ViewHolder.getCardView(holder).addView(musicCrossView);

            } else {
                // Otherwise the moderate music view is used and any cross view is destroyed, so
                // only one music view exists at a time. Its long click returns true only when a
                // drag was really started.
                if (musicView == null) {
                    musicView = new ModerateCardMusicView(activity);
                    musicView.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
                }
                releaseMusicCrossView();
                musicView.setDragOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (itemTouchHelper != null) {
                            itemTouchHelper.startDrag(holder);
                            return true;
                        }
                        return false;
                    }
                });
                musicView.bindParentGroup(parentGroup, SharedPreferenceUtils.isSimpleCardLayout(activity));
                // Run after bindParentGroup so the card size and lyric line count reflect whether
                // a navigation card is present.
                updateMusicCardLayout();
                ViewGroup parent = (ViewGroup) musicView.getParent();
                if (parent != null) {
                    parent.removeView(musicView);
                }
                ViewHolder.getCardView(holder).addView(musicView);
            }
            // The center key is bound to the view that is shown in the music slot.
            if (isCrossing()) {
                // Reached even after a failed cross view creation is impossible, because a null
                // cross view returns early above.
                UcarFocusManager.setOnCenterKetEvent(holder.itemView, musicCrossView);
            } else {
                UcarFocusManager.setOnCenterKetEvent(holder.itemView, musicView);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "handleMusicCard error: " + e.getMessage());
        }
    }

    private void bindQuickAppsCard(ViewHolder holder) {
        try {
            if (quickAppsCard == null) {
                quickAppsCard = new QuickAppsCard(activity, this.lifecycleOwner);
                quickAppsCard.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
            }
            quickAppsCard.applyDayNight(parentGroup);
            if (ScreenUtil.getContextScreenType(activity) == 1) {
                ScreenUtil.setPortraitCardSize(quickAppsCard, getPortraitCardWidth(), true);
            } else {
                ScreenUtil.setCardSize(quickAppsCard, ScreenUtil.getAdjustedHeight(), cardWidth, cardHeight, true);
            }
            ViewGroup parent = (ViewGroup) quickAppsCard.getParent();
            if (parent != null) {
                parent.removeView(quickAppsCard);
            }
            ViewHolder.getCardView(holder).addView(quickAppsCard);
            // The center key clicks the card's container, with a null check because resortData may
            // drop quickAppsCard before the key arrives.
            UcarFocusManager.setOnCenterKetEvent(holder.itemView, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (quickAppsCard != null) {
                        quickAppsCard.performContainerClick();
                    }
                }
            });
            // Read after the size call above, so the card is told the width that sizing has just
            // set.
            int parentWidth = quickAppsCard.getLayoutParams().width;
            quickAppsCard.setParentWidth(parentWidth);
        } catch (Exception e) {
            LogUtils.e(TAG, "handleQuickAppsCard error: " + e.getMessage());
        }
    }

    private void bindSortCard(ViewHolder holder) {
        try {
            if (sortCard == null) {
                sortCard = new CardSortCard(activity);
                sortCard.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
                // The click listener is attached only at creation; it opens the settings fragment
                // for card sorting.
                sortCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UCarFragmentManager.jumpTo("settings_home_fragment", "小卡片排序");
                    }
                });
            }
            sortCard.refreshTheme(parentGroup);
            if (ScreenUtil.getContextScreenType(activity) == 1) {
                ScreenUtil.setPortraitCardSize(sortCard, getPortraitCardWidth(), true);
            } else {
                ScreenUtil.setCardSize(sortCard, ScreenUtil.getAdjustedHeight(), cardWidth, cardHeight, true);
            }
            sortCard.setDayAndNightType(DayNightHelper.getInstance().getUserMode() != 1);
            ViewGroup parent = (ViewGroup) sortCard.getParent();
            if (parent != null) {
                parent.removeView(sortCard);
            }
            ViewHolder.getCardView(holder).addView(sortCard);
            UcarFocusManager.setOnCenterKetEvent(holder.itemView, sortCard);
        } catch (Exception e) {
            LogUtils.e(TAG, "handleSortCard error: " + e.getMessage());
        }
    }

    private void bindStoreCard(ViewHolder holder) {
        try {
            if (storeCard == null) {
                storeCard = new StoreCard(activity);
                storeCard.setLayoutParams(new LinearLayout.LayoutParams(100, 100));

                storeCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UCarFragmentManager.getInstance().jumpTo("com.miui.carlink.store", "storeCard");
                    }
                });
            }
            // This card gets no theme call and no center-key handler, unlike its neighbours.
            if (ScreenUtil.getContextScreenType(activity) == 1) {
                ScreenUtil.setPortraitCardSize(storeCard, getPortraitCardWidth(), true);
            } else {
                ScreenUtil.setCardSize(storeCard, ScreenUtil.getAdjustedHeight(), cardWidth, cardHeight, true);
            }
            ViewGroup parent = (ViewGroup) storeCard.getParent();
            if (parent != null) {
                parent.removeView(storeCard);
            }
            ViewHolder.getCardView(holder).addView(storeCard);
        } catch (Exception e) {
            LogUtils.e(TAG, "handleStoreCard error: " + e.getMessage());
        }
    }

    /**
     * Runs on a worker thread through ThreadUtils.submitTask. Any exception, including a null
     * weatherView after resortData, is caught and logged.
     */
    private void refreshWeatherView() {
        try {
            weatherView.refreshWeather();
        } catch (Exception e) {
            LogUtils.e(TAG, "refreshWeatherView error: " + e.getMessage());
        }
    }

    private void bindWeatherCard(ViewHolder holder) {
        try {
            if (weatherView == null) {
                weatherView = new WeatherView(activity);
                weatherView.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
            }
            weatherView.setDayAndNight(parentGroup);
            if (ScreenUtil.getContextScreenType(activity) == 1) {
                ScreenUtil.setPortraitCardSize(weatherView, getPortraitCardWidth(), true);
            } else {
                ScreenUtil.setCardSize(weatherView, ScreenUtil.getAdjustedHeight(), cardWidth, cardHeight, true);
            }
            ViewGroup parent = (ViewGroup) weatherView.getParent();
            if (parent != null) {
                parent.removeView(weatherView);
            }
            ViewHolder.getCardView(holder).addView(weatherView);
            LogUtils.d(TAG, "WeatherView refreshWeatherView");
            // A weather refresh is queued on every bind, not only when the view is created.
            ThreadUtils.submitTask(this::refreshWeatherView);
        } catch (Exception e) {
            LogUtils.e(TAG, "handleWeatherCard error: " + e.getMessage());
        }

    }

    /**
     * Runs on the main thread, posted by onNotifyMapItemAdd. An existing navigation card gets the
     * new data and is resized against the mini-map height, or 0 when there is no map view.
     * Crossing follows whether a crossing icon is present. A full refresh happens only when the
     * list actually gained the card.
     */
    private void addNavigationCard(UCarMapInfo carMapInfo) {
        if (navigationCard != null) {
            navigationCard.setData(carMapInfo);
            CardSizeHelper.adjustNavigationCard(navigationCard, cardMiniMapView == null ? 0 : cardMiniMapView.getHeight());
        }
        setIsCrossing(carMapInfo.getCrossingIcon() != null);
        if (addNavigationCardIfNeeded(cardList)) {
            LogUtils.d(TAG, "[onNotifyMapItemAdd] notifyDataSetChanged.");
            notifyDataSetChanged();
        }
    }

    /**
     * Releasing and nulling the card makes the next bind create a fresh one. The list entry has
     * already been removed by removeNavigationCard, so the full refresh drops the item.
     */
    private void clearNavigationCard() {
        if (navigationCard != null) {
            navigationCard.release();
            navigationCard.setData(null);
            navigationCard = null;
        }
        setIsCrossing(false);
        notifyDataSetChanged();
        LogUtils.d(TAG, "removeNavigationCard notifyDataSetChanged ");
    }

    private void doRefreshBlur() {
        refreshAllBlur();
    }

    /**
     * Clears the field first so a later schedule does not try to cancel a task that already ran.
     * Returns quietly if position 0 has no laid-out holder yet.
     */
    private void focusFirstItem() {
        focusRunnable = null;
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
        if (viewHolder == null) return;
        viewHolder.itemView.setFocusedByDefault(true);
    }

    @Override
    public void onMapConnected(boolean connected) {
        // Only a connect triggers work: message 3 makes the handler shrink the map back to mini
        // size unless a cruise is active. The handler is recreated first in case destroy cleared
        // it.
        if (connected) {
            ensureHandler();
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Order matters: observers and the lifecycle owner are dropped before resortData(null)
     * releases every card and installs an empty list. Then queued binds and messages are purged
     * and the handler is nulled, so later handleX calls do nothing. A visible map dialog is
     * dismissed last.
     */
    public void destroy() {
        if (contactsCard != null) {
            contactsCard.stopObservingContacts();
        }
        lifecycleOwner = null;
        if (quickAppsCard != null) {
            quickAppsCard.detachLifecycle();
        }
        resortData(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        background = null;
        if (tencentMapDialog != null) {
            tencentMapDialog.dismiss();
            tencentMapDialog = null;
        }
    }

    /**
     * Runs on the TaskExecutor thread. The map query happens there, and the result is handed to
     * the static FastNavCard instance on the main thread, where it may be null if no fast-nav card
     * is bound.
     */
    private void loadCommuterState(String mapPkg) {
        boolean[] state = UCarMapManager.getInstance(activity).hasCommuterAddress2(mapPkg);
        final boolean hasHomeAddress = state[0];
        final boolean hasCompanyAddress = state[1];
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (FastNavCard.getInstance() != null) {
                    LogUtils.d(TAG, "setCommuterState : hasHomeAddress=" + hasHomeAddress + ", hasCompanyAddress=" + hasCompanyAddress);
                    FastNavCard.getInstance().setCommuterState(hasHomeAddress, hasCompanyAddress, mapPkg);
                } else {
                    LogUtils.d(TAG, "FastNavCard is null");
                }
            }
        });
    }

    /**
     * Returns the card width in height/200 units for three cards after a 3.2% gap. With adjusted
     * width 1080 and height 1920: (1080 - 61.44) * 200 / 1920 / 3 = 35.
     */
    public static int calcCardWidth(int width, int height) {
        return (int) ((ScreenUtil.adjustWidth(width, height) - ScreenUtil.adjustHeight(width, height) * 3.2F / 100.0F) * 200.0F / ScreenUtil.adjustHeight(width, height) / 3.0F);
    }

    /**
     * Returns 97% of the adjusted height in height/200 units, truncated, e.g. (1920-57)*200/1920 =
     * 194.
     */
    public static int calcPortraitMapHeight(int width, int height) {
        return (ScreenUtil.adjustHeight(width, height) - ScreenUtil.adjustHeight(width, height) * 3 / 100) * 200 / ScreenUtil.adjustHeight(width, height);
    }

    /**
     * The 2% margin comes from getAdjustedHeight() while the divisor uses the passed size. When
     * both give 1920 and the width is 1080: (1080-38)*200/1920 = 108.
     */
    public static int calcPortraitMapWidth(int width, int height) {
        return (ScreenUtil.adjustWidth(width, height) - ScreenUtil.getAdjustedHeight() * 2 / 100) * 200 / ScreenUtil.adjustHeight(width, height);
    }

    /**
     * Destroying and nulling makes the next crossing bind build a fresh cross view.
     */
    public final void releaseMusicCrossView() {
        if (musicCrossView != null) {
            musicCrossView.destroy();
            musicCrossView = null;
        }
    }

    @Override
    public void showMapSurface(boolean isPreLoading) {
        if (cardMiniMapView != null) {
            cardMiniMapView.showMapSurface(isPreLoading);
        } else {
            LogUtils.e(TAG, "showMapSurface mCardMiniMapView is null isPreLoading = " + isPreLoading);
        }
    }

    public void closeMinMapCruse() {
        if (cardMiniMapView != null) {
            cardMiniMapView.closeMinMapCruse();
        } else {
            LogUtils.d(TAG, "closeMinMapCruse mCardMiniMapView is null");
        }
    }

    /**
     * The card is added later by a posted bind, so the container is emptied first to keep a
     * recycled holder from showing its old card. Names not in the switch leave the item
     * unfocusable and empty.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int pos) {
        if (cardList == null || pos >= cardList.size()) {
            return;
        }
        ViewHolder.getCardView(holder).removeAllViews();
        holder.itemView.setFocusable(true); // 默认可触发焦点事件
        holder.itemView.setFocusedByDefault(false);
        holder.itemView.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                ViewHolder.getCardView(holder).setFocused(hasFocus); //发生焦点变化都重新绘制。
                if (hasFocus) {
                    // Edge focus positions: 4 for the second-to-last item in a reversed layout, 3
                    // for item 0 in a normal layout, otherwise 0. For example, with 5 items
                    // reversed, position 3 gets 4.
                    int firstPos = holder.getBindingAdapterPosition();
                    boolean isLastItem = firstPos == getItemCount() - 2;
                    boolean isFirstItem = firstPos == 0;
                    int focusPosition = 0;
                    if (layoutManager.getReverseLayout()) {
                        if (isLastItem) {
                            focusPosition = 4;
                        }
                    } else if (isFirstItem) {
                        focusPosition = 3;
                    }
                    FocusPositionHelper.setFocusPosition(holder.itemView, focusPosition);
                }
            }
        });
        switch (cardList.get(pos)) {
            case "quickAppsCard":
                handleQuickAppsCard(holder, pos);
                break;
            case "clockCard":
                handleClockCard(holder, pos);
                break;
            case "calendarCard":
                handleCalendarCard(holder, pos);
                break;
            case "weatherCard":
                handleWeatherCard(holder, pos);
                break;
            case "musicCard":
                handleMusicCard(holder, pos);
                break;
            case "navigationCard":
                // The navigation card is bound synchronously, unlike the posted binds of the other
                // cards.
                handleNavigationCard(ViewHolder.getCardView(holder), pos);
                break;
            case "mapCard":
                handleMapCard(holder, pos);
                break;
            case "contactsCard":
                handleContactsCard(holder, pos);
                break;
            case "fastNavCard":
                handleFastNavCard(holder, pos);
                break;
            case "sortCard":
                handleSortCard(holder, pos);
                break;
            case "storeCard":
                handleStoreCard(holder, pos);
                break;
            case "backCard":
                handleBackCard(holder, pos);
                break;
            case "minWindowsCard":
                // This case passes the list index of the card rather than pos; the handlers do not
                // use the position.
                handleMinWindowsCard(holder, cardList.indexOf("minWindowsCard"));
                break;
            default:
                holder.itemView.setFocusable(false);
                break;
        }
    }

    /**
     * Creates the handler only when missing, so the constructor and onMapConnected can both call
     * it. Calling it after destroy brings a handler back.
     */
    public final void ensureHandler() {
        if (handler == null) {
            handler = new MessageHandler(this);
        }
    }

    /**
     * viewType 0 selects the header layout; any other value selects the normal item layout. Each
     * container gets no elevation, a transparent background (color 0) and the current card radius.
     */
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_header, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
        }
        ViewHolder holder = new ViewHolder(itemView);
        ViewHolder.getCardView(holder).setCardElevation(0);
        applyCardRadius(ViewHolder.getCardView(holder));
        ViewHolder.getCardView(holder).setCardBackgroundColor(0);
        return holder;
    }


    public CardMiniMapView getCardMiniMapView() {
        return cardMiniMapView;
    }

    public void setMapOriginState(boolean originState) {
        if (cardMiniMapView != null) {
            cardMiniMapView.setOriginState(originState);
        }
    }

    public boolean isMapShowing() {
        return mapShowing;
    }

    @Override
    public int getItemCount() {
        return cardList == null ? 0 : cardList.size();
    }

    /**
     * A navigating map package inserts the navigation card; the refresh is posted to the
     * RecyclerView so it runs on a later main-loop turn. Otherwise the card is removed. With the
     * blur style active, all blurs are refreshed 350 ms later.
     */
    @Override
    public void onRequestUpdateCard(int reason) {
        if (null == cardList) {
            LogUtils.d(TAG, "onRequestUpdateCard: mCardList is empty");
            return;
        }
        LogUtils.d(TAG, "onRequestUpdateCard action=" + reason);
        String mMapPkg = MapConfigManager.getInstance().getCurrentMapPkg();
        if (MapConfigManager.getInstance().isNavigation(mMapPkg)) {
            LogUtils.d(TAG, "onRequestUpdateCard navPosition=" + cardList.indexOf("navigationCard") + " cardSize=" + cardList.size());
            if (addNavigationCardIfNeeded(cardList)) {
                recyclerView.post(() -> notifyDataSetChanged());
            }
        } else {
            LogUtils.d(TAG, "removeNavigationCard");
            removeNavigationCard();
        }
        if (activity == null)
            return;

        if (SharedPreferenceUtils.getCurrentStyle(activity).equals("blur_effect")) {
            handler.postDelayed(this::refreshAllBlur, 350);
        }
    }

    public CardMusicView getMusicView() {
        return musicView;
    }

    /**
     * Null info means the map is not navigating and is ignored. Otherwise the insertion hops to
     * the main thread because it changes cardList and notifies the adapter.
     */
    public void onNotifyMapItemAdd(UCarMapInfo info) {
        LogUtils.d(TAG, "[onNotifyMapItemAdd]：“" + info);
        if (info == null) {
            LogUtils.d(TAG, "[onNotifyMapItemAdd] current map is not navigation");
            return;
        }
        ThreadUtils.runOnMainThread(() -> addNavigationCard(info));
    }

    @Override
    public void onMapStarted() {
        if (cardMiniMapView != null) {
            cardMiniMapView.onMapStarted();
        }
    }

    /**
     * Returns an empty string when there is no list.
     */
    public String getFirstPositionType() {
        if (cardList == null) {
            LogUtils.d(TAG, "getFirstPositionType: mCardList is empty");
            return "";
        }
        return cardList.get(0);
    }

    /**
     * Each attach restarts the 500 ms focus timer, so a burst of attachments leads to a single
     * focus of item 0.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        scheduleFocusFirstItem();
    }

    /**
     * The height reference is the mini map's current measured height, which is 0 before layout or
     * without a map view.
     */
    public final MusicCrossView createMusicCrossView() {
        MusicCrossView musicCross = new MusicCrossView(activity);
        int itemViewWidth = musicCardWidth;
        CardSizeHelper.adjustMusicCrossView(musicCross, itemViewWidth, cardMiniMapView == null ? 0 : cardMiniMapView.getHeight());
        return musicCross;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Three cards share the width with four paddings, e.g. (1080 - 4*30) / 3 = 320 px.
     */
    public int getPortraitCardWidth() {
        return (ScreenUtil.getAdjustedWidth() - ScreenUtil.calcPaddingSize(Boolean.TRUE) * 4) / 3;
    }

    /**
     * The map refresh waits 125 ms and re-checks the field because the view may be gone by then.
     * Music views are reset and rebound only while not released, and the cross view also needs the
     * cross-large preference.
     */
    public void refreshCards(int reason) {
        if (cardMiniMapView != null) {
            cardMiniMapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cardMiniMapView != null) {
                        cardMiniMapView.refresh(reason);
                    }
                }
            }, 125);
        }

        boolean isAdaption = SharedPreferenceUtils.isSimpleCardLayout(activity);
        if (musicView != null && !musicView.released) {
            musicView.resetView();
            musicView.bindParentGroup(parentGroup, isAdaption);
        }
        if (musicCrossView != null && !musicCrossView.released && PreferenceUtil.isCrossLargeEnabled(activity)) {
            musicCrossView.resetView();
            musicCrossView.rebindParentGroup(parentGroup, isAdaption);
        }
    }

    /**
     * Only a real size change relayouts the map. The first three positions are then rebound on a
     * later loop turn, which re-runs their posted binds with the new sizes.
     */
    @Override
    public void onRequestViewSize(int width, int height, int reason) {
        LogUtils.d(TAG, "onRequestViewSize width=" + width + " height=" + height + " reason=" + reason);
        if (cardMiniMapView != null) {
            ViewGroup.LayoutParams params = cardMiniMapView.getLayoutParams();
            if (params.width != width || height != params.height) {
                params.width = width;
                params.height = height;
                cardMiniMapView.setLayoutParams(params);
                cardMiniMapView.requestLayout();
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemRangeChanged(0, 3);
                    }
                });
            }
        }
    }

    /**
     * Type 1 gets the portrait card size and a single lyric line and stops there. Other types
     * start with three lyric lines and are sized against the bottom card height.
     */
    public void updateMusicCardLayout() {
        if (cardList == null) {
            LogUtils.d(TAG, "mCardList is null");
            return;
        }
        int orientation = ScreenUtil.getContextScreenType(activity);
        if (musicView == null) return;
        if (orientation == 1) {
            ScreenUtil.setPortraitCardSize(musicView, getPortraitCardWidth(), true);
            musicView.setLrcMaxCount(1);
            return;
        } else if (orientation == 3) {
            musicView.setLrcMaxCount(3);
        } else {
            musicView.setLrcMaxCount(3);
        }
        // 导航存在和不存在的时候需要设置不一样的高度
        if ((navigationCard != null)) {
            if (orientation == 3) {
                // 有导航卡片时歌词只展示1句
                musicView.setLrcMaxCount(1);
            }
            ScreenUtil.setMusicCardSize(musicView, musicCardWidth, ScreenUtil.getAdjustedHeight(), navigationCard == null ? bottomCardHeight : bottomCardHeight * 3 / 4);
        } else {
            LogUtils.d(TAG, "getMainViewHeight is " + ScreenUtil.getAdjustedHeight());
            ScreenUtil.setMusicCardSize(musicView, musicCardWidth, ScreenUtil.getAdjustedHeight(), bottomCardHeight);
        }

    }

    @Override
    public void onMapPaused() {
        if (cardMiniMapView != null) {
            cardMiniMapView.onMapPaused();
        }
    }

    /**
     * The list entry is removed at once, while the view cleanup and refresh run on the main
     * thread. With the blur style active, blurs are refreshed 50 ms later. Mode 1 on screen type 1
     * never removes the card.
     */
    public void removeNavigationCard() {
        if (adapterMode == 1 && ScreenUtil.getContextScreenType(activity) == 1) {
            return;
        }
        if (null == cardList) {
            return;
        }
        if (!isShowNavigationCard()) {
            return;
        }
        boolean isRemove = cardList.remove("navigationCard");
        LogUtils.d(TAG, "[removeNavigationCard] remove:" + isRemove);
        if (isRemove) {
            if (SharedPreferenceUtils.getCurrentStyle(activity).equals("blur_effect")) {
                postRefreshBlur(50);
            }
            ThreadUtils.runOnMainThread(this::clearNavigationCard);
        }
    }

    @Override
    public void onMapStopped() {
        if (cardMiniMapView != null) {
            cardMiniMapView.onMapStopped();
        }
    }

    public void setMapPackage(String pkg) {
        if (cardMiniMapView != null) {
            cardMiniMapView.setMapPackage(pkg);
        }
    }

    /**
     * Synchronized so concurrent callers cannot insert twice. It inserts only when not in mode 1,
     * not already present, map info is cached and the current map is navigating. Type 1 inserts at
     * the front; otherwise the card takes the music card's index and pushes music right. For
     * example, [mapCard, musicCard, clockCard] becomes [mapCard, navigationCard, musicCard,
     * clockCard]. Without music, it goes at the front.
     */
    public final synchronized boolean addNavigationCardIfNeeded(List<String> cardList) {
        if (adapterMode == 1) {
            return false;
        }
        if (cardList == null) {
            return false;
        }
        if (isShowNavigationCard()) {
            return false;
        }
        if (MapInfoCache.getInstance().getCurrentMapInfo() == null) {
            return false;
        }
        String mapPkg = MapConfigManager.getInstance().getCurrentMapPkg();
        if (!MapConfigManager.getInstance().isNavigation(mapPkg)) {
            return false;
        }
        int index = 0;
        if (ScreenUtil.getContextScreenType(activity) != 1) {
            int musicPosition = cardList.indexOf("musicCard");
            index = Math.max(musicPosition, 0);
        }
        cardList.add(index, "navigationCard");
        return true;
    }

    /**
     * Releases and nulls every card except the mini map and quick apps views, so the next binds
     * create fresh instances. quickAppsCard is only dropped. All scroll listeners on the
     * RecyclerView are removed. A null argument installs an empty list; a non-null list is used
     * directly, so navigation insertion changes the caller's list.
     */
    public void resortData(@Nullable final List<String> cardList) {
        LogUtils.d(TAG, "resortData");
        recyclerView.scrollToPosition(0);
        recyclerView.clearOnScrollListeners();
        if (musicView != null) {
            musicView.destroy();
            musicView = null;
        }
        releaseMusicCrossView();
        if (weatherView != null) {
            weatherView.release();
            weatherView = null;
        }
        if (contactsCard != null) {
            contactsCard.release();
            contactsCard = null;
        }
        if (calendarView != null) {
            calendarView.release();
            calendarView = null;
        }
        if (backCard != null) {
            backCard.release();
            backCard = null;
        }
        if (storeCard != null) {
            storeCard.release();
            storeCard = null;
        }
        if (sortCard != null) {
            sortCard.release();
            sortCard = null;
        }
        if (clockView != null) {
            clockView.release();
            clockView = null;
        }
        // Compared before fastNavCard is nulled, so a static instance that another adapter
        // published is left alone.
        if (FastNavCard.getInstance() == fastNavCard) {
            FastNavCard.setInstance(null);
        }
        if (fastNavCard != null) {
            fastNavCard.release();
            fastNavCard = null;
        }
        if (navigationCard != null) {
            navigationCard.release();
            navigationCard = null;
        }
        if (minWindowsCard != null) {
            minWindowsCard.release();
            minWindowsCard = null;
        }
        if (quickAppsCard != null) {
            quickAppsCard = null;
        }
        this.cardList = cardList != null ? cardList : new ArrayList<>();
        if (cardList != null) {
            addNavigationCardIfNeeded(this.cardList);  //将导航装好
        }
        try {
            notifyDataSetChanged();

        } catch (IllegalMonitorStateException e) {
            LogUtils.d(TAG, "Data have not init , need wait");
        }
    }

    /**
     * Posting defers the bind until the current layout pass is done. Without a handler, after
     * destroy, nothing is bound.
     */
    public final void handleBackCard(@NonNull ViewHolder holder, int pos) {
        if (handler == null) {
            LogUtils.d(TAG, "handleBackCard mHandler is null");
            return;
        }
        handler.post(() -> bindBackCard(holder));
    }

    /**
     * Uses the shared main handler rather than this adapter's handler, so destroy does not cancel
     * these refreshes.
     */
    public final void postRefreshBlur(int delayMillis) {
        Handler mHandler = ThreadUtils.getMainHandler();
        mHandler.postDelayed(this::doRefreshBlur, delayMillis);
    }

    public final void handleCalendarCard(@NonNull ViewHolder holder, int pos) {
        if (handler == null) {
            LogUtils.d(TAG, "handleCalendarCard mHandler is null");
            return;
        }
        handler.post(() -> bindCalendarCard(holder));
    }

    /**
     * Picks the clock's number size, circles, margin radius, pointer and stroke width by screen
     * code. Codes outside 1 to 10 leave the current settings unchanged. clockView must be
     * non-null.
     */
    public void updateClockStyle() {
        switch (ScreenUtil.getScreenCode(activity)) {
            case 1:
                clockView.setmNumSize(30);
                clockView.setmInCircle(5);
                clockView.setmOutCircle(15);
                clockView.setmMaginRadius(45);
                clockView.setmPointRadio(4);
                clockView.setmStrokeWidth(5);
                break;
            case 2:
                clockView.setmNumSize(25);
                clockView.setmInCircle(10);
                clockView.setmOutCircle(10);
                clockView.setmMaginRadius(45);
                clockView.setmPointRadio(3);
                clockView.setmStrokeWidth(5);
                break;
            case 3:
                clockView.setmNumSize(20);
                clockView.setmInCircle(3);
                clockView.setmOutCircle(9);
                clockView.setmMaginRadius(25);
                clockView.setmPointRadio(3);
                clockView.setmStrokeWidth(4);
                break;
            case 4:
                clockView.setmNumSize(20);
                clockView.setmInCircle(3);
                clockView.setmOutCircle(9);
                clockView.setmMaginRadius(25);
                clockView.setmPointRadio(3);
                clockView.setmStrokeWidth(4);
                break;
            case 5:
                clockView.setmNumSize(12);
                clockView.setmInCircle(5);
                clockView.setmOutCircle(4);
                clockView.setmMaginRadius(15);
                clockView.setmPointRadio(2);
                clockView.setmStrokeWidth(3);
                break;
            case 6:
                clockView.setmNumSize(12);
                clockView.setmInCircle(5);
                clockView.setmOutCircle(5);
                clockView.setmMaginRadius(15);
                clockView.setmPointRadio(2);
                clockView.setmStrokeWidth(2);
                break;
            case 7:
                clockView.setmNumSize(15);
                clockView.setmInCircle(5);
                clockView.setmOutCircle(10);
                clockView.setmMaginRadius(10);
                clockView.setmPointRadio(2);
                clockView.setmStrokeWidth(3);
                break;
            case 8:
                clockView.setmNumSize(12);
                clockView.setmInCircle(5);
                clockView.setmOutCircle(6);
                clockView.setmMaginRadius(25);
                clockView.setmPointRadio(2);
                clockView.setmStrokeWidth(3);
                break;
            case 9:
                clockView.setmNumSize(18);
                clockView.setmInCircle(2);
                clockView.setmOutCircle(10);
                clockView.setmMaginRadius(20);
                clockView.setmPointRadio(2);
                clockView.setmStrokeWidth(4);
                break;
            case 10:
                clockView.setmNumSize(28);
                clockView.setmInCircle(5);
                clockView.setmOutCircle(15);
                clockView.setmMaginRadius(25);
                clockView.setmPointRadio(3);
                clockView.setmStrokeWidth(5);
                break;
            default:
                break;
        }
    }

    public final void handleClockCard(@NonNull ViewHolder holder, int pos) {
        if (handler == null) {
            LogUtils.d(TAG, "handleClockCard mHandler is null");
            return;
        }
        handler.post(() -> bindClockCard(holder));
    }

    /**
     * Reads the radius anew each time, so holders created later follow a changed setting.
     */
    public final void applyCardRadius(CardView cardView) {
        int currentCardRadius = DimenUtils.getCardRadius();
        cardRadius = currentCardRadius;
        cardView.setRadius(currentCardRadius);
    }

    public final void handleContactsCard(@NonNull ViewHolder holder, int pos) {
        if (handler == null) {
            LogUtils.d(TAG, "handleContactsCard mHandler is null");
            return;
        }
        handler.post(() -> bindContactsCard(holder));
    }

    public void setCalendarDayAndNight(boolean isDay) {
        if (calendarView != null) {
            calendarView.setDayAndNightType(isDay);
        }
    }

    public final void handleFastNavCard(@NonNull ViewHolder holder, int pos) {
        if (handler == null) {
            LogUtils.d(TAG, "handleFastNavCard mHandler is null");
            return;
        }
        handler.post(() -> bindFastNavCard(holder));
    }

    /**
     * Each call cancels the pending task and waits 500 ms again before focusing item 0.
     */
    public final void scheduleFocusFirstItem() {
        if (focusRunnable != null) {
            recyclerView.removeCallbacks(focusRunnable);
        }
        focusRunnable = () -> focusFirstItem();
        recyclerView.postDelayed(focusRunnable, 500);
    }

    public final void handleMapCard(@NonNull ViewHolder holder, int pos) {
        if (handler == null) {
            LogUtils.d(TAG, "handleMapCard mHandler is null");
            return;
        }
        handler.post(() -> bindMapCard(holder));
    }

    /**
     * Crossing is forced off on screen type 1 or when the cross-large preference is off, and an
     * unchanged value returns early. With the blur style, the existing cross view is told first
     * and blurs are refreshed at 200, 406 and 550 ms. The navigation and music items are then
     * notified so their bind and span size follow the new state.
     */
    public synchronized void setIsCrossing(boolean isCrossing) {
        if (cardList == null) {
            LogUtils.d(TAG, "setIsCrossing: mCardList is empty");
            return;
        }
        int orientation = ScreenUtil.getContextScreenType(activity);
        if (orientation == 1) {
            isCrossing = false;
        }
        if (!PreferenceUtil.isCrossLargeEnabled(activity)) {
            isCrossing = false;
        }
        if (crossing == isCrossing) {
            return;
        }
        boolean isOpenBlur = SharedPreferenceUtils.getCurrentStyle(activity).equals("blur_effect");

        if (isOpenBlur) {
            if (musicCrossView != null) {
                musicCrossView.setCrossing(isCrossing);
                postRefreshBlur(200);
            }
        }
        crossing = isCrossing;
        if (isOpenBlur) {
            postRefreshBlur(406);
            postRefreshBlur(550);
        }

        int navIndex = cardList.indexOf("navigationCard");
        int musicIndex = cardList.indexOf("musicCard");
        if (navIndex != -1) {
            notifyItemChanged(navIndex, R.id.container);
        }
        if (musicIndex != -1) {
            notifyItemChanged(musicIndex, R.id.container);
        }
    }

    /**
     * Unlike the other handleX methods, this one does not check for a null handler.
     */
    public final void handleMinWindowsCard(final ViewHolder holder, int pos) {
        handler.post(() -> bindMinWindowsCard(holder));
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public final void handleMusicCard(@NonNull ViewHolder holder, int pos) {
        if (handler == null) {
            LogUtils.d(TAG, "handleMusicCard mHandler is null");
            return;
        }
        handler.post(() -> bindMusicCard(holder));
    }

    /**
     * Applies only to a GridLayoutManager, with 4 spans per row. The lookup is evaluated during
     * each layout, so it always reads the current list and crossing state.
     */
    public final void setupSpanSizeLookup(RecyclerView recyclerView) {
        if (cardList == null)
            return;
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            int spanCount = 4;
            manager.setSpanCount(spanCount);
            // 设置跨度查找器
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Span rules: the last item and every item on screen type 1 take the full row,
                    // and the map takes 4. Music and navigation together fill 4: 3+1 when not
                    // crossing, 1+3 when crossing. Music alone takes 4, and other cards take 2.
                    // For example, [mapCard, navigationCard, musicCard, clockCard, weatherCard]
                    // gives 4, 1, 3, 2, 4.
                    if (cardList == null)
                        return manager.getSpanCount();
                    int lastIndex = cardList.size() - 1;
                    if (position == lastIndex) {
                        return manager.getSpanCount();//此处返回 4 则独占一行
                    }
                    int mCardOrientation = ScreenUtil.getContextScreenType(activity);
                    if (mCardOrientation == 1) {
                        return manager.getSpanCount();
                    }
                    if (position == cardList.indexOf("musicCard")) {
                        if (isShowNavigationCard() && navigationCard != null) {
                            return !isCrossing() ? 3 : 1;
                        } else {
                            return 4;
                        }
                    }
                    if (position == cardList.indexOf("navigationCard")) {
                        return isCrossing() ? 3 : 1;
                    }
                    if (position == cardList.indexOf("mapCard")) {
                        return 4;
                    }
                    return 2;
                }
            });
        }
    }

    /**
     * Binds directly into the card view. In landscape it is sized with the music card width
     * because it shares that row. Data comes from the current cached map info. The one-shot layout
     * listener removes itself on first call, then matches the navigation card to the mini map's
     * height and records the result.
     */
    public final void handleNavigationCard(CardView cardView, int pos) {
        if (navigationCard == null) {
            navigationCard = new NavigationCard(activity);
            navigationCard.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
        }
        navigationCard.refreshTheme(parentGroup);
        if (ScreenUtil.getContextScreenType(activity) == 1) {
            ScreenUtil.setPortraitCardSize(navigationCard, getPortraitCardWidth(), true);
        } else {
            ScreenUtil.setNavigationCardSize(navigationCard, musicCardWidth, ScreenUtil.getAdjustedHeight(), bottomCardHeight);
        }
        ViewGroup parent = (ViewGroup) navigationCard.getParent();
        if (parent != null) {
            parent.removeView(navigationCard);
        }

        navigationCard.setData(MapInfoCache.getInstance().getCurrentMapInfo());
        cardView.addView(navigationCard);
        if (cardMiniMapView != null) {
            cardMiniMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    cardMiniMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    CardSizeHelper.adjustNavigationCard(navigationCard, cardMiniMapView == null ? 0 : cardMiniMapView.getHeight());
                    navigationCardHeight = navigationCard.getHeight();
                }
            });
        }
    }

    public synchronized boolean isCrossing() {
        return crossing;
    }

    /**
     * 设置后台模糊对象
     */
    public void refreshAllBlur() {
        // Refreshes only the cards that currently exist; released or never-bound cards are
        // skipped.
        if (cardMiniMapView != null) {
            cardMiniMapView.refreshBlur();
        }
        if (musicView != null) {
            musicView.refreshBlur();
        }
        if (weatherView != null) {
            weatherView.refreshBlur();
        }
        if (contactsCard != null) {
            contactsCard.refreshBlur();
        }
        if (calendarView != null) {
            calendarView.refreshBlur();
        }
        if (backCard != null) {
            backCard.refreshBlur();
        }
        if (storeCard != null) {
            storeCard.refreshBlur();
        }
        if (sortCard != null) {
            sortCard.refreshBlur();
        }
        if (clockView != null) {
            clockView.refreshBlur();
        }
        if (fastNavCard != null) {
            fastNavCard.refreshBlur();
        }
        if (navigationCard != null) {
            navigationCard.refreshBlur();
        }
        if (minWindowsCard != null) {
            minWindowsCard.refreshBlur();
        }
        if (quickAppsCard != null) {
            quickAppsCard.refreshBlur();
        }
    }

    /**
     * Reports whether the list holds the entry, not whether the navigation view exists; the two
     * can differ briefly while removal runs on the main thread.
     */
    public boolean isShowNavigationCard() {
        if (null == cardList) {
            LogUtils.d(TAG, "isShowNavigationCard: mCardList is empty");
            return false;
        }
        return cardList.contains("navigationCard");
    }

    /**
     * Marks the map as showing and sizes it large: from the portrait map fields on screen type 1,
     * otherwise from mapWidth and bottomCardHeight.
     */
    public final void expandMapCard() {
        if (mapShowDisabled) {
            return;
        }
        if (cardMiniMapView == null) {
            return;
        }
        mapShowing = true;
        if (ScreenUtil.getContextScreenType(activity) == 1) {
            ScreenUtil.setPortraitMapSize(cardMiniMapView, ScreenUtil.getAdjustedHeight(), portraitMapWidth, ScreenUtil.getAdjustedHeight(), portraitMapHeight, true);
        } else {
            ScreenUtil.setLandscapeMapSize(cardMiniMapView, mapWidth, ScreenUtil.getAdjustedHeight(), bottomCardHeight, mapShowing, true);
        }
    }

    public final void handleWeatherCard(@NonNull ViewHolder holder, int pos) {
        if (handler == null) {
            LogUtils.d(TAG, "handleWeatherCard mHandler is null");
            return;
        }
        handler.post(() -> bindWeatherCard(holder));
    }

    public final void handleSortCard(@NonNull ViewHolder holder, int pos) {
        if (handler == null) {
            LogUtils.d(TAG, "handleSortCard mHandler is null");
            return;
        }
        handler.post(() -> bindSortCard(holder));
    }

    public final void handleStoreCard(@NonNull ViewHolder holder, int pos) {
        if (handler == null) {
            LogUtils.d(TAG, "handleStoreCard mHandler is null");
            return;
        }
        handler.post(() -> bindStoreCard(holder));
    }

    public final void handleQuickAppsCard(@NonNull ViewHolder holder, int pos) {
        if (handler == null) {
            LogUtils.d(TAG, "handleQuickAppsCard mHandler is null");
            return;
        }
        handler.post(() -> bindQuickAppsCard(holder));
    }

    /**
     * Runs on the main looper and holds the adapter only weakly, so queued messages do not keep a
     * discarded adapter alive.
     */
    public static class MessageHandler extends Handler {
        public final WeakReference<CardAdapter> adapterRef;

        public MessageHandler(CardAdapter adapter) {
            super(Looper.getMainLooper());
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            LogUtils.d(TAG, "handleMessage what=" + what);
            // Messages are ignored when the adapter is gone, the map view is missing, no part of
            // the map is visible on screen, or the full-screen map window is showing.
            CardAdapter adapter = adapterRef.get();
            if (adapter == null)
                return;
            if (adapter.cardMiniMapView == null)
                return;

            if (!adapter.cardMiniMapView.getLocalVisibleRect(new Rect())) {
                return;
            }
            FullScreenMapWindows windows = MapControllerHelper.getInstance().getMapCardController();
            if (windows != null && windows.isDisplayVisible()) {
                LogUtils.d(TAG, "FullScreenMapWindows isVisibleActive");
                return;
            }

            // Message 2 expands the map card. Message 3 returns it to mini size unless a cruise is
            // active for the preferred map app.
            switch (what) {
                case 2://打开导航
                    LogUtils.d(TAG, "nav-status-open");
                    adapter.expandMapCard();
                    break;
                case 3://导航结束
                    if (adapter.activity != null) {
                        boolean isCruse = MapControllerHelper.getInstance().isCruiseActive(PreferenceUtil.getPreferMapApp(adapter.activity)); // 巡航状态
                        LogUtils.d(TAG, "nav-status-close isCruse=" + isCruse);
                        if (!isCruse) {
                            adapter.showMiniMapCard();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The card container is found once by id; every bind adds its card view to this container.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public FocusCardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.container);
        }

        public static FocusCardView getCardView(ViewHolder holder) {
            return holder.cardView;
        }
    }

    /**
     * Does nothing on screen type 1. Otherwise the saved card mode for the current number of cards
     * decides the mini-map size.
     */
    public final void showMiniMapCard() {
        if (this.cardMiniMapView == null)
            return;

        if (ScreenUtil.getContextScreenType(activity) == 1) {
            return;
        }

        if (cardList == null) {
            LogUtils.d(TAG, "showMiniMapCard: mCardList is empty");
            return;
        }

        mapShowing = false;
        int cardType = SharedPreferenceUtils.getCardMode(activity, cardList.size()); // 当前卡片样式
        LogUtils.d(TAG, "cardType:" + cardType);

        applyMiniMapCardType(cardType); //显示地图卡片
    }

    public final void applyMiniMapCardType(int cardType) {
        ScreenUtil.setMiniMapCardSize(this.cardMiniMapView, cardWidth, ScreenUtil.getAdjustedHeight(), cardType, true);
    }

    public static void setMapShowDisabled(boolean disabled) {
        mapShowDisabled = disabled;
    }

    public void showMapAttachAnimation(long time) {
        if (cardMiniMapView != null) {
            cardMiniMapView.showMapAttachAnimation(time);
        } else {
            LogUtils.d(TAG, "showMapAttachAnimation mCardMiniMapView is null");
        }
    }

    /**
     * A delay of zero or less becomes 1000 ms.
     */
    public void showMapDefaultBg(long mDelay) {
        if (mDelay <= 0) {
            mDelay = 1000;
        }
        if (cardMiniMapView != null) {
            cardMiniMapView.showMapDefaultBg(mDelay);
        } else {
            LogUtils.d(TAG, "showMapDefaultBg mCardMiniMapView is null");
        }
    }

    public void showMapDettachFrame(boolean imme) {
        if (cardMiniMapView != null) {
            cardMiniMapView.showMapDetachFrame(imme);
        } else {
            LogUtils.d(TAG, "showMapDettachFrame mCardMiniMapView is null");
        }
    }

    /**
     * Passes -1 to request the map view's default animation timing.
     */
    public void showDefaultMapAttachAnimation() {
        showMapAttachAnimation(-1L);
    }

    public final void observeFastMapNavInfo() {
        // 监听快捷导航信息更新
        LiveEventBus.get("update_fast_map_nav_info", String.class).observe(lifecycleOwner, new Observer<String>() {
            // Tied to the lifecycle owner, so delivery stops when it is no longer active. Only two
            // specific map package names reload commuter state; null and all other names are
            // ignored.
            @Override
            public void onChanged(String mapPkgName) {
                if (mapPkgName != null) {
                    if (mapPkgName.equals("com.baidu.BaiduMap")) {
                        updateCommuterState(mapPkgName);
                    } else if (mapPkgName.equals("com.autonavi.minimap")) {
                        updateCommuterState(mapPkgName);
                    }
                }
            }
        });
    }

    /**
     * The map query runs on the TaskExecutor; loadCommuterState then moves to the main thread to
     * update the card.
     */
    public final void updateCommuterState(final String mapPkgName) {
        if (mapPkgName == null) return;
        TaskExecutor.getInstance().execute(
                () -> loadCommuterState(mapPkgName)
        );
    }

    /**
     * Swaps the two list entries and notifies a move between the same positions. The list is
     * scrolled to the top and focus is scheduled again for item 0.
     */
    public void swapCards(int toPosition, int fromPosition) {
        Collections.swap(cardList, toPosition, fromPosition);
        recyclerView.scrollToPosition(0);
        notifyItemMoved(toPosition, fromPosition);
        scheduleFocusFirstItem();
    }

    /**
     * No map package does nothing. A map that is not navigating has its cached info dropped and
     * the card removed. While navigating, missing info removes a shown card, new info adds the
     * card, and info for a shown card updates its data and crossing only when the view exists.
     */
    public void handleNavStatus() {
        String mapPkg = MapConfigManager.getInstance().getCurrentMapPkg();
        if (mapPkg == null) {
            LogUtils.w(TAG, "[handleNavStatus] pkg = null.");
            return;
        }
        if (!MapConfigManager.getInstance().isNavigation(mapPkg)) {
            LogUtils.w(TAG, "[handleNavStatus] removeNavigationCard");
            MapInfoCache.getInstance().removeMapInfo(mapPkg);
            removeNavigationCard();
            return;
        }

        UCarMapInfo carMapInfo = MapInfoCache.getInstance().getCurrentMapInfo();
        if (carMapInfo == null && isShowNavigationCard()) {
            removeNavigationCard();
        } else if (carMapInfo != null && !isShowNavigationCard()) {
            onNotifyMapItemAdd(carMapInfo);
        } else if (carMapInfo != null) {
            if (navigationCard != null) {
                navigationCard.setData(carMapInfo);
                setIsCrossing(carMapInfo.getCrossingIcon() != null);
            }
        }
    }
}
