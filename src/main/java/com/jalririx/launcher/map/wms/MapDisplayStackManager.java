/*
 * Manages the car screen's map virtual displays and a back stack of DisplayStack pages shown on
 * them. Displays are built lazily and cached in mDisplayMap until releaseImpl releases them: the
 * card mini map in init, the big map in getOrCreateBigDisplay, and other types through registered
 * CreateDisplayHelper factories. push and pop run on the main thread and keep mDisplayStack and
 * mWindowStack in step. Each stack change drives the pages' lifecycle calls, starts a switch
 * animation and posts the new top on LiveEventBus. A back-key interceptor added in init pops the
 * focused page, and map start events are forwarded to the display they target.
 */
package com.jalririx.launcher.map.wms;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.InputEvent;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import appstate.CarDisplayManager;
import app.carlink.CarlinkServiceConnector;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.LifecycleDisplayStack;
import com.jalririx.common.navigationrouting.NavigationParams;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.PageChangedDebounceHelper;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.map.full.FullScreenMapWindows;
import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.view.BigMapDisplay;
import com.jalririx.launcher.map.view.CardMinMapDisplay;
import com.jalririx.launcher.map.view.PreLoadingSurface;
import com.jalririx.launcher.map.view.SurfaceViewMapDisplay;

import java.util.HashMap;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

public class MapDisplayStackManager implements IDisplayStackManager, MapActivityManager.MapStartObserver {
    private static final String TAG = "MapDisplayManager";
    public static final int NO_TYPE = 0;
    /**
     * Created eagerly and never replaced; destroy releases its contents but keeps the object, so
     * getInstance keeps returning the same manager, which works again after init.
     */
    private static MapDisplayStackManager instance = new MapDisplayStackManager();
    /**
     * Every display this manager built, keyed by type; releaseImpl calls release on each entry, so
     * a display must be put here to be released.
     */
    private final HashMap<MyDisplayType, BaseDisplayWrapper> mDisplayMap = new HashMap<>();
    /**
     * Factories for display types other than the two built-in ones; the first helper registered
     * for a type is kept, and the map is emptied on release.
     */
    private final HashMap<MyDisplayType, CreateDisplayHelper> mCreateDisplayHelper = new HashMap<>();
    /**
     * Navigation pages without float-only windows; push adds at the top, while pop removes the
     * page with the highest window Z, which need not be the peek.
     */
    private final Stack<DisplayStack> mDisplayStack = new Stack();
    private final DisplayAnimaHelper mAnimaHelper = new DisplayAnimaHelper();
    /**
     * 0 while live and -1 after releaseImpl; getOrCreateBigDisplay refuses to build while it is
     * -1, and init sets it back to 0.
     */
    private final AtomicInteger mIsRelease = new AtomicInteger(0);
    /**
     * Every pushed page including float-only windows, searched by the four-argument
     * getTopWindowFocusDisplay to find the focused one.
     */
    private final Stack<DisplayStack> mWindowStack = new Stack();
    /**
     * Main-looper handler that defers stopping the previous top page until the current push has
     * finished.
     */
    private final Handler mH = new Handler(Looper.getMainLooper());
    private BigMapDisplay mBigDisplay;
    private CardMinMapDisplay mCardDisplay;

    public MapDisplayStackManager() {
        LogUtils.d(TAG, "MapDisplayStackManager Create");
    }

    /**
     * Locks on the class rather than the instance; releaseImpl then takes the instance lock
     * itself.
     */
    public static void destroy() {
        synchronized (MapDisplayStackManager.class) {
            LogUtils.d(TAG, "destroy");
            if (instance != null) {
                instance.releaseImpl();
            }
        }
    }

    /**
     * pop passes null here once the stack is empty; after posting, the page-change debounce helper
     * is told as well.
     */
    private void dispatchStackChangedObserver(DisplayStack curTop) {
        LiveEventBus.get("display_event_bus_stack_changed", DisplayStack.class).post(curTop);
        PageChangedDebounceHelper.onPageChanged();
    }

    @Nullable
    private Display getCarParentDisplay() {
        return CarlinkServiceConnector.getInstance().getDisplay();
    }

