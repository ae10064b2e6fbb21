package app.animator;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.navigationrouting.NavigationParams;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.home.HomeFragmentManager;
import com.jalririx.launcher.map.view.BaseDisplayWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.common.ShadowMMKV;
import appstate.CarDisplayManager;
import navigation.NavigationStackListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class StartBigMapAnimatorTest {

    private final List<String> events = new ArrayList<>();

    private StartBigMapAnimator animator(IDisplayStackManager.StateType type) {
        StartBigMapAnimator animator = new StartBigMapAnimator(type, null);
        animator.setStackChangeListener(new NavigationStackListener.StackChangeListener() {
            @Override
            public void onTopChanged(DisplayStack oldDisplay, DisplayStack newDisplay) {
                events.add("end");
            }

            @Override
            public void onStackSwitched(DisplayStack newDisplay, DisplayStack oldDisplay) {
                events.add("start");
            }
        });
        return animator;
    }

    @Test
    public void bigMapWithoutContentViewStillEndsItsFinishWithAnimationsOn() {
        HomeFragmentManager.setAppsJumpAnimation(true);
        try {
            animator(IDisplayStackManager.StateType.FINISH).onStackUpdated(true, null, bigWithoutContentView());
        } finally {
            HomeFragmentManager.appsJumpAnimation = null;
        }

        assertEquals(List.of("start", "end"), events);
    }

    @Test
    public void bigMapWithoutContentViewStillEndsItsNavigationWithAnimationsOn() {
        HomeFragmentManager.setAppsJumpAnimation(true);
        BaseDisplayWrapper big = bigWithoutContentView();
        try {
            animator(IDisplayStackManager.StateType.START).onNavigate(true, null, big, new NavigationParams(null,
                    IDisplayStackManager.MyDisplayType.BIG_MAP, INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY));
        } finally {
            HomeFragmentManager.appsJumpAnimation = null;
        }

        assertEquals(List.of("start", "end"), events);
    }

    private static BaseDisplayWrapper bigWithoutContentView() {
        return new BaseDisplayWrapper(IDisplayStackManager.MyDisplayType.BIG_MAP) {
            @Override
            public int getDpi() {
                return 160;
            }

            @Override
            public View getContentView() {
                return null;
            }

            @NonNull
            @Override
            public IDisplayEventControl getEventControl() {
                return null;
            }

            @NonNull
            @Override
            public String getStackName() {
                return "big";
            }

            @Override
            public StackType getStackType() {
                return StackType.FLOAT_WINDOW;
            }

            @Override
            public NavigationStackListener getStateController(IDisplayStackManager.StateType type) {
                return null;
            }

            @Override
            public CarDisplayManager.DisplayWrapper getTransition() {
                return null;
            }

            @Override
            public boolean onKeyEvent(KeyEvent event) {
                return false;
            }
        };
    }
}
