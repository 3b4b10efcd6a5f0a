// Stand-in for Minecraft's DrawContext: records what is drawn, one line an item, so that a screen can be printed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        this.drawn.add(String.format("text \"%s\" centered at %d,%d #%08X", text, centerX, y, color));
    }

    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        this.drawn.add(String.format("text \"%s\" at %d,%d #%08X", text, x, y, color));
    }

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        this.method_51439(textRenderer, class_2561.method_43470(text), x, y, color, shadow);
    }

    /** Notes whether the texture is a resource on the classpath. */
    public void method_25290(String pipeline, class_2960 id, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        boolean found = class_332.class.getClassLoader().getResource("assets/" + id.namespace() + "/" + id.path()) != null;
        this.drawn.add(String.format("texture %s %dx%d at %d,%d%s", id, width, height, x, y, found ? "" : " (missing)"));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        this.drawn.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
    }
}
