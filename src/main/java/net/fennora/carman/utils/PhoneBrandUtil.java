/*
 * Reports the device maker and maps the app's package name to a project code. getPhoneBrand
 * compares the upper-cased manufacturer with decoded constants, getOriginalBrand returns it
 * unchanged, and getProject checks the package name against a fixed list.
 */
package net.fennora.carman.utils;

import android.content.Context;
import android.os.Build;

import net.fennora.carman.common.Constant;

public class PhoneBrandUtil {
    public final static String TAG = "PhoneBrandUtil";
    public static String getPhoneBrand() {
        //或取本机品牌
        String phoneBrand = Build.MANUFACTURER.toUpperCase();
        //打印本机品牌信息
        L.d(TAG, "getPhoneBrand() brand:" + Build.MANUFACTURER);
        // The first three matches return the manufacturer in lower case, the fourth returns a
        // fixed string, and any other maker gives "other".
        if (phoneBrand.equals(Base64Encoder.decode(""))) {
            return phoneBrand.toLowerCase();
        }else if (phoneBrand.equals(Base64Encoder.decode(""))) {
            return phoneBrand.toLowerCase();
        } else if (phoneBrand.equals(Base64Encoder.decode(""))) {
            return phoneBrand.toLowerCase();
        } else if (phoneBrand.equals(Base64Encoder.decode(""))) {
            return "";
        }
        return "other";
    }

    public static String getOriginalBrand() {
        return Build.MANUFACTURER;
    }

    public static String getProject(Context context) {
        String name = context.getPackageName();
        // From the third check on, each test asks whether the literal contains the package name,
        // so a shorter name such as cn.com.changan also maps to CARJ03. An unmatched package name
        // is returned as is.
        if("com.oplus.ocar".equals(name)) return Base64Encoder.decode("");
        else if (Constant.PACKAGE_NAME_DEMO.contains(name))return "DEMO";
        else if ("com.caigetuxun.app.gugu".contains(name))return "";
        else if("cn.com.changan.cvim".contains(name)) return "CARJ03";
        else if("".contains(name)) return "";
        else if("com.baicorv.yueyequan_link".contains(name)) return "";
        else if("com.yadea.smartmotoen".contains(name)) return "";
        else if("com.bjev.arcfox".contains(name)) return "";
        else if("".contains(name)) return "";
        else return name;
    }
}
