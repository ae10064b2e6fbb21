/*
 * Builds a staggered slide-in layout animation for lists and sets fade-in fragment transitions.
 * The type value 2 is Animation.RELATIVE_TO_PARENT, so each child starts one full parent width to
 * the right and slides into place. With the 0.15 delay, each child starts 0.15 of the duration
 * after the one before: at 300 ms, child 2 starts at 90 ms.
 */
package animation;

import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.FragmentTransaction;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.jalririx.common.utils.AnimatorHelper;

/**
 *提供界面过渡动画的辅助工具类，负责创建列表项布局动画以及设置不同类型的转场动画。
 */
public class TransitionAnimHelper {
   /**
    * 创建一个列表项布局动画控制器，该动画通过水平滑动列表项来实现更新显示的效果。
    * 返回值：
    * 1.LayoutAnimationController：包含平移动画的布局动画控制器。
    */
   public static LayoutAnimationController createLayoutAnimation() {
       // 创建一个平移动画，动画从右侧水平向0位置移动（即列表项效果由右向左滑入）
       Animation animation = new TranslateAnimation(2, 1.0F, 2, 0.0F, 2, 0.0F, 2, 0.0F);
       // 设置动画持续时间，从工具类AnimatorHelper获取标准动画时长
      animation.setDuration(AnimatorHelper.getAnimationDuration());
       // 设置动画插值器为FastOutSlowInInterpolator，使动画启动与结束过程更平滑
       animation.setInterpolator(new FastOutSlowInInterpolator());
       // 创建一个布局动画控制器，每个列表项动画之间存在较短的延迟（0.15，15%），实现连续动画效果
       LayoutAnimationController controller = new LayoutAnimationController(animation, 0.15F);
       // 设置动画执行顺序为0（正常顺序）
       controller.setOrder(0);
       // 返回配置好的布局动画控制器
       return controller;
   }

   /**
    * 根据传入的 类型 来应用不同的转场动画。
    *
    * @param transaction 当前的 Fragment 事务。
    * @param type “default”——如果传入 default ，设置基础的淡入动画效果。 “apps”——如果传入 apps ，设置针对应用分页的淡入动画效果，
    */
   public static void applyTransitionAnimation(FragmentTransaction transaction, String type) {
      // type must not be null because equals is called on it; any value other than "default" or
      // "apps" leaves the transaction's animations unchanged.
      if (type.equals("default")) {
         // Enter and pop-enter fade in, while exit and pop-exit are 0, so the outgoing fragment is
         // not animated.
         transaction.setCustomAnimations(AnimatorHelper.getFadeInAnimRes(), 0, AnimatorHelper.getFadeInAnimRes(), 0);
      } else if (type.equals("apps")) {
         transaction.setCustomAnimations(AnimatorHelper.getFadeInAppsAnimRes(), 0, AnimatorHelper.getFadeInAppsAnimRes(), 0);
      }

   }
}
