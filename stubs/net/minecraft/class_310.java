// Stand-in for Minecraft's client: the player, world, text renderer, open screen and its task queue.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_327 field_1772 = new class_327();
    public class_437 screen;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Replaces the open screen; a new one is set up at the window's GUI size of 400 by 240. */
    public void method_1507(class_437 screen) {
        // The old screen is not told it was removed, unlike in Minecraft.
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 400, 240);
        }
    }

    public void method_63588(Runnable task) {
        this.tasks.add(task);
    }

    /** Runs the queued tasks on the client's own thread. */
    public void runTasks() {
        for (Runnable task = this.tasks.poll(); task != null; task = this.tasks.poll()) {
            task.run();
        }
    }
}