    public static MapDisplayStackManager getInstance() {
        return instance;
    }

    /**
     * Scans from the top down and keeps the page with the largest getWindowTypeZ, skipping pages
     * without a transition; only a strictly larger Z replaces the pick, so ties go to the page
     * nearer the top. With A(z=2), B(z=5), C(z=5) and C on top, C is chosen. Returns null when no
     * page has a transition.
     */
    private DisplayStack getTopStackVisibleDisplay() {
        if (mDisplayStack.isEmpty()) {
            return null;
        } else {
            synchronized (this) {
                int top = mDisplayStack.size() - 1;
                DisplayStack topDisplay = null;

                int maxType = Integer.MIN_VALUE;
                for (int i = top; i >= 0; i--) {
                    DisplayStack displayStack = mDisplayStack.get(i);
                    CarDisplayManager.DisplayWrapper bean = displayStack.getTransition();
                    if (bean != null) {
                        int windowType = bean.getWindowTypeZ();
                        if (windowType > maxType) {
                            maxType = windowType;
                            topDisplay = displayStack;
                        }
                    }
                }

                return topDisplay;
            }
        }
    }

    /**
     * The stop runs as a later main-thread message, so the previous top is paused or stopped only
     * after the new page has been pushed, started and animated.
     */
    private void postStopOrPauseDisplay(DisplayStack pushDisplay, DisplayStack stopDisplay) {
        LogUtils.d(TAG, "postStopOrPauseDisplay pushDisplay=" + pushDisplay + " stopDisplay=" + stopDisplay);
        mH.post(() -> stopOrPauseDisplay(pushDisplay, stopDisplay));
    }

    /**
     * Float-only windows go into mWindowStack alone, so they never become the navigation top or
     * count toward back-key pops.
     */
    private void pushStack(@NonNull DisplayStack displayStack) {
        if (!displayStack.isOnlyFloatWindow()) {
            mDisplayStack.push(displayStack);
            LogUtils.d(TAG, "pushStack " + displayStack.getStackName());
        }

        mWindowStack.push(displayStack);
    }

    /**
     * Afterwards both display fields are null, each cached display has been released, and the
     * stacks, the display map and the registered helpers are empty; helpers must be registered
     * again before createOrGetDisplay can build their types.
     */
    private void releaseImpl() {
        synchronized (this) {
            mIsRelease.set(-1);
            mCardDisplay = null;
            mBigDisplay = null;
            MiuiCarReflector.getInstance(BaseApplication.getAppContext()).removeInputInterceptor(mInputEventInter);
            mDisplayMap.forEach(new BiConsumer<MyDisplayType, BaseDisplayWrapper>() {
                @Override
                public void accept(MyDisplayType myDisplayType, BaseDisplayWrapper displayWrapper) {
                    LogUtils.d(TAG, "release displayWrapper " + displayWrapper.getStackName());
                    displayWrapper.release();
                }
            });
            mDisplayStack.clear();
            mWindowStack.clear();
            mDisplayMap.clear();
            mCreateDisplayHelper.clear();
        }
    }

    /**
     * The result reports only removal from mDisplayStack. A float-only page is left in
     * mWindowStack here; pop(DisplayStack) drops such pages from that stack itself.
     */
    private boolean removeStack(@NonNull DisplayStack stack) {
        boolean removeSuccess = false;
        if (!mDisplayStack.isEmpty()) {
            removeSuccess = mDisplayStack.remove(stack);
        }

        if (!stack.isOnlyFloatWindow() && !mWindowStack.isEmpty()) {
            mWindowStack.remove(stack);
        }

        return removeSuccess;
    }

