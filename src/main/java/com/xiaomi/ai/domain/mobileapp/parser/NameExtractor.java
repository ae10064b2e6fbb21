/*
 * Fills the intent's app name and top name from the lattice tokens for one query. It walks the
 * token chain once, keeping action and name entities in order and mapping each name or tag token
 * to its slot. Flags taken from the first token and from where the first action sits then choose
 * one of four extractors. If only a top name was found, it also becomes the name. The WEAK and
 * SEARCH branches read intent.getPattern(), so the pattern has to be set before this runs for them
 * to apply.
 */
package com.xiaomi.ai.domain.mobileapp.parser;

import com.xiaomi.ai.domain.mobileapp.common.Device;
import com.xiaomi.ai.domain.mobileapp.common.MobileAppIntention;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import entity.Entity2;

import lattice.Lattice;
import lattice.LatticeNode;

public class NameExtractor {
    /**
     * 对xlog进行填槽
     */
    public static void extractAppName(Lattice xlog, MobileAppIntention intent, Device device) {
        // Requires at least one node after the begin-of-sentence node; the first real token drives
        // both flags below.
        LatticeNode node = xlog.getBos().getNext();

        // 先读取起始位置的slot和slotValue
        String firstSlot = node.getEntity().getSlot();
        String firstSlotValue = node.getEntity().getSlotValue();

        // 判断是否需要判定TopName：品牌词
        boolean needExtractTopName = firstSlot.equals("name") &&
                                     ResourceSuite.getInstance().isTopApp(firstSlotValue, device) &&
                                     !ResourceSuite.getInstance().matchTopnameBlackList(firstSlotValue);

        // 判定是否只有App名
        boolean onlyAppName = firstSlot.equals("name") && node.getNext() != null
                              && node.getNext().getEntity().getToken().equals("</s>")
                              && node.getEntity().getToken().length() >= 5
                              && !node.getEntity().getToken().matches("^[a-zA-Z]*");

        List<Entity2> slotFilter = new ArrayList<Entity2>();
        Map<String, String> tokenTypeMap = new HashMap<String, String>();
        while (node != null) {
            Entity2 entity = node.getEntity();
            String slot = entity.getSlot();

            // slotFilter只存储App意图相关slot
            if (isActionSlot(slot)) {
                slotFilter.add(entity);
            } else if (slot.equals("name")) {
                slotFilter.add(entity);
            }
            // tokenTypeMap存储所有App相关实体
            if (slot.equals("name") || slot.equals("tag")) {
                // Keyed by the normalized token, so if the same token appears twice the later slot
                // overwrites the earlier one.
                tokenTypeMap.put(entity.getNormToken(), slot);
            }
            node = node.getNext();
        }

        // Stored before the empty check, so the name/tag map is kept even when no action or name
        // was found.
        intent.setNameTypeMap(tokenTypeMap);

        if (slotFilter.size() == 0) {
            // Returning here leaves the name and top name exactly as they were before the call.
            return;
        }

        // 判定是否有Action槽位
        boolean hasAction = false;
        boolean actionIsLastTag = false;
        int index = 0;
        // Only the first action counts: for [name, open] the action is last, giving
        // actionIsLastTag; for [open, name] or [open, name, close] the first action is not last,
        // so only hasAction is set.
        for (Entity2 nb : slotFilter) {
            String slot = nb.getSlot();
            if (!hasAction && isActionSlot(slot)) {
                if (index == slotFilter.size() - 1) {
                    hasAction = true;
                    actionIsLastTag = true;
                } else {
                    hasAction = true;
                }
            }
            index++;
        }

        // Both are cleared so that the fallback at the end sees only what this call extracted.
        intent.setName("");
        intent.setTopname("");

        // Branches are tried in order and only one runs; the last branch is reached only without
        // an action, because both action cases are handled above.
        if (needExtractTopName) {
            extractFirstTopName(slotFilter, intent, device);
        } else if (onlyAppName) {
            extractFirstName(slotFilter, intent);
        } else if (hasAction && !actionIsLastTag) {
            extractFirstNameAfterFirstAction(slotFilter, intent);
        } else if (hasAction && actionIsLastTag) {
            extractLastNameBeforeFirstAction(slotFilter, intent);
        } else if (intent.getPattern().equals(MobileAppIntention.PATTERN.WEAK_PATTERN)) {
            extractFirstTopName(slotFilter, intent, device);
        } else if (intent.getPattern().equals(MobileAppIntention.PATTERN.SEARCH_PATTERN)) {
            extractFirstName(slotFilter, intent);
        } else if (!hasAction) {
            extractFirstName(slotFilter, intent);
        }
        // When no plain name was picked but a top name was, the top name is used as the name too.
        if (intent.getName().isEmpty() && !intent.getTopname().isEmpty()) {
            intent.setName(intent.getTopname());
        }
    }

