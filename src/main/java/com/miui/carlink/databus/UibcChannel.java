/*
 * Receives remote input over a TCP connection and injects it into local displays as touch, key and
 * swipe events. start() launches an EventLoopThread that listens on port 4321 at the given host
 * and accepts one client. It then keeps filling a 1024-byte buffer from the socket and cuts it
 * into messages that end at a '}' byte, each parsed as JSON by handleJsonEvent. Touch messages
 * have their coordinates mapped by CarDisplayManager before injectMotionEvent; other messages
 * become key events that pass through handleMediaKey and FocusHelper before the reflector's
 * dispatchInputEvent. An accessibility listener registered in the constructor feeds taps, swipes
 * and keys into the same injection path, and stop() resets the shared display id, visible area,
 * scale and drift state.
 */
package com.miui.carlink.databus;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Pair;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.jalririx.common.Constants;
import com.jalririx.common.accessibility.AccessibilityHelper;
import com.jalririx.common.utils.GlobalActionListenerManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.ThreadUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import seldedor.SeldeDorHelper;
import appstate.AppDisplayInfo;
import appstate.CarDisplayManager;
import focus2.FocusHelper;

public class UibcChannel {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object; stop()
     * clears it and start() may set it again.
     */
    public static volatile UibcChannel instance;
    /**
     * Bind address read by the event thread, so start() stores it before starting that thread.
     */
    private String host;
    /**
     * Set by the event thread after a client is accepted; parseBufferedMessages reads more data
     * from it.
     */
    private InputStream inputStream;
    public EventLoopThread eventThread;
    /**
     * Closed and nulled as soon as one client is accepted, so each start() serves a single
     * connection.
     */
    private ServerSocket serverSocket;
    private Socket clientSocket;
    /**
     * Every injected key and motion event goes out through its dispatchInputEvent(event, 0,
     * displayId).
     */
    public MiuiCarReflector injector;
    public Context context;
    /**
     * Input events are injected to given display.
     */
    private AtomicInteger displayIdHolder;
    /**
     * Guards visibleArea, which setVisibleArea writes and isInVisibleArea reads, possibly from
     * different threads.
     */
    public Object lock;
    /**
     * Filled from the virtual display's size by setVirtualDisplay; both keep their last values
     * when null is passed.
     */
    public int displayWidth;
    public int displayHeight;
    /**visible area: From (TopLeft.x, TopLeft.y) to (BottomRight.x, BottomRight.y) */
    public Pair<Point, Point> visibleArea;
    public VirtualDisplay virtualDisplay;
    public static Handler appWindowHandler = null;
    public int eventCount = 0;
    /**
     * Whether KEYCODE_BACK is ignored.
     */
    public boolean ignoreKeyBack = false;
    /**
     * Receives the call, launcher, media and map actions from handleMediaKey; while it is null
     * those keys are swallowed without effect.
     */
    public IDataObserver dataObserver;
    public SeldeDorHelper listener;

    /**
     * The display id starts at -1, so keys arriving through the accessibility listener are dropped
     * until setDisplayId gives a real target.
     */
    public UibcChannel(Context ctx) {
        this.context = ctx;
        this.displayIdHolder = new AtomicInteger(-1);
        this.lock = new Object();
        this.injector = MiuiCarReflector.getInstance(this.context);
        AccessibilityHelper.getInstance().setInputListener(new AccessibilityHelper.InputListener() {
            @Override
            public void onTouch(float x, float y) {
                // A tap is a DOWN immediately followed by an UP at the same point; each one is
                // mapped and injected separately by injectTouchEvent.
                injectTouchEvent(x, y, MotionEvent.ACTION_DOWN);
                injectTouchEvent(x, y, MotionEvent.ACTION_UP);
            }

            @Override
            public void onScroll(float x1, float y1, float x2, float y2, int steps, long duration) {
                performSwipe(x1, y1, x2, y2, steps, duration);
            }

            @Override
            public void onKey(KeyEvent event) {
                // A null key event is ignored rather than injected.
                if(event==null) return;
                int keyCode = event.getKeyCode();
                int metaState = event.getMetaState();
                int repeatCount = event.getRepeatCount();

                // Fresh timestamps are taken instead of the incoming event's own, so the injected
                // down/up pair shares one consistent downTime.
                long downTime = SystemClock.uptimeMillis();
                KeyEvent keyDown = new KeyEvent(
                        downTime,
                        downTime,
                        KeyEvent.ACTION_DOWN,
                        keyCode,
                        repeatCount,
                        metaState,
                        KeyCharacterMap.VIRTUAL_KEYBOARD,
                        0,
                        0,
                        InputDevice.SOURCE_TOUCHSCREEN
                );
                // This path uses dispatchInjectKeyEvent, which targets displayIdHolder and skips
                // the back-key filter and FocusHelper used by injectInputEvent.
                dispatchInjectKeyEvent(keyDown);

                // The UP keeps the DOWN's downTime and is stamped 10 ms later, so the pair forms
                // one complete press with the same repeat count and meta state.
                KeyEvent keyUp = new KeyEvent(
                        downTime,
                        downTime + 10,
                        KeyEvent.ACTION_UP,
                        keyCode,
                        repeatCount,
                        metaState,
                        KeyCharacterMap.VIRTUAL_KEYBOARD,
                        0,
                        0,
                        InputDevice.SOURCE_TOUCHSCREEN
                );
                dispatchInjectKeyEvent(keyUp);
            }
        });
    }

