package lattice;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import entity.Entity2;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class LatticeJsonConverter {
    /**
     * Grid step for layout coordinates; x grows by one step per hop from bos.
     */
    private final static double GRAPH_SPACE_GRID = 0.5d;

    /**
     * Breadth-first walk from bos that builds a node and edge list with x and y positions for
     * drawing; eos is placed last, one step right of the widest node.
     */
    public static JsonObject latticeToJson(Lattice lattice) {

        JsonArray nodesJson = new JsonArray();
        JsonArray edgesJson = new JsonArray();

        LinkedList<SearchItem> tmpList = new LinkedList<>();
        Set<LatticeNode> visited = new HashSet<>();
        Set<LatticeNode> bestNodes = new HashSet<>();
        bestNodes.add(lattice.getBos());
        LatticeNode eos = lattice.getEos();

        double xMax = 0;

        tmpList.add(new SearchItem(lattice.getBos(), 0, GRAPH_SPACE_GRID));
        while (!tmpList.isEmpty()) {
            SearchItem curSearchItem = tmpList.poll();
            if (visited.contains(curSearchItem.getNode()))
                continue; // already visited
            visited.add(curSearchItem.getNode());
            boolean isCurNodeOnBestPath = bestNodes.contains(curSearchItem.getNode());

            if (curSearchItem.getNode() != eos) {
                JsonObject node = nodeToJson(curSearchItem, isCurNodeOnBestPath);
                nodesJson.add(node);
            }
            // Best-path membership grows along bestNext as nodes are visited, so it depends on the
            // visiting order.
            if (curSearchItem.getNode().getNext() != null)
                bestNodes.add(curSearchItem.getNode().getNext());

            List<LatticeEdge> outgoingEdges = curSearchItem.getNode().getOutgoingEdges();

            double initYPos = curSearchItem.getYPos();
            for (LatticeEdge e : outgoingEdges) {
                boolean isOnBestPath = bestNodes.contains(e.getTo()) & bestNodes.contains(e.getFrom());
                double xPos = curSearchItem.getXPos() + GRAPH_SPACE_GRID;
                if (e.getTo() != eos && xPos > xMax)
                    xMax = xPos;
                JsonObject edge = edgeToJson(e, isOnBestPath);
                edgesJson.add(edge);
                SearchItem item = new SearchItem(e.getTo(), xPos, initYPos);
                // Find the largest Y in the same X level
                // So that next new node can be put below this largest Y (+ c)
                boolean foundSame = false;
                double breakYPos = -1;
                // When another node already has this x and y, the new one is moved one step below
                // the lowest node in that column.
                for (int i = 0; i < nodesJson.size(); i ++){
                    JsonObject prevNode = nodesJson.get(i).getAsJsonObject();
                    if (prevNode.get("x").getAsDouble() == item.getXPos()) {
                        double yPos = prevNode.get("y").getAsDouble();
                        if (breakYPos < yPos)
                            breakYPos = yPos;
                        if (yPos == item.getYPos()) {
                            foundSame = true;
                        }
                    }
                }
                if (foundSame) {
                    item = new SearchItem(e.getTo(), xPos, breakYPos + GRAPH_SPACE_GRID);
                }

                // An already-placed target is moved right of this position so edges keep pointing
                // forward.
                if (visited.contains(item.getNode())) {
                    for (int i = 0; i < nodesJson.size(); i++) {
                        JsonObject n = nodesJson.get(i).getAsJsonObject();
                        double breakXPos = item.getXPos();
                        if (n.get("id").getAsString().equals(String.valueOf(item.getNode().getId())) &&
                                n.get("x").getAsDouble() <= breakXPos) {
                            n.addProperty("x", breakXPos + GRAPH_SPACE_GRID);
                            double breakYPos1 = n.get("y").getAsDouble();
                            n.addProperty("y", Math.max(item.getYPos(), breakYPos1));
                            nodesJson.set(i, n);
                        }
                    }
                }
                tmpList.add(item);
                initYPos += GRAPH_SPACE_GRID;
            }
        }

        JsonObject eosNode = nodeToJson(new SearchItem(eos, xMax + GRAPH_SPACE_GRID, GRAPH_SPACE_GRID), true);
        nodesJson.add(eosNode);

        JsonObject result = new JsonObject();
        result.add("nodes", nodesJson);
        result.add("edges", edgesJson);
        return result;
    }

    public static JsonObject edgeToJson(LatticeEdge edge, boolean isOnBestPath) {
        JsonObject ret = new JsonObject();
        ret.addProperty("id", edge.from.getId() + "|" + edge.to.getId());
        String sid = edge.getFrom().getId() + "";
        String tid = edge.getTo().getId() + "";
        ret.addProperty("source", sid);
        ret.addProperty("target", tid);
        ret.addProperty("cost", edge.getWeight());
        ret.add("label", edge.toJson());
        ret.addProperty("sp", isOnBestPath);
        return ret;
    }

    public static JsonObject nodeToJson(SearchItem item, boolean isOnBestPath) {
        JsonObject nodeJson = new JsonObject();
        nodeJson.addProperty("id", item.getNode().getId() + "");
        Entity2 e = item.getNode().getEntity();
        String label = e.getNormToken();
        // The slot is appended only when non-null; the score is shown with three decimals.
        if (e.getSlot() != null) {
            label += "/" + e.getSlot();
        }
        label += ": " + String.format("%.3f", item.getNode().getScore());
        nodeJson.addProperty("ntype", e.getEntityType().name());
        nodeJson.addProperty("label", label);
        nodeJson.addProperty("token", e.getToken());
        nodeJson.addProperty("slot_value", e.getSlotValue());
        nodeJson.addProperty("x", item.getXPos());
        nodeJson.addProperty("y", item.getYPos());
        nodeJson.addProperty("cost", item.getNode().getCost());
        nodeJson.addProperty("sp", isOnBestPath);
        if (item.getNode().getPrev() != null)
            nodeJson.addProperty("bpred", item.getNode().getPrev().getId());
        if (item.getNode().getNext() != null)
            nodeJson.addProperty("bsuc", item.getNode().getNext().getId());
        return nodeJson;
    }

    public static class SearchItem {
        public LatticeNode node;
        public double xPos;
        public double yPos;

        public SearchItem(LatticeNode node, double xPos, double yPos) {
            this.node = node;
            this.xPos = xPos;
            this.yPos = yPos;
        }

        public LatticeNode getNode() {
            return node;
        }

        public double getXPos() {
            return this.xPos;
        }

        public double getYPos() {
            return this.yPos;
        }
    }
}
