/*
 * Adapter that turns a list of CardItem into card views, one BaseCardView subclass per CardType,
 * and forwards the MapSurfaceHost.SizeControl callbacks to its single map card. Each position's
 * view type is its CardType ordinal, which onCreateViewHolder maps back through CardType.values()
 * to pick the widget. Content is replaced wholesale through replaceItems. refreshStyle sends a
 * payload that the three-argument bind turns into a style-only update. In multi-column layout each
 * holder scales its card on focus changes, and FocusBorderDecoration sizes its border on that
 * scale.
 */
package com.jalririx.launcher.card.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cards.CardItem;
import app.cards.CardModelUtil;
import app.cards.DimenUtils;

import com.jalririx.launcher.card.NewCardMinMapView;
import com.jalririx.launcher.card.v2.widget.BaseCardView;
import com.jalririx.launcher.card.v2.widget.CalendarView1A;
import com.jalririx.launcher.card.v2.widget.CalendarView2A;
import com.jalririx.launcher.card.v2.widget.CardManagerView1A;
import com.jalririx.launcher.card.v2.widget.ClockView1A;
import com.jalririx.launcher.card.v2.widget.ClockView2A;
import com.jalririx.launcher.card.v2.widget.EmptyView;
import com.jalririx.launcher.card.v2.widget.ItineraryAssistantView1A;
import com.jalririx.launcher.card.v2.widget.ItineraryAssistantView2A;
import com.jalririx.launcher.card.v2.widget.MusicGroupCard;
import com.jalririx.launcher.card.v2.widget.MusicGroupCardVertical;
import com.jalririx.launcher.card.v2.widget.MusicView1A;
import com.jalririx.launcher.card.v2.widget.MusicView2A;
import com.jalririx.launcher.card.v2.widget.MusicView3A;
import com.jalririx.launcher.card.v2.widget.NavProgressView1A;
import com.jalririx.launcher.card.v2.widget.NavProgressView2A;
import com.jalririx.launcher.card.v2.widget.PhoneMirrorView1A;
import com.jalririx.launcher.card.v2.widget.PhoneMirrorView2A;
import com.jalririx.launcher.card.v2.widget.PhotoAlbumView1A;
import com.jalririx.launcher.card.v2.widget.PhotoAlbumView2A;
import com.jalririx.launcher.card.v2.widget.PhotoAlbumView3A;
import com.jalririx.launcher.card.v2.widget.PhotoAlbumView4A;
import com.jalririx.launcher.card.v2.widget.PhotoAlbumView6A;
import com.jalririx.launcher.card.v2.widget.QuickNavView1A;
import com.jalririx.launcher.card.v2.widget.QuickNavView2A;
import com.jalririx.launcher.card.v2.widget.QuickSettingView1A;
import com.jalririx.launcher.card.v2.widget.QuickSettingView2A;
import com.jalririx.launcher.card.v2.widget.WeatherView1A;
import com.jalririx.launcher.card.v2.widget.WeatherView2A;
import com.jalririx.launcher.home.DockPanelController;
import com.jalririx.launcher.map.view.MapSurfaceHost;
import com.jalririx.launcher.view.app.QuickAppsCard1A;
import com.jalririx.launcher.view.app.QuickAppsCard2A;
import com.jalririx.launcher.view.contacts.ContactsCard1A;
import com.jalririx.launcher.view.contacts.ContactsCard2A;

import focus2.DockDirectionUtils;
import focus2.UcarFocusChangeListener;

import java.util.ArrayList;
import java.util.List;

public class CardAdapterV2 extends RecyclerView.Adapter<CardAdapterV2.CardViewHolder> implements MapSurfaceHost.SizeControl {
    public final Context context;
    public final List<CardItem> items = new ArrayList<>();
    /**
     * The one map card shared by MAP_3A and MAP_6A positions; it stays null until the first map
     * view holder is created, which is why every SizeControl method checks it.
     */
    public NewCardMinMapView minMapView;

    public CardAdapterV2(Context context) {
        this.context = context;
    }

    /**
     * Each SizeControl call below is forwarded to the map card if one exists and is otherwise
     * dropped.
     */
    @Override
    public void reset() {
        if (minMapView != null) {
            minMapView.reset();
        }
    }

