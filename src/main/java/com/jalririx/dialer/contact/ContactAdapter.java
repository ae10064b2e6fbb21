/*
 * Lists contacts in a RecyclerView as letter header rows and contact rows, with an A–Z style index
 * for a fast scroller and a popup with each contact's details. getItemViewType takes each
 * AppInfo's getPosition(); onCreateViewHolder treats 1 as a header and anything else as a contact
 * row, and onBindViewHolder dispatches on the holder class. A contact row opens the details dialog
 * when tapped, and its add control appends "name|first value|" to a pipe-separated string. That
 * string is stored under "EmergencyContact" in SharedPreferences, mirrored in CallContactCache,
 * and read back to mark rows already added. All sizes are percentages of the window height, chosen
 * by screen type and screen code.
 */
package com.jalririx.dialer.contact;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.dialer.CallContactCache;
import com.jalririx.dialer.R;

import app.ui2.SimCardDialogHelper;
import appinfo.AppInfo;
import car.ui.FocusDrawableUtil;
import app.display2.TextSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    /**
     * Context used for inflation, resources, SharedPreferences and every ScreenUtil measurement in
     * this adapter.
     */
    public final Context context;
    public final ContactRecyclerView recyclerView;
    public ArrayList<AppInfo> contacts;
    /**
     * Screen type from ScreenUtil. Here and in the other branches, type 1 selects the smaller
     * percentages.
     */
    public int screenMode;
    /**
     * Reference length passed to TextSizeUtils.setTextSizeByRatio by both holders: window width on
     * screen type 1, window height otherwise.
     */
    public int baseSize;
    /**
     * Section index to the adapter position where that section starts. Filled only by getSections.
     */
    public SparseIntArray sectionPositions;
    /**
     * Adapter position to section index. Filled only by getSections, so getSections must run
     * before either lookup method.
     */
    public SparseIntArray positionSections;
    /**
     * The dialog fields below belong to the most recent showContactDetails call and are
     * overwritten on each call. refreshTheme reads them to recolour an open dialog.
     */
    public AlertDialog detailsDialog = null;
    public TextView detailsNameView = null;
    public GradientDrawable dialogBackground = null;
    public LinearLayout dialogContainer = null;
    public ContactDetailsAdapter detailsAdapter = null;
    /**
     * Must be set before any contact row is bound or its add control is clicked, because both
     * paths call it without a null check.
     */
    public EmergencyContactListener emergencyListener;

    public interface EmergencyContactListener {
        void onEmergencyContactChanged(String contactInfo);
    }

    public void setEmergencyListener(EmergencyContactListener listener) {
        this.emergencyListener = listener;
    }

    public ContactAdapter(Context context, ArrayList<AppInfo> contacts,
                          ContactRecyclerView recyclerView) {
        this.context = context;
        this.contacts = contacts;
        this.recyclerView = recyclerView;
        this.screenMode = ScreenUtil.getContextScreenType(context);
        // For example, with screen type 1 and a 1280-wide window, baseSize is 1280. On any other
        // type it is the window height.
        this.baseSize = 1 == screenMode ? ScreenUtil.getWindowWidth(context) :
                ScreenUtil.getWindowHeight(context);
    }

    /**
     * The value returned here is what onCreateViewHolder receives as viewType, so an AppInfo whose
     * getPosition() is 1 becomes a header row.
     */
    @Override
    public int getItemViewType(int position) {
        return contacts.get(position).getPosition();
    }

    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray.get returns 0 for a section it does not hold, so unknown sections map to
        // the top of the list.
        return sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return positionSections.get(position);
    }

    /**
     * Rebuilds both lookup tables from scratch on every call, so it must be called again after the
     * contact list changes.
     */
    @Override
    public Object[] getSections() {
        sectionPositions = new SparseIntArray();
        positionSections = new SparseIntArray();

        int count = getItemCount();
        List<String> list = new ArrayList<>();
        if (count > 0) {
            // Section 0 is a fixed "↑" entry at position 0 that lets the fast scroller jump to the
            // top.
            list.add("↑");
            sectionPositions.put(0, 0);
            positionSections.put(0, 0);

            for (int i = 0; i < count; i++) {
                String title = contacts.get(i).getTitle();
                int sectionIndex = list.size() - 1;

                // A new section opens whenever the title differs from the last section title. For
                // titles A, A, B the result is ["↑","A","B"], with section 1 starting at position
                // 0 and section 2 at position 2.
                if (null != list.get(sectionIndex) && !(list.get(sectionIndex).equals(title))) {
                    list.add(title);
                    sectionIndex++;
                    sectionPositions.put(sectionIndex, i);
                }

                // Every position, including the first one of a new section, maps to the current
                // section. Position 0 is therefore remapped from 0 to 1 when the first title
                // differs from "↑".
                positionSections.put(i, sectionIndex);
            }
        }

        return list.toArray(new String[list.size()]);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        // Header rows are made unfocusable so rotary or key focus moves only between contact rows.
        if (1 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.contact_head_letter,
                    parent, false);

            view.setFocusable(false);

            return new ContactHeadLetterViewHolder(view, context, baseSize);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.contact_item, parent, false);
            view.setFocusable(true);

            return new ContactViewHolder(view, context, baseSize);
        }
    }

    /**
     * Builds a fresh dialog each time, replacing the adapter's dialog fields. The window is sized
     * only after show(), and the content view is set last.
     */
    public final void showContactDetails(AppInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View detailsLayout = inflater.inflate(R.layout.contact_details_list, null);

        // detailsNameView must be assigned before setupDetailsView, which sets its text colour.
        detailsNameView = detailsLayout.findViewById(R.id.name);
        setupDetailsView(detailsLayout);
        applySpacing(detailsLayout);

        // The name row is 3% of the window height on screen type 1, otherwise 5%. A 1000px-high
        // window gives 30px or 50px.
        if (ScreenUtil.getContextScreenType(context) == 1) {
            ScreenUtil.postLayoutSize(detailsNameView, 0,
                    ScreenUtil.getWindowHeight(context) * 3 / 100, true);
        } else {
            ScreenUtil.postLayoutSize(detailsNameView, 0,
                    ScreenUtil.getWindowHeight(context) * 5 / 100, true);
        }

        detailsNameView.setText(info.getName());

        RecyclerView detailsRecyclerView = detailsLayout.findViewById(R.id.contact_details_list);
        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        detailsDialog = builder.create();
        // The details adapter gets the first-value pairs of the contact and a callback that closes
        // this dialog.
        detailsAdapter = new ContactDetailsAdapter(context, info.getPairs(), (view) -> {
            dismissDetails(view);
        }, detailsRecyclerView);
        detailsRecyclerView.setAdapter(detailsAdapter);
        // A transparent window background lets the rounded GradientDrawable set in
        // setupDetailsView show as the dialog's shape.
        detailsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        detailsDialog.show();

        // Window attributes are changed after show(). Both dimensions come from the window height
        // and match the container size set in setupDetailsView: with a height of 1000, type 1
        // gives 280×320, otherwise 490×560.
        WindowManager.LayoutParams layoutParams = detailsDialog.getWindow().getAttributes();
        if (ScreenUtil.getContextScreenType(context) == 1) {
            layoutParams.height = ScreenUtil.getWindowHeight(context) * 28 / 100;
            layoutParams.width = ScreenUtil.getWindowHeight(context) * 32 / 100;
        } else {
            layoutParams.height = ScreenUtil.getWindowHeight(context) * 49 / 100;
            layoutParams.width = ScreenUtil.getWindowHeight(context) * 56 / 100;
        }
        detailsDialog.getWindow().setAttributes(layoutParams);
        // Every dismissal, whether by back key or the details adapter's callback, notifies
        // TelecomCallManager.
        detailsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TelecomCallManager.getInstance(context).onContactDialogDismissed();
            }
        });
        detailsDialog.setOnKeyListener((dialog, keyCode, event) -> onDetailsKey(dialog, keyCode,
                event));
        detailsDialog.getWindow().setContentView(detailsLayout);
        // The details adapter receives the dialog only after it has been created and shown.
        detailsAdapter.setDialog(detailsDialog);
    }

    private void dismissDetails(View view) {
        detailsDialog.dismiss();
    }

    /**
     * Every key-up event is consumed. On key-down, only Back is handled, by dismissing the open
     * dialog. Other keys return false and fall through to the dialog's default handling.
     */
    private boolean onDetailsKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }

        if (detailsDialog != null && detailsDialog.isShowing()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                detailsDialog.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Each bind installs a new click listener, so a recycled holder always acts on the contact it
     * currently shows.
     */
    public final void bindAddButton(RecyclerView.ViewHolder holder,final AppInfo info) {
        ((ContactViewHolder) holder).addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored string on every click rather than the cache, so the limit and
                // duplicate checks use the persisted value.
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        "CarWithPreferences", context.MODE_PRIVATE);

                String contact = sharedPreferences.getString("EmergencyContact", "");
                // Entries are stored as "name|value|". split drops the trailing empty piece, so
                // three stored contacts give 6 parts and the click is ignored. The list is capped
                // at three contacts.
                if (contact.split("\\|").length >= 6) {
                    LogUtils.d("ContactAdapter", "超过最大限制，不允许添加新数据");
                    return;
                }

                // 构造待添加的字符串
                String name = info.getName();
                // Only the second element of the contact's first Pair is stored, so getPairs()
                // must not be empty.
                String value = (String) ((Pair) info.getPairs().get(0)).second;
                // The duplicate check below puts a pipe in front of the stored string so the first
                // entry is matched too. With "A|1|B|2|" stored, "|A|1|B|2|" contains "|B|2|", so
                // adding B|2 again is refused.
                String newContact = name + "|" + value;

                // 检查是否已存在相同的数据
                if (("|" + contact).contains("|" + newContact + "|")) {

                    LogUtils.d("ContactAdapter", "数据已经存在，不允许添加重复数据");
                    return;
                }

                // 在原有数据的基础上追加新数据
                contact += newContact + "|";

                // 保存更新后的数据
                CallContactCache.getInstance().setKeyword(contact);
                // The cache is updated before the preferences. apply() writes asynchronously,
                // while the cache already holds the new value for updateAddIcon.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("EmergencyContact", contact);
                editor.apply();

                ((ContactViewHolder) holder).addButton.setBackground(AppCompatResources.getDrawable(
                        context, R.drawable.add_icon_hint));

                // 通知监听器更新
                emergencyListener.onEmergencyContactChanged(contact);
            }
        });
    }

    /**
     * Expects detailsNameView to be assigned already. The container is 32%×28% of the window
     * height on screen type 1, otherwise 56%×49%, with corner radius 2% or 3%.
     */
    public final void setupDetailsView(View detailsLayout) {
        dialogContainer = detailsLayout.findViewById(R.id.fragment);
        dialogBackground = new GradientDrawable();

        if (ScreenUtil.getContextScreenType(context) == 1) {
            ScreenUtil.postLayoutSize(dialogContainer, ScreenUtil.getWindowHeight(context) * 32 /
                    100, ScreenUtil.getWindowHeight(context) * 28 / 100, true);
            dialogBackground.setCornerRadius(ScreenUtil.getWindowHeight(context) * 2 / 100);
        } else {
            ScreenUtil.postLayoutSize(dialogContainer, ScreenUtil.getWindowHeight(context) * 56 /
                    100, ScreenUtil.getWindowHeight(context) * 49 / 100, true);
            dialogBackground.setCornerRadius(ScreenUtil.getWindowHeight(context) * 3 / 100);
        }

        dialogBackground.setShape(GradientDrawable.RECTANGLE);
        // A user mode of 3 selects the dark colours. refreshTheme repeats the same choice for a
        // dialog that is already open.
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            detailsNameView.setTextColor(ContextCompat.getColor(context,
                    R.color.call_iphone_text_color));
            dialogBackground.setColor(context.getResources().getColor(R.color
                    .call_iphone_dark_dig_bg));
        } else {
            detailsNameView.setTextColor(ContextCompat.getColor(context,
                    R.color.sim_card_choose));
            dialogBackground.setColor(context.getResources().getColor(R.color
                    .call_iphone_dig_bg));
        }
        dialogContainer.setBackground(dialogBackground);
    }
    

	/**
	 * Recolours only a dialog that is showing and whose views are still held. The details adapter
	 * is notified so its rows are bound again under the current mode.
	 */
	public void refreshTheme() {
        if (detailsDialog != null && detailsDialog.isShowing()
                && detailsAdapter != null && detailsNameView != null) {
            if (DayNightHelper.getInstance().getUserMode() == 3) {
                if (dialogBackground != null && dialogContainer != null) {
                    dialogBackground.setColor(context.getResources().getColor(R.color
                            .call_iphone_dark_dig_bg));
                    dialogContainer.setBackground(dialogBackground);
                }
                detailsNameView.setTextColor(ContextCompat.getColor(context,
                        R.color.call_iphone_text_color));
                detailsAdapter.notifyDataSetChanged();
            } else {
                if (dialogBackground != null && dialogContainer != null) {
                    dialogBackground.setColor(context.getResources().getColor(R.color
                            .call_iphone_dig_bg));
                    dialogContainer.setBackground(dialogBackground);
                }
                detailsNameView.setTextColor(ContextCompat.getColor(context,
                        R.color.sim_card_choose));
                detailsAdapter.notifyDataSetChanged();
            }
        }

        // If a SIM chooser from SimCardDialogHelper is open, it is asked to show again. The empty
        // string is passed as its second argument.
        if (SimCardDialogHelper.getCurrentDialog() != null && SimCardDialogHelper.
                getCurrentDialog().isShowing()) {
            SimCardDialogHelper.showChooseSimDialog(context, "");
        }
    }

    /**
     * Contact rows are rebound in full each time: text, click and add listeners, icon state,
     * colours and focus listeners.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppInfo info = contacts.get(position);
        if (holder instanceof  ContactViewHolder) {
            holder.itemView.setFocusable(true);
            ((ContactViewHolder) holder).nameView.setVisibility(View.VISIBLE);
            ((ContactViewHolder) holder).nameView.setText(info.getName());
            ((ContactViewHolder) holder).itemLayout.setOnClickListener(new View.
                    OnClickListener() {
                @Override
                public void onClick(View v) {
                    showContactDetails(info);
                }
            });
            // 更新按钮背景状态
            updateAddIcon(holder, info);

            // updateAddIcon runs before the add listener is attached, so the icon reflects the
            // stored list as soon as the row is bound.
            bindAddButton(holder, info);
            if (DayNightHelper.getInstance().getUserMode() == 3) {
                ((ContactViewHolder) holder).nameView.setTextColor(ContextCompat.getColor(context
                        , R.color.tel_text_color));
            } else {
                ((ContactViewHolder) holder).nameView.setTextColor(ContextCompat.getColor(context
                        , R.color.dialog_text_color));
            }
            // setupFocus replaces the focus listeners on each bind. Losing focus restores the add
            // icon that matches the stored list.
            setupFocus((ContactViewHolder) holder);

        } else if (holder instanceof ContactHeadLetterViewHolder) {
            ((ContactHeadLetterViewHolder)holder).letterView.setVisibility(View.VISIBLE);
            ((ContactHeadLetterViewHolder)holder).letterView.setText(info.getTitle());
            // Header rows stay out of focus order on every rebind, even after recycling.
            holder.itemView.setFocusable(false);
            if (DayNightHelper.getInstance().getUserMode() == 3) {
                ((ContactHeadLetterViewHolder) holder).letterView.setTextColor(ContextCompat
                        .getColor(context, R.color.tel_text_hint_color));
            } else {
                ((ContactHeadLetterViewHolder) holder).letterView.setTextColor(ContextCompat
                        .getColor(context, R.color.pager_title_unselect_text_color));
            }
        }
    }
    // 更新按钮背景状态的方法
    public final void updateAddIcon(RecyclerView.ViewHolder holder,
                               AppInfo info) {
        // The cached string is preferred. When it is null or empty, the preferences are read once
        // and the result is cached, so an empty stored list is re-read on every bind.
        String keyword = CallContactCache.getInstance().getKeyword();
        if (keyword == null || keyword.length() == 0) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "CarWithPreferences", context.MODE_PRIVATE);
            keyword = sharedPreferences.getString("EmergencyContact", "");
            CallContactCache.getInstance().setKeyword(keyword);
        }

        // Binding the row at adapter position 1 pushes the current list to the listener. Losing
        // focus on that row's add control does the same again through setupFocus.
        int holderPosition = holder.getAdapterPosition();
        if (holderPosition == 1) {
            emergencyListener.onEmergencyContactChanged(keyword);
        }

        // 更新按钮背景
        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        // The default icon is set first, because a recycled holder may still show the previous
        // contact's marked icon.
        viewHolder.addButton.setBackground(AppCompatResources.getDrawable(context, R.drawable.add_icon));

        // 检查是否需要更改图标
        String[] contactsList = keyword.split("\\|");
        // Reads the string as name/value pairs. The bound i < length - 1 skips a final unpaired
        // piece. An empty string splits into one piece, so the loop does not run. For "A|1|B|2|",
        // pairs (A,1) and (B,2) are compared.
        for (int i = 0; i < contactsList.length - 1; i += 2) {
            String name = contactsList[i];
            String number = contactsList[i + 1];
            if (info.getName().equals(name) && ((String) ((Pair) info.getPairs().get(0)).second).equals(number)) {
                viewHolder.addButton.setBackground(AppCompatResources.getDrawable(context, R.drawable.add_icon_hint));
                break;
            }
        }
    }

    /**
     * Both the row and its add control take focus separately, so focus can rest on either one.
     */
    public final void setupFocus(ContactViewHolder holder) {
        holder.itemLayout.setFocusable(true);
        holder.addLayout.setFocusable(true);

        // Registers both layouts with UcarFocusManager.setOnCenterKetEvent.
        UcarFocusManager.setOnCenterKetEvent(holder.itemLayout);
        UcarFocusManager.setOnCenterKetEvent(holder.addLayout);

        holder.itemLayout.setOnFocusChangeListener((v, hasFocus) ->
                onItemFocusChange(holder, v, hasFocus));
        holder.addLayout.setOnFocusChangeListener((v, hasFocus) -> {
            onAddButtonFocusChange(holder, v, hasFocus);
            int position = holder.getAdapterPosition();
            // NO_POSITION guards against a holder that has been removed or is being recycled,
            // whose position would not index contacts.
            if (!hasFocus && position != RecyclerView.NO_POSITION) {
                updateAddIcon(holder, contacts.get(position));
            }
        });
    }

    /**
     * Highlights the whole row through holder.itemView. The view argument is not used.
     */
    public static void onItemFocusChange(ContactViewHolder holder, View view,
                                          boolean hasFocus) {
        if (hasFocus) {
            holder.itemView.setBackgroundResource(FocusDrawableUtil.getFocusedBgSolidId());
        } else {
            holder.itemView.setBackground(null);
        }
    }

    /**
     * Sets the plain or focused icon without checking the stored list. setupFocus corrects the
     * unfocused case afterwards.
     */
    public static void onAddButtonFocusChange(ContactViewHolder holder,
                                               View view, boolean hasFocus) {
        if (hasFocus) {
            holder.addButton.setBackgroundResource(R.drawable.focused_add_icon);
        } else {
            holder.addButton.setBackgroundResource(R.drawable.add_icon);
        }
    }

    /**
     * Top and middle spacers get a height, and left, right and bottom spacers get a width. Each is
     * 1% of the window height on screen type 1, otherwise 2%. A 1000px window gives 10px or 20px.
     */
    public final void applySpacing(View detailsLayout) {
        Space spaceLeft = detailsLayout.findViewById(R.id.left_space);
        Space spaceRight = detailsLayout.findViewById(R.id.right_space);
        Space spaceBot = detailsLayout.findViewById(R.id.bottom_space);
        Space spaceMid = detailsLayout.findViewById(R.id.middle_space);
        Space spaceTop = detailsLayout.findViewById(R.id.top_space);

        if (ScreenUtil.getContextScreenType(context) == 1) {
            ScreenUtil.postLayoutSize(spaceMid, 0, ScreenUtil.getWindowHeight(context)*1/100, true);
            ScreenUtil.postLayoutSize(spaceTop, 0, ScreenUtil.getWindowHeight(context)*1/100, true);

            ScreenUtil.postLayoutSize(spaceLeft, ScreenUtil.getWindowHeight(context) *
                    1/100, 0, true);
            ScreenUtil.postLayoutSize(spaceRight, ScreenUtil.getWindowHeight(context) *
                    1/100, 0, true);
            ScreenUtil.postLayoutSize(spaceBot, ScreenUtil.getWindowHeight(context) *
                    1/100, 0, true);
        } else {
            ScreenUtil.postLayoutSize(spaceMid, 0, ScreenUtil.getWindowHeight(context)*2/100, true);
            ScreenUtil.postLayoutSize(spaceTop, 0, ScreenUtil.getWindowHeight(context)*2/100, true);

            ScreenUtil.postLayoutSize(spaceLeft, ScreenUtil.getWindowHeight(context) *
                    2/100, 0, true);
            ScreenUtil.postLayoutSize(spaceRight, ScreenUtil.getWindowHeight(context) *
                    2/100, 0, true);
            ScreenUtil.postLayoutSize(spaceBot, ScreenUtil.getWindowHeight(context) *
                    2/100, 0, true);
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size, and an empty list gives 0.
        return contacts.isEmpty() ? 0 : contacts.size();
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged and let getSections run
     * again so the section tables match the new list.
     */
    public void setContacts(ArrayList<AppInfo> contacts) {
        this.contacts = contacts;
    }

    /**
     * Holds the views of a contact row and sizes them once at creation, so sizes are not
     * recomputed when the holder is rebound.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public Space spacer;
        public LinearLayout itemLayout;
        public TextView nameView;
        public ImageView addButton;
        public LinearLayout addLayout;

        /**
         * The spacer is 2% of the window height wide. On screen code 6 the name gets a fixed
         * screen size of 28; otherwise it is scaled as 40 against baseSize.
         */
        public ContactViewHolder(View itemView, Context context, int baseSize) {
            super(itemView);

            spacer = itemView.findViewById(R.id.space);
            itemLayout = itemView.findViewById(R.id.contact_item);
            nameView = itemView.findViewById(R.id.name);
            addButton = itemView.findViewById(R.id.add_button);
            addLayout = itemView.findViewById(R.id.add_linear);

            // 设置间隔
            ScreenUtil.postLayoutSize(spacer, ScreenUtil.getWindowHeight(context) *
                    2 / 100, 0, true);

            if (ScreenUtil.getScreenCode(context) == 6) {
                TextSizeUtils.setTextSizeForScreen(28, nameView);
            } else {
                TextSizeUtils.setTextSizeByRatio(40, baseSize, nameView);
            }

            // Row and icon sizes by screen: type 1 gives a row 5% high with a 3% icon, screen code
            // 6 gives 13% with 8%, and any other screen gives 9% with 4%. A 720px window on type 1
            // gives a 36px row and a 21px icon.
            if (ScreenUtil.getContextScreenType(context) == 1) {
                ScreenUtil.postLayoutSize(itemLayout, 0,
                        ScreenUtil.getWindowHeight(context) * 5 / 100, true);

                ScreenUtil.postLayoutSize(addButton, ScreenUtil.getWindowHeight(context) *
                                3 / 100,
                        ScreenUtil.getWindowHeight(context) * 3 / 100, true);
            } else {
                if (ScreenUtil.getScreenCode(context) == 6) {
                    ScreenUtil.postLayoutSize(itemLayout, 0,
                            ScreenUtil.getWindowHeight(context) * 13 / 100,
                            true);
                    ScreenUtil.postLayoutSize(addButton,
                            ScreenUtil.getWindowHeight(context) *
                                    8 /
                                    100,
                            ScreenUtil.getWindowHeight(context) *
                                    8 /
                                    100,
                            true);
                } else {
                    ScreenUtil.postLayoutSize(itemLayout, 0,
                            ScreenUtil.getWindowHeight(context) *
                                    9 /
                                    100,
                            true);

                    ScreenUtil.postLayoutSize(addButton,
                            ScreenUtil.getWindowHeight(context) *
                                    4 /
                                    100,
                            ScreenUtil.getWindowHeight(context) *
                                    4 /
                                    100,
                            true);
                }
            }
        }
    }

    /**
     * Holds the views of a letter header row. It is sized like a contact row but smaller, and it
     * has no add control.
     */
    public static class ContactHeadLetterViewHolder extends RecyclerView.ViewHolder {
        public Space spacer;
        public TextView letterView;
        public LinearLayout itemLayout;

        public ContactHeadLetterViewHolder(@NonNull View itemView, Context context, int baseSize) {
            super(itemView);
            spacer = itemView.findViewById(R.id.space);
            letterView = itemView.findViewById(R.id.headLetter);
            itemLayout = itemView.findViewById(R.id.contact_item);

            ScreenUtil.postLayoutSize(spacer, ScreenUtil.getWindowHeight(context) *
                    2 / 100, 0, true);

            // On screen code 6 the letter uses the same fixed size 28 as contact names; otherwise
            // it is scaled as 24 against baseSize, smaller than names.
            if (ScreenUtil.getScreenCode(context) == 6) {
                TextSizeUtils.setTextSizeForScreen(28, letterView);
            } else {
                TextSizeUtils.setTextSizeByRatio(24, baseSize, letterView);
            }

            // Header height is 3% of the window height on screen type 1, 10% on screen code 6, and
            // 6% otherwise.
            if (ScreenUtil.getContextScreenType(context) == 1) {
                ScreenUtil.postLayoutSize(itemLayout, 0,
                        ScreenUtil.getWindowHeight(context) * 3 / 100, true);
            } else {
                if (ScreenUtil.getScreenCode(context) == 6) {
                    ScreenUtil.postLayoutSize(itemLayout, 0,
                            ScreenUtil.getWindowHeight(context) * 10 / 100,
                            true);
                } else {
                    ScreenUtil.postLayoutSize(itemLayout, 0,
                            ScreenUtil.getWindowHeight(context) *
                                    6 /
                                    100,
                            true);
                }
            }
        }
    }
}
