/*
 * Turns tagged numbers followed by yuan, jiao or fen units into one CurrencyEntity whose value is
 * in yuan. parseEntity works out which of seven alternatives matched. It then passes parseCurrency
 * the group names of the units present, with null for each missing unit. parseCurrency looks up
 * each number entity by its group's start in resultEntityMap, adds the scaled values, and widens
 * the span from the first unit's start to the last unit's end.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.CurrencyEntity;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.NumberEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

public class CurrencyParser extends RegexBasedParser{
    /**
     * The first alternative that matches wins, so order matters. Yuan-plus-fen is listed before
     * yuan-plus-jiao, so "<Number>元<Number>分" is read as yuan and fen rather than yuan and jiao.
     * Because the jiao unit is optional there, "3块5" is read as 3 yuan 5 jiao, and in the first
     * form the final 分 may also be left out.
     */
    private static Pattern pattern = Pattern.compile(
            StringUtils.join(Arrays.asList(
                    "(?<yuan1><Number>)(?:元|块)(?<jiao1><Number>)(?:角|毛)(?<fen1><Number>)分?",
                    "(?<yuan2><Number>)(?:元|块)(?<fen2><Number>)分",
                    "(?<yuan3><Number>)(?:元|块)(?<jiao3><Number>)(?:角|毛)?",
                    "(?<yuan4><Number>)(?:元|块)",
                    "(?<jiao5><Number>)(?:角|毛)(?<fen5><Number>)分?",
                    "(?<jiao6><Number>)(?:角|毛)",
                    "(?<fen7><Number>)分"
            ), "|"));

    /**
     * Every alternative is anchored on a <Number> tag, so Number entities must be parsed first.
     */
    private static List<EntityType> lowLevelEntityTypes = Collections.singletonList(EntityType.Number);

    /**
     * Precondition: at least one key is non-null, and every branch of parseEntity meets it. A
     * number entity must be stored in resultEntityMap at each present group's start.
     */
    private Entity parseCurrency(String query, Matcher nm, TreeMap<Integer, Entity> resultEntityMap, String yuanKey, String jiaoKey, String fenKey) {
        double yuanValue = 0;
        double jiaoValue = 0;
        double fenValue = 0;

        // -1 means no start has been set yet, so only the first unit present sets the start, while
        // each later unit moves the end further right.
        int start = -1;
        int end = query.length();
        if (yuanKey != null) {
            NumberEntity mm1 = (NumberEntity)resultEntityMap.get(nm.start(yuanKey));
            yuanValue = mm1.getValue();
            start = expandStart(nm, yuanKey, mm1);
            end = expandEnd(nm, yuanKey, mm1);
        }
        if (jiaoKey != null) {
            NumberEntity mm2 = (NumberEntity)resultEntityMap.get(nm.start(jiaoKey));
            jiaoValue = mm2.getValue();
            if (start == -1) {
                start = expandStart(nm, jiaoKey, mm2);
            }
            end = expandEnd(nm, jiaoKey, mm2);
        }
        if (fenKey != null) {
            NumberEntity mm3 = (NumberEntity)resultEntityMap.get(nm.start(fenKey));
            fenValue = mm3.getValue();
            if (start == -1) {
                start = expandStart(nm, fenKey, mm3);
            }
            end = expandEnd(nm, fenKey, mm3);
        }

        // A jiao is a tenth of a yuan and a fen a hundredth: "3元5角2分" gives 3 + 5*0.1 + 2*0.01 =
        // 3.52.
        double value = yuanValue + jiaoValue * 0.1 + fenValue * 0.01;
        // The text is cut from the original query using the widened start and end, not from the
        // matched pattern.
        String subString = query.substring(start, end);

        return new CurrencyEntity(start, end, subString, value);
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.Currency;
    }

    @Override
    public List<EntityType> getLowLevelEntityTypes() {
        return lowLevelEntityTypes;
    }

    @Override
    public String getName() {
        return "CurrencyParser";
    }

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public Entity parseEntity(String query, Matcher nm, TreeMap<Integer, Entity> resultEntityMap, DateTime ref, DebugTool debugTool, boolean debug) {
        // The checks follow the pattern order, and only the taken alternative's groups are
        // non-null. The strings passed to debugMatchingGroup are labels for debug output, not
        // group names.
        if (nm.group("yuan1") != null) {
            debugMatchingGroup(debug, debugTool, "yuanJiaoFen");
            return parseCurrency(query, nm, resultEntityMap, "yuan1", "jiao1", "fen1");
        } else if (nm.group("yuan2") != null) {
            debugMatchingGroup(debug, debugTool, "yuanFen");
            return parseCurrency(query, nm, resultEntityMap, "yuan2", null, "fen2");
        } else if (nm.group("yuan3") != null) {
            debugMatchingGroup(debug, debugTool, "yuanJiao");
            return parseCurrency(query, nm, resultEntityMap, "yuan3", "jiao3", null);
        } else if (nm.group("yuan4") != null) {
            debugMatchingGroup(debug, debugTool, "yuan");
            return parseCurrency(query, nm, resultEntityMap, "yuan4", null, null);
        } else if (nm.group("jiao5") != null) {
            debugMatchingGroup(debug, debugTool, "jiaoFen");
            return parseCurrency(query, nm, resultEntityMap, null, "jiao5", "fen5");
        } else if (nm.group("jiao6") != null) {
            debugMatchingGroup(debug, debugTool, "jiao");
            return parseCurrency(query, nm, resultEntityMap, null, "jiao6", null);
        } else if (nm.group("fen7") != null) {
            debugMatchingGroup(debug, debugTool, "fen");
            return parseCurrency(query, nm, resultEntityMap, null, null, "fen7");
        } else {
            // No group is set, so control falls through to return null.
            debugMatchingGroup(debug, debugTool, "None");
        }
        return null;
    }
}
