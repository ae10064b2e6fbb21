/*
 * Shows emergency contacts as a removable list built from a '|'-delimited string. ContactAdapter
 * calls onEmergencyContactChanged with that string, and this adapter then shows or hides the
 * RecyclerView, parses the string into name/title pairs in the shared contacts list, and rebinds.
 * Clicking an item removes it from the list and refreshes ContactAdapter. The click also cuts the
 * matching pair out of the "EmergencyContact" preference and gives the same string to
 * CallContactCache. ContactsHolder sizes its text and spacing from screen metrics once per
 * inflated view, and swaps the item background when focus changes.
 */
package com.jalririx.dialer.contact;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.dialer.CallContactCache;
import com.jalririx.dialer.R;

import java.util.List;

import car.ui.FocusDrawableUtil;

import appinfo.AppInfo;

import app.ui2.FocusHelper;

import app.display2.TextSizeUtils;

public class EmergencyContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ContactAdapter.EmergencyContactListener {

    private static final String TAG = "EmergencyContactsAdapter";
    public Context context = null;
    /**
     * This is the caller's list object, not a copy: loadContacts clears and refills it in place
     * and item clicks remove from it, so the caller sees every change.
     */
    public List<AppInfo> contacts = null;
    public ContactAdapter contactAdapter = null;
    public RecyclerView recyclerView = null;
    public int screenMode = 0;
    public int itemWidth = 0;

    public EmergencyContactsAdapter(Context context, List<AppInfo> contacts,
                                    ContactAdapter contactAdapter, RecyclerView recyclerView) {
        this.context = context;
        this.contacts = contacts;
        this.contactAdapter = contactAdapter;
        // Registers with contactAdapter so keyword changes reach onEmergencyContactChanged;
        // contactAdapter must therefore be non-null here.
        this.contactAdapter.setEmergencyListener(this);
        this.recyclerView = recyclerView;
        // Screen metrics are read once at construction. itemWidth is the window width when
        // screenMode is 1 and the window height otherwise, and each ContactsHolder uses it as the
        // base for ratio-based text sizing.
        screenMode = ScreenUtil.getContextScreenType(context);
        itemWidth = (1 == screenMode) ? ScreenUtil.getWindowWidth(context) :
                ScreenUtil.getWindowHeight(context);
    }

