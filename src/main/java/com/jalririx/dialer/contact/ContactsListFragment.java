/*
 * Shows the contact list grouped under title headers, along with an emergency-contacts list and a
 * tips panel for when there are no contacts or no permission. Views are sized as percentages of
 * the window. The adapter starts with CallContactCache's current contacts. The fragment also
 * registers as a cache listener, so each contact callback regroups the data into the adapter. On
 * resume it checks the READ_CONTACTS permission and asks the cache to load. Theme switches arrive
 * through LiveEventBus and recolour both the views and the adapter. Both lists are published to
 * FocusHelper so that ContactRecyclerView can move focus between them.
 */
package com.jalririx.dialer.contact;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.dialer.CallContactCache;
import com.jalririx.dialer.R;
import com.jalririx.dialer.TelecomBaseFragment;
import com.jalririx.dialer.utils.EqualSizeItemDecoration;
import com.jalririx.dialer.utils.SpaceItemPortDecoration;
import com.jalririx.dialer.widget.ContactSidebar;

import java.util.ArrayList;
import java.util.List;

import app.state.MediaInfo;

import appinfo.AppInfo;

import app.ui2.FocusHelper;
import app.ui2.SimCardDialogHelper;

import app.display2.TextSizeUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class ContactsListFragment
        extends TelecomBaseFragment implements CallContactCache.DataListener {

    /**
     * Created in onViewCreated and read by showContacts and refreshPermissionState, so cache
     * callbacks must not arrive before the view is built.
     */
    public ContactAdapter adapter;
    public LinearLayout tipsView;
    public TextView contactsText;
    public TextView emptyText;
    public ImageView icon;
    public TextView floatingHeader;

    /**
     * Static accessor the theme observer uses to reach the given fragment's adapter.
     */
    public static ContactAdapter getAdapter(ContactsListFragment car) {
        return car.adapter;
    }

    @Override
    public void onContactsChanged(ArrayList<AppInfo> contacts) {
        showContacts(contacts);
    }

    @Override
    public void onContactsUpdated(ArrayList<AppInfo> updatedContacts) {
        showContacts(updatedContacts);
    }

    @Override
    public void onContactsLoaded(ArrayList<AppInfo> contacts) {
        showContacts(contacts);
    }

    @Override
    public void onCallLogChanged(ArrayList<MediaInfo> callLogs) {}

    @Override
    public void onCallLogUpdated(ArrayList<MediaInfo> updatedCallLogs) {}

    @Override
    public void onCallLogLoaded(ArrayList<MediaInfo> callLogs) {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_list, parent, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("ContactsList", "onDestroy");
    }

    @Override
    public void onDestroyView() {
        LogUtils.debug("ContactsList", "onDestroyView");
        super.onDestroyView();

        CallContactCache.getInstance().removeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so granting the permission in settings and coming back loads
        // the contacts without recreating the view.
        refreshPermissionState();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ContactRecyclerView contactList = view.findViewById(R.id.contact_list);

        icon = view.findViewById(R.id.icon);
        // The icon is square, 10 % of the window width per side; a 1280 px wide window gives 128
        // px.
        ScreenUtil.postLayoutSize(icon, ScreenUtil.getWindowWidth(getContext()) * 10 / 100, ScreenUtil.getWindowWidth(getContext()) * 10 / 100, true);
        EmergencyContactsRecyclerView emergencyContactList = view.findViewById(R.id.emergency_contact_list);
        // Screen type 1 stacks emergency contacts vertically. On other types, screen code 6 also
        // gets a vertical list, spaced by call_icon_layout_height. Any other code gets a
        // three-column grid 14 % of the window height tall, with equal-size spacing.
        if (ScreenUtil.getContextScreenType(getContext()) == 1) {
            emergencyContactList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        } else {
            if (ScreenUtil.getScreenCode(getContext()) == 6) {
                emergencyContactList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                int iconLayoutHeight = getResources().getDimensionPixelSize(R.dimen.call_icon_layout_height);
                emergencyContactList.addItemDecoration(new SpaceItemPortDecoration(iconLayoutHeight));
            } else {
                ScreenUtil.postLayoutSize(emergencyContactList, 0, ScreenUtil.getWindowHeight(getContext()) * 14 / 100, true);
                emergencyContactList.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
                int iconLayoutHeight = getResources().getDimensionPixelSize(R.dimen.call_icon_layout_height);
                emergencyContactList.addItemDecoration(new EqualSizeItemDecoration(3, iconLayoutHeight, true));
            }

        }

        List<AppInfo> contactList2 = CallContactCache.getInstance().getContacts();
        // Starts from the cache's current contacts so rows can show before the first callback
        // arrives.
        adapter = new ContactAdapter(requireActivity(),
                buildGroupedList(contactList2), contactList);

        // The emergency adapter starts with an empty list and its list hidden, and it is given the
        // contact adapter.
        EmergencyContactsAdapter emergencyContactsAdapter = new EmergencyContactsAdapter(getContext(), new ArrayList<>(), adapter, emergencyContactList);
        emergencyContactList.setAdapter(emergencyContactsAdapter);
        // With no item animator, changes to the emergency list appear without animation.
        emergencyContactList.setItemAnimator(null);
        emergencyContactList.setVisibility(View.GONE);

        contactList.setLayoutManager(new LinearLayoutManager(getContext()));
        contactList.setAdapter(adapter);

        tipsView = view.findViewById(R.id.tips_view);
        contactsText = view.findViewById(R.id.contacts_text);
        emptyText = view.findViewById(R.id.empty_text2);
        ContactSidebar sideBar = view.findViewById(R.id.side_bar);

        floatingHeader = view.findViewById(R.id.floating_header);
        floatingHeader.setVisibility(View.INVISIBLE);

        int baseSize;
        // Text sizes scale from the window width on screen type 1 and from the window height
        // otherwise; the values 48 and 32 are passed unchanged to TextSizeUtils.
        if (1 == ScreenUtil.getContextScreenType(getContext())) {
            baseSize = ScreenUtil.getWindowWidth(getContext());
        } else {
            baseSize = ScreenUtil.getWindowHeight(getContext());
        }

        TextSizeUtils.setTextSizeByRatio(48, baseSize, floatingHeader);

        TextSizeUtils.setTextSizeByRatio(32, baseSize, contactsText);
        TextSizeUtils.setTextSizeByRatio(32, baseSize, emptyText);

        if (ScreenUtil.getContextScreenType(getContext()) == 1) {
            // Screen type 1 gets a 5 % square letter view and a side bar of 2 % and 36 % of the
            // window height; other types get an 8 % letter view and a 4 % side bar.
            ScreenUtil.postLayoutSize(floatingHeader, ScreenUtil.getWindowHeight(getContext()) * 5 / 100, ScreenUtil.getWindowHeight(getContext()) * 5 / 100, true);
            ScreenUtil.postLayoutSize(sideBar, ScreenUtil.getWindowHeight(getContext()) * 2 / 100, 0, true);
            ScreenUtil.postLayoutSize(sideBar, 0, ScreenUtil.getWindowHeight(getContext()) * 36 / 100, true);
        } else {
            ScreenUtil.postLayoutSize(sideBar, ScreenUtil.getWindowHeight(getContext()) * 4 / 100, 0, true);
            ScreenUtil.postLayoutSize(floatingHeader, ScreenUtil.getWindowHeight(getContext()) * 8 / 100, ScreenUtil.getWindowHeight(getContext()) * 8 / 100, true);
        }

        // The side bar is given the floating letter view and the contact list to work with.
        sideBar.setFloatLetterTextView(floatingHeader);
        sideBar.setRecyclerView(contactList);
        sideBar.setSelectedSideBarColor(R.drawable.bg_sidebar_pressed);

        // Observed with the view's lifecycle owner, so the observer ends with the view and is
        // added again for each new view.
        LiveEventBus.get("action_day_night_switch", String.class)
                .observe(getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(String location) {
                        if (location.equals("action_day_night_switch")) {
                            updateThemeColors();
                            // The fragment's views are recoloured first; then every row is rebound
                            // and the adapter refreshes its own theme.
                            ContactsListFragment.getAdapter(ContactsListFragment.this).notifyDataSetChanged();
                            ContactsListFragment.getAdapter(ContactsListFragment.this).refreshTheme();
                        }
                    }
                });

        bindPermissionAction();
        updateThemeColors();

        // Registered for each view and removed in onDestroyView, so a recreated view keeps
        // getting cache updates.
        CallContactCache.getInstance().addListener(this);

        // Stored so ContactRecyclerView.onEdgeKey can find the emergency list when focus leaves
        // the top of the contacts.
        FocusHelper.setContactRecycler(contactList);
        FocusHelper.setEmergencyRecycler(emergencyContactList);
    }

    public final void refreshPermissionState() {
        if(getContext() == null) {
            return;
        }
        // With the permission granted, the cache is asked to load using the application context,
        // and the tips show only if the adapter, still holding the last data shown, is empty.
        // Without it, the tips show the permission message and emptyText becomes visible as the
        // tap target set up in bindPermissionAction.
        boolean isPermissionGranted = (getContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);
        if (isPermissionGranted) {
            CallContactCache.getInstance().initContacts(getContext().getApplicationContext());
            emptyText.setVisibility(View.GONE);
            if (adapter.getItemCount() == 0) {
                contactsText.setText(getContext().getResources().getString(R.string.fragment_call_no_contacts_text));
                tipsView.setVisibility(View.VISIBLE);
            } else {
                tipsView.setVisibility(View.GONE);
            }

        } else {
            tipsView.setVisibility(View.VISIBLE);
            contactsText.setText(getContext().getResources().getString(R.string.no_contacts_permission_tips));
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    public final AppInfo createSectionHeader(AppInfo contact) {
        // A header is a new AppInfo with position 1 whose name and title are both the contact's
        // title.
        AppInfo header = new AppInfo();
        header.setPosition(1);
        header.setName(contact.getTitle());
        header.setTitle(contact.getTitle());
        return header;
    }

    /**
     * Adds a header before each run of equal titles and gathers every "#" contact into one group
     * at the end. Only neighbours are compared, so the input must already be ordered by title. For
     * example, titles A, A, B, #, C give header A, A, A, header B, B, header C, C, header #, #.
     */
    public final ArrayList<AppInfo> buildGroupedList(List<AppInfo> sourceList) {
        ArrayList<AppInfo> result = new ArrayList<>();
        ArrayList<AppInfo> otherGroup = new ArrayList<>();

        for (int i = 0; i < sourceList.size(); i++) {
            AppInfo contact = sourceList.get(i);
            if (contact.getTitle().equals("#")) {
                otherGroup.add(contact);
                continue;
            }

            // The first contact always starts a group; a later one starts a group only when its
            // title differs from the previous source item, and that item may be a "#" contact.
            if (i == 0) {
                result.add(createSectionHeader(contact));
            } else {
                AppInfo previous = sourceList.get(i - 1);
                if (!previous.getTitle().equals(contact.getTitle())) {
                    result.add(createSectionHeader(contact));
                }
            }

            result.add(contact);
        }

        // The "#" group's header takes its title from the group's first member.
        if (otherGroup.size() > 0) {
            result.add(createSectionHeader(otherGroup.get(0)));
            result.addAll(otherGroup);
        }

        return result;
    }

    public final void bindPermissionAction() {
        this.emptyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(getContext() == null) {
                    return;
                }

                boolean isPermissionDenied = (getContext()
                        .checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED);
                if (isPermissionDenied) {
                    SimCardDialogHelper.openPermissionEditor(getContext());
                }
            }
        });
    }

    /**
     * Replaces the adapter data with the regrouped list and redraws every row; emptyText is hidden
     * because data has arrived, and the tips appear only when the adapter then reports no items.
     */
    public final void showContacts(ArrayList<AppInfo> contactInfoList) {
        ArrayList<AppInfo> grouped = buildGroupedList(contactInfoList);
        adapter.setContacts(grouped);
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(View.GONE);
        if (adapter.getItemCount() == 0) {
            tipsView.setVisibility(View.VISIBLE);
            contactsText.setText(getContext().getResources().getString(R.string.fragment_call_no_contacts_text));
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    public void updateThemeColors() {
        // Uses the same user mode 3 test as ContactDetailsAdapter.applyItemStyle, so the tips text
        // and the rows switch theme together.
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            contactsText.setTextColor(ContextCompat.getColor(
                    getContext(), R.color.tel_text_hint_color));
            icon.setImageDrawable(ContextCompat.getDrawable(
                    getContext(), R.drawable.no_call_log));
        } else {
            contactsText.setTextColor(ContextCompat.getColor(
                    getContext(), R.color.pager_title_unselect_text_color));
            icon.setImageDrawable(ContextCompat.getDrawable(
                    getContext(), R.drawable.no_call_log1));
        }
    }
}
