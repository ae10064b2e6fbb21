/*
 * A settings row that shows an image whose background is picked in code. setBackgroundResId only
 * stores a drawable resource id, and onBindViewHolder applies it to the layout's image_content
 * view each time the row is bound.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.jalririx.launcher.R;

public class ImagePreference extends Preference {

    public Context context;
    /**
     * -1 marks that no background was chosen, so binding keeps the background the layout already
     * gives the image.
     */
    public int backgroundResId = -1;

    public ImageView imageView;

    public ImagePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ImagePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor, the one preference XML inflation uses, sets the custom layout and
     * keeps the context. The other constructors keep the default Preference layout.
     */
    public ImagePreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayoutResource(R.layout.layout_ucar_common_image);
    }

    public ImagePreference(@NonNull Context context) {
        super(context);
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        imageView = (ImageView) holder.itemView.findViewById(R.id.image_content);
        if (backgroundResId != -1) {
            imageView.setBackgroundResource(backgroundResId);
        }
    }
}
