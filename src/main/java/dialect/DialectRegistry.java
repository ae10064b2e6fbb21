/*
 * Lists the supported dialect tags, each mapped to the string resource ID of its display label,
 * and answers whether a tag is among them; DialectConfig checks a tag here before saving it.
 */
package dialect;

import com.xiaomi.voiceassist.business.R;

import java.util.LinkedHashMap;

public class DialectRegistry {
    public static final String DEFAULT_DIALECT = "cmn-Hans-CN";

    /**
     * LinkedHashMap keeps insertion order, so iterating it yields Mandarin, the default, first and
     * the rest in the order they are put below.
     */
    public static final LinkedHashMap<String, Integer> dialectLabels = new LinkedHashMap<>();

    static {
        dialectLabels.put(DEFAULT_DIALECT, R.string.mandarin);
        dialectLabels.put("yue-Hans-cant1236", R.string.yueyu_dialect);
        dialectLabels.put("cmn-Hans-huab1238", R.string.northeastern_dialect);
        dialectLabels.put("cmn-Hans-henan", R.string.henan_dialect);
        dialectLabels.put("cmn-Hans-hebei", R.string.hebei_dialect);
        dialectLabels.put("cmn-Hans-jina1245", R.string.shandong_dialect);
        dialectLabels.put("cjy-Hans-jiny1235", R.string.shanxi_dialect);
        dialectLabels.put("cmn-Hans-guzg", R.string.shaanxi_dialect);
        dialectLabels.put("cmn-Hans-tian1238", R.string.tianjin_dialect);
    }

    /**
     * A tag passes only on an exact key match, so null or any unlisted tag returns false.
     */
    public static boolean isSupported(String dialect) {
        if (dialectLabels.containsKey(dialect)) {
            return true;
        } else {
            return false;
        }
    }
}