    /**
     * Decides how the old top reacts to a push. A float-only push leaves it untouched, and a
     * dialog only pauses it. An ACTIVITY_VIEW page is paused and stopped but kept in the stack.
     * Any other page is removed from the stack, then paused, stopped and finished.
     */
    private void stopOrPauseDisplay(DisplayStack pushDisplay, DisplayStack stopDisplay) {
        if (pushDisplay.isOnlyFloatWindow()) {
            LogUtils.d(TAG, "stopOrPauseDisplay isOnlyFloatWindow " + pushDisplay);
        } else {
            if (pushDisplay.getStackType() == DisplayStack.StackType.DIALOG) {
                stopDisplay.onPause();
                LogUtils.d(TAG, "pop pause display " + stopDisplay.getStackName());
            } else if (stopDisplay.getStackType() != DisplayStack.StackType.ACTIVITY_VIEW) {
                // This runs after the new page was pushed, so the old page is taken out from below
                // the new top rather than popped.
                removeStack(stopDisplay);
                stopDisplay.onPause();
                stopDisplay.onStop();
                stopDisplay.onFinish();
                LogUtils.d(TAG, "pop stop and finish display " + stopDisplay.getStackName() + " pushDisplay= " + pushDisplay);
            } else {
                stopDisplay.onPause();
                stopDisplay.onStop();
                LogUtils.d(TAG, "pop stop display " + stopDisplay.getStackName());
            }
        }

    }

    public void attachBigMap(PreLoadingSurface surfaceView) {
        if (mBigDisplay != null) {
            mBigDisplay.attachSurfaceView(surfaceView);
        }
    }

    public void attachMinMap(PreLoadingSurface surfaceView) {
        if (mCardDisplay != null) {
            mCardDisplay.attachSurfaceView(surfaceView);
        }
    }

