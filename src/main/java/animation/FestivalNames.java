package animation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Festival names shown by the calendar views: solar festivals keyed by month * 100 + day (the
 * month one-based), lunar festivals keyed by lunar month * 100 + lunar day, and the groups
 * FestivalUtils.sortFestivals orders them by.
 */
public final class FestivalNames {
    public static final String mothersDay = "母亲节";
    public static final String fathersDay = "父亲节";
    public static final String thanksgiving = "感恩节";

    public static final Map<Integer, String> solarFestivalMap = new HashMap<>();
    public static final Map<Integer, String> solarFestivalMapTraditional = new HashMap<>();
    public static final Map<Integer, String> lunarFestivalMap = new HashMap<>();

    public static final Set<String> worldFestivalNames = new HashSet<>(Arrays.asList(
            "元旦", "情人节", "情人節", "妇女节", "婦女節", "愚人节", "愚人節", "劳动节", "勞動節",
            "儿童节", "兒童節", "圣诞节", "聖誕節", "平安夜", mothersDay, fathersDay, thanksgiving));
    public static final Set<String> chinaFestivalNames = new HashSet<>(Arrays.asList(
            "春节", "元宵节", "端午节", "七夕", "中秋节", "重阳节", "腊八节", "小年", "除夕", "国庆节",
            "國慶節"));
    public static final Set<String> sanfuFestivalNames = new HashSet<>(Arrays.asList(
            "入伏", "中伏", "末伏"));

    static {
        putSolar(101, "元旦", "元旦");
        putSolar(214, "情人节", "情人節");
        putSolar(308, "妇女节", "婦女節");
        putSolar(312, "植树节", "植樹節");
        putSolar(401, "愚人节", "愚人節");
        putSolar(501, "劳动节", "勞動節");
        putSolar(504, "青年节", "青年節");
        putSolar(601, "儿童节", "兒童節");
        putSolar(607, "高考", "高考");
        putSolar(701, "建党节", "建黨節");
        putSolar(801, "建军节", "建軍節");
        putSolar(910, "教师节", "教師節");
        putSolar(1001, "国庆节", "國慶節");
        putSolar(1224, "平安夜", "平安夜");
        putSolar(1225, "圣诞节", "聖誕節");

        lunarFestivalMap.put(101, "春节");
        lunarFestivalMap.put(115, "元宵节");
        lunarFestivalMap.put(505, "端午节");
        lunarFestivalMap.put(707, "七夕");
        lunarFestivalMap.put(815, "中秋节");
        lunarFestivalMap.put(909, "重阳节");
        lunarFestivalMap.put(1208, "腊八节");
        lunarFestivalMap.put(1223, "小年");
        lunarFestivalMap.put(1230, "除夕");
    }

    private FestivalNames() {
    }

    private static void putSolar(int key, String simplified, String traditional) {
        solarFestivalMap.put(key, simplified);
        solarFestivalMapTraditional.put(key, traditional);
    }
}
