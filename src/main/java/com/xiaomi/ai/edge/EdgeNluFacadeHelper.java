/*
 * Static wrappers around the phone-call facades that remove private data from cloud answers and
 * encrypt or decrypt text with a password and salt. Each one returns null when its delegate
 * throws.
 */
package com.xiaomi.ai.edge;

import com.xiaomi.ai.api.common.Context;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.domain.phonecall.PhonecallAppFacade;
import com.xiaomi.ai.domain.phonecall.PhonecallAppFacadeV3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.json.JSONArray;

public class EdgeNluFacadeHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(EdgeNluFacadeHelper.class);

    /**
     * Private constructor, because the class only offers static methods.
     */
    private EdgeNluFacadeHelper() {
    }

    public static JSONArray clearAnswerPrivacyInfo(JSONArray answer) {
        try {
            // Uses the older PhonecallAppFacade and works on the whole answer array.
            return PhonecallAppFacade.getInstance().clearPrivacyInfo(answer);
        } catch (Exception e) {
            LOGGER.error("clearAnswerPrivacyInfo() occur error: {}", e);
        }
        return null;
    }

    public static String encrypt(String dataToProtect, String password, String salt) {
        try {
            // A null result signals failure; the three inputs are passed to the facade unchanged.
            return PhonecallAppFacade.getInstance().encrypt(dataToProtect, password, salt);
        } catch (Exception e) {
            LOGGER.error("encrypt() occur error: {}", e);
        }
        return null;
    }

    public static String decrypt(String protectedDataInBase64, String password, String salt) {
        try {
            return PhonecallAppFacade.getInstance().decrypt(protectedDataInBase64, password, salt);
        } catch (Exception e) {
            LOGGER.error("decrypt() occur error: {}", e);
        }
        return null;
    }

    /***
     * 用于新会话单条云端指令脱敏
     */
    public static Context clearAnswerPrivacyInfo(Instruction instruction) {
        try {
            // Chosen by argument type: a single Instruction goes to PhonecallAppFacadeV3 and
            // yields a Context.
            return PhonecallAppFacadeV3.getInstance().clearPrivacyInfo(instruction);
        } catch (Exception e) {
            LOGGER.error("clearAnswerPrivacyInfo() occur error: {}", e);
        }
        return null;
    }
}
