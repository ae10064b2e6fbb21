/*
 * Carries one card update: an intent string set at construction, plus a payload and an extra
 * object that stay null until set.
 */
package app.pritano;

import androidx.annotation.NonNull;

public class CardUpdateMsg {
    public String intent;
    public Object msg = null;
    public Object extra = null;

    public CardUpdateMsg(String intent) {
        this.intent = intent;
    }

    public String getIntent() {
        return intent;
    }

    public Object getMsg() {
        return msg;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    @NonNull
    @Override
    public String toString() {
        return "CardUpdateMsg : intent = " + intent + " msg = " + msg;
    }

}