    /**
     * Returns the cached display for the type, or builds one with its registered helper on the
     * car's parent display. Null comes back when no helper is registered, the parent display is
     * missing or the helper returns null; only a non-null result is cached, so a later call
     * retries.
     */
    @Nullable
    public BaseDisplayWrapper createOrGetDisplay(MyDisplayType displayType) {
        synchronized (this) {
            BaseDisplayWrapper displayWrapper = mDisplayMap.get(displayType);
            if (displayWrapper != null) {
                return displayWrapper;
            }

            CreateDisplayHelper helper = mCreateDisplayHelper.get(displayType);
            if (helper != null) {
                Display parentDisplay = CarlinkServiceConnector.getInstance().getDisplay();
                if (parentDisplay == null) {
                    LogUtils.e(TAG, "createOrGetDisplay parentDisplay is null");
                    return null;
                }

                SurfaceViewMapDisplay mapDisplay = helper.createDisplay(displayType, parentDisplay);
                if (mapDisplay != null) {
                    mDisplayMap.put(displayType, mapDisplay);
                    return mapDisplay;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Identity check against the plain stack top, not the Z-ordered pick used by pop.
     */
    public boolean fullMapIsTop() {
        return getTopWindowFocusDisplay() == mBigDisplay;
    }

    public CardMinMapDisplay geCardDisplay() {
        synchronized (this) {
            return mCardDisplay;
        }
    }

    /**
     * -1 means no big display yet, or no virtual display or Display behind it.
     */
    public int getBigDisplayId() {
        synchronized (this) {
            if (mBigDisplay == null) {
                return -1;
            }

            VirtualDisplay display = mBigDisplay.getVirtualDisplay();
            return display != null && display.getDisplay() != null ? display.getDisplay().getDisplayId() : -1;
        }
    }

    /**
     * Same -1 rule for the card display; injectInputEventCardMinMap skips events while it is -1.
     */
    public int getCardDisplayId() {
        synchronized (this) {
            if (mCardDisplay == null) {
                return -1;
            }

            VirtualDisplay display = mCardDisplay.getVirtualDisplay();
            return display != null && display.getDisplay() != null ? display.getDisplay().getDisplayId() : -1;
        }
    }

    @Nullable
    public BigMapDisplay getCurBigDisplay() {
        return mBigDisplay;
    }

    /**
     * Main-thread only; returns the plain top of mDisplayStack, not the highest-Z page.
     */
    public DisplayStack getFocusVisibleDisplay() {
        if (!Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("getFocusVisibleDisplay must be called on main thread");
        }
        return getTopWindowFocusDisplay();
    }

    @Nullable
    public LifecycleDisplayStack getHomeActivityStack() {
        return mCardDisplay;
    }

    /**
     * The card display is preferred when both are enabled; null when neither is.
     */
    @Nullable
    public SurfaceViewMapDisplay getOnDisplay() {
        if(mCardDisplay != null && mCardDisplay.isDisplayEnabled()){
            return mCardDisplay;
        }else if(mBigDisplay != null && mBigDisplay.isDisplayEnabled()){
            return mBigDisplay;
        }else{
            return null;
        }
    }

    /**
     * Main-thread only, and null after release until init runs. The big display is built once as a
     * FullScreenMapWindows on the car's parent display and reused; if the parent display is
     * missing nothing is cached and the next call tries again.
     */
    @Nullable
    public BigMapDisplay getOrCreateBigDisplay() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("getBigDisplay Cannot run on child thread");
        } else if (mIsRelease.get() == -1) {
            LogUtils.e(TAG, "error getOrCreateBigDisplay is released");
            return null;
        } else {
            synchronized (this) {
                if (mBigDisplay == null) {
                    Display parentDisplay = getCarParentDisplay();
                    if(parentDisplay==null){
                        LogUtils.e(TAG,"getOrCreateBigDisplay getCarParentDisplay is null");
                        return null;
                    }

                    MyDisplayType newDisplayType = MyDisplayType.BIG_MAP;
                    mBigDisplay = new FullScreenMapWindows(BaseApplication.getAppContext(),newDisplayType,parentDisplay);
                    mBigDisplay.initDisplay(BaseApplication.getAppContext());
                    // Putting it in mDisplayMap lets releaseImpl release it and lets
                    // createOrGetDisplay return it for BIG_MAP.
                    mDisplayMap.put(newDisplayType, mBigDisplay);
                }

                return mBigDisplay;
            }
        }
    }

    @Nullable
    public DisplayStack getTopDisplay() {
        synchronized (this) {
            return mDisplayStack.isEmpty() ? null : mDisplayStack.peek();
        }
    }

    /**
     * Matches the exact runtime class, not subclasses, from the top down. An empty stack returns
     * null before the thread check, so that case passes on any thread.
     */
    public DisplayStack getTopDisplayWithClass(Class<? extends DisplayStack> clazz) {
        if (mDisplayStack.isEmpty()) {
            return null;
        } else if (!Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("getTopDisplayWithClass must be called on main thread");
        } else {
            for (int i = mDisplayStack.size() - 1; i >= 0; i--) {
                if (mDisplayStack.get(i).getClass() == clazz) {
                    return mDisplayStack.get(i);
                }
            }

            return null;
        }
    }

    /**
     * Unlike the four-argument overload this ignores Z order, touch and mWindowStack, and takes no
     * lock.
     */
    public DisplayStack getTopWindowFocusDisplay() {
        return mDisplayStack.isEmpty()? null: mDisplayStack.peek();
    }

    public boolean homeActivityIsTop() {
        return getTopWindowFocusDisplay() == mCardDisplay;
    }

    /**
     * Adds the back-key interceptor, clears the released flag and builds the card display once;
     * the big display is left to getOrCreateBigDisplay.
     */
    public void init() {
        synchronized (this) {
            MiuiCarReflector.getInstance(BaseApplication.getAppContext()).addInputInterceptor(mInputEventInter);
            mIsRelease.set(0);
            if (mCardDisplay == null) {
                MyDisplayType minDisplayType = MyDisplayType.CARD_MIN_MAP;
                mCardDisplay = new CardMinMapDisplay(minDisplayType);
                mCardDisplay.initDisplay(BaseApplication.getAppContext());
                mDisplayMap.put(minDisplayType, mCardDisplay);
            }
        }
    }

    /**
     * Forwards the event to the card display's virtual display. It is dropped quietly when the
     * event or card display is null or the display id is -1, and dropped with an error log while
     * the card display is disabled.
     */
    public void injectInputEventCardMinMap(InputEvent event) {
        if(event != null) {
            if(mCardDisplay != null) {
                int cardDisplayId = this.getCardDisplayId();
                if(cardDisplayId != -1) {
                    if(mCardDisplay.isDisplayEnabled()) {
                        MiuiCarReflector.getInstance(BaseApplication.getAppContext()).dispatchInputEvent(event, 0, cardDisplayId);
                    } else {
                        LogUtils.e("MapDisplayManager", "isDisplayIsOn false");
                    }
                }
            }
        }
    }

    @Override
    public void onAddMapActivity(MapActivityManager.MapStartParams params) {
        // Params are routed by display identity; events for any other display are ignored.
        if (params.getMapDisplay() == mCardDisplay) {
            mCardDisplay.onAddMapActivity(params);
        } else if (params.getMapDisplay() == mBigDisplay) {
            mBigDisplay.onAddMapActivity(params);
        }
    }

    public void onMapActivityResume(MapActivityManager.MapStartParams params) {
    }

    @Override
    public void onMapActivityStart(MapActivityManager.MapStartParams params) {
        if (params.getMapDisplay() == mCardDisplay) {
            mCardDisplay.onMapActivityStart(params);
        } else if (params.getMapDisplay() == mBigDisplay) {
            if (mCardDisplay != null) {
                // The card display learns of a big-map start before the big display handles it.
                mCardDisplay.onStartBigMap(params);
            }

            mBigDisplay.onMapActivityStart(params);
        }
    }

    @Override
    public void onMapActivityStarted(MapActivityManager.MapStartParams params) {
        BaseDisplayWrapper baseDisplayWrapper = params.getMapDisplay();
        if (baseDisplayWrapper== mCardDisplay) {
            LogUtils.d(TAG,"onMapActivityStart open min map");
            mCardDisplay.onMapActivityStarted(params);
        } else if (mBigDisplay != null && baseDisplayWrapper == mBigDisplay) {
            if (mCardDisplay != null) {
                // Whenever the big map has started, the card display is paused first.
                mCardDisplay.pauseDisplay();
            }

            // Reached only for the big display, so mBigDisplay is set by this point.
            mBigDisplay.onMapActivityStarted(params);
            LogUtils.d(TAG,"onMapActivityStart open big map");
        }
    }

    @Override
    public void onMapKillRestart(MapActivityManager.MapStartParams params) {
    }

    @Override
    public void onMapStaredComplete(MapActivityManager.MapStartParams params) {
       if(params.getMapDisplay() == mBigDisplay){
           mBigDisplay.onMapStaredComplete(params);
       }else if(params.getMapDisplay() == mCardDisplay){
           mCardDisplay.onMapStaredComplete(params);
       }
    }

    @Override
    public void onMapStaredStartNotFound(MapActivityManager.MapStartParams params) {
        LogUtils.d(TAG, "onMapStaredStartNotFound =" + params.getPackageName());
        // Routed by runtime type instead of identity, so a display of either class still gets the
        // callback even when it is not the current field.
        if(params.getMapDisplay() instanceof CardMinMapDisplay){
            ((CardMinMapDisplay)params.getMapDisplay()).onMapStaredStartNotFound(params);
        }else if(params.getMapDisplay() instanceof FullScreenMapWindows){
            ((FullScreenMapWindows)params.getMapDisplay()).onMapStaredStartNotFound(params);
        }
    }

    public void onMapStartedForeStop(MapActivityManager.MapStartParams params) {

    }

    /**
     * Only a navigation start acts: it queues a surface resize on the card display for the
     * package. Relies on the card display that init builds.
     */
    public void onNavStatusChanged(final String pkg, boolean startNav) {
        if (startNav) {
            boolean bigEnabled = mBigDisplay != null && mBigDisplay.isDisplayEnabled();
            LogUtils.d(TAG, "onNavStatusChanged isNavOn=" + startNav + " cardMinMapDisplay=" + mCardDisplay.isDisplayEnabled() + " bigMapDisplayIsOn=" + bigEnabled);
            mCardDisplay.addSurfaceResizeTask("onNavStatusChanged", pkg, true, false, null);
        }
    }

    /**
     * Removes a given page rather than the top. Float-only pages are only dropped from
     * mWindowStack and return false. The visible top is handed to pop() so it gets the pop
     * animation. Any other page is removed and finished without animation, and the new plain top
     * is resumed and announced.
     */
    @Override
    public boolean pop(DisplayStack popStack) {
        if (!Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("select popstack must be called on main thread");
        } else if(popStack == null){
            LogUtils.e(TAG,"select pop stack is null");
            return false;
        }else if(popStack.isOnlyFloatWindow()){
            LogUtils.d(TAG,"select pop stack is only float window");
            mWindowStack.remove(popStack);
            return false;
        }else if(mDisplayStack.isEmpty()){
            LogUtils.e(TAG,"select pop stack is empty");
            return false;
        }else if(popStack == getTopStackVisibleDisplay()){
            LogUtils.d(TAG,"select pop stack is top topStack=" + mDisplayStack.peek());
            return pop();
        } else{
            boolean success = removeStack(popStack);
            if(!success){
                LogUtils.d(TAG,"select pop stack is not exist");
                return false;
            } else{
                LogUtils.d(TAG,"select pop stack" + popStack.getStackName());
                popStack.onFinish();
                DisplayStack resumeDisplay = null;
                if(!mDisplayStack.isEmpty()){
                    resumeDisplay = mDisplayStack.peek();
                    resumeDisplay.onResume();
                    LogUtils.d(TAG,"select pop resume display " + resumeDisplay.getStackName());
                }
                dispatchStackChangedObserver(resumeDisplay);
                return true;
            }
        }
    }

    /**
     * A null page is ignored, even off the main thread. Pushing the current top does nothing. A
     * page already in the stack is moved up and resumed. A new page is started and its params
     * passed to the animation. The previous top, if any, is stopped later through mH.
     */
    @Override
    public void push(DisplayStack pushDisplay, NavigationParams params) {
        if(pushDisplay == null){
            return;
        }
        if(!Looper.getMainLooper().isCurrentThread()){
            throw new IllegalStateException("push must be called on main thread");
        }

        LogUtils.d(TAG,"push " + pushDisplay.getStackName());
        DisplayStack stopDisplay = mDisplayStack.isEmpty()? null : mDisplayStack.peek();

        if(pushDisplay == stopDisplay){
            LogUtils.e(TAG,"push display is same on top");
        } else if(mDisplayStack.contains(pushDisplay)){
            LogUtils.d(TAG,"push display is exist display resume" + pushDisplay.getStackName());
            // stopDisplay is non-null here, since the stack contains pushDisplay and so is not
            // empty.
            postStopOrPauseDisplay(pushDisplay, stopDisplay);
            removeStack(pushDisplay);
            // Removing first moves the existing page to the top instead of keeping two entries.
            pushStack(pushDisplay);
            pushDisplay.onResume();
            mAnimaHelper.startSwitchAnimation(false, stopDisplay, pushDisplay,false,null);
            dispatchStackChangedObserver(pushDisplay);
        } else{
            LogUtils.d(TAG,"push display stopDisplay=" + stopDisplay);
            if(stopDisplay != null){
                postStopOrPauseDisplay(pushDisplay, stopDisplay);
            }

            pushStack(pushDisplay);
            pushDisplay.onStart();
            mAnimaHelper.startSwitchAnimation(false, stopDisplay, pushDisplay, true, params);
            dispatchStackChangedObserver(pushDisplay);
        }
    }

    public void pushPreparing(BaseDisplayWrapper wrapper) {
        if(wrapper == null){
            return;
        }
        // Only prepares the wrapper; nothing enters either stack until push.
        wrapper.onDisplayPrepare();
        LogUtils.d(TAG,"pushPreparing " + wrapper.getStackName());
    }

    /**
     * Null helpers and second registrations for a type are ignored, so a helper cannot be replaced
     * until release clears the map.
     */
    public void registerCreateDisplayHelper(CreateDisplayHelper helper, MyDisplayType displayType) {
        if(helper == null||mCreateDisplayHelper.containsKey(displayType)){
            return;
        }
        mCreateDisplayHelper.put(displayType,helper);
    }

    /**
     * Handles only the back key; every other event is reported as unprocessed.
     */
    private final MiuiCarReflector.InputInterceptor mInputEventInter = new MiuiCarReflector.InputInterceptor() {
        @Override
        public boolean intercept(InputEvent event, int displayId) {
            boolean processed = false;
            if(event instanceof KeyEvent){
                KeyEvent keyEvent = (KeyEvent)event;
                if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK){
                    // Finds the focused page among all windows, floating ones included, using
                    // touch type 0 at the origin.
                    final DisplayStack focusStack = getTopWindowFocusDisplay(true,0,0,0);
                    if (focusStack != null) {
                        processed = focusStack.onKeyEvent(keyEvent);
                       LogUtils.d(TAG, "onInterceptorInputEvent onBackPressed " + focusStack.getStackName() + " ret=" + processed);
                        // If the focused page does not consume back and the navigation stack holds
                        // more than one page, the pop is posted to the main thread, which pop
                        // requires, and the key is marked consumed. The last page is never popped
                        // this way.
                        if (!processed && mDisplayStack.size() > 1) {
                            ThreadUtils.postToMainThread(() -> pop(focusStack));
                            processed = true;
                        }
                    }
                }
            }
            return processed;
        }
    };

    /**
     * Removes the highest-Z page, finishes it, resumes the new plain top and plays the animation
     * with true as the first argument; push passes false there. Returns false when the stack is
     * empty or no page has a transition.
     */
    public boolean pop() {
        if(!Looper.getMainLooper().isCurrentThread()){
            throw new IllegalStateException("pop must be called on main thread");
        }
        if(mDisplayStack.isEmpty()){
            return false;
        }
        DisplayStack topStack = getTopStackVisibleDisplay();
        if(topStack == null){
            LogUtils.e(TAG,"pop getTopVisibleDisplay is null");
            return false;
        }else{
            removeStack(topStack);
            LogUtils.d(TAG,"onDisplayExit " + topStack.getStackName());
            topStack.onFinish();
            DisplayStack resumeDisplay = null;
            if(!mDisplayStack.isEmpty()){
                resumeDisplay = mDisplayStack.peek();
                resumeDisplay.onResume();
                LogUtils.d(TAG,"pop resume display " + resumeDisplay.getStackName());
            }
            mAnimaHelper.startSwitchAnimation(true,topStack,resumeDisplay,false,null);
            dispatchStackChangedObserver(resumeDisplay);
            return true;
        }
    }

    /**
     * Across mWindowStack from the top down, picks the page with the largest window Z whose
     * transition reports isScreenOff and isTouchable for the touch type and point; ties go to the
     * page nearer the top. Null when the stack is empty or no page qualifies.
     */
    @Override
    public DisplayStack getTopWindowFocusDisplay(boolean checkTouch, int touchType, float x, float y) {
        if(mWindowStack.isEmpty()){
            LogUtils.e(TAG,"getTopWindowFocusDisplay is empty");
            return null;
        }else{
            synchronized(this){
            synchronized(mWindowStack){
                int top = mWindowStack.size() -1;
                DisplayStack topDisplay = null;
                int maxType = Integer.MIN_VALUE;
                for(int i = top; i>=0; i--){
                    DisplayStack displayStack = mWindowStack.get(i);
                    CarDisplayManager.DisplayWrapper bean = displayStack.getTransition();
                    if(bean!=null&&bean.isScreenOff()&&bean.isTouchable(touchType,x,y)){
                        int windowType = bean.getWindowTypeZ();
                        if(windowType > maxType){
                            LogUtils.d(TAG,"maxType=" + windowType + " i=" + i + " displayStack=" + displayStack);
                            maxType = windowType;
                            topDisplay = displayStack;
                        }
                    }
                }
                return topDisplay;
            }
            }
        }
    }

    /**
     * Builds a display of the given type on the car's parent display; a null result is not cached,
     * so the next createOrGetDisplay call tries again.
     */
    public interface CreateDisplayHelper {
        SurfaceViewMapDisplay createDisplay(MyDisplayType displayType, Display parentDisplay);
    }
}
