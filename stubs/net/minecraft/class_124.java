// Stand-in for Minecraft's Formatting: the colours and the bold modifier the mod uses.
package net.minecraft;

public enum class_124 {
    field_1060("green", 0x55FF55),
    field_1061("red", 0xFF5555),
    field_1068("white", 0xFFFFFF),
    field_1080("gray", 0xAAAAAA),
    field_1065("gold", 0xFFAA00),
    field_1067("bold", -1);

    final String name;
    /** The RGB colour, or -1 for a modifier. */
    final int color;

    class_124(String name, int color) {
        this.name = name;
        this.color = color;
    }
}
