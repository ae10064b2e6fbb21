package lattice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Directed edge between two lattice nodes; weight holds the score, features the details.
 */
public class LatticeEdge {
    public double weight;
    public final LatticeNode from;
    public final LatticeNode to;
    public JsonObject features;

    public LatticeEdge(LatticeNode from, LatticeNode to, double w) {
        this.weight = w;
        this.from = from;
        this.to = to;
        this.features = new JsonObject();
    }

    public LatticeNode getFrom() {
        return from;
    }

    /**
     * Numeric features become strings with three decimals, so 1.23456 becomes "1.235"; other
     * values use getAsString, which throws for objects and arrays.
     */
    public JsonObject toJson() {
        JsonObject ret = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : this.features.entrySet()) {
            if (entry.getValue().isJsonPrimitive() && entry.getValue().getAsJsonPrimitive().isNumber()) {
                ret.addProperty(entry.getKey(), String.format("%.3f", entry.getValue().getAsFloat()));
            } else {
                ret.addProperty(entry.getKey(), entry.getValue().getAsString());
            }
        }
        return ret;
    }

    public double getWeight() {
        return this.weight;
    }

    public LatticeNode getTo() {
        return to;
    }

    public void setFeatures(JsonObject features) {
        this.features = features;
    }

    public void setWeight(double w) {
        this.weight = w;
    }
}
