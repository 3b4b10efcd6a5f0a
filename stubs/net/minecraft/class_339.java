// Stand-in for Minecraft's ClickableWidget: position, size, message and visibility.
package net.minecraft;

public abstract class class_339 implements class_364 {
    public boolean field_22764 = true;
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    protected class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 getMessage() {
        return this.message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** Draws the widget only while it is visible. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (this.field_22764) {
            // The mouse position and delta are dropped here, whereas Minecraft also updates the
            // hover state and passes them on.
            this.renderWidget(context);
        }
    }

    protected abstract void renderWidget(class_332 context);
}
