/*
 * Shows up to three card names from CardHelper in three fixed slots, with a placeholder "add more"
 * text when there are none. The constructor inflates the layout and then fills the slots from
 * CardHelper.getCardNames. While the view is attached, a listener registered with CardHelper sends
 * each new name list through updateContacts into showContacts. refreshTheme recolours the texts,
 * slot backgrounds and drag icons for the current theme and day/night mode.
 */
package com.jalririx.launcher.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.view.AutoFitTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.market.helper.CardHelper;

import theme.ThemeIconUtils;

import java.util.ArrayList;
import java.util.List;

public class CardSortCard extends CarWithCard {
    /**
     * Holds at most three entries and is refilled on every update.
     */
    public final ArrayList<String> contactNames;

    public final Context context;

    public LinearLayout contactLayout1, contactLayout2, contactLayout3;
    public AutoFitTextView cardName1, cardName2, cardName3, addedTextView;
    public ImageView dragIcon1, dragIcon2, dragIcon;

    /**
     * Kept as a single field so the same reference is passed to addListener and removeListener; a
     * new lambda on each call would never match for removal.
     */
    public final CardHelper.CardListener contactsListener = this::onContactsChanged;

    public final String addMoreText;

    public CardSortCard(Context context) {
        super(context);
        this.context = context;

        contactNames = new ArrayList<>(3);
        addMoreText = context.getString(R.string.card_add_more);
        // initViews must run before updateContacts, because showContacts writes to the views it
        // looks up.
        initViews();

        updateContacts(CardHelper.getCardNames(context));
    }

    /**
     * Only the second list is used; the first argument is ignored.
     */
    private void onContactsChanged(ArrayList<String> linkedHashSet1, ArrayList<String> obj) {
        updateContacts(obj);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while the card is attached and removed on detach, so a
        // detached card receives no updates and CardHelper stops holding it.
        CardHelper.addListener(contactsListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CardHelper.removeListener(contactsListener);
    }

    /**
     * Inflates the sort card layout and looks up its child views
     */
    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.card_sort, this);
        addedTextView = findViewById(R.id.tv_card_added);
        contactLayout1 = findViewById(R.id.ln_contact1);
        contactLayout2 = findViewById(R.id.ln_contact2);
        contactLayout3 = findViewById(R.id.ln_contact3);

        cardName1 = findViewById(R.id.card_name1);
        cardName2 = findViewById(R.id.card_name2);
        cardName3 = findViewById(R.id.card_name3);
        dragIcon = findViewById(R.id.iv_drag);
        dragIcon1 = findViewById(R.id.iv_drag1);
        dragIcon2 = findViewById(R.id.iv_drag2);
        setFocusable(false);
    }

    public final void updateContacts(ArrayList<String> contactsHelper) {
        contactNames.clear();

        // Caps the names at three. Five names keep the first three. An empty list adds the
        // placeholder alone, so only the first slot shows, with the add-more text.
        int size = Math.min(contactsHelper.size(), 3);
        if (size == 0) {
            contactNames.add(addMoreText);
        } else {
            for (int i = 0; i < size; i++) {
                contactNames.add(contactsHelper.get(i));
            }
        }
        showContacts(contactNames);
    }

    public final void showContacts(List<String> contactNames) {
        // All slots are hidden first so that slots past the list's end stay hidden. With two
        // names, slots 1 and 2 show and slot 3 keeps its space but is not drawn.
        contactLayout1.setVisibility(INVISIBLE);
        contactLayout2.setVisibility(INVISIBLE);
        contactLayout3.setVisibility(INVISIBLE);
        for (int i = 0; i < contactNames.size(); i++) {
            int cardPosition = i;
            switch (cardPosition) {
                case 0:
                    contactLayout1.setVisibility(VISIBLE);
                    String contactName = contactNames.get(cardPosition);
                    cardName1.setText(contactName);
                    break;
                case 1:
                    contactLayout2.setVisibility(VISIBLE);
                    String contactName2 = contactNames.get(cardPosition);
                    cardName2.setText(contactName2);
                    break;
                case 2:
                    contactLayout3.setVisibility(VISIBLE);
                    String contactName3 = contactNames.get(cardPosition);
                    cardName3.setText(contactName3);
                    break;
                // Entries past the third have no slot and are ignored.
                default:
                    break;
            }
        }
    }

    public void refreshTheme(ViewGroup card) {
        setDayAndNight(card);
        ThemeIconUtils.applyTextColor(getContext(), addedTextView);
        ThemeIconUtils.applyBackground(getContext(), contactLayout1);
        ThemeIconUtils.applyBackground(getContext(), contactLayout2);
        ThemeIconUtils.applyBackground(getContext(), contactLayout3);
        ThemeIconUtils.applyTextColor(getContext(), cardName1);
        ThemeIconUtils.applyTextColor(getContext(), cardName2);
        ThemeIconUtils.applyTextColor(getContext(), cardName3);

        // When the effective mode equals 3, each drag icon gets transparent_90; otherwise it gets
        // apps_list_type_color. The mode is read again for each icon.
        dragIcon.setColorFilter(DayNightHelper.getInstance().getEffectiveMode() == 3 ?
                context.getColor(R.color.transparent_90) :
                context.getColor(R.color.apps_list_type_color));

        dragIcon1.setColorFilter(DayNightHelper.getInstance().getEffectiveMode() == 3 ?
                context.getColor(R.color.transparent_90) :
                context.getColor(R.color.apps_list_type_color));

        dragIcon2.setColorFilter(DayNightHelper.getInstance().getEffectiveMode() == 3 ?
                context.getColor(R.color.transparent_90) :
                context.getColor(R.color.apps_list_type_color));

    }
}
