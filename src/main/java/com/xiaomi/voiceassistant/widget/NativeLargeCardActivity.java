/*
 * An Activity whose card accessors return null and whose visibility setter does nothing.
 */
package com.xiaomi.voiceassistant.widget;

import android.app.Activity;

import card2.BaseCardFragment;

public class NativeLargeCardActivity extends Activity {

    public CardSkillBar getCardSkillBar(){
        return null;
    }

    public BaseCardFragment getCardController() {
        return null;
    }

    public void setCardVisible(boolean b) {
    }
}
