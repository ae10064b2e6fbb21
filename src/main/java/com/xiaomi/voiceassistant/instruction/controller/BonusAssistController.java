/*
 * Connects voice commands and a quick switch panel to the lucky-money settings and statistics in
 * LuckyMoneyUtils. An instance binds one setting through nameEnum: isOn reads it, and setOn writes
 * it after checking that the feature is supported, opening the updater instead when it is not. The
 * static queryBonus path turns one statistic into a localized sentence. It switches the feature
 * on, fetches the raw string and converts money from fen to yuan with fenToYuan. The shared
 * emptyValues set then chooses between the "none" resource and the formatted one.
 */
package com.xiaomi.voiceassistant.instruction.controller;

import android.content.res.Resources;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.business.R;
import app.intent.IntentUtils2;
import app.voice.assistant.AppRegistry;
import luckymoney.LuckyMoneyUtils;
import state.controller.SwitchPanelController;

import java.math.BigDecimal;
import java.util.HashSet;

public class BonusAssistController extends SwitchPanelController {
    /**
     * Strings that every format method treats as no data. "0.0" is needed because fenToYuan yields
     * it for zero, for null and for unparseable input; the last entry is a non-numeric
     * placeholder.
     */
    public static HashSet<String> emptyValues = new HashSet<>();
    static {
        emptyValues.add("");
        emptyValues.add("0");
        emptyValues.add("0.0");
        emptyValues.add("暂无");
    }

    /**
     * Selects which setting isOn and setOn act on.
     */
    public BonusAssistNameEnum nameEnum;
    public BonusAssistValueEnum valueEnum;

    /**
     * Enum.valueOf throws IllegalArgumentException unless name and value exactly match constant
     * names, so the strings must match the enums below.
     */
    public BonusAssistController(String name, String value) {
        super(name);
        nameEnum = BonusAssistNameEnum.valueOf(name);
        valueEnum = BonusAssistValueEnum.valueOf(value);
    }

    /**
     * Parses the fen amount as a long and falls back to 0 with a log entry when parsing fails,
     * then divides by 100. Example: "12345" becomes 123.45 and returns "123.45"; "0", null and
     * "abc" all return "0.0", which emptyValues treats as empty.
     */
    public static String fenToYuan(String fenStr) {
        long fenInt = 0;
        try {
            fenInt = Long.valueOf(fenStr);
        } catch (NumberFormatException e) {
            LogUtils.v("BonusAssistController", fenStr + " changeFen2Yuan error! ", e);
        }
        // Dividing an integer by 100 always terminates, so divide without a rounding mode cannot
        // throw here.
        BigDecimal yuan = BigDecimal.valueOf(fenInt).divide(new BigDecimal(100));
        return String.valueOf(yuan.doubleValue());
    }

    /**
     * Writes the setting only when it is currently off.
     */
    public static void enableBonusAssist() {
        if (!LuckyMoneyUtils.isEnable()) {
            LuckyMoneyUtils.setEnable(true);
        }
    }

