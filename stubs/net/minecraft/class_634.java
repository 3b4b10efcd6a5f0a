// Stand-in for Minecraft's ClientPlayNetworkHandler, handed to join listeners.
package net.minecraft;

public class class_634 {
}
