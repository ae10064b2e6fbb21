/*
 * Records one candidate match as an ordered list of lattice-node/trie-node pairs while RuleMatcher
 * walks the lattice. addNode keeps gapCount and lastId in step with the list: a matched element
 * resets the trailing gap count and moves lastId, while a gap (trie id -1) only counts up.
 * copyFiltered gives each search branch its own list. equals and hashCode depend only on the
 * element list, and Rule equality builds on them.
 */
package valbetec;

import java.util.ArrayList;
import java.util.List;

/**
 * 标记一个规则匹配上的路径（子 lattice）
 */
public class RoutePath {

    /**
     * 路径上的元素列表，每个元素的第一项 int 是对应 {@link lattice.LatticeNode#getId()}
     * 值，第二项 int 是 trie 中的节点 id（-1 表示 gap）。
     */
    public List<PathElement> nodes;

    /**
     * 末尾连续 gap 的个数
     */
    public int gapCount;

    /**
     * 最后一个非 -1 的 trie 节点 id
     */
    public int lastId;

    public RoutePath() {
        nodes = new ArrayList<>();
        gapCount = 0;
        lastId = -1;
    }

    /**
     * Example: from a fresh path, adding <4,7>, then <5,-1>, then <6,-1> leaves lastId 7 and
     * gapCount 2. Adding <8,9> then sets lastId 9 and gapCount 0.
     */
    public RoutePath addNode(PathElement e) {
        nodes.add(e);
        if (e.getTrieId() != -1) {
            gapCount = 0;
            lastId = e.getTrieId();
        } else {
            gapCount++;
        }
        return this;
    }

    /**
     * Drops elements whose trie id is 0, the root marker that seeds each search. So [<-1,0>]
     * copies to an empty list that still has lastId 0. The new list holds the same element
     * objects.
     */
    public RoutePath copyFiltered() {
        RoutePath path = new RoutePath();
        path.nodes = new ArrayList<>();
        for (PathElement e : nodes) {
            if (e.getTrieId() != 0) {
                path.nodes.add(e);
            }
        }
        path.lastId = lastId;
        path.gapCount = gapCount;
        return path;
    }

    public int getGapCount() {
        return gapCount;
    }

    public List<PathElement> getNodes() {
        return nodes;
    }

    public int getLastId() {
        return lastId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        RoutePath other = (RoutePath) obj;

        if (getNodes().size() != other.getNodes().size()) {
            return false;
        }

        for (int i = 0; i < getNodes().size(); i++) {
            if (!getNodes().get(i).equals(other.getNodes().get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins lattice node ids with commas; for example, <3,2><5,-1> gives "3,5".
     */
    public String toKeyString() {
        StringBuilder sb = new StringBuilder();
        for (PathElement elem : nodes) {
            sb.append(elem.getNodeId());
            sb.append(",");
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    @Override
    public int hashCode() {
        return nodes.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (PathElement elem : nodes) {
            sb.append("<").append(elem.getNodeId()).append(",").append(elem.getTrieId()).append(">");
        }
        return sb.toString();
    }
}
