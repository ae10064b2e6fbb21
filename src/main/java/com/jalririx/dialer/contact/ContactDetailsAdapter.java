/*
 * Binds label and number pairs into cards sized as percentages of the window height, and makes
 * each card dial its number. A click places the call, through the default voice SIM on dual-SIM
 * devices, and then dismisses the dialog given through setDialog. The key listener moves D-pad
 * focus inside the RecyclerView passed to the constructor. Left or up on the first row calls
 * clickListener with a null view. The focus listener draws a highlight foreground on the focused
 * card. Two pieces of state are shared across all rows: the SubscriptionManager, which is fetched
 * once on first use, and the dialog, which is cleared after the first click that dismisses it.
 */
package com.jalririx.dialer.contact;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.telephony.SubscriptionManager;
import android.util.Pair;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.CarCardView;
import com.jalririx.dialer.R;

import java.util.ArrayList;

import appstate.KnobFocusManager;

import app.ui2.SimCardDialogHelper;

public class ContactDetailsAdapter extends RecyclerView.Adapter<ContactDetailsAdapter.ContactDetailsViewHolder> {
    public final Context context;
    /**
     * Each pair shows first as the label text and second as the number a click dials; the adapter
     * keeps the given list itself, so the owner must notify it after changing the list.
     */
    public final ArrayList<Pair<String, String>> items;
    /**
     * Fetched lazily on the first dual-SIM click and reused for every later click.
     */
    public SubscriptionManager subscriptionManager;
    /**
     * Set through setDialog; a card click dismisses it and then clears the field.
     */
    public AlertDialog dialog;
    public RecyclerView recyclerView;
    /**
     * Receives a null view when left or up is pressed on the first row, so its onClick must accept
     * a null argument.
     */
    public View.OnClickListener clickListener;

    public ContactDetailsAdapter(Context context, ArrayList<Pair<String, String>> items, final View.OnClickListener clickListener, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // Returns the list size, which is 0 for an empty list.
        return items.isEmpty() ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ContactDetailsViewHolder holder, final int position) {
        final Pair<String, String> state = items.get(position);

        // Sizes are integer percentages of the window height and round down: a 720 px high window
        // gives a 7 px top spacer.
        ScreenUtil.postLayoutSize(holder.space, 0, ScreenUtil.getWindowHeight(context) * 1 / 100, true);

        // Screen type 1 gets the smaller sizes (1, 2 and 3 % for left spacer, label and number);
        // every other type uses 2, 3 and 4 %, with a 1 % middle spacer.
        if (ScreenUtil.getContextScreenType(context) == 1) {
            ScreenUtil.postLayoutSize(holder.leftSpace, ScreenUtil.getWindowHeight(context) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(holder.label, 0, ScreenUtil.getWindowHeight(context) * 2 / 100, true);
            ScreenUtil.postLayoutSize(holder.number, 0, ScreenUtil.getWindowHeight(context) * 3 / 100, true);
            // This uses the width just given to leftSpace rather than its measured width, so the
            // middle spacer gets the same height before and after the first layout pass.
            ScreenUtil.postLayoutSize(holder.middleSpace, 0, (ScreenUtil.getWindowHeight(context) * 1 / 100) * 30 / 100, true);
        } else {
            ScreenUtil.postLayoutSize(holder.middleSpace, 0, ScreenUtil.getWindowHeight(context) * 1 / 100, true);
            ScreenUtil.postLayoutSize(holder.leftSpace, ScreenUtil.getWindowHeight(context) * 2 / 100, 0, true);
            ScreenUtil.postLayoutSize(holder.label, 0, ScreenUtil.getWindowHeight(context) * 3 / 100, true);
            ScreenUtil.postLayoutSize(holder.number, 0, ScreenUtil.getWindowHeight(context) * 4 / 100, true);
        }

        holder.label.setText(state.first);
        holder.number.setText(state.second);
        applyItemStyle(holder);
        // Listeners are bound again on each bind because holders are recycled, so each one
        // captures this bind's pair and position.
        bindListeners(holder, position, state);
    }

    @NonNull
    @Override
    public ContactDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the item view to its parent
        // itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.contact_detail_item, parent, false);

        return new ContactDetailsViewHolder(itemView);
    }

