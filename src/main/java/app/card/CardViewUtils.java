/*
 * Static helpers that turn template background and image data into widget parameters and show or
 * hide text views. parseBackground() and parseImage() accept either the template object itself or
 * an Optional wrapping it, and return null whenever the input cannot yield usable parameters.
 * getMaxCardHeight() reads a dimension resource in pixels.
 */
package app.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.widget.BackgroundParams;
import com.xiaomi.voiceassistant.widget.SkillBarParams;

import java.util.List;

import optional.Optional;

public class CardViewUtils {

    public static int getMaxCardHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.max_card_height);
    }

    /**
     * Returns null for a null input, an empty Optional, an object of another type, a missing
     * background color, or a color list with no entries.
     */
    public static BackgroundParams parseBackground(Object object) {
        if (object == null) {
            return null;
        }

        Template.CustomBackground background = null;
        if (object instanceof Template.CustomBackground) {
            background = (Template.CustomBackground) object;
        } else if (object instanceof Optional && ((Optional) object).isPresent()) {
            background = (Template.CustomBackground) ((Optional) object).get();
        }
        LogUtils.v("BusinessUiUtils", "parseBackgroundParams" + background);
        if (background == null) {
            return null;
        }

        int[] colors = null;
        if (background.getBackgroundColor() != null && background.getBackgroundColor().isPresent()) {
            List<Integer> colorList = background.getBackgroundColor().get().getColors();
            // A single color c becomes the pair [c, c]; a list of three colors is copied as all
            // three in order.
            if (colorList.size() == 1) { // 只有一种颜色时，复制为两个相同的颜色
                colors = new int[2];
                colors[0] = colorList.get(0);
                colors[1] = colorList.get(0);
            } else if (colorList.size() >= 2) {
                colors = new int[colorList.size()];
                for (int i = 0; i < colorList.size(); i++) {
                    colors[i] = colorList.get(i);
                }
            }
        }
        if (colors == null) {
            return null;
        }

        int gradientOrientation;
        // A missing gradient orientation defaults to id 0.
        if (background.getBackgroundColor().get().getGradientOrientation().isPresent()) {
            gradientOrientation = background.getBackgroundColor().get().getGradientOrientation().get().getId();
        } else {
            gradientOrientation = 0;
        }

        return new BackgroundParams(colors, gradientOrientation, background.isDarkMode());
    }

    public static SkillBarParams parseImage(Object object) {
        if (object == null) {
            return null;
        }

        Template.Image image = null;
        if (object instanceof Template.Image) {
            image = (Template.Image) object;
        } else if (object instanceof Optional && ((Optional) object).isPresent()) {
            image = (Template.Image) ((Optional) object).get();
        }
        if (image == null) {
            return null;
        }

        // Only the first source's URL is used; with no sources the whole result is null, even when
        // a description exists.
        String imageLink = !image.getSources().isEmpty() ? image.getSources().get(0).getUrl() : null;
        // An empty description is turned into null before being passed on.
        String imageDescription = !TextUtils.isEmpty(image.getDescription()) ? image.getDescription() : null;
        return imageLink != null ? new SkillBarParams(imageLink, imageDescription) : null;
    }

    /**
     * A null view is ignored; null or empty text hides the view with GONE instead of leaving old
     * text visible.
     */
    public static void setTextOrHide(CharSequence text, TextView tv) {
        if (tv == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }
}