    private static boolean isActionSlot(String slot) {
        return slot.equals("open") || slot.equals("close") || slot.equals("install") ||
               slot.equals("uninstall");
    }

    /**
     * 填充非黑名单内第一个App名
     */
    private static void extractFirstName(List<Entity2> slotFilter, MobileAppIntention intent) {
        // Takes the first name in query order whose value is not on the top-name blacklist; action
        // entries are ignored.
        for (Entity2 nb : slotFilter) {
            String slotValue = nb.getSlotValue();
            if (nb.getSlot().equals("name") && !ResourceSuite.getInstance().matchTopnameBlackList(slotValue)) {
                intent.setName(slotValue);
                break;
            }
        }
    }

    private static void extractFirstNameAfterFirstAction(List<Entity2> slotFilter, MobileAppIntention intent) {
        // 提取第一个执行动作后的第一个App名
        Boolean meetFirstAction = false;
        // Because slotFilter holds only action and name entries, the first non-action after the
        // first action is a name; for [open, close, name A] the close is passed over and A is
        // taken.
        for (Entity2 nb : slotFilter) {
            String slot = nb.getSlot();
            String slotValue = nb.getSlotValue();

            // 先找到第1个执行动作
            if (isActionSlot(slot) && !meetFirstAction) {
                meetFirstAction = true;
            } else if (!isActionSlot(slot) && meetFirstAction) {
                if (slot.equals("name")) {
                    intent.setName(slotValue);
                }
                // 如果紧跟着执行动作的slot不是app名，则不填充name，直接退出循环
                break;
            }
        }
    }

    private static void extractFirstTopName(List<Entity2> slotFilter, MobileAppIntention intent, Device device) {
        // 提取不在黑名单内的第1个品牌词
        for (Entity2 nb : slotFilter) {
            String slotValue = nb.getSlotValue();
            if (nb.getSlot().equals("name") &&
                ResourceSuite.getInstance().isTopApp(slotValue, device) &&
                !ResourceSuite.getInstance().matchTopnameBlackList(slotValue)) {
                intent.setTopname(slotValue);
                break;
            }
        }
    }

    private static void extractLastNameBeforeFirstAction(List<Entity2> slotFilter, MobileAppIntention intent) {
        // 动作最后一个,提取第1个非动作前最后一个App名
        boolean meetFirstAction = false;
        // Scanning backwards, the first action met is the last one in the list; the nearest
        // non-action before it is taken, so [name A, name B, open] yields B.
        for (int i = slotFilter.size() - 1; i >= 0; i--) {
            Entity2 entity = slotFilter.get(i);
            String slot = entity.getSlot();

            // 提取第一个执行动作前的最后一个App名
            String slotValue = entity.getSlotValue();
            if (isActionSlot(slot) && !meetFirstAction) {
                meetFirstAction = true;
            } else if (!isActionSlot(slot) && meetFirstAction) {
                if (slot.equals("name")) {
                    intent.setName(slotValue);
                }
                break;
            }
        }
    }
}