    /**
     * An unknown queryName makes valueOf throw before anything is enabled; a known one switches
     * the feature on as a side effect before reading.
     */
    public static String queryBonus(String queryName) {
        BonusAssistQueryEnum queryEnum = BonusAssistQueryEnum.valueOf(queryName);
        enableBonusAssist();
        String result = "";
        switch (queryEnum) {
            case TOTAL_REMINDING_BONUS_SIZE:
                // Counts and names are passed on as fetched, while the three money totals go
                // through fenToYuan first.
                result = formatRemainingSize(LuckyMoneyUtils.getNumTotal());
                break;
            case TOTAL_MONEY:
                result = formatTotalMoney(fenToYuan(LuckyMoneyUtils.getMoneyTotal()));
                break;
            case WECHAT_TOTAL_MONEY:
                result = formatWechatTotal(fenToYuan(LuckyMoneyUtils.getMmMoneyTotal()));
                break;
            case QQ_TOTAL_MONEY:
                result = formatQqTotal(fenToYuan(LuckyMoneyUtils.getQqMoneyTotal()));
                break;
            case MOST_BONUSES_IN_SENT_PERSON:
                result = formatMostPersonBonuses(LuckyMoneyUtils.getMaxPerson());
                break;
            case MOST_BONUSES_IN_GROUPS:
                result = formatMostGroupBonuses(LuckyMoneyUtils.getMaxGroup());
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Like the other format methods, this returns the "is null" resource for any value in
     * emptyValues and otherwise inserts the value as the format argument.
     */
    public static String formatMostGroupBonuses(String count) {
        Resources resources = AppRegistry.getAppContext().getResources();
        if (emptyValues.contains(count)) {
            return resources.getString(R.string.remind_lucky_money_max_group_is_null);
        }
        return resources.getString(R.string.remind_lucky_money_max_group, count);
    }

    public static String formatMostPersonBonuses(String count) {
        Resources resources = AppRegistry.getAppContext().getResources();
        if (emptyValues.contains(count)) {
            return resources.getString(R.string.remind_lucky_money_max_person_is_null);
        }
        return resources.getString(R.string.remind_lucky_money_max_person, count);
    }

    public static String formatWechatTotal(String money) {
        Resources resources = AppRegistry.getAppContext().getResources();
        if (emptyValues.contains(money)) {
            return resources.getString(R.string.remind_lucky_money_wechat_total_is_null);
        }
        return resources.getString(R.string.remind_lucky_money_wechat_total, money);
    }

    public static String formatTotalMoney(String money) {
        Resources resources = AppRegistry.getAppContext().getResources();
        if (emptyValues.contains(money)) {
            return resources.getString(R.string.remind_lucky_money_total_is_null);
        }
        return resources.getString(R.string.remind_lucky_money_total, money);
    }

    /**
     * A remaining count of "0" or "" selects the no-more message instead of showing a count of
     * zero.
     */
    public static String formatRemainingSize(String count) {
        Resources resources = AppRegistry.getAppContext().getResources();
        if (emptyValues.contains(count)) {
            return resources.getString(R.string.remind_lucky_money_no_more);
        }
        return resources.getString(R.string.remind_lucky_money_remaining, count);
    }

    public static String formatQqTotal(String money) {
        Resources resources = AppRegistry.getAppContext().getResources();
        if (emptyValues.contains(money)) {
            return resources.getString(R.string.remind_lucky_money_qq_total_is_null);
        }
        return resources.getString(R.string.remind_lucky_money_qq_total, money);
    }

    /**
     *  快捷面板判断是开还是关
     */
    @Override
    public boolean isOn() {
        // Names that match no case leave the default false.
        boolean result = false;
        switch (nameEnum) {
            case SWITCH:
                result =  LuckyMoneyUtils.isEnable();
                break;
            case GRAB_MODE:
                result = LuckyMoneyUtils.isFastOpen();
                break;
            case FLOATING_WINDOW:
                result = LuckyMoneyUtils.isFloat();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     *  设置抢红包的开关状态
     */
    @Override
    public void setOn(boolean isOn) {
        // Support is checked before any write. When the feature is unsupported, the update message
        // is shown, the updater activity is started from an intent URI and no setting changes.
        if (!LuckyMoneyUtils.isSupportLuckyMoney()) {
            LogUtils.d("BonusAssistController", "onSwitchBtnClick: isSupport false");
            String controlTts = AppRegistry.getAppContext().getString(R.string.update_lucky_money_answer);
            AppRegistry.getAppCallback().showMessage(controlTts);
            // jump to update page
            LogUtils.d("BonusAssistController",
                    "start updater page isSuccess = " + IntentUtils2
                    .startPermissionIntent(IntentUtils2
                    .parseIntent("intent:#Intent;launchFlags=0x10000000;component=com.android.updater/.MainActivity;end", null)));
            return;
        }
        switch (nameEnum) {
            case SWITCH:
                // The master switch is written directly; switching it off leaves the sub-mode
                // settings unchanged.
                LuckyMoneyUtils.setEnable(isOn);
                break;
            case GRAB_MODE:
                // Turning a sub-mode on also turns the master switch on; turning it off leaves the
                // master switch as it is.
                if (isOn) {
                    enableBonusAssist();
                }
                LuckyMoneyUtils.setFastOpen(isOn);
                break;
            case FLOATING_WINDOW:
                if (isOn) {
                    enableBonusAssist();
                }
                LuckyMoneyUtils.setFloat(isOn);
                break;
            default:
                break;
        }
    }

    public enum BonusAssistNameEnum {
        SWITCH, // 抢红包开关
        GRAB_MODE, // 抢红包模式
        FLOATING_WINDOW; // 悬浮窗模式
    }

    public enum BonusAssistValueEnum {
        ON,
        OFF
    }

    /**
     * The constant names are the strings queryBonus accepts; each one maps to a single
     * LuckyMoneyUtils getter there.
     */
    public enum BonusAssistQueryEnum {
        TOTAL_REMINDING_BONUS_SIZE, //剩余红包个数
        TOTAL_MONEY, // 所有的总额
        WECHAT_TOTAL_MONEY, // 微信总额
        QQ_TOTAL_MONEY, // QQ总额
        MOST_BONUSES_IN_SENT_PERSON, // 谁发过最多
        MOST_BONUSES_IN_GROUPS; // 哪个群最多
    }
}
