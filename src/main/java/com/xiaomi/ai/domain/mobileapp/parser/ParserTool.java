/*
 * Scoring and pattern rules that adjust a MobileAppIntention from the lattice of a query.
 * weakPatternPreProcess and weakPatternProcess run only while the action is QUERY; they score the
 * share of tokens that are top-app names, tags or actions and set or clear the weak, tag or search
 * pattern, and the second also picks an action. topnameProcess sets an action when the query opens
 * with a top-app name. The score methods then rewrite intent.getScore() from the pattern, from the
 * ratio of app tokens in long queries, or from penalty words found in the query. Several rules
 * compare tokens with intent.getName(), so the name has to be filled before they run.
 */
package com.xiaomi.ai.domain.mobileapp.parser;

import com.google.gson.JsonObject;
import com.xiaomi.ai.domain.mobileapp.common.ActionType;
import com.xiaomi.ai.domain.mobileapp.common.Device;
import com.xiaomi.ai.domain.mobileapp.common.MobileAppIntention;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Arrays;
import java.util.List;

import entity.Entity2;

import lattice.Lattice;
import lattice.LatticeNode;

public class ParserTool {
    private static final Logger LOGGER = LoggerFactory.getLogger(ParserTool.class);

    //可以命中app规则的通用名
    private static final List<String> PENALTY_WORDS = Arrays.asList("当当",
                                                                    "西瓜",
                                                                    "小米",
                                                                    "你", "可以", "消息", "信息", "刷新",
                                                                    "拍拍", "模式", "扫描",
                                                                    "虾米", "计算机", "个性主题", "远程协助", "壁纸", "主题", "百度", "uc",
                                                                    "移动", "baidu");

    /**
     * Compared by exact equality with the extracted app name, only inside the middle score band of
     * longQueryScore.
     */
    private static final List<String> PENALTY_PACKAGE_DISPLAY_NAMES = Arrays.asList("百度",
                                                                                 "喜马拉雅",
                                                                                 "高德地图",
                                                                                 "京东",
                                                                                 "微信",
                                                                                 "优酷");

    /**
     * Runs only for a non-QUERY action with no special pattern set, and rescales the score by how
     * much of the query is app name plus action.
     */
    public static void longQueryScore(Lattice xlog, MobileAppIntention intent, boolean shortNameEntityOn, Device device) {
        if (!intent.getAction().equals(ActionType.QUERY.toString()) &&
            intent.getPattern().equals(MobileAppIntention.PATTERN.NO_PATTERN)) {
            LatticeNode node = xlog.getBos().getNext();
            double score1 = 0.0;
            double score2 = 0.0;

            double app_name = 0.0;
            double app_slot = 0.0;
            while (node != null) {
                Entity2 entity = node.getEntity();
                String slot = entity.getSlot();
                String token = entity.getToken();
                String slotValue = entity.getSlotValue();

                // These tokens count toward neither side of the ratio.
                if (slot.equals("function") || token.equals("</s>") || slot.equals("nonsense") ||
                    slot.equals("modal_particle")) {
                    // skip EOS/function/nonsense/modal_particle
                } else if (slot.equals("name") && app_name == 0 && slotValue.equals(intent.getName())) {
                    // only count first matched app name
                    score1 += shortNameEntityOn ? ResourceSuite.getInstance().isTopApp(token, device) ? 2 : 1 :
                             ResourceSuite.getInstance().isTopApp(token, device) ? token.length() * 2 :
                                                                                   token.length();
                    app_name += 1;
                } else if (slot.equals("open") | slot.equals("close") | slot.equals("install") |
                           slot.equals("uninstall") && app_slot == 0 &&
                           slot.equals(intent.getAction().toLowerCase())) {
                    // only count first matched action
                    score1 += shortNameEntityOn ? 1 : token.length();
                    app_slot += 1;
                } else {
                    score2 += shortNameEntityOn ? 1 : token.length();
                }
                node = node.getNext();
            }

            // For example, name weight 4 plus action weight 2 against 2 for other tokens gives 6 /
            // 8 = 0.75.
            double score = score1 / (score1 + score2);

            boolean match_white_list = ResourceSuite.getInstance().matchWhiteList(intent.getQuery());
            intent.getDebugInfo().addProperty("longQuery", "score:" + score + " matchWhite:" + match_white_list
            );

            // Below 0.4 the score drops to 0 unless the query is whitelisted; from 0.4 up to 0.8
            // the ratio replaces the score; at 0.8 or more, and for a whitelisted query below 0.4,
            // the score is left as it was.
            if (score < 0.4 && !match_white_list) {
                intent.setScore(0.0);
            } else if (score < 0.8) {
                intent.setScore(score);
                // 降权：当App名命中以下词时降权
                for (String word : PENALTY_PACKAGE_DISPLAY_NAMES) {
                    if (intent.getName().equals(word)) {
                        // A name equal to one of these six names gets a fixed 0.6 instead of the
                        // ratio.
                        intent.setScore(0.6);
                        intent.getDebugInfo().addProperty("longQuery_penalty", 1);
                        break;
                    }
                }
            } else {
                intent.setScore(intent.getScore());
            }
        }
    }