    public static void setAppWindowHandler(Handler handler) {
        LogUtils.debug("UibcChannel", "appWindowHandler=" + handler);
        appWindowHandler = handler;
    }

    /**
     * Lazy singleton: the Context only matters on the first call, and later calls return the
     * existing instance whatever argument they pass.
     */
    public static UibcChannel getInstance(Context inst) {
        if (instance == null) {
            synchronized (UibcChannel.class) {
                if (instance == null) {
                    instance = new UibcChannel(inst);
                }
            }
        }
        return instance;
    }

    /**
     * Linear interpolation between start and end; for example startX 0, endX 100, step 5 of 10
     * gives x = 0 + 100 * 5 / 10 = 50.
     */
    private void injectSwipeFrame(float startX, float endX, int step, int totalSteps, float startY, float endY) {
        float x = startX + (endX - startX) * step / totalSteps;
        float y = startY + (endY - startY) * step / totalSteps;

        injectTouchEvent(x, y, MotionEvent.ACTION_MOVE);
        // 最后 3 步额外发一个中间点
        if (step > totalSteps - 4) {
            // Runs when step > totalSteps - 4, so for 10 steps it covers steps 7 to 10; step 8
            // from 0 to 100 gives x = 80 and an extra point at 80 + 20 * 0.3 = 86.
            float midX = x + (endX - x) * 0.3f;
            float midY = y + (endY - y) * 0.3f;
            injectTouchEvent(midX, midY, MotionEvent.ACTION_MOVE);
        }

        // Only the last frame ends the gesture; the UP closes the DOWN that performSwipe sent
        // before scheduling the frames.
        if (step == totalSteps) {
            // 最后一帧补一个终点
            injectTouchEvent(endX, endY, MotionEvent.ACTION_MOVE);
            injectTouchEvent(endX, endY, MotionEvent.ACTION_UP);
        }
    }

