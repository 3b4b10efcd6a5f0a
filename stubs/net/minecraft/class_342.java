// Stand-in for Minecraft's TextFieldWidget: its text, with a listener told of each change.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public void method_1852(String text) {
        // The text is kept whole here, whereas Minecraft's field cuts it to its maximum length,
        // which is 32 by default.
        this.text = text;
        if (this.changedListener != null) {
            this.changedListener.accept(text);
        }
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public String method_1882() {
        return this.text;
    }

    @Override
    protected void renderWidget(class_332 context) {
        context.method_25294(this.x, this.y, this.x + this.width, this.y + this.height, 0xFF000000);
        context.method_51433(this.textRenderer, this.text, this.x + 4, this.y + (this.height - 8) / 2, 0xFFE0E0E0, true);
    }
}
