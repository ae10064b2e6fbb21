package valbetec;

/**
 * One step of a rule-match route: the lattice node taken and the rule-trie node it reached
 * (trie id -1 for a gap step that matched no rule element).
 */
public class PathElement {
    public final int nodeId;
    public final int trieId;

    public PathElement(int nodeId, int trieId) {
        this.nodeId = nodeId;
        this.trieId = trieId;
    }

    public int getNodeId() {
        return nodeId;
    }

    public int getTrieId() {
        return trieId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PathElement)) {
            return false;
        }
        PathElement e = (PathElement) o;
        return nodeId == e.nodeId && trieId == e.trieId;
    }

    @Override
    public int hashCode() {
        return nodeId * 31 + trieId;
    }
}
