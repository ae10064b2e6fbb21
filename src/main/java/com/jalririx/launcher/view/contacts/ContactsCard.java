/*
 * Shows a card of emergency contacts, parsed from a pipe-separated string that arrives over the
 * event bus or is read from shared preferences, and shows a placeholder when no contact is parsed.
 * The constructor inflates the layout, subscribes the observer to update events and loads the
 * stored contacts. Each event with non-null data reloads the list. After a non-empty load, layout
 * listeners pass the recycler's height to the adapter and record the visible rows that getContacts
 * returns. Tapping the placeholder posts a jump event on the bus.
 */
package com.jalririx.launcher.view.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.R;
import com.jalririx.launcher.view.CarWithCard;

import theme.ThemeIconUtils;

import java.util.ArrayList;
import java.util.List;

import appinfo.AppInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 联系人卡片
 * 用于联系人相关功能
 */
public class ContactsCard extends CarWithCard {
    private static final String ACTION_CALL_FRAGMENT_JUMP = "action_call_fragment_jump";
    /**
     * Kept as one final instance so stopObservingContacts can remove the same object that
     * observeEmergencyContacts registered.
     */
    public final Observer<String> observer = data -> onContactsChanged(data);
    public RecyclerView contactsRecycler;
    public Context context;
    public ContactsCardAdapter adapter;

    public ImageView noContactImage;
    public TextView noContactText;
    public ViewGroup noContactsLayout; // card_contacts makes it a ConstraintLayout (shared with ContactsCard1A)

    /**
     * Stays null until the first collection runs. It is refilled after layout and cleared when a
     * load finds no contacts.
     */
    public List<View> contactViews;

    /**
     * Holds the listener added by the latest load so the next load can detach it before adding its
     * own.
     */
    private ViewTreeObserver.OnGlobalLayoutListener heightListener;

    public ContactsCard(Context context) {
        super(context);
        this.context = context;
        initViews();
        loadContacts("");
    }

    /**
     * A null payload leaves the current list untouched, while an empty string reloads from the
     * stored preference.
     */
    private void onContactsChanged(String data) {
        if (data != null) {
            reloadContacts(data);
        }
    }

    public interface Callback {
    }

    public final void postCallFragmentJump(String data) {
        LiveEventBus.get(ACTION_CALL_FRAGMENT_JUMP).post(data);
    }

    public void jumpToCallFragment() {
        // Posts a single space rather than an empty string, and receivers get it as the payload.
        postCallFragmentJump(" ");
    }

    public void refreshAdapter() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    public void observeEmergencyContacts() {
        // observeForever is not bound to any lifecycle, so the subscription stays active until
        // stopObservingContacts runs.
        LiveEventBus.get("action_update_emergency_contacts", String.class).observeForever(observer);
    }

    public void stopObservingContacts() {
        LiveEventBus.get("action_update_emergency_contacts", String.class).removeObserver(observer);
    }

    public void applyTheme(ViewGroup view) {
        setDayAndNight(view);
        ThemeIconUtils.updateViewTheme(getContext(), noContactImage);
        ThemeIconUtils.updateViewTheme(getContext(), noContactText);
    }

    public void reloadContacts(String data) {
        loadContacts(data);
    }

    public final void loadContacts(String data) {
        // A one-shot listener that only removes itself after the recycler has a positive height.
        // Each call replaces the listener of the previous call, and an empty list, which hides the
        // recycler, removes it.
        if (heightListener != null) {
            contactsRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(heightListener);
        }
        heightListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int availableHeight = contactsRecycler.getHeight();
                if (availableHeight > 0) {
                    adapter.setContainerHeight(availableHeight);
                    adapter.notifyDataSetChanged();
                    contactsRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };
        contactsRecycler.getViewTreeObserver().addOnGlobalLayoutListener(heightListener);
        String contact = data;
        // Null or empty data falls back to the saved "EmergencyContact" value. Its default of ""
        // ends with the placeholder shown.
        if (data == null || data.length() == 0) {
            SharedPreferences sp = context.getSharedPreferences("CarWithPreferences", Context.MODE_PRIVATE);
            contact = sp.getString("EmergencyContact", "");
        }
        // Values alternate name and title: "A|1|B|2" gives (A,1) and (B,2). With "A|1|B" the
        // length is 3, so the loop runs only at i=0 and the unpaired "B" is dropped. An empty
        // string splits into one element, which gives no items.
        String[] array = contact.split("\\|");
        List<AppInfo> contactList = new ArrayList<>();
        for (int i = 0; i < array.length - 1;) {
            AppInfo item = new AppInfo();
            item.setName(array[i]);
            item.setTitle(array[i + 1]);
            contactList.add(item);
            i = i + 2;
        }
        if (contactList.isEmpty()) {
            noContactsLayout.setVisibility(View.VISIBLE);
            contactsRecycler.setVisibility(View.GONE);
            // The recycler is hidden, so the height callback is detached here instead of waiting
            // for a positive height.
            contactsRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(heightListener);
            if(null != contactViews) {
                contactViews.clear();
            }
        } else {
            noContactsLayout.setVisibility(View.GONE);
            contactsRecycler.setVisibility(View.VISIBLE);
            adapter.setContacts(contactList);
            adapter.notifyDataSetChanged();
            // New view holders exist only after the recycler lays out the new data, so collection
            // is deferred to the next layout pass.
            collectVisibleContactViews();
        }
    }

    public final void collectVisibleContactViews() {
        contactsRecycler.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(null == contactViews) {
                            contactViews = new ArrayList<>();
                        }
                        contactViews.clear();
                        RecyclerView.LayoutManager layoutManager = contactsRecycler.getLayoutManager();
                        // Only a LinearLayoutManager reports visible positions here. With any
                        // other manager, the list stays empty after being cleared.
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                            int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                            for (int position = firstVisible; position <= lastVisible; position++) {
                                RecyclerView.ViewHolder viewHolder = contactsRecycler.findViewHolderForAdapterPosition(position);
                                // A position in the visible range can still lack a bound holder,
                                // so null holders are skipped.
                                if (viewHolder != null) {
                                    // Stores the inner row view found by id, not the whole item
                                    // view.
                                    contactViews.add(viewHolder.itemView.findViewById(R.id.ln_contact_item));
                                }
                            }
                        }
                        // 移除监听器，避免重复回调
                        contactsRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    public List<View> getContacts() {
        // An empty list is returned as null, so callers need a null check.
        return (null != contactViews && contactViews.size() > 0) ? contactViews : null;
    }

    public final void initViews() {
        // Inflates with the card as root, which attaches the layout's views to it. The
        // findViewById calls below depend on this.
        LayoutInflater.from(context).inflate(R.layout.card_contacts, this);
        observeEmergencyContacts();
        noContactImage = findViewById(R.id.img_no_fast);
        noContactText = findViewById(R.id.tv_no_fast_contact);
        noContactsLayout = findViewById(R.id.ln_no_fast_contacts);
        contactsRecycler = findViewById(R.id.ln_contact_recycle);
        adapter = new ContactsCardAdapter(context);
        // Collecting the visible views relies on this manager type.
        contactsRecycler.setLayoutManager(new LinearLayoutManager(context));
        contactsRecycler.setAdapter(adapter);
        // Only the placeholder has this click handler. It opens the call screen through the bus
        // event.
        noContactsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToCallFragment();
            }
        });
        noContactsLayout.setFocusable(false);
        setFocusable(false);
        contactsRecycler.setFocusable(false);
        setFocusable(false);
    }
}
