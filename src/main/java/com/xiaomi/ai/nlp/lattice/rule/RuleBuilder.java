/*
 * Turns one rule entry of a Typesafe Config into Rule objects. parseRules first builds the
 * cartesian product of the exploded slots' (token, norm) pairs from the ResourceIndex. For each
 * combination it fills two maps that resolvePlaceholders substitutes into the "before" and "after"
 * element texts read by parseTokenList. expandAlternatives then splits '|' alternatives in tokens
 * and ref slots into separate element lists, and one rule of the configured type is built per list
 * once checkArgument has validated the entry. Invalid entries end in IllegalArgumentException, and
 * an unknown type yields no rules.
 */
package com.xiaomi.ai.nlp.lattice.rule;

import com.typesafe.config.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ResourceIndex;
import valbetec.ActionRule;
import valbetec.BigramRule;
import valbetec.ConstraintRule;
import valbetec.MergeRule;
import valbetec.NormRule;
import valbetec.Rule;
import valbetec.RuleElement;
import valbetec.TransformRule;
import util.Pair2;

public class RuleBuilder {
    /**
     * Throws IllegalArgumentException with String.valueOf of the message, so a null message reads
     * "null".
     */
    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * "花|花瓶的|花瓶" 和 "五个|两个" 需要拓展成6条规则分别添加
     * "花" "五个"
     * "花" "两个"
     * "花瓶的" "五个"
     * "花瓶的" "两个"
     * "花瓶" "五个"
     * "花瓶" "两个"
     * 如果用户同时还配置着refSlot那么，整个列表的token数量就不对了
     * "花" "五个" "A1"
     * "花" "两个" "A1"
     * "花瓶的" "五个" "A1"
     * "花瓶的" "两个" "A1"
     * "花瓶" "五个" "A1"
     * "花瓶" "两个" "A1"
     * "花" "五个" "B1"
     * "花" "两个" "B1"
     * "花瓶的" "五个" "B1"
     * "花瓶的" "两个" "B1"
     * "花瓶" "五个" "B1"
     * "花瓶" "两个" "B1"
     */
    public static List<List<RuleElement>> expandAlternatives(List<RuleElement> tokens) {
        List<List<RuleElement>> result = new ArrayList<List<RuleElement>>();
        // 拓展正接映射, 最左匹配比如整个line是"花|花瓶的|花瓶" "五个|两个"
        ArrayList<RuleElement> current = new ArrayList<>();
        List<List<RuleElement>> tokensExpanded = new ArrayList<List<RuleElement>>();
        // Token alternatives are expanded first, then each combination is expanded by its ref slot
        // alternatives, so the counts multiply: three token alternatives times two, with one
        // "A1|B1" ref slot, give twelve lists.
        RuleBuilder.expandTokens(tokens, 0, current, tokensExpanded);
        for (List<RuleElement> combination : tokensExpanded) {
            List<RuleElement> expanded = new ArrayList<RuleElement>();
            List<List<RuleElement>> expandedList = new ArrayList<List<RuleElement>>();
            RuleBuilder.expandRefSlots(combination, 0, expanded, expandedList);
            result.addAll(expandedList);
        }
        return result;
    }

    /**
     * Depth-first backtracking: at each index the ref slot is split on '|', one new element per
     * alternative is appended, the rest of the list is expanded, and that element is removed
     * again. Earlier elements vary slowest, so ref slots "A|B" and "C" give [A, C] then [B, C]. A
     * ref slot without '|' yields one alternative, the whole string.
     */
    public static void expandRefSlots(List<RuleElement> tokens, int index,
                                      List<RuleElement> current, List<List<RuleElement>> tokensExpanded) {
        if (index < tokens.size()) {
            String[] refSlots = tokens.get(index).getRefSlot().split("\\|");
            for (String refSlot : refSlots) {
                current.add(new RuleElement(tokens.get(index), tokens.get(index).getToken(), refSlot));
                expandRefSlots(tokens, index + 1, current, tokensExpanded);
                // current holds exactly index + 1 elements here, so removing at index drops the
                // element just added.
                current.remove(index);
            }
        } else {
            // The leaf builds a new list of new RuleElement objects from current's elements in the
            // same order, because backtracking keeps changing current.
            List<RuleElement> combination = new ArrayList<RuleElement>();
            for (int i = current.size() - 1; i >= 0; i--) {
                combination.add(0, new RuleElement(current.get(i)));
            }
            tokensExpanded.add(combination);
        }
    }

