/*
 * Lists the three kinds of lucky-money button.
 */
package com.xiaomi.voiceassistant.luckymoney;

public enum LuckyMoneyManager$LuckyMoneyBtnType {
            SWITCH, GRAB_MODE, FLOATING_WINDOW
        }
