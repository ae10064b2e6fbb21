/*
 * Prefix tree of rule source patterns, with nodes held in a list so a node's id is its index and
 * the root is id 0. insert walks or creates one child per source element, keyed by RuleElement
 * equality on token and refSlot, and stores the rule at the node of its last element. childId lets
 * RuleMatcher advance one step, and rulesAt returns the rules ending at a node. A read-write lock
 * lets lookups run together while insert runs alone.
 */
package valbetec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * rules 树，根节点的 id 为 0。
 */
public class RuleTrie {

    public class TrieNode {

        public int id;

        public Map<RuleElement, TrieNode> children;
        /**
         * Rules whose source ends at this node; null until the first one is added.
         */
        public List<Rule> rules;

        public TrieNode() {
            children = new HashMap<>();
        }

        public void addRule(Rule rule) {
            if (rules == null) {
                rules = new ArrayList<>();
            }
            rules.add(rule);
        }

        public Map<RuleElement, TrieNode> getChildren() {
            return children;
        }

        public int getId() {
            return id;
        }

        public List<Rule> getRules() {
            return rules;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public List<TrieNode> nodes;
    public TrieNode root;

    public ReadWriteLock lock;

    public RuleTrie() {
        nodes = new ArrayList<>();
        lock = new ReentrantReadWriteLock();

        root = new TrieNode();
        root.setId(0);
        nodes.add(root);
    }

    public List<Rule> rulesAt(int id, RoutePath routePath) {
        lock.readLock().lock();
        try {
            return rulesAtLocked(id, routePath);
        } finally {
            lock.readLock().unlock();
        }
    }

    private List<Rule> rulesAtLocked(int id, RoutePath routePath) {
        // Ids below 1 return null, so the root yields no rules.
        if (id < 1 || id >= nodes.size()) {
            return null;
        }

        if (nodes.get(id).getRules() == null) {
            return null;
        }

        List<Rule> res = new ArrayList<>();
        for (Rule r : nodes.get(id).getRules()) {
            // Each hit is returned as a fresh copy with routeInfo set to the given path, so the
            // stored rule keeps no route. All copies from one call share that same RoutePath
            // object.
            Rule copy = r.copy();
            if (copy != null) {
                copy.setRouteInfo(routePath);
                res.add(copy);
            }
        }
        return res;
    }

    public void insert(Rule rule) {
        lock.writeLock().lock();
        try {
            TrieNode curr = root;
            Map<RuleElement, TrieNode> map = root.getChildren();
            for (int i = 0; i < rule.getSource().size(); i++) {
                RuleElement elem = rule.getSource().get(i);
                // Elements equal in token and refSlot share a child even if their refValue,
                // maxWindow or flags differ. Those differences stay in each rule's own source
                // list.
                if (map.containsKey(elem)) {
                    curr = map.get(elem);

                    // The map returns the child but not its stored key, so the key set is scanned
                    // to copy that key's index onto this element.
                    for (RuleElement ruleElement : map.keySet()) {
                        if (ruleElement.equals(elem)) {
                            elem.setIndex(ruleElement.getIndex());
                            break;
                        }
                    }
                } else {
                    TrieNode child = new TrieNode();
                    // New ids follow list order; for example, the first element inserted into an
                    // empty trie gets id 1.
                    child.setId(nodes.size());
                    elem.setIndex(nodes.size());
                    map.put(elem, child);
                    nodes.add(child);
                    curr = child;
                }
                map = curr.getChildren();

                // A rule with an empty source is stored nowhere, since the loop never runs.
                if (i == rule.getSource().size() - 1) {
                    curr.addRule(rule);
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public int childId(int id, RuleElement elem) {
        lock.readLock().lock();
        try {
            TrieNode parent = nodes.get(id);
            Map<RuleElement, TrieNode> map = parent.getChildren();
            TrieNode child = null;
            if (map.containsKey(elem)) {
                child = map.get(elem);
            }
            if (child == null) {
                return -1;
            }
            return child.getId();
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public String toString() {
        return "<start>------\n" + nodes.toString() + "\n---------<end>";
    }
}