    /**
     * Same backtracking over the token text: "花|花瓶的|花瓶" puts 花, 花瓶的 and 花瓶 in turn at that
     * position, each combined with every alternative of the later elements. split drops trailing
     * empty strings, so "a|" yields only "a".
     */
    public static void expandTokens(List<RuleElement> tokens, int index,
                                    List<RuleElement> current, List<List<RuleElement>> tokensExpanded) {
        if (index < tokens.size()) {
            String[] traverse = tokens.get(index).getToken().split("\\|");
            for (String token : traverse) {
                current.add(new RuleElement(tokens.get(index), token));
                expandTokens(tokens, index + 1, current, tokensExpanded);
                current.remove(index);
            }
        } else {
            List<RuleElement> combination = new ArrayList<RuleElement>();
            for (int i = current.size() - 1; i >= 0; i--) {
                combination.add(0, new RuleElement(current.get(i)));
            }
            tokensExpanded.add(combination);
        }
    }

    /**
     * A placeholder starts at '@' and ends at the next '}', and the key is read after skipping '@'
     * and the character after it; "@{city}的天气" with city mapped to 北京 gives "北京的天气". Every
     * occurrence of that placeholder is replaced at once. The loop stops at the first key missing
     * from values, leaving it and any later placeholder as they are. An '@' with no '}' after it
     * makes indexOf return -1, and substring then throws.
     */
    public static String resolvePlaceholders(String text, Map<String, String> values) {
        while (text.contains("@")) {
            int beginIndex = text.indexOf("@");
            int endIndex = text.indexOf("}", beginIndex);
            String key = text.substring(beginIndex + 2, endIndex);
            if (!values.containsKey(key)) {
                break;
            }
            String source = text.substring(beginIndex, endIndex + 1);
            text = text.replace(source, values.get(key));
        }

        return text;
	}