    /**
     * query中命中penalty词时，给模型相应的惩罚
     * @param query 和查询匹配的query
     * @param intent 有 未处理之前的模型打分Score
     */
    public static void penaltyScore(String query, MobileAppIntention intent) {
        // The score is first raised to at least 0.05 so the result never goes below 0: 0.03
        // becomes 0.0 and 0.7 becomes 0.65, and only when a penalty word is found.
        double score = intent.getScore() > 0.05 ? intent.getScore() : 0.05;
        for (String word : PENALTY_WORDS) {
            if (query.contains(word)) {
                intent.setScore(score - 0.05);
                break;
            }
        }
    }

    public static void specialPatternScore(String query, MobileAppIntention intent, Device device) {
        // TAG and WEAK patterns get a fixed score lowered to 0.4 by any penalty word; SEARCH
        // depends only on whether the name is a top app; any other pattern keeps its score.
        MobileAppIntention.PATTERN pattern = intent.getPattern();
        // 标签单意图
        if (pattern.equals(MobileAppIntention.PATTERN.TAG_PATTERN)) {
            // 默认分0.85
            intent.setScore(0.85);

            // query中含有 penalty词时置0.4分
            for (String word : PENALTY_WORDS) {
                if (query.contains(word)) {
                    intent.setScore(0.4);
                    break;
                }
            }
        } else if (pattern.equals(MobileAppIntention.PATTERN.WEAK_PATTERN)) {
            // 弱意图默认分0.6
            intent.setScore(0.6);

            // query中含有 penalty词时置0.4分
            for (String word : PENALTY_WORDS) {
                if (query.contains(word)) {
                    intent.setScore(0.4);
                    break;
                }
            }
        } else if (pattern == MobileAppIntention.PATTERN.SEARCH_PATTERN) {
            // SEARCH意图：头部应用置0.9分，否则置0分
            if (ResourceSuite.getInstance().isTopApp(intent.getName(), device)) {
                // Every SEARCH result whose name is not a top app for this device ends at 0,
                // whether or not a name was found.
                intent.setScore(0.9);
            } else if (!intent.getName().isEmpty()) {
                intent.setScore(0.0);
            } else {
                intent.setScore(0.0);
            }
        }
    }

    /**
     * 对品牌App进行识别,非品牌App则不作处理
     * @param xlog query的xlog
     * @param intent 旧意图
     * @param device 设备信息
     */
    public static void topnameProcess(Lattice xlog, MobileAppIntention intent, Device device) {
        // Only the first one or two tokens are inspected, and only the action and the
        // only-app-name flag can change here.
        LatticeNode node = xlog.getBos().getNext();

        Entity2 entity = node.getEntity();
        String slot = entity.getSlot();
        String token = entity.getToken();

        // 品牌词加OPEN
        if (slot.equals("name") && node.getNext() != null) {
            if (ResourceSuite.getInstance().isTopApp(token, device) &&
                !ResourceSuite.getInstance().matchTopnameBlackList(token)) {
                intent.getDebugInfo().addProperty("topnameProcess",
                                                   "topName:" + token
                );

                // 若后一个是EOS，是纯粹的品牌词
                if (node.getNext().getEntity().getToken().equals("</s>")) {
                    intent.setAction(ActionType.OPEN.toString());
                    intent.setOnlyAppName(true);
                } else {
                    // 若后一个是动作词，设置相应动作
                    switch (node.getNext().getEntity().getSlot()) {
                        case "open":
                            intent.setAction(ActionType.OPEN.toString());
                            break;

                        case "close":
                            intent.setAction(ActionType.CLOSE.toString());
                            break;

                        case "install":
                            intent.setAction(ActionType.INSTALL.toString());
                            break;

                        case "uninstall":
                            intent.setAction(ActionType.UNINSTALL.toString());
                            break;

                        // 后面跟着其他品牌词或者一些助词就直接判定意图
                        case "modal_particle":
                            if (node.getNext().getNext().getEntity().getToken().equals("</s>")) {
                                intent.setAction(ActionType.OPEN.toString());
                            }
                            break;

                        // The same top-app name repeated twice, as in "X X", is read as open; two
                        // different names leave the action unchanged.
                        case "name":
                            // 品牌词+相同品牌词
                            String next_name_token = node.getNext().getEntity().getToken();
                            if (ResourceSuite.getInstance().isTopApp(next_name_token, device) &&
                                token.equals(next_name_token)) {
                                intent.setAction(ActionType.OPEN.toString());
                            }
                            break;
                        default:
                    }
                }
            }
        } else if (slot.equals("nonsense")) {
            LatticeNode secTokenNode = node.getNext();
            // 助词后接品牌词，判定意图
            if (secTokenNode != null) {
                        String secTokenSlot = secTokenNode.getEntity().getSlot();
                        String secTokenSlotValue = secTokenNode.getEntity().getToken();

                        if (secTokenSlot.equals("name") &&
                            ResourceSuite.getInstance().isTopApp(secTokenSlotValue, device) &&
                            !ResourceSuite.getInstance().matchTopnameBlackList(secTokenSlotValue)) {
                            if (secTokenNode.getNext() != null && secTokenNode.getNext().getEntity().getToken().equals("</s>")) {
                                intent.getDebugInfo().addProperty("topnameProcess",
                                                                   "topName:" + secTokenSlotValue
                                );

                                intent.setAction(ActionType.OPEN.toString());
                                intent.setOnlyAppName(true);
                            }
                        }
                    }
        }
    }