    @Override
    public void onEmergencyContactChanged(String keyword) {
        // A keyword for which StringUtils.e is true hides the list; any other keyword shows it and
        // reparses the entries.
        if (!StringUtils.isEmpty(keyword)) {
            recyclerView.setVisibility(View.VISIBLE);
            loadContacts(keyword);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Same result as contacts.size(); contacts must not be null.
        return contacts.isEmpty() ? 0 : contacts.size();
    }

    /**
     * Reads keyword as alternating name and title fields, so "Mom|123|Dad|456|" splits into four
     * fields and yields two entries. String.split drops trailing empty fields and the loop stops
     * at length - 1, so an unpaired last field, such as "C" in "A|1|C", is ignored. The whole list
     * is replaced and rebound with notifyDataSetChanged.
     */
    public void loadContacts(String keyword) {
        contacts.clear();
        String[] keywords = keyword.split("\\|");
        for (int i = 0; i < keywords.length - 1; i += 2) {
            AppInfo contactInfo = new AppInfo();
            contactInfo.setName(keywords[i]);
            contactInfo.setTitle(keywords[i + 1]);
            contacts.add(contactInfo);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // User mode 3 selects the cancel_icon/item_bg resources and any other mode selects the
        // ...1 variants. applyFocusBackground restores the same backgrounds when focus is lost, so
        // both places must change together.
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            ((ContactsHolder)viewHolder).nameView.setTextColor(
                    ContextCompat.getColor(context, R.color.tel_text_color));
            ((ContactsHolder)viewHolder).numberView.setTextColor(
                    ContextCompat.getColor(context, R.color.pager_title_unselect_dark_text_color));
            ((ContactsHolder)viewHolder).cancelIcon.setImageDrawable(
                    AppCompatResources.getDrawable(context, R.drawable.cancel_icon));
            ((ContactsHolder)viewHolder).itemLayout.setBackground(
                    AppCompatResources.getDrawable(context, R.drawable.item_bg));
        } else {
            ((ContactsHolder)viewHolder).nameView.setTextColor(
                    ContextCompat.getColor(context, R.color.dialog_text_color));
            ((ContactsHolder)viewHolder).numberView.setTextColor(
                    ContextCompat.getColor(context,
                            R.color.dialpad_keyboard_func_btn_background));
            ((ContactsHolder)viewHolder).cancelIcon.setImageDrawable(
                    AppCompatResources.getDrawable(context, R.drawable.cancel_icon1));
            ((ContactsHolder)viewHolder).itemLayout.setBackground(
                    AppCompatResources.getDrawable(context, R.drawable.item_bg1));
        }
        AppInfo appsInfo = contacts.get(i);
        ((ContactsHolder)viewHolder).nameView.setText(appsInfo.getName());
        ((ContactsHolder)viewHolder).numberView.setText(appsInfo.getTitle());
        // The click reads the holder's current adapter position rather than capturing i, because
        // earlier removals shift the index this holder shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the stored form of this entry, name|title| with a trailing pipe, from
                // the displayed text. removeEntry only matches this exact form, so the shown text
                // must equal the saved fields.
                String result = ((ContactsHolder)viewHolder).nameView.getText() + "|" +
                        ((ContactsHolder)viewHolder).numberView.getText() + "|";
                // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer bound to an
                // item, so nothing is removed or saved.
                if (viewHolder.getAdapterPosition() == -1) {
                    return;
                }

                contacts.remove(viewHolder.getAdapterPosition());
                notifyItemRemoved(viewHolder.getAdapterPosition());
                contactAdapter.notifyDataSetChanged();
                // Hiding the list when the last item goes matches what onEmergencyContactChanged
                // does for an empty keyword.
                if (contacts.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                }
                SharedPreferences preferences = context.getSharedPreferences(
                        "CarWithPreferences", Context.MODE_PRIVATE);
                // Removes the first whole entry that matches this one from the saved string. The
                // cache and the preferences get the same value, so the next
                // onEmergencyContactChanged sees a consistent list.
                String keyword = removeEntry(preferences.getString("EmergencyContact",""),
                        result);
                // The cache is updated synchronously, while editor.apply writes the preference in
                // the background.
                CallContactCache.getInstance().setKeyword(keyword);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("EmergencyContact", keyword);
                editor.apply();
            }
        });
    }

    /**
     * Removes the first occurrence of entry that starts on an entry boundary, stepping over two
     * '|' at a time so a match cannot begin inside a name or title. For stored "A|1|B|2|" and
     * entry "B|2|": position 0 fails, the pipes at 1 and 3 move pos to 4, and the match there
     * returns "A|1|". If no boundary matches, stored comes back unchanged.
     */
    private static String removeEntry(String stored, String entry) {
        int pos = 0;
        // pos can reach stored.length() after the last pair; startsWith then fails for a non-empty
        // entry and indexOf ends the loop.
        while (pos <= stored.length()) {
            if (stored.startsWith(entry, pos)) {
                return stored.substring(0, pos) + stored.substring(pos + entry.length());
            }
            int first = stored.indexOf('|', pos);
            if (first < 0) {
                break;
            }
            int second = stored.indexOf('|', first + 1);
            if (second < 0) {
                break;
            }
            pos = second + 1;
        }
        return stored;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LogUtils.d(TAG, "onCreateViewHolder");
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.emergency_contact_item,
                viewGroup, false);
        return new ContactsHolder(view, itemWidth, context);
    }

    public static class ContactsHolder extends RecyclerView.ViewHolder {

        public TextView nameView = null;
        public TextView numberView = null;
        public Space nameLeftSpace = null;
        public Space nameBottomSpace = null;
        public Space cancelRightSpace = null;
        public Space itemSpace = null;
        public ImageView cancelIcon = null;
        public LinearLayout itemLayout = null;
        public int screenWidth = 0;
        public Context context = null;

        public ContactsHolder(@NonNull View view, int screenWidth, Context context) {
            super(view);
            this.screenWidth = screenWidth;
            this.context = context;
            nameView = view.findViewById(R.id.name);
            numberView = view.findViewById(R.id.number);
            nameLeftSpace = view.findViewById(R.id.name_left);
            nameBottomSpace = view.findViewById(R.id.name_bottom);
            cancelRightSpace = view.findViewById(R.id.cancel_right);
            itemSpace = view.findViewById(R.id.item_space);
            cancelIcon = view.findViewById(R.id.cancel);
            itemLayout = view.findViewById(R.id.item);
            // Screen code 6 uses fixed sizes of 28 and 20; other screens scale 32 and 24 against
            // screenWidth through setTextSizeByRatio.
            if (ScreenUtil.getScreenCode(this.context) == 6) {
                TextSizeUtils.setTextSizeForScreen(28, nameView);
                TextSizeUtils.setTextSizeForScreen(20, numberView);
            } else {
                TextSizeUtils.setTextSizeByRatio(32, this.screenWidth, nameView);
                TextSizeUtils.setTextSizeByRatio(24, this.screenWidth, numberView);
            }
            // Every spacing value is a percentage of the window height with integer division. For
            // example, a height of 720 gives an item height of 7 * 720 / 100 = 50 and an icon size
            // of 3 * 720 / 100 = 21.
            if (ScreenUtil.getContextScreenType(this.context) == 1) {
                ScreenUtil.postLayoutSize(nameLeftSpace,
                        1 * ScreenUtil.getWindowHeight(this.context) / 100, 0, true);
                ScreenUtil.postLayoutSize(cancelRightSpace,
                        1 * ScreenUtil.getWindowHeight(this.context) / 100, 0, true);
                ScreenUtil.postLayoutSize(cancelIcon,
                        3 * ScreenUtil.getWindowHeight(this.context) / 100,
                        3 * ScreenUtil.getWindowHeight(this.context) / 100, true);
                ScreenUtil.postLayoutSize(itemLayout, 0,
                        7 * ScreenUtil.getWindowHeight(this.context) / 100, true);
                ScreenUtil.postLayoutSize(itemSpace,
                        0,
                        1 * ScreenUtil.getWindowHeight(this.context) / 100, true);
            } else {
                ScreenUtil.postLayoutSize(nameBottomSpace, 0,
                        1 * ScreenUtil.getWindowHeight(this.context) / 100, true);
                ScreenUtil.postLayoutSize(nameLeftSpace,
                        2 * ScreenUtil.getWindowHeight(this.context) / 100, 0, true);
                ScreenUtil.postLayoutSize(cancelRightSpace,
                        2 * ScreenUtil.getWindowHeight(this.context) / 100, 0,  true);
                if (ScreenUtil.getScreenCode(this.context) == 6) {
                    ScreenUtil.postLayoutSize(itemLayout, 0,
                            16 * ScreenUtil.getWindowHeight(this.context) / 100,  true);
                    ScreenUtil.postLayoutSize(cancelIcon,
                            7 * ScreenUtil.getWindowHeight(this.context) / 100,
                            7 * ScreenUtil.getWindowHeight(this.context) / 100,  true);
                } else {
                    ScreenUtil.postLayoutSize(itemLayout, 0,
                            12 * ScreenUtil.getWindowHeight(this.context) / 100,  true);
                    ScreenUtil.postLayoutSize(cancelIcon,
                            4 * ScreenUtil.getWindowHeight(this.context) / 100,
                            4 * ScreenUtil.getWindowHeight(this.context) / 100,  true);
                }
            }
            // The focus callback is bound once per holder at creation, not on each bind, so it
            // reads the current user mode whenever focus changes.
            FocusHelper.bindEmergencyFocus(view, this::applyFocusBackground);
        }

        /**
         * A focused item uses the shared focused solid background. An unfocused item returns to
         * the same day/night background that onBindViewHolder picks for user mode 3 or other
         * modes.
         */
        private void applyFocusBackground(View v, boolean hasFocus) {
            if (hasFocus) {
                itemLayout.setBackgroundResource(FocusDrawableUtil.getFocusedBgSolidId());
            } else {
                if (DayNightHelper.getInstance().getUserMode() == 3) {
                    itemLayout.setBackgroundResource(R.drawable.item_bg);
                } else {
                    itemLayout.setBackgroundResource(R.drawable.item_bg1);
                }
            }
        }
    }
}