    public static List<Rule> parseRules(Config root, ResourceIndex resourceIndex) {
        Map<String, List<Pair2<String, String>>> tokenSlotNTokens = resourceIndex.getSlot2TokenNToken();
        String ruleType = root.getString("type");
        // A rule without priority gets 15.
        int priority = root.hasPath("priority") ? root.getInt("priority") : 15;

        List<String> slotX2combine = new ArrayList<>();
        // "explode" is a comma list of slot names whose (token, norm) pairs each produce a
        // separate set of rules; every name must be a key of the resource index.
        if (root.hasPath("explode")) {
            slotX2combine.addAll(Arrays.asList(root.getString("explode").split(",")));
            checkArgument(slotX2combine.size() != 0, "explodElems is empty");
            for (String elem : slotX2combine) {
                checkArgument(tokenSlotNTokens.containsKey(elem), "explodElem token list is missing");
            }
        }

        Map<String, Set<String>> except2notCombine = new HashMap<>();
        // Entries take the form slot:token, and the slot must be among the exploded ones. The
        // token is left out of that slot's combinations, and several entries for one slot collect
        // into one set.
        if (root.hasPath("except")) {
            List<String> except = Arrays.asList(root.getString("except").split(","));
            for (String elem : except) {
                String[] splits = elem.split(":");
                checkArgument(splits.length == 2, "except elem format error");
                checkArgument(slotX2combine.contains(splits[0]),
                    "except elem not contained in exploded elems");
                if (except2notCombine.containsKey(splits[0])) {
                    except2notCombine.get(splits[0]).add(splits[1]);
                } else {
                    except2notCombine.put(splits[0],
                        new HashSet<>(Arrays.asList(splits[1])));
                }
            }
        }

        // Builds the product one slot at a time; each string is a comma list of slot:token:norm
        // triples. For explode "A,B", with A holding (a1,n1),(a2,n2) and B holding (b1,m1), the
        // result is "A:a1:n1,B:b1:m1" and "A:a2:n2,B:b1:m1".
        LinkedList<String> allCombineSlots = new LinkedList<>();
        LinkedList<String> combineSlots = new LinkedList<>();
        for (String currSlot : slotX2combine) {
            Set<String> notCombineTokens = new HashSet<>();
            if (except2notCombine.containsKey(currSlot)) {
                notCombineTokens = except2notCombine.get(currSlot);
            }

            combineSlots.clear();
            if (allCombineSlots.isEmpty()) {
                for (Pair2<String, String> token : tokenSlotNTokens.get(currSlot)) {
                    if (notCombineTokens.contains(token.getFirst())) {
                        continue;
                    }
                    String combineStr = currSlot + ":" + token.getFirst() + ":" + token.getSecond();
                    combineSlots.add(combineStr);
                }
            } else {
                // Each prefix is polled off, so the old list drains while combineSlots fills with
                // every prefix extended by each allowed token of the current slot.
                while (!allCombineSlots.isEmpty()) {
                    // 每个已有组合与当前slot的所有token组合
                    String prefix = allCombineSlots.poll();
                    for (Pair2<String, String> token : tokenSlotNTokens.get(currSlot)) {
                        if (notCombineTokens.contains(token.getFirst())) {
                            continue;
                        }
                        String combineStr =
                                  prefix + "," + currSlot + ":" + token.getFirst() + ":" + token.getSecond();
                        combineSlots.add(combineStr);
                    }
                }
            }
            // A fresh copy, so the next combineSlots.clear() leaves allCombineSlots intact.
            allCombineSlots = new LinkedList<>(combineSlots);
        }
        // Without explode, one empty combination keeps the loop below running once with both maps
        // empty; splitting "" gives a single empty part, which the length check skips.
        if (allCombineSlots.isEmpty()) {
            allCombineSlots.add("");
        }

        List<Rule> rules = new ArrayList<>();
        while (!allCombineSlots.isEmpty()) {
            Map<String, String> paramsBefore = new HashMap<>();
            Map<String, String> paramsAfter = new HashMap<>();
            for (String elem : allCombineSlots.poll().split(",")) {
                String[] args = elem.split(":");
                if (args.length == 3) {
                    // Keyed by slot name, placeholders in "before" resolve to the raw token and
                    // those in "after" to its norm form.
                    paramsBefore.put(args[0], args[1]);
                    paramsAfter.put(args[0], args[2]);
                }
            }

            // Each case parses "before" with paramsBefore, expands its alternatives and builds one
            // rule per expanded list; cases that read "after" parse it with paramsAfter.
            switch (ruleType) {
                case "action":
                    List<List<RuleElement>> beforeList8 = expandAlternatives(parseTokenList(root, "before", paramsBefore));
                    for (List<RuleElement> before : beforeList8) {
                        checkArgument(!before.isEmpty(), "before is missing");
                        // An action rule requires "value"; "score" is optional.
                        ActionRule rule = new ActionRule(priority, before);

                        // 参数检查
                        checkArgument(root.hasPath("value"), "prev and post are missing.");
                        if (root.hasPath("value")) {
                            rule.setValue(root.getString("value"));
                        }
                        if (root.hasPath("score")) {
                            rule.setScore(root.getDouble("score"));
                        }
                        rules.add(rule);
                    }
                    break;

                case "bigram":
                    List<List<RuleElement>> beforeList7 = expandAlternatives(parseTokenList(root, "before", paramsBefore));
                    for (List<RuleElement> before : beforeList7) {
                        checkArgument(!before.isEmpty(), "before is missing");
                        // A bigram rule needs at least one of the prev and post string lists.
                        BigramRule rule = new BigramRule(priority, before);

                        // 参数检查
                        checkArgument(root.hasPath("prev") || root.hasPath("post"), "prev and post are missing.");
                        if (root.hasPath("prev")) {
                            rule.setPrev(root.getStringList("prev"));
                        }
                        if (root.hasPath("post")) {
                            rule.setPost(root.getStringList("post"));
                        }
                        rules.add(rule);
                    }
                    break;

                case "constraint":
                    List<List<RuleElement>> beforeList6 = expandAlternatives(parseTokenList(root, "before", paramsBefore));
                    for (List<RuleElement> before : beforeList6) {
                        checkArgument(!before.isEmpty(), "before is missing");
                        // A constraint rule needs at least one of inclusions, exclusions or
                        // default.
                        ConstraintRule rule = new ConstraintRule(priority, before);

                        // 参数检查
                        checkArgument(root.hasPath("inclusions") || root.hasPath("exclusions") || root.hasPath("default"),
                            "inclusions, exclusions or default is missing.");
                        if (root.hasPath("inclusions")) {
                            rule.setInclusions(root.getStringList("inclusions"));
                        }
                        if (root.hasPath("exclusions")) {
                            rule.setExclusions(root.getStringList("exclusions"));
                        }
                        if (root.hasPath("default")) {
                            rule.setDefaultValue(root.getString("default"));
                        }
                        rules.add(rule);
                    }
                    break;

                case "front_priority":
                    List<RuleElement> tmpToken = parseTokenList(root, "before", paramsBefore);
                    List<List<RuleElement>> before5 = expandAlternatives(tmpToken);
                    // Every expansion has as many elements as the parsed list, so checking the
                    // parsed list covers them all.
                    checkArgument(!(tmpToken.isEmpty()), "before is missing");
                    // Front priority reads after with the placeholder values, like the other rule
                    // types.
                    List<RuleElement> after5 = parseTokenList(root, "after", paramsAfter);
                    checkArgument(!after5.isEmpty(), "after is missing");
                    // This after list is shared by every rule built in this case and must hold no
                    // '|' alternatives.
                    checkArgument(!containsAlternation(after5), "after should not contain '|'");
                    for (List<RuleElement> token : before5) {
                        PriorityRule rule5 = new PriorityRule(priority, token, after5, PriorityRule.PriorityType.FRONT);
                        rules.add(rule5);
                    }
                    break;

                case "norm":
                    List<RuleElement> tmpToken2 = parseTokenList(root, "before", paramsBefore);
                    List<List<RuleElement>> before4 = expandAlternatives(tmpToken2);
                    checkArgument(!(tmpToken2.isEmpty()), "before is missing");
                    // Lengths are summed over the unexpanded before text, so any '|' and every
                    // alternative count. Example: before "北京" (2) fits after "北","京" (2).
                    int beforeTokenLen = 0;
                    for (RuleElement itr : tmpToken2) {
                        beforeTokenLen += (itr.getToken().length());
                    }

                    List<RuleElement> after4 = parseTokenList(root, "after", paramsAfter);
                    // A norm rule needs at least two after elements.
                    checkArgument(after4.size() > 1, "after is missing");
                    checkArgument(!containsAlternation(after4), "after should not contain '|'");

                    // 检查after的总长度和before匹配
                    int afterTokenLen = 0;
                    for (RuleElement itr : after4) {
                        afterTokenLen += itr.getToken().length();
                    }
                    checkArgument(beforeTokenLen == afterTokenLen,
                        "after tokens' total len isn't equal to before");

                    for (List<RuleElement> token : before4) {
                        // Each expansion must be a single element, so a norm rule splits one
                        // matched word into the after elements.
                        checkArgument(1 == token.size(), "norm rule error");
                        NormRule rule4 = new NormRule(priority, token, after4);
                        rules.add(rule4);
                    }
                    break;

                case "merge":
                    List<RuleElement> tmpToken3 = parseTokenList(root, "before", paramsBefore);
                    List<List<RuleElement>> before3 = expandAlternatives(tmpToken3);
                    checkArgument(!(tmpToken3.isEmpty()), "before is missing");

                    List<RuleElement> after3 = parseTokenList(root, "after", paramsAfter);
                    // A merge rule needs exactly one after element, which is the merge target.
                    checkArgument(after3.size() == 1, "after is missing");
                    checkArgument(!containsAlternation(after3), "after should not contain '|'");

                    for (List<RuleElement> token : before3) {
                        int index = 0;
                        for (RuleElement itr : token) {
                            // Only the first matched element may have a nonzero max window; every
                            // later one must be 0.
                            checkArgument(((index == 0) || (itr.getMaxWindow() == 0)), "merge rule error");
                            ++index;
                        }
                        MergeRule rule3 = new MergeRule(priority, token, after3.get(0));
                        rules.add(rule3);
                    }
                    break;

                case "end_priority":
                    List<RuleElement> tmpToken4 = parseTokenList(root, "before", paramsBefore);
                    List<List<RuleElement>> before2 = expandAlternatives(tmpToken4);
                    checkArgument(!(tmpToken4.isEmpty()), "before is missing");
                    List<RuleElement> after2 = parseTokenList(root, "after", paramsAfter);
                    checkArgument(!after2.isEmpty(), "after is missing");
                    // The same checks as front_priority, but the rules get type END.
                    checkArgument(!containsAlternation(after2), "after should not contain '|'");
                    for (List<RuleElement> token : before2) {
                        PriorityRule rule2 = new PriorityRule(priority, token, after2, PriorityRule.PriorityType.END);
                        rules.add(rule2);
                    }
                    break;

                case "transform":
                    List<RuleElement> tmpToken5 = parseTokenList(root, "before", paramsBefore);
                    List<List<RuleElement>> before1 = expandAlternatives(tmpToken5);
                    checkArgument(!(tmpToken5.isEmpty()), "before is missing");
                    List<RuleElement> after1 = parseTokenList(root, "after", paramsAfter);
                    checkArgument(!after1.isEmpty(), "after is missing");
                    checkArgument(!containsAlternation(after1), "after should not contain '|'");

                    // Each expansion must have as many elements as after, so they pair one to one.
                    for (List<RuleElement> token : before1) {
                        // "口" -> "三|," 这样也不合法
                        checkArgument(token.size() == after1.size(), "before token num unequals with after token num");
                        TransformRule rule1 = new TransformRule(priority, token, after1);
                        rules.add(rule1);
                    }
                    break;

                case "uni_priority":
                    List<RuleElement> token1 = parseTokenList(root, "before", paramsBefore);
                    List<List<RuleElement>> before6 = expandAlternatives(token1);
                    checkArgument(!(token1.isEmpty()), "before is missing");
                    // Unlike the other priority types, after is not checked for '|' here.
                    List<RuleElement> after6 = parseTokenList(root, "after", paramsAfter);
                    checkArgument(!after6.isEmpty(), "after is missing");
                    for (List<RuleElement> token : before6) {
                        PriorityRule rule6 = new PriorityRule(priority, token, after6, PriorityRule.PriorityType.UNI);
                        rules.add(rule6);
                    }
                    break;

                // An unknown type adds no rules for this combination.
                default:
                    break;
            }
        }

        return rules;
    }

