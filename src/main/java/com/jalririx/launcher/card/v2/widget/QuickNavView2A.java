/*
 * Extends the home/company quick navigation card with a subtitle under each entry and a divider
 * line, using its own layout and a different card weight. It reuses the parent's click, focus and
 * navigation behavior. On top of that it recolors the subtitles and divider in applyCardStyle and
 * sizes the subtitles in updateSizes.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;

/**
 * 快捷导航卡片（2A），在 1A 基础上增加副标题和分隔线
 */
public class QuickNavView2A extends QuickNavView1A {

    public TextView subHomeText;
    public TextView subCompanyText;
    public View dividerLine;

    public QuickNavView2A(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        // The parent binds the shared views and wires clicks first; the lookups below need the 2A
        // layout returned by getLayoutResource.
        super.init(context);
        subHomeText = findViewById(R.id.sub_text_home);
        subCompanyText = findViewById(R.id.sub_text_company);
        dividerLine = findViewById(R.id.divider_line);
    }

    @Override
    public void applyCardStyle() {
        super.applyCardStyle();

        // Returns early when called before init has bound the subtitles, so the divider is also
        // left uncolored in that case.
        if (subHomeText == null || subCompanyText == null) {
            return;
        }

        int userMode = DayNightHelper.getInstance().getUserMode();
        // As in the parent, mode 3 selects the light-on-dark colors.
        boolean isDarkMode = userMode == 3;
        if (subHomeText != null && subCompanyText != null) {
            int colorTertiary = getContext().getColor(
                    isDarkMode ? R.color.galdera_white_40 : R.color.galdera_black_40);
            subHomeText.setTextColor(colorTertiary);
            subCompanyText.setTextColor(colorTertiary);
        }

        if (dividerLine != null) {
            int strokeColor = getContext().getColor(
                    isDarkMode ? R.color.miuix_appcompat_divider_line_dark : R.color.miuix_appcompat_divider_line_light);
            dividerLine.setBackgroundColor(strokeColor);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.quick_nav_view_2a;
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_2A;
    }

    @Override
    public void updateSizes(int width) {
        // Subtitles are 5% of the width beside the parent's 7% titles, so a 400 px card gives 20
        // px subtitles under 28 px titles.
        super.updateSizes(width);

        if (subHomeText != null && subCompanyText != null) {
            float quickSubTitleSize = width * 0.05f;
            subHomeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, quickSubTitleSize);
            subCompanyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, quickSubTitleSize);
        }
    }
}
