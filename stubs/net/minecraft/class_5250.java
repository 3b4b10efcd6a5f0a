// Stand-in for Minecraft's MutableText: literal or translatable content, a style, and siblings in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class class_5250 implements class_2561 {
    /** The loaded en_us language; a key it lacks stands for itself. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    private String content() {
        if (this.literal != null) {
            return this.literal;
        }
        String text = LANGUAGE.getOrDefault(this.key, this.key);
        for (Object arg : this.args) {
            // A text argument is flattened to its string, so its style is lost, whereas Minecraft
            // keeps argument texts as styled parts.
            String value = arg instanceof class_2561 argText ? argText.getString() : String.valueOf(arg);
            // Only bare %s is filled, in order, whereas Minecraft also handles numbered %1$s forms
            // and %% escapes.
            text = text.replaceFirst("%s", Matcher.quoteReplacement(value));
        }
        return text;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(this.content());
        this.siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    @Override
    public List<class_2561> method_10855() {
        return this.siblings;
    }

    public class_5250 method_10852(class_2561 text) {
        this.siblings.add(text);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.style = this.style.withFormatting(formatting);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 formatting : formattings) {
            this.method_27692(formatting);
        }
        return this;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** The text as the host prints it: styles marked as [colour,bold]...[/], private-use glyphs as \\uE001. */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (char c : this.content().toCharArray()) {
            builder.append(c >= '\ue000' && c <= '\uf8ff' ? String.format("\\u%04X", (int) c) : String.valueOf(c));
        }
        this.siblings.forEach(builder::append);
        String marks = this.style.toString();
        return marks.isEmpty() ? builder.toString() : "[" + marks + "]" + builder + "[/]";
    }
}
