/*
 * Plain holder for one view's place in the tree built by ViewTreeBuilder: level, order, position,
 * weight and the view itself. Every field is public and set through setters without checks.
 */
package app.layout;

import android.view.View;

public class ViewNode {
    public int level;
    public int order;
    public int position;
    /**
     * Starts at 0; buildLevel sets it from getWeight for leaves and from getGroupWeight for group
     * nodes.
     */
    public float weight = 0.0f;
    public View view;

    public int getPosition() {
        return this.position;
    }

    public int getLevel() {
        return this.level;
    }

    public View getView() {
        return this.view;
    }

    public float getWeight() {
        return this.weight;
    }

    public int getOrder() {
        return this.order;
    }

    public void setPosition(int viewPos) {
        this.position = viewPos;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setView(View view) {
        this.view = view;
    }
}
