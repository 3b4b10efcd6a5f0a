// Stand-in for Minecraft's Style: a colour and the bold flag.
package net.minecraft;

public class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, false);
    private final class_5251 color;
    private final boolean bold;

    private class_2583(class_5251 color, boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, this.bold);
    }

    class_2583 withFormatting(class_124 formatting) {
        // Any modifier sets bold here; Minecraft's Style keeps a separate flag for each modifier.
        return formatting.color < 0 ? new class_2583(this.color, true) : this.method_27703(new class_5251(formatting.color, formatting.name));
    }

    @Override
    public String toString() {
        String colorMark = this.color == null ? "" : this.color.toString();
        return this.bold ? (colorMark.isEmpty() ? "bold" : colorMark + ",bold") : colorMark;
    }
}
