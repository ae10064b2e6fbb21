/*
 * Forwards phone and navigation events to a single registered CallStateListener held by a lazily
 * created shared instance. Each notify or dispatch method calls one fixed listener callback, but
 * the pairing does not follow the names: notifyPrimaryEvent calls onQuaternaryEvent,
 * notifySecondaryEvent calls onSeptenaryEvent, and only dispatchPrimaryEvent reaches
 * onPrimaryEvent. Every method does nothing while no listener is set.
 */
package com.jalririx.common.utils;

public final class CallStateDispatcher {
    public static CallStateDispatcher mInstance;

    public CallStateListener mListener;

    public interface CallStateListener {
        void onPrimaryEvent();

        void onSecondaryEvent();

        void onTertiaryEvent();

        void onQuaternaryEvent();

        void onQuinaryEvent();

        void onSenaryEvent();

        void onSeptenaryEvent();

        void hangUpPhone();

        void quitNavigation();

    }


    /**
     * The instance is created on the first call and reused afterwards, so all callers share the
     * one listener.
     */
    public static CallStateDispatcher getInstance() {
        if (mInstance == null) {
            mInstance = new CallStateDispatcher();
        }
        return mInstance;
    }

    public void notifyPrimaryEvent() {
        if (mListener != null) {
            mListener.onQuaternaryEvent();
        }
    }

    public void notifySecondaryEvent() {
        if (mListener != null) {
            mListener.onSeptenaryEvent();
        }
    }

    public void notifyTertiaryEvent() {
        if (mListener != null) {
            mListener.onSenaryEvent();
        }
    }

    public void dispatchPrimaryEvent() {
        if (mListener != null) {
            mListener.onPrimaryEvent();
        }
    }

    public void notifyQuaternaryEvent() {
        if (mListener != null) {
            mListener.onQuinaryEvent();
        }
    }

    public void hangUpPhone2() {
        if (mListener != null) {
            mListener.hangUpPhone();
        }
    }

    public void quitNavigation2() {
        if (mListener != null) {
            mListener.quitNavigation();
        }
    }

    public void notifyQuinaryEvent() {
        if (mListener != null) {
            mListener.onTertiaryEvent();
        }
    }

    /**
     * Replaces any earlier listener; passing null makes every dispatch method do nothing.
     */
    public void setListener(CallStateListener listener) {
        this.mListener = listener;
    }

    public void notifySenaryEvent() {
        if (mListener != null) {
            mListener.onSecondaryEvent();
        }
    }

}
