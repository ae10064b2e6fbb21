/*
 * Gives shared code access to build-time configuration. It covers the environment, SDK capability
 * queries keyed by an int connect type or function, flavour predicates, feature switches and build
 * identifiers. It also provides hooks that run work once a permission is granted.
 */
package net.fennora.carman.bridge;

import net.fennora.carman.common.base.ProjectionType;
import net.fennora.carman.common.debug.EnvironmentType;

public interface BuildConfigBridgeInterface {

    /**
     * 环境
     */
    EnvironmentType getEnvironment();

    /**
     * sdk 投屏
     */
    int getSdkSupportConnect(int connectType);

    int getSdkSupportFunction(int func);

    boolean getSdkSupportThirdApp();

    boolean isSdkSupportStandardBluetoothEc();

    int getSdkSpeechEngine();

    boolean isCPlus();

    boolean supportVmMainIcon();

    boolean supportVirtualLauncher();

    /**
     * Takes two separate inputs, a numeric id and a device string, and the implementation alone
     * decides whether they match.
     */
    boolean verifyFlavor(Integer flavourIdFromService, String deviceFlavourFromVivo);

    boolean locationNeedAddress();

    boolean verifyFlavorByServer();

    boolean supportVerifyADB();

    boolean isSdk();

    boolean isFord();

    boolean isLHU();

    boolean isNeutral();

    boolean isStand();

    boolean isEasyRide();

    boolean isMotorGy();

    boolean isPipeSdk();

    boolean supportBlueToothVoice();

    boolean isMotoTool();

    boolean isMotoOrEasyRide();

    boolean isPxcFloatMirror();

    boolean isOnlySupportMirror();

    boolean supportCircleSlideSpeech();

    boolean isVivo();

    boolean support5_0EC();

    boolean supportTrueMirrorMode();

    @Deprecated
    String getBuildType();

    String getBuildFlavor();

    String getBuildHash();

    String getXProject();

    /**
     * This method has no default, so each implementation decides when, or whether, the runnable
     * runs.
     */
    void runOnConnectDevicePermissionGrant(Runnable runnable);

    boolean supportFrontMirror();

    /**
     * Defaults to the split-screen projection value, so only implementations that project
     * differently need to override it.
     */
    default int getProjectionType() {
        return ProjectionType.SPLIT_SCREEN.value();
    }

    /**
     * The default runs the runnable at once on the calling thread without any permission check,
     * and it ignores null.
     */
    default void runOnP2PScanPermissionGrant(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
