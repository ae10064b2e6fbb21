/*
 * Holds a fixed list of offline resource file names and a lazily created shared instance;
 * checkResourceValidity only logs the network type and battery level, and does so only when the
 * platform check passes.
 */
package app.offline;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.baselibrary.utils.NetworkInfoUtils;
import com.xiaomi.ai.utils.DeviceUtils;
import base.AppContext;

public class OfflineResourceUtil {
    /**
     * Static, so every construction refills the same array; after the first two entries, each
     * resource file is followed by its md5sum file.
     */
    public static String[] resourceFiles;
    public static OfflineResourceUtil instance;

    public OfflineResourceUtil() {
        String[] strArr = new String[10];
        resourceFiles = strArr;
        strArr[0] = "ebnfc.aicar.1.2.0.bin";
        resourceFiles[1] = "ebnfr.aicar.1.2.0.bin";
        resourceFiles[2] = "local_front.bin";
        resourceFiles[3] = "local_front.bin.md5sum";
        resourceFiles[4] = "lthaom.v0.1.0.lcef.bin";
        resourceFiles[5] = "lthaom.v0.1.0.lcef.bin.md5sum";
        resourceFiles[6] = "gqlanf_common_back_ce_local.v2.1.0.bin";
        resourceFiles[7] = "gqlanf_common_back_ce_local.v2.1.0.bin.md5sum";
        resourceFiles[8] = "aitts_sent_dict_idx.db";
        resourceFiles[9] = "aitts_sent_dict_idx.db.md5sum";
    }

    public static OfflineResourceUtil getInstance() {
        // Creation is guarded by the class lock, so concurrent first calls build a single
        // instance.
        synchronized (OfflineResourceUtil.class) {
            if (instance == null) {
                instance = new OfflineResourceUtil();
            }
        }
        return instance;

    }

    public void checkResourceValidity() {
        if (getInstance().isMiui()) {
            LogUtils.debug("XAUpdate:OfflineResourceUtil", "checkResourceValidity netWork environment is " + NetworkInfoUtils.getNetworkType() + "  current BatteryLevel = " + DeviceUtils.getBatteryCapacity());

        }
    }

    public boolean isMiui() {
        // The literal is compared first, so a null platform string yields false rather than
        // throwing.
        return "miui".equals(AppContext.getPlatform());
    }
}
