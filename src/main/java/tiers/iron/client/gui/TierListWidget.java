/*
 * A scrollable list of player rows for the leaderboard view, sized from the width passed at
 * construction. setEntries replaces all rows at once and skips null data. Each TierEntry draws its
 * player's name and point total, then a row of small icons, one for each mode with a real tier,
 * placed left to right after the measured text.
 */
package tiers.iron.client.gui;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4280;

import org.jspecify.annotations.Nullable;

import tiers.iron.client.api.IronTiersAPI;
import tiers.iron.client.api.TierData;

@Environment(EnvType.CLIENT)
public class TierListWidget extends class_4280<TierListWidget.TierEntry> {
    /**
     * Width kept from the constructor; the row width and the value overridden below it are derived
     * from this.
     */
    private final int listWidth;

    public TierListWidget(class_310 client, int width, int height, int y, int itemHeight) {
        super(client, width, height, y, itemHeight);
        this.listWidth = width;
    }

    /**
     * Rows are 25 pixels narrower than the list, and the next override returns the width minus 10;
     * a width of 185 gives 160 and 175.
     */
    @Override
    public int method_25322() { return this.listWidth - 25; }

    @Override
    protected int method_65507() { return this.listWidth - 10; }

    /**
     * Every entry takes this as its left edge; 15 lines up with the screen's left-hand widgets.
     */
    @Override
    public int method_25342() { return 15; }

    /**
     * Clears the existing rows before adding, so each call fully replaces the list.
     */
    public void setEntries(List<TierData> dataList) {
        this.method_25339();
        for (TierData data : dataList) {
            if (data != null) this.method_25321(new TierEntry(data));
        }
    }

    /**
     * Returns whatever method_25336 gives in place of the default result, which may be null.
     */
    @Override
    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    @Environment(EnvType.CLIENT)
    public class TierEntry extends class_4280.class_4281<TierEntry> {
        public final TierData data;
        /**
         * Parallel arrays: MODES holds tier keys and ICONS the matching texture names, so index 0
         * maps sword to op_sword.
         */
        private final String[] MODES = {"sword", "axe", "uhc", "smp", "pot", "og_vanilla", "spear_mace", "crystal"};
        private final String[] ICONS = {"op_sword", "axe", "uhc", "smp", "pot", "og_vanilla", "spear_mace", "crystal"};

        public TierEntry(TierData data) { this.data = data; }

        @Override
        public void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            // The row index is looked up on every draw; a row that is no longer in the list draws
            // nothing.
            int index = TierListWidget.this.method_25396().indexOf(this);
            if (index < 0) return;

            int entryX = TierListWidget.this.method_25342();
            int entryY = TierListWidget.this.method_25337(index);

            int totalPoints = IronTiersAPI.getPlayerTotalPoints(data);

            String renderText = (data.username != null ? data.username : "Unknown") + " (" + totalPoints + " pts)";
            context.method_51433(class_310.method_1551().field_1772, renderText, entryX + 5, entryY + 5, 0xFFFFFFFF, true);

            int textWidth = class_310.method_1551().field_1772.method_1727(renderText);
            // Icons begin 10 pixels after the end of the text, because the text itself starts at
            // entryX + 5.
            int currentX = entryX + 15 + textWidth;

            // The name and points still draw when tiers is null; only the icons are skipped.
            if (data.tiers == null) return;

            for (int i = 0; i < MODES.length; i++) {
                String modeName = MODES[i];
                if (data.tiers.containsKey(modeName)) {
                    String tierBase = data.tiers.get(modeName);
                    // Untested modes (blank, the literal text "null" or "unranked") get no icon and
                    // take no space.
                    if (tierBase == null || tierBase.equalsIgnoreCase("null") || tierBase.isEmpty() || tierBase.equalsIgnoreCase("unranked")) continue;
                    
                    // Tiny icon, no number
                    net.minecraft.class_2960 icon = net.minecraft.class_2960.method_60655("irontiers", "textures/gui/" + ICONS[i] + ".png");
                    context.method_25290(net.minecraft.class_10799.field_56883, icon, currentX, entryY + 3, 0F, 0F, 12, 12, 12, 12);
                    // Each shown icon moves the next one 14 pixels right: 12 for its width plus a
                    // 2-pixel gap.
                    currentX += 14;
                }
            }
        }

        /**
         * Narration falls back to Unknown, matching the name drawn in the row.
         */
        @Override public class_2561 method_37006() { return class_2561.method_43469("narrator.select", data.username != null ? data.username : "Unknown"); }
    }
}