    /**
     * Type 1 is a touch carrying action, count, width, height and per-pointer x{i}, y{i} and
     * trackID{i}; any other type is a key with action, keycode and metaState. A missing field or
     * bad JSON throws, is logged, and the message is dropped.
     */
    public final void handleJsonEvent(String json) {
        try {
            JSONObject event = new JSONObject(json);
            LogUtils.debug(TAG, "event: " + event.toString());
            int type = event.getInt("type");
            if (type == 1) {
                int action = event.getInt("action");
                int ponitCount = event.getInt("count");
                // Arrays are sized by the announced count, but pointers that fail mapping are
                // skipped, so filled entries are packed by validCount and trimmed before
                // injection: with count 3 and pointer 1 unmappable, validCount ends at 2.
                MotionEvent.PointerCoords[] pointCoords = new MotionEvent.PointerCoords[ponitCount];
                MotionEvent.PointerProperties[] pointProperties = new MotionEvent.PointerProperties[ponitCount];
                Pair<Integer, MotionEvent.PointerCoords> pairPointer = null;
                int widthCast = event.getInt("width");
                int heightCast = event.getInt("height");
                int validCount = 0;
                for (int i = 0; i < ponitCount; i++) {
                    // The sender's surface width and height go along with each raw point so the
                    // mapper can scale it; a result with first == -1 or no coords means the point
                    // maps to no display.
                    Pair<Integer, MotionEvent.PointerCoords> arrPointer = CarDisplayManager.getInstance().
                            mapPointerCoords(widthCast, heightCast, action, event.getInt("x" + i), event.getInt("y" + i));

                    if (arrPointer == null || arrPointer.first == -1 || arrPointer.second == null) {
                        continue;
                    }

                    // The display of the first valid pointer is used for the whole event; displays
                    // found for later pointers are ignored.
                    if (pairPointer == null) {
                        pairPointer = arrPointer;
                    }

                    LogUtils.debug(TAG, "event  =  " + arrPointer.second +
                            " displayId=" + arrPointer.first);
                    MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
                    // The sender's trackID becomes the pointer id, which keeps each finger's
                    // identity across DOWN, MOVE and UP.
                    pp.id = event.getInt("trackID" + i);
                    pp.toolType = MotionEvent.TOOL_TYPE_FINGER;
                    pointProperties[validCount] = pp;
                    pointCoords[validCount] = arrPointer.second;
                    validCount++;
                }
                // With no mappable pointer at all, nothing is injected.
                if (pairPointer != null) {
                    injectMotionEvent(InputDevice.SOURCE_TOUCHSCREEN,
                            action, SystemClock.uptimeMillis(), validCount, Arrays.copyOf(pointProperties, validCount),
                            Arrays.copyOf(pointCoords, validCount), true,
                            pairPointer.first);
                } else {
                    LogUtils.error(TAG, "error pairPointer null");
                }
            }else{
                // Keys from the network always carry repeat count 0 and go to the top visible
                // display.
                injectKeyToVirtualDisplay(event.getInt("action"), event.getInt("keycode"), 0, event.getInt("metaState"));
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "catch exception:" + e.getMessage());
        }
    }

    /**
     * The DOWN is injected at once and each frame is posted to the main handler at stepDuration *
     * i. With duration 300 and 10 steps, frames land at 30, 60 … 300 ms. steps must be positive,
     * since zero makes the long division throw ArithmeticException.
     */
    private void performSwipe(float startX, float startY, float endX, float endY, int steps, long duration) {
        LogUtils.info(TAG, String.format(
                "Swipe Action Started:\n" +
                        "  Start: (%.2f, %.2f)\n" +
                        "  End  : (%.2f, %.2f)\n" +
                        "  Steps: %d\n" +
                        "  Duration: %d ms",
                startX, startY, endX, endY, steps, duration));

        // Integer division truncates: duration 25 with 10 steps gives 2 ms per step, so the last
        // frame fires at 20 ms instead of 25.
        long stepDuration = duration / steps;
        injectTouchEvent(startX, startY, MotionEvent.ACTION_DOWN);
        for (int i = 1; i <= steps; i++) {
            // Copied to an effectively final local so the lambda captures this iteration's value.
            int finalI = i;
            ThreadUtils.getMainHandler().postDelayed(
                    () -> injectSwipeFrame(startX, endX, finalI, steps, startY, endY), stepDuration * i);
        }
    }

    /**
     * Backing array of messageBuffer: readFrom writes into it directly and extractJsonMessage
     * decodes from it. A single message must fit in 1024 bytes, because a full buffer without a
     * '}' makes readFrom throw.
     */
    public final byte[] rawBuffer = new byte[1024];
    /**
     * Kept in read mode between calls: position is the next unparsed byte and limit is the end of
     * received data.
     */
    private final ByteBuffer messageBuffer = ByteBuffer.wrap(rawBuffer);

    /**
     * With 10 unparsed bytes at 500..509 and limit 510, compact moves them to 0..9, the read
     * appends for example 200 bytes at 10..209, the position is set to 210, and flip leaves bytes
     * 0..209 readable.
     */
    public final void readFrom(InputStream in) throws IOException {
        if (isBufferFull()) {
            LogUtils.debug(TAG, "readFrom. Buffer full, call next() to consume");
            throw new IllegalStateException("Buffer full, call next() to consume");
        }

        // compact expects read mode, which is why the event loop sets limit(0) before the first
        // call.
        messageBuffer.compact();

        int remainLen = messageBuffer.position();
        int length = in.read(rawBuffer, remainLen, rawBuffer.length - remainLen);
        // End of stream surfaces as EOFException, which the event loop catches like any other read
        // error.
        if (length == -1) {
            throw new EOFException("Controller socket closed");
        }
        // in.read writes into the array behind the ByteBuffer's back, so the position has to be
        // moved by hand before flipping.
        messageBuffer.position(length + remainLen);
        messageBuffer.flip();
    }

