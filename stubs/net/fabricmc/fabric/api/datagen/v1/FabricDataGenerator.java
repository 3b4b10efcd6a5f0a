// Stand-in for Fabric API's FabricDataGenerator: the packs a mod creates, each with its providers.
package net.fabricmc.fabric.api.datagen.v1;

import java.util.ArrayList;
import java.util.List;

public class FabricDataGenerator {
    private final List<Pack> packs = new ArrayList<>();

    public Pack createPack() {
        Pack pack = new Pack();
        this.packs.add(pack);
        return pack;
    }

    /** Runs each pack's providers and prints what ran. */
    public void run() {
        for (int i = 0; i < this.packs.size(); ++i) {
            this.packs.get(i).providers.forEach(Runnable::run);
            System.out.println("datagen: pack " + (i + 1) + " ran " + this.packs.get(i).providers.size() + " providers");
        }
    }

    public static class Pack {
        private final List<Runnable> providers = new ArrayList<>();
    }
}