    @Override
    public void layoutSurface(int mapWidth, int mapHeight, int offsetHeight) {
        if (minMapView != null) {
            minMapView.layoutSurface(mapWidth, mapHeight, offsetHeight);
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        if (minMapView != null) {
            minMapView.onOrientationChanged(isLandscape);
        }
    }

    @Override
    public void onStart() {
        if (minMapView != null) {
            minMapView.onStart();
        }
    }

    @Override
    public void showOpenInPhoneView() {
        if (minMapView != null) {
            minMapView.showOpenInPhoneView();
        }
    }

    public List<CardItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal doubles as the view type, so RecyclerView reuses holders only between items
        // of the same CardType; a position outside items throws IndexOutOfBoundsException.
        return items.get(position).getCardType().ordinal();
    }

    /**
     * Bounds-checked lookup that returns null instead of throwing; the fragment's span-size lookup
     * relies on this for positions it cannot resolve.
     */
    public CardItem getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public NewCardMinMapView getMinMapView() {
        return minMapView;
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        BaseCardView pCardView = (BaseCardView) holder.itemView;
        // Only the holder at adapter position 0 is marked focused by default; every other bind
        // clears the flag, so a recycled first card does not keep it.
        pCardView.setFocusedByDefault(holder.getBindingAdapterPosition() == 0);
        // The first card's dock enter direction depends on whether the dock panel is showing: 1
        // when shown, 3 otherwise.
        if (position == 0) {
            if (DockPanelController.getInstance().isShown()) {
                DockDirectionUtils.setDockEnterDirection(holder.itemView, 1);
            } else {
                DockDirectionUtils.setDockEnterDirection(holder.itemView, 3);
            }
        }

        // 应用样式到卡片
        DimenUtils.applyCardWidth(pCardView);
        // Width and style are reapplied on every full bind because holders are recycled across
        // items of the same type.
        pCardView.applyCardStyle();
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload list skips the full bind entirely. Only the PAYLOAD_UPDATE_STYLE
        // string does anything, so any other payload leaves the card untouched. An empty list
        // falls back to the two-argument bind through the superclass.
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                if ("PAYLOAD_UPDATE_STYLE".equals(payload)) {
                    // 仅更新样式
                    BaseCardView baseView = (BaseCardView) holder.itemView;
                    baseView.applyCardStyle();
                }
            }
        } else {
            // 没有payloads，执行完整绑定
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseCardView view;
        // Reverses getItemViewType; a viewType that is not a CardType ordinal throws
        // ArrayIndexOutOfBoundsException.
        CardType type = CardType.values()[viewType];
        switch (type) {
            case MAP_3A:
            case MAP_6A:
                // One map view serves both map types, so its height weight is fixed by whichever
                // map type is created first: a later MAP_6A still gets the WEIGHT_3A view if
                // MAP_3A came first.
                if (minMapView == null) {
                    minMapView = new NewCardMinMapView(context, this, type == CardType.MAP_3A ?
                            BaseCardView.CardHeightWeight.WEIGHT_3A : BaseCardView.CardHeightWeight.WEIGHT_6A);
                } else {
                    // A view can have only one parent, so the shared map is detached from its
                    // previous holder or container before the new holder takes it; adding it while
                    // still attached would throw IllegalStateException.
                    ViewParent parent2 = minMapView.getParent();
                    if (parent2 instanceof ViewGroup) {
                        ((ViewGroup) parent2).removeView(minMapView);
                    }
                }
                view = minMapView;
                break;
            case WEATHER_1A:
                view = new WeatherView1A(context);
                break;
            case WEATHER_2A:
                view = new WeatherView2A(context);
                break;
            case CALENDAR_1A:
                view = new CalendarView1A(context);
                break;
            case CALENDAR_2A:
                view = new CalendarView2A(context);
                break;
            case CLOCK_1A:
                view = new ClockView1A(context);
                break;
            case CLOCK_2A:
                view = new ClockView2A(context);
                break;
            case MUSIC_1A:
                view = new MusicView1A(context);
                break;
            case MUSIC_2A:
                view = new MusicView2A(context);
                break;
            case MUSIC_MIX_2A:
                view = new MusicGroupCardVertical(context);
                break;
            case MUSIC_MIX_3A:
                view = new MusicGroupCard(context);
                break;
            case MUSIC_3A:
                view = new MusicView3A(context);
                break;
            case CONTACT_1A:
                view = new ContactsCard1A(context);
                break;
            case CONTACT_2A:
                view = new ContactsCard2A(context);
                break;
            case QUICK_NAV_1A:
                view = new QuickNavView1A(context);
                break;
            case QUICK_NAV_2A:
                view = new QuickNavView2A(context);
                break;
            case NAV_PROGRESS_1A:
                view = new NavProgressView1A(context);
                break;
            case NAV_PROGRESS_2A:
                view = new NavProgressView2A(context);
                break;
            case QUICK_APP_1A:
                view = new QuickAppsCard1A(context);
                break;
            case QUICK_APP_2A:
                view = new QuickAppsCard2A(context);
                break;
            case ITINERARY_ASSISTANT_1A:
                view = new ItineraryAssistantView1A(context);
                break;
            case ITINERARY_ASSISTANT_2A:
                view = new ItineraryAssistantView2A(context);
                break;
            case QUICK_SETTINGS_1A:
                view = new QuickSettingView1A(context);
                break;
            case QUICK_SETTINGS_2A:
                view = new QuickSettingView2A(context);
                break;
            case PHOTO_ALBUM_1A:
                view = new PhotoAlbumView1A(context);
                break;
            case PHOTO_ALBUM_2A:
                view = new PhotoAlbumView2A(context);
                break;
            case PHOTO_ALBUM_3A:
                view = new PhotoAlbumView3A(context);
                break;
            case PHOTO_ALBUM_4A:
                view = new PhotoAlbumView4A(context);
                break;
            case PHOTO_ALBUM_6A:
                view = new PhotoAlbumView6A(context);
                break;
            case CARD_MANAGER_1A:
                view = new CardManagerView1A(context);
                break;
            case PHONE_MIRROR_1A:
                view = new PhoneMirrorView1A(context);
                break;
            case PHONE_MIRROR_2A:
                view = new PhoneMirrorView2A(context);
                break;
            // Types without a case, such as MUSIC_4A, get an EmptyView.
            default:
                view = new EmptyView(context);
                break;
        }
        return new CardViewHolder(view);
    }

    /**
     * A null list is treated as empty; the new items are added to items and the whole adapter is
     * rebound.
     */
    public void replaceItems(List<CardItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinds every position with the style payload, which routes through the payload bind and
     * only calls applyCardStyle; with zero items the range is empty.
     */
    public void refreshStyle() {
        notifyItemRangeChanged(0, getItemCount(), "PAYLOAD_UPDATE_STYLE");
    }

    @Override
    public void onModeChanged(int userMode) {
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public CardViewHolder(@NonNull BaseCardView itemView) {
            super(itemView);

            // In single-column layout the holder neither makes the card focusable nor adds a focus
            // listener, so cards there get no scale animation.
            if (!CardModelUtil.isSingleColumnLayout()) {
                // 确保卡片可以获得焦点
                itemView.setFocusable(true);

                itemView.setOnFocusChangeListener(new UcarFocusChangeListener() {
                    @Override
                    public void onFocusChanged(View v, boolean hasFocus) {
                        // 添加缩放动画效果，带回弹插值器
                        dispatchFocusChange(CardViewHolder.this, v, hasFocus);
                    }
                });
            }
        }

        /**
         * Static entry point from the focus listener; it only delegates to the holder's
         * animateScale.
         */
        public static void dispatchFocusChange(CardViewHolder cardViewHolder, View v, boolean hasFocus) {
            cardViewHolder.animateScale(v, hasFocus);
        }

        public final void animateScale(View view, boolean hasFocus) {
            // Gaining focus shrinks the card to 98% with a slight overshoot, and losing focus
            // returns it to full size on a decelerating curve, both over 300 ms. A new
            // view.animate() run cancels a running animation on the same properties, so quick
            // focus changes don't stack.
            float scale = hasFocus ? 0.98f : 1.0f;
            view.animate()
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(300)
                    .setInterpolator(hasFocus ?
                            new OvershootInterpolator(1.2f) :
                            new DecelerateInterpolator(2f))
                    .start();
        }
    }
}