    /**
     * Each drift is half the gap between the full and visible surface size, the margin on one side
     * of a centred visible area; for example width 1920 with 1800 visible gives a widthDrift of
     * 60.
     */
    public void setDrift(double scale, double surfaceWidth,
                         double surfaceHeight, double surfaceVisibleWidth, double surfaceVisibleHeight) {
        LogUtils.debug(TAG, "setDrift, surfaceWidth = " + surfaceWidth + ", surfaceHeight = " + surfaceHeight);
        LogUtils.debug(TAG, "setDrift, surfaceVisibleWidth = " + surfaceVisibleWidth + ", surfaceVisibleHeight = " + surfaceVisibleHeight);
        CarDisplayManager.getInstance().getDefaultWrapper().setScale(scale);
        LogUtils.debug(TAG, "setDrift, mScale = " + scale);
        CarDisplayManager.getInstance().getDefaultWrapper().widthDrift = (surfaceWidth - surfaceVisibleWidth) / 2;
        CarDisplayManager.getInstance().getDefaultWrapper().heightDrift = (surfaceHeight - surfaceVisibleHeight) / 2;
    }

    /**
     * Passing null for either corner clears the area, and isInVisibleArea then reports every point
     * as outside.
     */
    public void setVisibleArea(Point topLeft, Point bottomRight) {
        synchronized (this.lock) {
            if (topLeft == null || bottomRight == null) {
                this.visibleArea = null;
            } else {
                this.visibleArea = new Pair<>(topLeft, bottomRight);
            }
        }
    }

    public void setDataObserver(IDataObserver observer) {
        this.dataObserver = observer;
    }

    /**
     * Only injectInputEvent checks this flag; back keys arriving through the accessibility
     * listener are not filtered.
     */
    public void setIgnoreKeyBack(boolean ignore) {
        LogUtils.debug(TAG, "setIsIgnoreKeyBack: " + ignore);
        this.ignoreKeyBack = ignore;
    }

    public void setScale(double scale) {
        LogUtils.debug(TAG, "setScale: " + scale);
        CarDisplayManager.getInstance().getDefaultWrapper().setScale(scale);
    }

    public void setListener(SeldeDorHelper listener) {
        this.listener = listener;
    }

    /**
     * Target for accessibility keys and for the redirect of out-of-area touches in
     * injectMotionEvent; a negative value turns both off.
     */
    public void setDisplayId(int displayId) {
        this.displayIdHolder.set(displayId);
    }

    public void setVirtualDisplay(VirtualDisplay virtualDisplay) {
        this.virtualDisplay = virtualDisplay;
        if (virtualDisplay != null) {
            Point point = new Point(0, 0);
            this.virtualDisplay.getDisplay().getSize(point);
            this.displayWidth = point.x;
            this.displayHeight = point.y;
        }
    }

    /**
     * A running loop is stopped first, and because stop() nulls the singleton it is pointed back
     * at this object. Socket setup happens later on the new thread, so the true result does not
     * mean the bind worked.
     */
    public boolean start(String host) {
        LogUtils.debug(TAG, "UIBC: start");
        if (eventThread != null && !eventThread.isInterrupted()) {
            this.stop();
            instance = this;
        }

        this.host = host;
        this.eventThread = new EventLoopThread("UibcEvent");
        this.eventThread.setPriority(Thread.MAX_PRIORITY);
        // running must be set before start(), or the read loop would exit as soon as a client
        // connected.
        eventThread.setRunning(true);
        this.eventThread.start();
        return true;
    }

