// Stand-in for Minecraft's AlwaysSelectedEntryListWidget: entries in rows and a selection cleared with them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_339 {
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;

    public class_4280(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.itemHeight = itemHeight;
    }

    public int method_25322() {
        return 220;
    }

    protected int method_65507() {
        return this.method_25342() + this.method_25322() + 6;
    }

    public int method_25342() {
        return this.x + this.width / 2 - this.method_25322() / 2 + 2;
    }

    protected void method_25339() {
        this.entries.clear();
        this.selected = null;
    }

    protected int method_25321(E entry) {
        this.entries.add(entry);
        return this.entries.size() - 1;
    }

    public class_364 method_25399() {
        return this.method_25336();
    }

    public E method_25336() {
        return this.selected;
    }

    public E method_25334() {
        return this.selected;
    }

    public List<E> method_25396() {
        return this.entries;
    }

    public void method_25313(E entry) {
        this.selected = entry;
    }

    public int method_25337(int index) {
        // No scroll offset or header height is applied here, unlike Minecraft's list, which
        // subtracts the scroll amount and adds the header.
        return this.y + 4 + index * this.itemHeight;
    }

    @Override
    protected void renderWidget(class_332 context) {
        for (E entry : this.entries) {
            // Every entry is drawn at zero mouse position, never hovered, with no clipping or
            // selection highlight, unlike Minecraft.
            entry.method_25343(context, 0, 0, false, 0F);
        }
    }

    public abstract static class class_4281<E extends class_4281<E>> implements class_364 {
        public abstract void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float deltaTicks);

        public abstract class_2561 method_37006();
    }
}
