// Stand-in for Minecraft's TextColor: an RGB value, named when it comes from a formatting colour.
package net.minecraft;

public class class_5251 {
    private final int rgb;
    private final String name;

    class_5251(int rgb, String name) {
        this.rgb = rgb;
        this.name = name;
    }

    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb, null);
    }

    @Override
    public String toString() {
        return this.name != null ? this.name : String.format("#%06X", this.rgb);
    }
}
