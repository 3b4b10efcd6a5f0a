// Stand-in for Minecraft's Element, a part of a screen.
package net.minecraft;

public interface class_364 {
}
