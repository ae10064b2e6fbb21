/*
 * Connects an Android accessibility service to a TouchHelper controller and to the
 * AccessibilityHelper singleton. When the system binds the service, onServiceConnected creates the
 * controller and a focus receiver, registers this service as the singleton's callback, and starts
 * the controller. Accessibility events then flow straight to the controller. Key events arrive
 * through AccessibilityHelper.dispatchKeyEvent, are turned into command strings and are posted to
 * the controller's message handler. onDisconnect and onUnbind drop the controller, and onUnbind
 * also unregisters the receiver, so a later connect builds fresh ones.
 */
package com.jalririx.common.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import accessibility.TouchHelper;

/**
 * Accessibility service for handling navigation and touch helper integration.
 */
public class TouchHelperService extends AccessibilityService
        implements AccessibilityHelper.ServiceCallback {

    public static boolean running;
    /**
     * Null outside the connected period; onAccessibilityEvent checks for that before forwarding.
     */
    public TouchHelper controller;
    public boolean serviceConnected;
    /**
     * Holds the controller only weakly; it is created once per connection and unregistered in
     * onUnbind.
     */
    public TouchHelperServiceRemoveFocusReceiver focusReceiver;
    public final String tag = getClass().getName();

    /**
     * Returns whether the accessibility service is currently running.
     */
    public static boolean isRunning() {
        return running;
    }

    /**
     * Handle key events routed from the helper client.
     *
     * @param event key event.
     */
    @Override
    public void onKeyEvent(KeyEvent event) {
        handleKeyEvent(event);
    }

    /**
     * Called when the helper client disconnects.
     */
    @Override
    public void onDisconnect() {
        serviceConnected = false;
        // Mirrors the disconnected state into the singleton before the service stops, so
        // AccessibilityHelper.isConnected no longer reports true.
        AccessibilityHelper.getInstance().setConnected(serviceConnected);
        stopSelf();
        controller = null;
    }

    /**
     * Maps key codes to navigation commands and forwards them to the helper controller.
     *
     * @param event key event.
     */
    public void handleKeyEvent(KeyEvent event) {
        // Only key releases produce a command and presses are ignored, so one physical press
        // yields one message; for example a released KEYCODE_DPAD_LEFT becomes the string "1".
        if (KeyEvent.ACTION_UP == event.getAction()) {
            String command = "";
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    command = "6";
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    command = "1";
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    command = "2";
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    command = "3";
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    command = "4";
                    break;
                default:
                    break;
            }
            sendKeyMessage(command);
        }
    }

    /**
     * Sends a key command to the helper controller message handler.
     *
     * @param command encoded navigation command.
     * @return always true.
     */
    public boolean sendKeyMessage(String command) {
        // The command travels as the message object with what 8 and zero args; posting through the
        // handler means it is processed later on that handler's looper rather than inside this
        // call.
        TouchHelper current = controller;
        if (current != null) {
            current.messageHandler.sendMessage(current.messageHandler
                    .obtainMessage(8, 0, 0, command));
        }
        return true;
    }

    /**
     * Routes accessibility events to the helper controller.
     *
     * @param event accessibility event.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (controller != null) {
            controller.onAccessibilityEvent(event);
        }
    }

    /**
     * Called when the accessibility service is interrupted.
     */
    @Override
    public void onInterrupt() {
    }

    /**
     * Called when the service is bound and ready.
     */
    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        serviceConnected = true;
        // Reuses an existing controller if a reconnect arrives before unbind has cleared it.
        if (controller == null) {
            controller = new TouchHelper(this);
        }
        // The null check keeps the receiver from being registered a second time on repeated
        // connects.
        if (focusReceiver == null) {
            focusReceiver = new TouchHelperServiceRemoveFocusReceiver(controller);
            focusReceiver.register(this);
        }
        serviceConnected = true;
        // Registering as the listener lets AccessibilityHelper route key and disconnect
        // notifications to this service.
        AccessibilityHelper.getInstance().setListener(this);
        AccessibilityHelper.getInstance().setConnected(serviceConnected);
        if (controller != null) {
            controller.start();
        }
    }

    /**
     * Called when the service is unbound.
     *
     * @param intent bind intent.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        if (controller != null) {
            controller = null;
        }
        // Unregisters before nulling, so the receiver registered in onServiceConnected is released
        // and a later connect can register a new one.
        if (focusReceiver != null) {
            focusReceiver.unregister(this);
            focusReceiver = null;
        }
        return super.onUnbind(intent);
    }
}