    /**
     * 弱App意图预识别
     * @param xlog query的xlog
     * @param intent 初始化的意图
     * @param device 设备信息
     */
    public static void weakPatternPreProcess(Lattice xlog, MobileAppIntention intent, Device device) {
        // Only a query still tagged QUERY can pick up the weak pattern here.
        if (!intent.getAction().equals(ActionType.QUERY.toString())) {
            return;
        }

        LatticeNode node = xlog.getBos().getNext();
        String firstSlot = node.getEntity().getSlot();
        // 只有App名时命中弱意图
        boolean onlyAppName = firstSlot.equals("name") && node.getNext() != null &&
                              node.getNext().getEntity().getToken().equals("</s>") &&
                              node.getEntity().getToken().length() >= 5 &&
                              !node.getEntity().getToken().matches("^[a-zA-Z]*");

        if (onlyAppName) {
            intent.setPattern(MobileAppIntention.PATTERN.WEAK_PATTERN);
            return;
        }

        JsonObject debugInfo = intent.getDebugInfo();
        double score1 = 0.0;
        double score2 = 0.0;

        int app = 0;
        int app_tag = 0;

        String top_name = "";
        while (node != null) {
            Entity2 entity = node.getEntity();
            String slot = entity.getSlot();
            String token = entity.getToken();

            // 命中黑名单时关闭弱意图并返回
            if (ResourceSuite.getInstance().matchWeakPatternBlackList(token)) {
                intent.setPattern(MobileAppIntention.PATTERN.NO_PATTERN);
                debugInfo.addProperty("weakPatternPreProcess",
                                       "token:" + token + ", matchWeakPatternBlackList"
                );
                return;
            }

            // 跳过部分无影响的词
            if (slot.equals("function") || token.equals("</s>") || slot.equals("nonsense") ||
                slot.equals("modal_particle")) {
                // skip EOS/function/nonsense/modal_particle
            } else if (slot.equals("name") && ResourceSuite.getInstance().isTopApp(token, device) &&
                       (app == 0 || app > 0 && top_name.equalsIgnoreCase(token)) &&
                       !ResourceSuite.getInstance().matchTopnameBlackList(token)) {
                score1 += 2;
                app++;
                intent.setPattern(MobileAppIntention.PATTERN.WEAK_PATTERN);
                top_name = token;
            } else if (slot.equals("open") | slot.equals("close") | slot.equals("install") |
                       slot.equals("uninstall")) {
                score1 += 1;
            } else {
                score2 += 1;
            }
            node = node.getNext();
        }

        // For [top name, open, other] the score is (2 + 1) / (2 + 1 + 1) = 0.75, which keeps the
        // weak pattern.
        double score = score1 / (score1 + score2);

        debugInfo.addProperty("weakPatternPreProcess",
                              "score:" + score + " appNum:" + app + " appTagNum:" + app_tag
        );

        // 关闭弱意图：权重不大于0.5或没有App
        if (score <= 0.5 || app + app_tag == 0) {
            intent.setPattern(MobileAppIntention.PATTERN.NO_PATTERN);
        }
    }

