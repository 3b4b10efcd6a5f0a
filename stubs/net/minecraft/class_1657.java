// Stand-in for Minecraft's PlayerEntity: a game profile, and messages to chat or above the hotbar.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1297 {
    private final GameProfile profile;

    public class_1657(GameProfile profile) {
        super(class_2561.method_43470(profile.name()));
        this.profile = profile;
    }

    public GameProfile method_7334() {
        return this.profile;
    }

    /**
     * Prints to standard output, where Minecraft shows the message in chat or above the hotbar.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "hotbar: " : "chat: ") + message);
    }
}
