/*
 * Lays out a skill header bar with an icon, title, logo, shadow and a "more" button. When
 * inflation finishes, it sizes and offsets the shadow image from the reference view's layout size,
 * prepares an elastic interpolator, and attaches touch feedback to the container, the icon and the
 * more button. The view fields used there must already be assigned by then. setSkillLogo fills the
 * logo and title from a SkillBarParams, and click listeners set on the bar are also passed on to
 * the container.
 */
package com.xiaomi.voiceassistant.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.animation.ElasticInterpolator;
import app.intent.TouchAnimationUtils;

import com.jalririx.common.utils.LogUtils;

public class CardSkillBar extends RelativeLayout{
    public ImageView iconView;
    public TextView titleView;
    public ImageView shadowView;

    public ImageView referenceView;
    public ImageView moreView;

    public LinearLayout container;
    public ImageView logoView;
    public interface OnSkillParamsChangedListener{
    }

    public boolean shadowEnabled;
    public Bitmap logoBitmap;

    public ElasticInterpolator interpolator;
    public Activity hostActivity;
    public CardSkillBar(Context context){
        super(context);
    }

    public CardSkillBar(Context context,  AttributeSet attrs){
        super(context, attrs);
        // Only an Activity context is kept; any other context, and the one-argument constructor,
        // leave hostActivity null.
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }
        LogUtils.info("CardSkillBar", "actvity" + hostActivity);
    }

    public void setShadowState(boolean enabled){

    }

    public void setOnSkillParamsChangedListener(OnSkillParamsChangedListener listener){

    }

    public final void sizeShadow(ImageView shadowView){
        RelativeLayout.LayoutParams shadowlayoutParams =
                (RelativeLayout.LayoutParams) shadowView.getLayoutParams();
        // Scales the shadow up from the reference view's layout width and height, rounding up. A
        // width of 60 gives 87 and a left margin of -14; a height of 30 gives 64 and a top margin
        // of -11. These are layout param values, so they must be fixed pixel sizes, not
        // MATCH_PARENT or WRAP_CONTENT, which are negative constants.
        int width = (int) Math.ceil(referenceView.getLayoutParams().width / 0.69f);
        int height = (int) Math.ceil(referenceView.getLayoutParams().height / 0.473f);
        shadowlayoutParams.width = width;
        shadowlayoutParams.height = height;
        shadowlayoutParams.leftMargin = -(int) Math.ceil(0.1547763f * width);
        shadowlayoutParams.topMargin = -(int) Math.ceil(0.158f * height);
        shadowView.requestLayout();
    }

    /**
     * 设置标题样式
     */
    public void setSkillLogo(SkillBarParams params){
        // Image loading for logoView is handed to SkillBarParams.loadImage, and the title is the
        // params' name.
        SkillBarParams.loadImage(logoView, params);
        titleView.setText(params.getName());
    }


    public Bitmap getLogoBitmap(){
        return logoBitmap;
    }

    public View getMore() {
        return moreView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        sizeShadow(shadowView);
        shadowEnabled = true;

        interpolator = new ElasticInterpolator();
        interpolator.setDamping(0.95f);
        interpolator.setPeriod(0.2f);



        TouchAnimationUtils.handleCapsuleViewTouch(container);
        TouchAnimationUtils.handlePureColorIconViewTouch(iconView);
        TouchAnimationUtils.handlePureColorIconViewTouch(moreView);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // Passing the listener to the container makes taps on the capsule reach the same listener
        // as taps on the bar itself.
        container.setOnClickListener(l);
    }
}
