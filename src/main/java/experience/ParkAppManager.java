package experience;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.utils.AppUtils;

/**
 * Tells whether an experience app is installed on the phone; the experience grid shows its park
 * marker for apps that are not.
 */
public class ParkAppManager {
    private static final ParkAppManager INSTANCE = new ParkAppManager();

    public static ParkAppManager getInstance() {
        return INSTANCE;
    }

    public boolean isInstalled(String packageName) {
        return packageName != null && AppUtils.isPackageInstalled(Utils.getApp(), packageName);
    }
}