    /**
     * 弱App意图单意图识别
     * @param xlog query的xlog
     * @param intent 初始化的意图
     * @param device 设备信息
     */
    public static void weakPatternProcess(Lattice xlog, MobileAppIntention intent, Device device) {
        if (!intent.getAction().equals(ActionType.QUERY.toString())) {
            // A SEARCH action is turned into the SEARCH pattern with action OPEN; any other
            // non-QUERY action returns with pattern and action untouched.
            if (intent.getAction().equals("SEARCH")) {
                // 特殊处理SEARCH类意图
                intent.setPattern(MobileAppIntention.PATTERN.SEARCH_PATTERN);
                intent.setAction(ActionType.OPEN.toString());
            }
            return;
        }
        LatticeNode node = xlog.getBos().getNext();
        String firstSlot = node.getEntity().getSlot();
        // 只有App名时命中弱意图，判定为打开

        boolean onlyAppName = firstSlot.equals("name") && node.getNext() != null &&
                              node.getNext().getEntity().getToken().equals("</s>") &&
                              node.getEntity().getToken().length() >= 5 &&
                              !node.getEntity().getToken().matches("^[a-zA-Z]*");

        // A bare long name is taken as a weak request to open that app.
        if (onlyAppName) {
            intent.setPattern(MobileAppIntention.PATTERN.WEAK_PATTERN);
            intent.setAction(ActionType.OPEN.toString());
            return;
        }

        JsonObject debugInfo = intent.getDebugInfo();
        double score1 = 0.0;
        double score2 = 0.0;

        String app_slot_name = "";
        String top_name = "";
        int app = 0;
        int app_tag = 0;
        int app_slot = 0;
        boolean hasAction = false;
        while (node != null) {
            Entity2 entity = node.getEntity();
            String slot = entity.getSlot();
            String token = entity.getToken();
            String slotValue = entity.getSlotValue();

            // 命中黑名单时关闭弱意图并返回
            if (ResourceSuite.getInstance().matchWeakPatternBlackList(token)) {
                intent.setPattern(MobileAppIntention.PATTERN.NO_PATTERN);
                debugInfo.addProperty("weakPatternProcess",
                                       "token:" + token + ", matchWeakPatternBlackList"
                );
                return;
            }

            // 跳过部分无影响的词
            if (slot.equals("function") || token.equals("</s>") || slot.equals("nonsense") ||
                slot.equals("modal_particle")) {
                // skip EOS/function/nonsense/modal_particle
            } else if (slot.equals("name") && ResourceSuite.getInstance().isTopApp(token, device) &&
                       app_tag == 0 &&
                       (app == 0 || app > 0 && top_name.equalsIgnoreCase(token)) &&
                       !ResourceSuite.getInstance().matchTopnameBlackList(token) &&
                       slotValue.equals(intent.getName())) {
                score1 += 2;
                app++;
                intent.setPattern(MobileAppIntention.PATTERN.WEAK_PATTERN);
                top_name = token;
            } else if (slot.equals("open") | slot.equals("close") | slot.equals("install") |
                       slot.equals("uninstall") && app_slot == 0) {
                score1 += 1;
                app_slot_name = slot.toUpperCase();
                app_slot++;
                hasAction = true;
            } else if (slot.equals("tag") && app == 0 && app_tag == 0) {
                score1 += 2;
                app_tag++;
                intent.setPattern(MobileAppIntention.PATTERN.TAG_PATTERN);
                intent.setTag(token);
            } else {
                score2 += 1;
            }
            node = node.getNext();
        }

        // For [open, matching top name, "</s>"] the score is 3 / 3 = 1.0 with one app, so the weak
        // pattern stays and the action becomes the upper-cased "open" slot.
        double score = score1 / (score1 + score2);

        debugInfo.addProperty("weakPatternProcess",
                              "score:" + score + " appNum:" + app + " appTagNum:" + app_tag +
                              " actionNum: " + app_slot
        );
        // 关闭弱意图：权重不大于0.5或没有App/标签
        if (score <= 0.5 || app + app_tag == 0) {
            // Clearing the pattern here keeps the action as QUERY, because the action is only
            // rewritten in the other branch.
            intent.setPattern(MobileAppIntention.PATTERN.NO_PATTERN);
        } else {
            // 弱意图允许前面前插一个动词做触发
            if (hasAction) {
                // Without an action token the weak or tag pattern defaults to OPEN.
                intent.setAction(app_slot_name);
            } else {
                intent.setAction(ActionType.OPEN.toString());
            }
        }
    }
}