    /**
     * Flags and interrupts the loop thread, closes both sockets, resets display id, virtual
     * display, scale and drift, and clears the singleton so the next getInstance builds a new
     * object.
     */
    public void stop() {
        LogUtils.debug(TAG, "UIBC: stop");
        if (eventThread != null) {
            eventThread.setRunning(false);
            eventThread.interrupt();
            eventThread = null;
        }
        // An interrupt does not end a blocking accept(): close the listening socket so port 4321 is free again.
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException e) {
            LogUtils.error(TAG, "UIBC: failed to close listen socket :" + e.getLocalizedMessage());
        }
        try {
            // Closing the client socket makes a blocking read fail, so the loop can notice that
            // running is false and exit.
            if (clientSocket != null) clientSocket.close();
        } catch (IOException e) {
            LogUtils.error(TAG, "UIBC: Failed to close client socket: " + e.getLocalizedMessage());
        }
        this.displayIdHolder.set(-1);
        setVirtualDisplay(null);
        CarDisplayManager.getInstance().getDefaultWrapper().setScale(1);
        CarDisplayManager.getInstance().getDefaultWrapper().heightDrift = 0.0;
        CarDisplayManager.getInstance().getDefaultWrapper().widthDrift = 0.0;
        instance = null;
    }

    /**
     * Returns once one complete message has been handled, reading from the socket as often as
     * needed until one is available; a read may block until data arrives.
     */
    private void parseBufferedMessages() throws IOException {
        while (true) {
            boolean needMore = extractJsonMessage();
            if (needMore) {
                readFrom(inputStream);
            } else {
                break;
            }
        }
    }

    /**
     * The key is dropped while no display id is set. Media keys are handed to handleMediaKey, and
     * any other key is dispatched to the stored display without the FocusHelper check.
     */
    private void dispatchInjectKeyEvent(KeyEvent event){
        if(event==null) return;
        int targetDisplayId = displayIdHolder.get();
        if (targetDisplayId < 0) {
            LogUtils.debug(TAG, "[dispatchInjectKeyEvent] displayId=" + targetDisplayId + ", keyCode=" + event.getKeyCode());
            return;
        }
        // Both DOWN and UP go through the media check, so the UP of a media key is swallowed as
        // well.
        if(handleMediaKey(event.getAction(),event.getKeyCode())) return;

        try {
            LogUtils.debug(TAG, "[dispatchInjectKeyEvent] displayId=" + targetDisplayId + ", keyCode=" + event.getKeyCode());
            injector.dispatchInputEvent(event, 0, targetDisplayId);
        } catch (Exception e) {
            LogUtils.error(TAG, "[dispatchInjectKeyEvent] fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns true when the key is consumed. For the five listed codes, UP is consumed silently
     * and DOWN triggers the matching observer call. A RemoteException returns false so the caller
     * injects the key normally, and without an observer the key is still consumed.
     */
    public final boolean handleMediaKey(int action,int keyCode){
        if(
                keyCode==KeyEvent.KEYCODE_CALL
                || keyCode==KeyEvent.KEYCODE_ENDCALL
                || keyCode==8103
                || keyCode==8106
                || keyCode==8105
        ){
            if (action == KeyEvent.ACTION_UP){
                return true;
            }
            if(dataObserver!=null) {
                try {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_CALL:
                            // 呼出
                            dataObserver.callUpPhone();
                            break;

                        case KeyEvent.KEYCODE_ENDCALL:
                            // 挂断
                            dataObserver.hangUpPhone();
                            break;

                        case 8103:
                            // 打开启动器
                            dataObserver.openLauncherView();
                            break;

                        case 8106:
                            // 打开媒体应用
                            dataObserver.openMediaAppView();
                            break;
                        case 8105:
                            // 打开地图
                            dataObserver.openMap();
                            break;
                        default:
                            LogUtils.error(TAG, "unKnow keycode value");
                            return false;
                    }
                }catch (RemoteException e){
                    LogUtils.error(TAG, "injectKeyEvent fail: " + e.getLocalizedMessage());
                    return false;
                }
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Order matters: media keys first, then the optional back-key filter, then FocusHelper gets a
     * chance to consume the key, and only then is it dispatched to the given display.
     */
    public void injectInputEvent(int action, int keyCode, int repeatCount, int metaState, int displayId) {
        long downTime = SystemClock.uptimeMillis();

        if(handleMediaKey(action,keyCode)) return;

        //按设置忽略返回键
        if(KeyEvent.KEYCODE_BACK == keyCode && ignoreKeyBack){
            return;
        }
        // Down and event time are the same instant, since each call creates a single event for one
        // action.
        KeyEvent event = new KeyEvent(
                downTime,
                downTime,
                action,
                keyCode,
                repeatCount,
                metaState,
                KeyCharacterMap.VIRTUAL_KEYBOARD,
                0,
                0,
                InputDevice.SOURCE_TOUCHSCREEN
        );

        // A true result means FocusHelper handled the key itself, so it is not injected.
        if(FocusHelper.getInstance().onKeyEvent(event, displayId)){
            return;
        }
        try {
            LogUtils.debug(TAG, "injectInputEvent displayId=" + displayId);
            injector.dispatchInputEvent(event, 0, displayId);
        } catch (Exception e) {
            LogUtils.error(TAG, "injectInputEvent fail: " + e.getLocalizedMessage());
        }
    }

    public void injectKeyEvent(int action, int keyCode, int repeatCount, int metaState) {
        // Always targets display 0.
        injectInputEvent(action, keyCode, repeatCount, metaState, 0);
    }

    /**
     * Sends to the stack id of the top visible display, or to display 0 when getWindCastModeId()
     * returns 10 and the launch flag is false; with no visible display the key is dropped.
     */
    public void injectKeyToVirtualDisplay(int action, int keyCode, int repeatCount, int metaState) {
        CarDisplayManager.DisplayWrapper carOnScreen = CarDisplayManager.getInstance().getVisibleTopDisplay(true, -1, -1);
        if (carOnScreen == null) {
            LogUtils.error(TAG, "injectKeyEvent2VirtualDisplay failed display is null");
            return;
        }
        int displayId = carOnScreen.getStackId();

        if (AppDisplayInfo.getInstance().getWindCastModeId() == 10 && !AppDisplayInfo.getInstance().isLaunchFlag()) {
            displayId = 0;//UCAR_CALL_DEFAULT_DISPLAY
        }
        LogUtils.error(TAG, "injectKeyEvent keyCode: " + keyCode);
        injectInputEvent(action, keyCode, repeatCount, metaState, displayId);
    }

    /**
     * The display is chosen in three steps, and the last matching rule wins: the hint, then
     * display 0 under the same cast-mode condition as injectKeyToVirtualDisplay, then the
     * out-of-area redirect. The redirect shifts the caller's coordinate objects in place; it fires
     * whenever visibleArea is null, any x above 120 qualifies and displayIdHolder is above 0.
     */
    public final void injectMotionEvent(int inputSource, int action, long when, int pointerCount, MotionEvent.PointerProperties[] pointerProperties, MotionEvent.PointerCoords[] pointerCoordses, boolean updateGestureTrack, int displayIdHint) {
        long downTime = SystemClock.uptimeMillis();

        int targetDisplayId = displayIdHint;
        if (AppDisplayInfo.getInstance().getWindCastModeId() == 10 && !AppDisplayInfo.getInstance().isLaunchFlag()) {
            targetDisplayId = 0;//UCAR_CALL_DEFAULT_DISPLAY
        }

        if(pointerCoordses!=null && pointerCoordses.length>0) {
            MotionEvent.PointerCoords pointCoord = pointerCoordses[0];
            int currentDisplayId = this.displayIdHolder.get();

            // Touches outside the visible area are shifted left by 120 and sent to the configured display
            if (pointCoord != null && !isInVisibleArea(pointCoord.x, pointCoord.y) &&
                    pointCoord.x > 120.0f && currentDisplayId > 0) {
                // Only the first pointer decides, but every pointer is shifted: a first pointer at
                // x 500 with display id 3 becomes x 380 and is sent to display 3.
                for (MotionEvent.PointerCoords pCoord : pointerCoordses) {
                    pCoord.x -= 120.0f;
                }
                targetDisplayId = currentDisplayId;
            }
        }

        // Each injected event gets a fresh downTime, with zero meta and button state, unit
        // precision and device id 0; the source is set separately below.
        MotionEvent event = MotionEvent.obtain(downTime, downTime, action, pointerCount, pointerProperties, pointerCoordses, 0, 0, 1.0F, 1.0F, 0, 0, 0, 0);
        if (event == null) {
            return;
        }
        event.setSource(inputSource);

        // Network touches pass true here and accessibility touches pass false, so only the former
        // reach the gesture listeners.
        if (updateGestureTrack) {
            GlobalActionListenerManager.getInstance().notifyTouchEvent(event);
        }

        try {
            injector.dispatchInputEvent(event, 0, targetDisplayId);
        } catch (Exception e) {
            LogUtils.error(TAG, "injectInputEvent fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * Coordinates are truncated to int and mapped with width and height 0. A point that maps to no
     * display is logged and dropped, and any exception is caught so a single failed frame does not
     * break a swipe.
     */
    private void injectTouchEvent(float x, float y, int action) {
        try {
            MotionEvent.PointerCoords[] touchCoords = new MotionEvent.PointerCoords[1];
            MotionEvent.PointerProperties[] touchProperties = new MotionEvent.PointerProperties[1];
            Pair<Integer, MotionEvent.PointerCoords> pairPointer = CarDisplayManager.getInstance().
                    mapPointerCoords(0, 0, action, (int) x, (int) y);


            if (pairPointer == null || pairPointer.first == -1 || pairPointer.second == null) {
                LogUtils.error(TAG, "injectTouchEvent error: pairPointer null");
                return;
            }

            MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
            // Pointer id 0 for every event keeps DOWN, MOVE and UP on the same pointer.
            pp.id = 0;
            pp.toolType = MotionEvent.TOOL_TYPE_FINGER;
            touchProperties[0] = pp;
            touchCoords[0] = pairPointer.second;

            LogUtils.info(TAG, "injectTouchEvent action=" + action + " coords=(" + touchCoords[0].x + "," + touchCoords[0].y + ") displayId=" + pairPointer.first);

            injectMotionEvent(InputDevice.SOURCE_TOUCHSCREEN,
                    action, SystemClock.uptimeMillis(), 1, touchProperties,
                    touchCoords, false, pairPointer.first);
        } catch (Exception e) {
            LogUtils.error(TAG, "injectTouchEvent exception: " + e.getMessage());
        }
    }


    private final static String TAG = "UibcChannel";

    /**
     * True when 1024 unparsed bytes are held, in which case compact would free no room for the
     * next read.
     */
    public boolean isBufferFull() {
        return messageBuffer.remaining() == rawBuffer.length;
    }

    /**
     * Runs one connection per start(): bind, accept a single client, read and dispatch messages
     * until stopped, then release the socket and announce the disconnect.
     */
    public class EventLoopThread extends Thread {
        /**
         * Volatile because stop() writes it from another thread while the loop polls it.
         */
        public volatile boolean running;

        public EventLoopThread(@NonNull String name) {
            super(name);
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            // Sockets left from an earlier run are closed first so the port can be bound again.
            if (UibcChannel.this.serverSocket != null) {
                try {
                    UibcChannel.this.serverSocket.close();
                    UibcChannel.this.serverSocket = null;
                } catch (IOException e) {
                    LogUtils.error(TAG, "UIBC: failed to close listen socket :" + e.getLocalizedMessage());
                }
            }

            if (UibcChannel.this.clientSocket != null) {
                try {
                    UibcChannel.this.clientSocket.close();
                    UibcChannel.this.clientSocket = null;
                } catch (IOException e) {
                    LogUtils.error(TAG, "UIBC: Failed to close client socket: " + e.getLocalizedMessage());
                }
            }

            try {
                UibcChannel.this.serverSocket = new ServerSocket();
                // Set before bind so a quick restart can rebind the port while the old socket is
                // still lingering.
                UibcChannel.this.serverSocket.setReuseAddress(true);
                InetSocketAddress socketAddress = new InetSocketAddress(UibcChannel.this.host, 4321);
                UibcChannel.this.serverSocket.bind(socketAddress);
            } catch (IOException e) {
                // Ends the thread; start() has already returned true, so this log is the only sign
                // of the failure.
                LogUtils.error(TAG, "UIBC: ServerSocket init failure: " + e.getLocalizedMessage());
                return;
            }

            while (true) {
                try {
                    LogUtils.debug(TAG, "UIBC: Accept client connection at port " + UibcChannel.this.serverSocket.getLocalPort());
                    // Blocks until a client connects; stop() closing the listening socket makes it
                    // throw, which ends the thread.
                    UibcChannel.this.clientSocket = UibcChannel.this.serverSocket.accept();
                    if (UibcChannel.this.clientSocket == null
                            || UibcChannel.this.clientSocket.getRemoteSocketAddress() == null) {
                        Thread.sleep(TimeUnit.MICROSECONDS.toMillis(200));
                        LogUtils.error(TAG, "UIBC: Accept error, try again.");
                        continue;
                    }

                    // No further clients are accepted on this run once the listening socket is
                    // closed.
                    UibcChannel.this.serverSocket.close();
                    UibcChannel.this.serverSocket = null;
                    UibcChannel.this.clientSocket.setTcpNoDelay(true);
                    // Linger 0 makes close() reset the connection at once instead of waiting for
                    // unsent data.
                    UibcChannel.this.clientSocket.setSoLinger(true, 0);
                    UibcChannel.this.clientSocket.setTrafficClass(224);
                    break;
                } catch (Exception e) {
                    LogUtils.error(TAG, "uibc sokect fail: " + e.getLocalizedMessage());
                    return;
                }
            }

            LogUtils.debug(TAG, "UIBC: start to handle event");

            try {
                UibcChannel.this.inputStream = UibcChannel.this.clientSocket.getInputStream();
                // An empty read-mode buffer, so the first extract asks for data and compact works;
                // it also drops bytes left from a previous connection.
                UibcChannel.this.messageBuffer.limit(0);
            } catch (IOException e) {
                LogUtils.error(TAG, "UIBC: Failed to get I/O stream: " + e.getLocalizedMessage());
                return;
            }

            // On a read error the loop sleeps 200 ms, posts the heartbeat timeout event and tries
            // again. A closed stream fails on every attempt, so the event repeats about every 200
            // ms until running is false.
            while (running) {
                try {
                    parseBufferedMessages();
                } catch (IOException | IllegalStateException e) {
                    LogUtils.error(TAG, "UIBC: Read error");
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException interruptedException) {
                        // An interrupt from stop() lands here; the loop then sees running as false
                        // and leaves.
                        interruptedException.printStackTrace();
                    }
                    LiveEventBus.get("com.lorvalix.intent.action.HEARTBEAT_TIMEOUT", String.class)
                            .post("com.lorvalix.intent.action.HEARTBEAT_TIMEOUT");
                }
            }

            //These will release system resources at a lower level.
            if (UibcChannel.this.clientSocket != null) {
                try {
                    // After stop() the socket is already closed, so shutdownInput throws and only
                    // the finally block does its work.
                    UibcChannel.this.clientSocket.shutdownInput();
                    UibcChannel.this.clientSocket.shutdownOutput();
                    UibcChannel.this.clientSocket.close();
                    UibcChannel.this.clientSocket = null;
                } catch (IOException e) {
                    LogUtils.error(TAG, "UIBC: Failed to shutdown io stream: " + e.getLocalizedMessage());
                }finally {
                    // Posted from finally, so listeners hear about the UIBC disconnect even when
                    // the shutdown fails.
                    LiveEventBus.get("com.xiaomi.ucar.databus.disconnect").post(Constants.DataBusConnectionTypeEnum.UIBC);
                }
            }

            // Clearing the id makes dispatchInjectKeyEvent drop accessibility keys once the
            // session is over.
            displayIdHolder.set(-1);
            LogUtils.debug(TAG, "UIBC: EventLoopThread exit");
        }
    }

    /**
     * Bounds are strict, so edges count as outside: with corners (0,0) and (100,100), x = 100
     * gives false.
     */
    public final boolean isInVisibleArea(float x, float y) {
        synchronized (this.lock) {
            if (this.visibleArea == null) {
                return false;
            } else {
                return x > this.visibleArea.first.x && x < this.visibleArea.second.x &&
                        y > this.visibleArea.first.y && y < this.visibleArea.second.y;
            }
        }
    }

    /**
     * Handles one '}'-terminated message from the buffer.
     * Returns true when more data must be read first.
     */
    public final boolean extractJsonMessage() {
        // Empty buffer: nothing to parse, so ask for a read.
        if (!messageBuffer.hasRemaining()) {
            return true;
        }

        boolean foundRightBrace = false;
        int start = messageBuffer.position();
        // Marks the message start so a message without a terminator can be rewound and kept for
        // the next compact.
        messageBuffer.mark();
        while (messageBuffer.hasRemaining()) {
            byte b = messageBuffer.get();
            // 125 is the byte for '}'. A message ends at its first closing brace, so every message
            // must be a flat object whose only '}' is its last byte.
            if (b == 125) {
                foundRightBrace = true;
            } else {
                foundRightBrace = false;
            }
            if (foundRightBrace) {
                break;
            }
        }

        // The position is now just past the brace, so the decoded text includes it.
        int end = messageBuffer.position();
        if (!foundRightBrace) {
            messageBuffer.reset();
            return true;
        }

        // With buffer contents {"type":2}{"ty the first call decodes 10 bytes and leaves the
        // position at 10. The next call finds no brace, rewinds to 10 and returns true, and
        // readFrom then moves {"ty to the front.
        String json = new String(rawBuffer, start, end - start, Charset.forName("UTF-8"));
        messageBuffer.position();
        // Runs on the event thread, so a slow injection delays reading of the following messages.
        handleJsonEvent(json);

        return false;
    }
}