    /**
     * Returns true at the first element whose token contains '|', and false for an empty list.
     */
    public static boolean containsAlternation(List<RuleElement> tmpToken) {
        for (RuleElement itr : tmpToken) {
            if (itr.getToken().contains("|")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the config list under key, which Typesafe Config throws on if the path is absent, and
     * makes one RuleElement per entry in order. token and norm_token have placeholders resolved
     * with params; the other fields are set only when present.
     */
    public static List<RuleElement> parseTokenList(Config root,
            String key, Map<String, String> params) {
        List<RuleElement> list = new ArrayList<>();
        for (int index = 0; index < root.getConfigList(key).size(); ++index) {
            RuleElement token = new RuleElement();
            Config current = (Config) root.getConfigList(key).get(index);
            token.setToken(resolvePlaceholders(current.getString("token"), params));
            // A token without ref_slot matches an untagged word, slot "eps".
            token.setRefSlot(current.hasPath("ref_slot") ? current.getString("ref_slot") : "eps");
            if (current.hasPath("ref_slot_value")) {
                token.setRefValue(current.getString("ref_slot_value"));
            }
            if (current.hasPath("ref_slot_type")) {
                // The name is upper-cased before lookup, so "integer" gives INTEGER; any other
                // name makes valueOf throw IllegalArgumentException.
                token.setSlotType(RefSlotType.valueOf(current.getString("ref_slot_type").toUpperCase()));
            }
            if (current.hasPath("norm_token")) {
                // norm_token is stored as the element's alias.
                token.setAlias(resolvePlaceholders(current.getString("norm_token"), params));
            }
            if (current.hasPath("is_start")) {
                token.setStart(current.getBoolean("is_start"));
            }
            if (current.hasPath("is_end")) {
                token.setEnd(current.getBoolean("is_end"));
            }
            if (current.hasPath("max_wind")) {
                token.setMaxWindow(current.getInt("max_wind"));
            }
            list.add(token);
        }
        return list;
    }
}
