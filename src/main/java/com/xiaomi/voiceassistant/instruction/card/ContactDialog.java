/*
 * Shows a centered system dialog that lists pairs of strings on the car's default display and
 * reports the second string of the tapped pair. showContactDialog checks its inputs and the
 * display, creates a display context and returns the dialog without showing it, so the caller
 * still sets a listener and calls show. onCreate gives the window a white rounded background and a
 * dimmed backdrop, inflates the layout and sizes the container to a third of the adjusted screen
 * width. It then attaches a ContactAdapter whose rows report taps back to the listener and dismiss
 * the dialog.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.DisplayContextHelper;
import com.xiaomi.voiceassistant.phone.R;
import appstate.CarDisplayManager;

import java.util.ArrayList;

public class ContactDialog extends Dialog {
    public final Context context;
    public final String title;
    /**
     * Each pair's first element is shown as a row's gray title and its second as the subtitle. The
     * second element is also the value handed to the listener on a tap.
     */
    public final ArrayList<Pair<String, String>> contacts;
    /**
     * Null until setSelectListener is called. With no listener, a tap neither reports anything nor
     * dismisses the dialog.
     */
    @Nullable
    public ContactSelectListener selectListener;


    public ContactDialog(@NonNull Context context, String title, ArrayList<Pair<String, String>> contacts) {
        super(context);
        this.context = context;
        this.title = title;
        this.contacts = contacts;
    }

    public static ContactDialog showContactDialog(String title, ArrayList<Pair<String, String>> contacts) {
        // Returns null without creating a dialog when the title or list is missing, when there is
        // no default car display, or when no display context can be made. Callers must check for
        // null.
        if (title == null || contacts == null) {
            return null;
        }
        CarDisplayManager.DefaultDisplayWrapper carDisplay = CarDisplayManager.getInstance().getDefaultWrapper();
        if (carDisplay == null) {
            LogUtils.d("ContactDialog", "showContactDialog: carDisplay is null");
            return null;
        }
        // The default wrapper's stack id is what gets passed as the display id when the context is
        // created.
        int displayId = carDisplay.getStackId();
        Context context = DisplayContextHelper.createDisplayContext(displayId, WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
        if (context == null) {
            return null;
        }
        return new ContactDialog(context, title, contacts);
    }

    public final int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Rounds to the nearest pixel by adding 0.5 before truncating: at density 2.625, 20 dp
        // gives 52.5 + 0.5 = 53.0, so 53 px.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * Builds fresh params that onCreate applies to the window. The dialog wraps its content, is
     * centered, and dims what lies behind it by 0.2 on the 0 to 1 dim scale.
     */
    public final WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.setTitle("ContactNumberDialog");
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
        layoutParams.dimAmount = 0.2f;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // FLAG_DIM_BEHIND is what makes dimAmount take effect. It is OR-ed in so that any flags
        // already set stay set.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        return layoutParams;
    }

    public void setSelectListener(@Nullable ContactSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call precedes
        // the layout below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            // 创建一个新的背景 Drawable 并设置圆角
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(Color.WHITE); // 设置背景颜色

            // 设置圆角半径
            float cornerRadius = dpToPx(20); // 圆角半径
            drawable.setCornerRadius(cornerRadius);
            window.setBackgroundDrawable(drawable);
            WindowManager.LayoutParams layoutParams = createWindowParams();
            window.setAttributes(layoutParams);
        }
        setContentView(R.layout.dialog_contact_number);
        View view = findViewById(R.id.container);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The container is one third of the adjusted screen width, e.g. 1920 px gives 640 px. Its
        // height stays as the layout defines it.
        lp.width = ScreenUtil.getAdjustedWidth() / 3;
        view.setLayoutParams(lp);
        TextView tvTitle = findViewById(R.id.tvTitle);
        RecyclerView rvNumbers = findViewById(R.id.rvNumbers);
        tvTitle.setText(this.title);
        // Rows stack vertically, one per pair.
        rvNumbers.setLayoutManager(new LinearLayoutManager(this.context));
        rvNumbers.setAdapter(new ContactAdapter());
    }

    public interface ContactSelectListener {
        void onContactSelected(String phoneNumber);
    }

    public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
        @NonNull
        @Override
        public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated from the context the dialog was built with; when the static
            // factory is used, that is the display context it created.
            LayoutInflater inflater = LayoutInflater.from(getHostContext(ContactDialog.this));
            // The platform two-line item provides the text1 and text2 views that the holder looks
            // up.
            View rootView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            return new ContactViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
            holder.bind(getContacts(ContactDialog.this).get(position));
        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows, so onBindViewHolder is never asked to index into it.
            return getContacts(ContactDialog.this) == null ? 0 : getContacts(ContactDialog.this).size();
        }

        public class ContactViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView subtitleView;

            public ContactViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(android.R.id.text1);
                subtitleView = itemView.findViewById(android.R.id.text2);
                titleView.setTextColor(Color.GRAY);
                // The title is half the subtitle's size. getTextSize() returns pixels, so the
                // size is set in pixels as well.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleView.getTextSize() / 2.0f);
                itemView.setOnClickListener(this::onItemClick);
            }

            private void onItemClick(View view) {
                // The position is read at click time rather than captured at bind, so it stays
                // correct after the list changes. NO_POSITION means the row is no longer bound,
                // and the click is ignored.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && getSelectListener(ContactDialog.this) != null) {
                    getSelectListener(ContactDialog.this).onContactSelected(getContacts(ContactDialog.this).get(position).second);
                    // The dialog closes only after a listener has received the number.
                    dismiss();
                }
            }

            public void bind(Pair<String, String> contact) {
                titleView.setText(contact.first);
                subtitleView.setText(contact.second);
            }
        }
    }

    public static Context getHostContext(ContactDialog dialog) {
        return dialog.context;
    }

    public static ArrayList<Pair<String, String>> getContacts(ContactDialog dialog) {
        return dialog.contacts;
    }

    @Nullable
    public static ContactSelectListener getSelectListener(ContactDialog dialog) {
        return dialog.selectListener;
    }
}
