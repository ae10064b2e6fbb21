/*
 * A comment row that shows a block of text and by default cannot be clicked. The short
 * constructors chain down to the four-argument one, supplying commentPreferenceStyle and the
 * Miuix_Preference_CommentPreference style. That constructor reads android:text into commentText
 * and overwrites the base flags with false defaults. Each bind sets the text's vertical margins
 * from the theme's card style and writes commentText into the content view.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceViewHolder;

import device.MiuiUtils;

public class CommentPreference extends BasePreference {
    /**
     * Starts out empty and is replaced in the constructor. It can become null when the XML has no
     * text, and TextView.setText shows null as empty.
     */
    public CharSequence commentText = "";

    public CommentPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.Miuix_Preference_CommentPreference);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        TextView content = (TextView) holder.itemView.findViewById(R.id.content);
        // If the row layout has no content view, only the base bind applies.
        if (content != null) {
            // This cast requires the content view's parent to be a LinearLayout.
            LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) content.getLayoutParams();
            TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{R.attr.preferenceCardStyleEnable});
            int cardStyle = typedArray.getInt(0, 1);
            typedArray.recycle();
            // Card mode is worked out again from the theme here, not taken from the cardEnable
            // field, which the constructor defaults to false. For example, a cardStyle of 1 at
            // level 2 picks the card margin even though the field is false.
            boolean cardEnable = cardStyle == 2 || (MiuiUtils.getLevel() > 1 && cardStyle == 1);
            @DimenRes int commentMarginVertical = cardEnable ? R.dimen.miuix_preference_comment_margin_vertical_card : R.dimen.miuix_preference_comment_margin_vertical_traditional;

            int verticalMargin = getContext().getResources().getDimensionPixelSize(commentMarginVertical);

            contentLp.setMargins(0, verticalMargin, 0, verticalMargin);
            content.setText(commentText);
        }
    }

    public CommentPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.commentPreferenceStyle);
    }

    public CommentPreference(@NonNull Context context) {
        this(context, null);
    }

    public CommentPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommentPreference, defStyleAttr, defStyleRes);
        // A string resource reference is resolved with getString, which gives plain text. A
        // literal value is read with getText.
        final int resId = a.getResourceId(R.styleable.CommentPreference_android_text, 0);
        if (resId != 0) {
            commentText = context.getString(resId);
        } else {
            commentText = a.getText(R.styleable.CommentPreference_android_text);
        }

        // These calls run after the base initAttributes has set true defaults. A comment without
        // XML attributes therefore ends up not clickable, with no card and no touch animation.
        setClickable(a.getBoolean(R.styleable.BasePreference_clickable, false));
        setCardEnable(a.getBoolean(R.styleable.BasePreference_cardEnable, false));
        setTouchAnimationEnable(a.getBoolean(R.styleable.BasePreference_touchAnimationEnable, false));

        a.recycle();
    }
}
