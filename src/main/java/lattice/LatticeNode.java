package lattice;

import entity.Entity2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A node of the word lattice: one entity over a character span, its edges, the best-path links
 * (prev/next) and the scores and flags the decoders set on it.
 */
public class LatticeNode {
    private final Entity2 entity;
    private final int id;
    private final List<LatticeEdge> incomingEdges = new ArrayList<>();
    private final List<LatticeEdge> outgoingEdges = new ArrayList<>();
    private LatticeNode prev;
    private LatticeNode next;
    private float score;
    private double cost;
    private boolean onBestPath;
    private boolean reachable;
    private boolean selected;

    public LatticeNode(Entity2 entity, int id) {
        this.entity = entity;
        this.id = id;
    }

    public Entity2 getEntity() {
        return entity;
    }

    public int getId() {
        return id;
    }

    public void addIncomingEdge(LatticeEdge edge) {
        incomingEdges.add(edge);
    }

    public void addOutgoingEdge(LatticeEdge edge) {
        outgoingEdges.add(edge);
    }

    public List<LatticeEdge> getIncomingEdges() {
        return incomingEdges;
    }

    public List<LatticeEdge> getOutgoingEdges() {
        return outgoingEdges;
    }

    /**
     * The nodes this one links to, in edge order.
     */
    public Set<LatticeNode> getNextNodes() {
        Set<LatticeNode> nodes = new LinkedHashSet<>();
        for (LatticeEdge edge : outgoingEdges) {
            nodes.add(edge.getTo());
        }
        return nodes;
    }

    /**
     * The nodes that link to this one, in edge order.
     */
    public Set<LatticeNode> getPrevNodes() {
        Set<LatticeNode> nodes = new LinkedHashSet<>();
        for (LatticeEdge edge : incomingEdges) {
            nodes.add(edge.getFrom());
        }
        return nodes;
    }

    /**
     * The predecessor on the best path.
     */
    public LatticeNode getPrev() {
        return prev;
    }

    public void setPrev(LatticeNode prev) {
        this.prev = prev;
    }

    /**
     * The successor on the best path.
     */
    public LatticeNode getNext() {
        return next;
    }

    public void setNext(LatticeNode next) {
        this.next = next;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public boolean isOnBestPath() {
        return onBestPath;
    }

    public void setOnBestPath(boolean onBestPath) {
        this.onBestPath = onBestPath;
    }

    /**
     * Whether the node takes part in the current decoding graph.
     */
    public boolean isReachable() {
        return reachable;
    }

    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return id + ":" + entity;
    }
}