    public final void applyItemStyle(ContactDetailsViewHolder holder) {
        // A new drawable is built on every bind, so a theme change shows once the rows are
        // rebound.
        final GradientDrawable background = new GradientDrawable();

        if (ScreenUtil.getContextScreenType(context) == 1) {
            // The corner radius is 1 % of the window height on screen type 1 and 2 % otherwise: a
            // 720 px window gives 7 or 14 px.
            background.setCornerRadius(ScreenUtil.getWindowHeight(context) * 1 / 100);
            ScreenUtil.postLayoutSize(holder.card, 0, ScreenUtil.getWindowHeight(context) * 7 / 100, true);
        } else {
            background.setCornerRadius(ScreenUtil.getWindowHeight(context) * 2 / 100);
            // On other screen types the card gets 52 % and 12 % of the window height in two
            // separate calls; 720 px gives 374 and 86 px.
            ScreenUtil.postLayoutSize(holder.card, ScreenUtil.getWindowHeight(context) * 52 / 100, 0, true);
            ScreenUtil.postLayoutSize(holder.card, 0, ScreenUtil.getWindowHeight(context) * 12 / 100, true);
        }

        background.setShape(GradientDrawable.RECTANGLE);

        // User mode 3 picks one set of label, number and background colours, and every other mode
        // picks the other set; ContactsListFragment.updateThemeColors uses the same test.
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            holder.label.setTextColor(context.getResources().getColor(R.color.tel_text_hint_color));
            holder.number.setTextColor(context.getResources().getColor(R.color.tel_text_color));
            background.setColor(context.getResources().getColor(R.color.header_text_bg));
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.pager_title_unselect_text_color));
            holder.number.setTextColor(context.getResources().getColor(R.color.dialog_text_color));
            background.setColor(context.getResources().getColor(R.color.tel_text_color));
        }

        holder.card.setBackground(background);
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public final void bindListeners(@NonNull ContactDetailsViewHolder holder, final int position, final Pair<String, String> state) {
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dual-SIM devices route the call through the default voice SIM; otherwise the
                // number goes straight to TelecomCallManager with -1 and false as the extra
                // arguments.
                if (SimCardDialogHelper.hasDualSim(context)) {
                    if (subscriptionManager == null) {
                        subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    }
                    SimCardDialogHelper.callWithDefaultVoiceSim(context, state.second, subscriptionManager);
                } else {
                    TelecomCallManager.getInstance(context).placeCall(context, state.second, -1, false);
                }
                if (dialog != null) {
                    dialog.dismiss();
                    // The field is cleared after dismissing, so later clicks only dial, and
                    // setDialog must be called again before a click will close a dialog.
                    dialog = null;
                }
            }
        });

        holder.card.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                View nextFocus = null;
                LogUtils.debug("ContactDetailsAdapter", "keyCode = " + keyCode + "event = " + event.getAction());

                // Key-up events are consumed and do nothing, so presses act on key down only and
                // the release reaches no other handler.
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    return true;
                }

                // Left on the first row goes to clickListener before any focus search is made.
                if (position == 0 && KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                    clickListener.onClick(null);
                    return true;
                }

                // FocusFinder searches inside recyclerView starting from its focused child, so it
                // can only reach rows that are currently attached.
                View focusedChild = recyclerView.getFocusedChild();

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up on the first row also goes to clickListener; from any other row, left
                        // and up both search upward.
                        if (position == 0) {
                            clickListener.onClick(null);
                            return true;
                        }

                        nextFocus = FocusFinder.getInstance().findNextFocus(recyclerView,
                                focusedChild, View.FOCUS_UP);

                        if (nextFocus != null) {
                            nextFocus.requestFocus();
                            return true;
                        }

                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right and down both search downward; when no view is found the key falls
                    // through to return false, so other handlers can take it.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        nextFocus = FocusFinder.getInstance().findNextFocus(recyclerView,
                                focusedChild, View.FOCUS_DOWN);

                        if (nextFocus != null) {
                            nextFocus.requestFocus();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // Centre runs the card's own click listener, which dials the number just
                        // as a tap does.
                        if (v != null) {
                            v.callOnClick();
                            return true;
                        }

                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        holder.card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == null) {
                    return;
                }

                // The KnobFocusManager drawable is shown as the foreground only while the card has
                // focus, and it is removed on focus loss so a recycled card keeps no old
                // highlight.
                if (hasFocus) {
                    v.setForeground(KnobFocusManager.getInstance().getFocusIconDrawable(context));
                } else {
                    v.setForeground(null);
                }
            }
        });

    }

    /**
     * Looks up the card, the texts and the spacers once per inflated item, so every bind reuses
     * them.
     */
    public static class ContactDetailsViewHolder extends RecyclerView.ViewHolder {
        public CarCardView card;
        public TextView number;
        public TextView label;
        public Space space;
        public Space leftSpace;
        public Space middleSpace;

        public ContactDetailsViewHolder(View view) {
            super(view);

            card = view.findViewById(R.id.contact_detail);
            number = view.findViewById(R.id.number);
            label = view.findViewById(R.id.label);

            space = view.findViewById(R.id.space);
            leftSpace = view.findViewById(R.id.left_space);
            middleSpace = view.findViewById(R.id.middle_space);
        }
    }

}
