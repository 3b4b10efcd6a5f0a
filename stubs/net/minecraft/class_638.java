// Stand-in for Minecraft's ClientWorld: the players in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 {
    private final List<class_742> players = new ArrayList<>();

    public List<class_742> method_18456() {
        return this.players;
    }
}
