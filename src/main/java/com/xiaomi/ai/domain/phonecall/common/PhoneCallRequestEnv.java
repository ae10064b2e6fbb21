/*
 * Holds the context of one phone-call request: the device app, device and user ids, the A/B group,
 * whether contacts may be written, whether the default SIM card is selected, Bluetooth mode, the
 * user agent and the voice wake-up flag. An instance is built either from explicit values or from
 * an EdgeRequestEnv. With explicit values, any null argument becomes "" or a default. With an
 * EdgeRequestEnv, fields are copied and flags are derived, and a FullEdgeRequestEnv also supplies
 * permission and model lists. Setters store their argument as given, with no null substitution.
 */
package com.xiaomi.ai.domain.phonecall.common;

import org.apache.commons.lang3.StringUtils;

import com.xiaomi.ai.domain.phonecall.util.ABTestGroupType;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;
import com.xiaomi.ai.edge.common.model.FullEdgeRequestEnv;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PhoneCallRequestEnv {

    private static final Logger LOGGER = LoggerFactory.getLogger(PhoneCallRequestEnv.class);

    private DeviceApp deviceApp = DeviceApp.Default();

    private String deviceId = "";

    // 用户账号
    private String userId = "";

    // ab test 分组
    private ABTestGroupType groupType = ABTestGroupType.DEFAULT;

    /**
     * Starts true, and no setter changes it; only the EdgeRequestEnv constructor clears it, from
     * the deny-permission list.
     */
    private boolean hasWritePermission = true;

    /**
     * Starts true; only the EdgeRequestEnv constructor overwrites it, and only for a
     * FullEdgeRequestEnv.
     */
    private boolean selectDefaultCard = true;

    private boolean isBlueTooth = false; // 蓝牙相关

    /**
     * Written only by the EdgeRequestEnv constructor and read there to derive isVoiceWakeUp; there
     * is no getter or setter.
     */
    private String userAgent = "";

    private boolean isVoiceWakeUp = false;

    /**
     * All other explicit-value constructors delegate here, so their null arguments also become "",
     * DeviceApp.Default() or ABTestGroupType.DEFAULT. The flag fields keep their initial values:
     * write permission true, default card true, Bluetooth false, wake-up false.
     */
    public PhoneCallRequestEnv(DeviceApp deviceApp, String deviceId, String userId, ABTestGroupType groupType) {
        this.deviceApp = deviceApp == null ? DeviceApp.Default() : deviceApp;
        this.deviceId = deviceId == null ? "" : deviceId;
        this.userId = userId == null ? "" : userId;
        this.groupType = groupType == null ? ABTestGroupType.DEFAULT : groupType;
    }

    public String getAppId() {
        return deviceApp.getAppId();
    }

    public String getAppName() {
        return deviceApp.getAppName();
    }

    public DeviceApp getDeviceApp() {
        return deviceApp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ABTestGroupType getGroupType() {
        return groupType;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isBlueTooth() {
        return isBlueTooth;
    }

    public boolean isHasWritePermission() {
        return hasWritePermission;
    }

    public boolean isSelectDefaultCard() {
        return selectDefaultCard;
    }

    public boolean isVoiceWakeUp() {
        return isVoiceWakeUp;
    }

    public void setBlueTooth(boolean bluetooth) {
        isBlueTooth = bluetooth;
    }

    /**
     * Unlike the constructors, this does not replace null; getAppId and getAppName read through
     * this field.
     */
    public void setDeviceApp(DeviceApp deviceApp) {
        this.deviceApp = deviceApp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGroupType(ABTestGroupType groupType) {
        this.groupType = groupType;
    }

    public void setSelectDefaultCard(boolean selectDefaultCard) {
        this.selectDefaultCard = selectDefaultCard;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVoiceWakeUp(boolean voiceWakeUp) {
        isVoiceWakeUp = voiceWakeUp;
    }

    @Override
    public String toString() {
        return "PhoneCallRequestEnv{" +
                "deviceApp=" + deviceApp +
                ", deviceId='" + deviceId + '\'' +
                ", userId='" + userId + '\'' +
                ", groupType=" + groupType +
                ", hasWritePermission=" + hasWritePermission +
                ", selectDefaultCard=" + selectDefaultCard +
                ", isBlueTooth=" + isBlueTooth +
                ", isVoiceWakeUp" + isVoiceWakeUp +
                ", userAgent" + userAgent +
                '}';
    }

    public PhoneCallRequestEnv(DeviceApp deviceApp) {
        this(deviceApp, "", "", ABTestGroupType.DEFAULT);
    }

    public PhoneCallRequestEnv(DeviceApp deviceApp, String deviceId, String userId) {
        this(deviceApp, deviceId, userId, ABTestGroupType.DEFAULT);
    }

    public PhoneCallRequestEnv() {
        this(DeviceApp.Default(), "", "", ABTestGroupType.DEFAULT);
    }

    /**
     * A null env leaves every field at its initializer value: the default app, empty ids, the
     * DEFAULT group and the initial flags.
     */
    public PhoneCallRequestEnv(EdgeRequestEnv env) {
        if (env != null) {
            // deviceApp is replaced only when StringUtils.isNotEmpty accepts the app id; otherwise it
            // stays DeviceApp.Default(). A missing category or app name becomes "".
            if (StringUtils.isNotEmpty(env.getAppId())) {
                String category = "";
                if (env.getDevice() != null && env.getDevice().getCategory() != null) {
                    category = env.getDevice().getCategory();
                }

                String appName = "";
                if (env.getAppName() != null) {
                    appName = env.getAppName();
                }

                this.deviceApp = new DeviceApp(env.getAppId(), appName, category);
            }

            // Only a FullEdgeRequestEnv carries deny permissions, current models and the
            // default-card choice, so a plain EdgeRequestEnv keeps the initial true, true, false
            // for those three flags.
            if (env instanceof FullEdgeRequestEnv) {
                FullEdgeRequestEnv fullEdgeRequestEnv = (FullEdgeRequestEnv) env;
                String[] denyPermissions = fullEdgeRequestEnv.getDenyPermissions();
                String[] currentModels = fullEdgeRequestEnv.getCurrentModels();
                this.selectDefaultCard = fullEdgeRequestEnv.isSelectDefaultCard();

                // The match ignores case, and one hit is enough: ["READ_SMS", "no_write_contacts"]
                // sets hasWritePermission to false, and nothing in the loop sets it back.
                if (denyPermissions != null && denyPermissions.length > 0) {
                    for (String deny : denyPermissions) {
                        if ("NO_WRITE_CONTACTS".equalsIgnoreCase(deny)) {
                            this.hasWritePermission = false;
                        }
                    }
                }

                // Same rule for models: ["BLUE_TOOTH"] or ["blue_tooth"] turns Bluetooth on, while
                // an empty or null array leaves it false.
                if (currentModels != null && currentModels.length > 0) {
                    for (String model : currentModels) {
                        if ("BLUE_TOOTH".equalsIgnoreCase(model)) {
                            this.isBlueTooth = true;
                        }
                    }
                }
            }

            // Runs whatever the app id was, so deviceId and userId are filled even when deviceApp
            // stays the default; null sources give "".
            this.deviceId = env.getDeviceId() != null ? env.getDeviceId() : "";
            this.userId = env.getUserInfo() != null && env.getUserInfo().getId() != null ? env.getUserInfo().getId() : "";
            // The env supplies no A/B group, so this constructor always uses DEFAULT.
            this.groupType = ABTestGroupType.DEFAULT;
            this.userAgent = env.getUserAgent() != null ? env.getUserAgent() : "";
            // userAgent is non-null after the line above, so contains is safe here; any agent with
            // that marker anywhere in it counts as a voice wake-up.
            this.isVoiceWakeUp = this.userAgent.contains("ACTION_VOICE_TRIGGER_START_VOICEASSIST");
            // Logs the raw env user agent, which may be null, while the field holds "" in that
            // case.
            LOGGER.info("{},userAgent:{},isVoiceWakeUp:{}",env.getRequestId(), env.getUserAgent(),isVoiceWakeUp);
        }
    }
}
