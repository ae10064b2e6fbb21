/*
 * Shows a captured bitmap in a full-screen transparent dialog and shrinks it to a 30% thumbnail.
 * It then moves the thumbnail up and down for three seconds, slides it upward and dismisses
 * itself. The scale animation's start triggers a foreground colour fade, and its end starts the
 * shake. The shake's end, or a tap on the root view, leads to slideOut. The slide's end calls
 * dismissPreview, which resets the view, unregisters from DialogManager and notifies the
 * DismissListener.
 */
package screenshot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.dialog.DialogManager;
import app.floatwindow.LoggingDialog;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jalririx.common.utils.NavigationController;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

public class ScreenshotPreviewDialog extends LoggingDialog {
    public ImageView imageView;
    public ObjectAnimator slideAnimator;
    public ObjectAnimator shakeAnimator;
    public ValueAnimator alphaAnimator;
    public DismissListener dismissListener;
    private void onRootClick(View v) {
        // cancel fires onAnimationEnd when the shake is running, which already calls slideOut. The
        // second call then returns early because the slide is running.
        shakeAnimator.cancel();
        slideOut();
    }

    /**
     * Rebuilds the shake keyframes around the current Y, which by now includes the thumbnail
     * offset. For example, Y = -200 gives -200, -210, -190, -200, a 10 px swing each way.
     */
    private void runAlphaRotateAnimation() {
        float originalY = imageView.getTranslationY();
        shakeAnimator.setFloatValues(originalY, originalY - 10.0f, 10.0f + originalY, originalY);
        shakeAnimator.start();
    }

    private void onAlphaUpdate(ValueAnimator animation) {
        if (imageView == null) {
            return;
        }
        // ArgbEvaluator yields packed ARGB ints, and a new ColorDrawable each frame tints the
        // whole image.
        int color = (int) animation.getAnimatedValue();
        ColorDrawable drawable = new ColorDrawable(color);
        imageView.setForeground(drawable);
    }

    public ScreenshotPreviewDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public final void slideOut() {
        // The guard keeps a tap during the slide from restarting it.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            return;
        }

        float originalY = imageView.getTranslationY();
        // getHeight is the unscaled layout height, so a 720 px view slides up 216 px over 200 ms.
        slideAnimator = ObjectAnimator.ofFloat(imageView, "translationY",
              originalY, originalY - imageView.getHeight() * 0.3f);
        slideAnimator.setDuration(200);
        slideAnimator.setInterpolator(new FastOutLinearInInterpolator());
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissPreview();
            }
        });
        NavigationController.getInstance().hideNavigationView();
        slideAnimator.start();
    }

    public final void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back does not close the preview, only a tap or the shake's end.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.getScreenWidth();
            params.height = ScreenUtil.getScreenHeight();
            // Assigning the flags replaces every existing flag. FLAG_NOT_TOUCH_MODAL sends touches
            // outside the window to the windows behind it.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.type = 2039;
            params.gravity = Gravity.START | Gravity.TOP;
            window.setAttributes(params);
            // Color 0 is fully transparent, and without FLAG_DIM_BEHIND the screen behind is not
            // darkened.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        this.setContentView(R.layout.screenshot_preview_layout);
        View container = findViewById(R.id.root_container);
        container.setOnClickListener(this::onRootClick);
        this.imageView = findViewById(R.id.image_view);
        // Both animators target imageView, so they are created only after the content view is set.
        initAlphaAnimator();
        initShakeAnimator();
    }

    public final void initAlphaAnimator() {
        // Fades from the white_transparent_0_5 colour to 0 over 300 ms, and is restarted for each
        // preview.
        alphaAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
              getContext().getColor(R.color.white_transparent_0_5),
              0);
        alphaAnimator.setDuration(300);
        alphaAnimator.setInterpolator(new FastOutSlowInInterpolator());
        alphaAnimator.addUpdateListener(this::onAlphaUpdate);
    }

    public final void initShakeAnimator() {
        // runAlphaRotateAnimation replaces these keyframes before every start, so only the 3000 ms
        // duration, the linear interpolator and the end listener carry over.
        shakeAnimator = ObjectAnimator.ofFloat(imageView, "translationY",
              0, -10, 10, 0);
        shakeAnimator.setDuration(3000);
        shakeAnimator.setInterpolator(new LinearInterpolator());
        shakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                slideOut();
            }
        });
    }

    public final void resetPreviewState() {
        // Restores identity scale and translation and the semi-transparent foreground, so each
        // preview starts from the same state.
        imageView.setScaleX(1.0f);
        imageView.setScaleY(1.0f);
        imageView.setTranslationX(0);
        imageView.setTranslationY(0);
        imageView.setForeground(new ColorDrawable(getContext()
              .getColor(R.color.white_transparent_0_5)));
    }

    public final void dismissPreview() {
        // The image is cleared after dismiss because the listener then recycles that bitmap, and
        // the view must no longer draw it.
        dismiss();
        resetPreviewState();
        imageView.setImageBitmap(null);
        DialogManager.getInstance().removeDialog(this);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void showPreview(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // show and the DialogManager registration happen only while the dialog is hidden. A
        // repeated call just reloads the image and restarts the animation.
        if (!isShowing()) {
            super.show();
            DialogManager.getInstance().addDialog(this);
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The view is laid out at the bitmap's pixel size, and shrinking happens through view
        // properties.
        layoutParams.width = bitmapWidth;
        layoutParams.height = bitmapHeight;
        imageView.setLayoutParams(layoutParams);
        Glide.with(imageView).load(bitmap)
              .apply(new RequestOptions().transform(new RoundedCorners(SizeUtils.dp2px(16.0f))))
              .into(imageView);
        resetPreviewState();

        float targetScale = 0.3f;
        float scaledWidth = bitmapWidth * targetScale;
        float scaledHeight = bitmapHeight * targetScale;
        // Scaling pivots on the centre, so shifting by half the shrink keeps the top-left corner
        // in place before the screen offset is added. For example, 1920x720 at 0.3 becomes
        // 576x216, giving deltaX 672 and deltaY 252.
        float deltaX = (bitmapWidth - scaledWidth) / 2;
        float deltaY = (bitmapHeight - scaledHeight) / 2;
        float globalTranslation = ScreenUtil.getScreenOffset();
        imageView.animate()
              .scaleX(targetScale)
              .scaleY(targetScale)
              .translationX(-deltaX + globalTranslation)
              .translationY(-deltaY + globalTranslation)
              .setDuration(300)
              .setInterpolator(new FastOutSlowInInterpolator())
              .withStartAction(this.alphaAnimator::start)
              .withEndAction(this::runAlphaRotateAnimation)
              .start();
        NavigationController.getInstance().hideNavigationView();
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
