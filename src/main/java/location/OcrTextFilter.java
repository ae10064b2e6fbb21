/*
 * Reduces OCR output to the text lines worth keeping, taking either OcrText items or
 * string-and-box pairs. Both methods run the same checks in the same order: skip null items, text
 * shorter than two characters, lines matched by noisePattern and lines equal to a keywordPattern
 * entry, and keep the rest in input order.
 */
package location;

import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.taiyi.api.ocr.OcrText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class OcrTextFilter {
    /**
     * Matches whole lines only, so a line is dropped when it is exactly a number or one of these
     * labels, while text that merely contains one is kept.
     */
    public static final Pattern keywordPattern = Pattern.compile("^(\\d+|关注|说点什么|全屏观看|展开|弹|回复|发送|点赞|分享|评论|示例用户甲|虚拟网点|在线客服|智能助手|服务中心|客服中心|官方账号|官方认证|微信|QQ|微博|抖音|快手|小红书|知乎|豆瓣|B站|爱奇艺|腾讯视频|优酷|芒果TV|支付宝|淘宝|天猫|京东|拼多多|美团|饿了么|携程|去哪儿|飞猪|百度地图|高德地图|网易云音乐|喜马拉雅|得到|Keep|钉钉|企业微信|飞书|WPS|石墨文档|印象笔记|虚拟店铺|线上商城|网络平台|电商平台|社交平台|直播平台|短视频平台)$");
    /**
     * Drops lines with no Chinese character or with exactly one, plus digit-only shapes of
     * year-month-day, month-day and hour:minute with optional seconds.
     */
    public static final Pattern noisePattern = Pattern.compile("^[^\\u4e00-\\u9fa5]+$|^[^\\u4e00-\\u9fa5]*[\\u4e00-\\u9fa5]{1}[^\\u4e00-\\u9fa5]*$|^\\d{4}[年/-]\\d{1,2}[月/-]\\d{1,2}[日]?$|^\\d{1,2}[月/-]\\d{1,2}[日]?$|^\\d{1,2}[:时]\\d{1,2}([:分]\\d{1,2})?$");
    public static List<String> filterOcrTexts(List<OcrText> result) {
        List<String> filteredTexts = new ArrayList<>();
        if (result == null) return filteredTexts;

        for (OcrText item : result) {
            if (item == null) continue;

            String text = item.getText();
            // This length check uses the raw text, while filterPairTexts trims first.
            if (TextUtils.isEmpty(text) || text.length() < 2) continue;

            if (noisePattern.matcher(text).matches()) continue;
            if (keywordPattern.matcher(text).matches()) continue;

            filteredTexts.add(text);
        }
        return filteredTexts;
    }

    public static List<String> filterPairTexts(List<Pair<String, float[]>> result) {
        List<String> filteredTexts = new ArrayList<>();
        if (result == null) return filteredTexts;

        for (Pair<String, float[]> item : result) {
            if (item == null) continue;

            // Trimming comes before the checks, so surrounding spaces neither count toward the
            // length nor defeat the anchored patterns.
            String text = item.first.trim();
            if (TextUtils.isEmpty(text) || text.length() < 2) continue;

            if (noisePattern.matcher(text).matches()) continue;
            if (keywordPattern.matcher(text).matches()) continue;

            filteredTexts.add(text);
        }
        return filteredTexts;
    }
}
