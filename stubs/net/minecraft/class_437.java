// Stand-in for Minecraft's Screen: a title and the widgets added to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    public final class_2561 title;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    private final List<class_339> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** Sets the screen up for the client at the given GUI size, then builds its widgets anew. */
    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        this.children.clear();
        this.method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T child) {
        this.children.add(child);
        return child;
    }

    public List<class_339> method_25396() {
        return this.children;
    }

    /**
     * Draws only the widgets, without the background Minecraft draws first.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 child : this.children) {
            child.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public void method_25419() {
        this.field_22787.method_1507(null);
    }
}
