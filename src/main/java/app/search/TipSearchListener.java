package app.search;

import com.amap.api.services.help.Tip;

import java.util.List;

/**
 * 定义一个回调接口，用于传递输入提示（Tip）搜索的结果。
 */
public interface TipSearchListener {
    /**
     * 搜索得到结果时调用。
     *
     * @param list 搜索得到的 Tip 列表。
     * @param i    随结果一起传递的整数值。
     */
    void onTipsResult(List<Tip> list, int i);
}
