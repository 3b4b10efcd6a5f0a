/*
 * Builds a two-mode screen: a settings view with toggles for tier nametags and their position, and
 * a leaderboard view. The leaderboard view has a searchable, sortable player list on the left and
 * the selected player's per-mode profile on the right. The init method creates every widget once,
 * and refreshWidgets switches their visibility by the showLeaderboard flag, so changing modes
 * never rebuilds them. updateSearch filters and sorts the cached tiers from IronTiersAPI into the
 * list, and fetches a player asynchronously when nothing local matches a plausible username.
 * Rendering reads the list's selected entry each frame, and closing first drops from the
 * leaderboard back to the settings view.
 */
package tiers.iron.client.gui;

import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import tiers.iron.client.api.IronTiersAPI;
import tiers.iron.client.api.TierData;

@Environment(EnvType.CLIENT)
public class IronTiersScreen extends class_437 {

    private final class_437 parent;
    /**
     * Title drawn in the settings view; refreshWidgets swaps its translation key to match the
     * current mode, while the superclass title stays fixed.
     */
    private class_2561 displayedTitle;

    private class_342 searchField;
    private TierListWidget listWidget;
    private class_4185 sortButton;
    private class_4185 backToConfigButton;
    /**
     * True orders the list by total points and false by the count of tested modes; both orders are
     * descending.
     */
    private boolean sortByPoints = true;
    private class_4185 toggleTagsButton;
    private class_4185 togglePositionButton;
    private class_4185 viewLeaderboardButton;
    private boolean showLeaderboard = false;
    /**
     * Prefills the search box on init; only the player-name constructor sets it.
     */
    private String initialSearch = "";

    public IronTiersScreen(class_437 parent, boolean showLeaderboard) {
        super(class_2561.method_43471("gui.irontiers.config_title"));
        this.parent = parent;
        this.showLeaderboard = showLeaderboard;
        this.displayedTitle = class_2561.method_43471("gui.irontiers.config_title");
    }

    /**
     * Opens straight into the leaderboard with the given name already searched, so the search and
     * any remote fetch run during init.
     */
    public IronTiersScreen(String targetPlayer) {
        this(null, true);
        this.initialSearch = targetPlayer;
    }

    public IronTiersScreen(class_437 parent) { this(parent, false); }

    public IronTiersScreen(boolean showLeaderboard) { this(null, showLeaderboard); }

    public IronTiersScreen() { this(null, false); }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Left half of the screen less a 15-pixel margin, shared by the search field, sort button,
        // list and back button; for example, a 400-wide screen gives 185.
        int leftPanelWidth = this.field_22789 / 2 - 15;

        this.searchField = new class_342(this.field_22793, 15, 12, leftPanelWidth, 18, class_2561.method_43470("Search Player..."));
        this.searchField.method_1852(this.initialSearch);
        // Every text change reruns the filter, so the list updates while typing.
        this.searchField.method_1863(this::updateSearch);
        this.method_37063(this.searchField);

        // Toggling relabels the button and reruns the current query, so the list reorders at once.
        this.sortButton = class_4185.method_46430(class_2561.method_43470(this.sortByPoints ? "Sort: Points" : "Sort: Tested"), button -> {
            this.sortByPoints = !this.sortByPoints;
            button.method_25355(class_2561.method_43470(this.sortByPoints ? "Sort: Points" : "Sort: Tested"));
            this.updateSearch(this.searchField.method_1882());
        }).method_46434(15, 34, leftPanelWidth, 18).method_46431();
        this.method_37063(this.sortButton);

        // The list starts at y 55, below the sort button, and is 85 pixels shorter than the
        // screen, which leaves room for the back button at the bottom; rows are 25 pixels high.
        this.listWidget = new TierListWidget(this.field_22787, leftPanelWidth, this.field_22790 - 85, 55, 25);
        this.method_37063(this.listWidget);

        this.backToConfigButton = class_4185.method_46430(class_2561.method_43470("Back to Config"), button -> {
            this.showLeaderboard = false;
            this.refreshWidgets();
        }).method_46434(15, this.field_22790 - 25, leftPanelWidth, 20).method_46431();
        this.method_37063(this.backToConfigButton);

        String initialTagLabel = IronTiersAPI.isNametagsEnabled() ? "Disable Tiers" : "Enable Tiers";
        this.toggleTagsButton = class_4185.method_46430(class_2561.method_43470(initialTagLabel), button -> {
            // The setting is written through IronTiersAPI, and the new label is read back from it.
            IronTiersAPI.setNametagsEnabled(!IronTiersAPI.isNametagsEnabled());
            button.method_25355(class_2561.method_43470(IronTiersAPI.isNametagsEnabled() ? "Disable Tiers" : "Enable Tiers"));
        }).method_46434(this.field_22789 / 2 - 100, 30, 200, 20).method_46431();
        this.method_37063(this.toggleTagsButton);

        String initialPosLabel = IronTiersAPI.isTagPositionLeft() ? "Position: Left" : "Position: Right";
        this.togglePositionButton = class_4185.method_46430(class_2561.method_43470(initialPosLabel), button -> {
            IronTiersAPI.setTagPositionLeft(!IronTiersAPI.isTagPositionLeft());
            button.method_25355(class_2561.method_43470(IronTiersAPI.isTagPositionLeft() ? "Position: Left" : "Position: Right"));
        }).method_46434(this.field_22789 / 2 - 100, 55, 200, 20).method_46431();
        this.method_37063(this.togglePositionButton);

        this.viewLeaderboardButton = class_4185.method_46430(class_2561.method_43470("View Leaderboard"), button -> {
            this.showLeaderboard = true;
            this.refreshWidgets();
            // Searching on entry refills the list from the current cache each time the leaderboard
            // opens.
            this.updateSearch(this.searchField.method_1882());
        }).method_46434(this.field_22789 / 2 - 100, this.field_22790 / 2 + 10, 200, 20).method_46431();
        this.method_37063(this.viewLeaderboardButton);

        // Must run after all seven widgets exist, because refreshWidgets touches each of them.
        this.refreshWidgets();

        // Only the leaderboard view needs a filled list at init; the settings view fills it later
        // through the View Leaderboard button.
        if (this.showLeaderboard) {
            this.updateSearch(this.initialSearch);
        }
    }

    /**
     * Shows exactly one group, either the four leaderboard widgets or the three settings widgets,
     * then swaps the title key to match.
     */
    private void refreshWidgets() {
        this.searchField.field_22764 = this.showLeaderboard;
        this.sortButton.field_22764 = this.showLeaderboard;
        this.listWidget.field_22764 = this.showLeaderboard;
        this.backToConfigButton.field_22764 = this.showLeaderboard;

        this.toggleTagsButton.field_22764 = !this.showLeaderboard;
        this.togglePositionButton.field_22764 = !this.showLeaderboard;
        this.viewLeaderboardButton.field_22764 = !this.showLeaderboard;

        this.displayedTitle = class_2561.method_43471(this.showLeaderboard ? "gui.irontiers.title" : "gui.irontiers.config_title");
    }

    private void updateSearch(String query) {
        // The query is lowercased and trimmed for matching, so an empty query matches every cached
        // entry that has a username.
        String lowerQuery = query.toLowerCase().trim();
        List<TierData> filtered = IronTiersAPI.getAllCachedTiers().values().stream()
                .filter(data -> data != null && data.username != null && data.username.toLowerCase().contains(lowerQuery))
                .sorted((a, b) -> {
                    // Arguments are passed b before a so higher values come first; for example,
                    // totals of 120 and 80 put the 120 player on top.
                    if (this.sortByPoints) {
                        return Integer.compare(IronTiersAPI.getPlayerTotalPoints(b), IronTiersAPI.getPlayerTotalPoints(a));
                    }
                    return Integer.compare(IronTiersAPI.getPlayerTestedModesCount(b), IronTiersAPI.getPlayerTestedModesCount(a));
                })
                .collect(Collectors.toList());

        // A remote lookup runs only when nothing local matches and the raw, untrimmed query has 3
        // to 16 letters, digits or underscores; "ab" or "a b" never trigger a fetch.
        if (filtered.isEmpty() && query.length() >= 3 && query.length() <= 16 && query.matches("[a-zA-Z0-9_]+")) {
            IronTiersAPI.fetchPlayer(query).thenAccept(data -> {
                // A reply with no data, or one arriving when the client field is null, is dropped.
                if (data != null && this.field_22787 != null) {
                    this.field_22787.method_63588(() -> {
                        // The fetched player is applied only if the search box still holds the
                        // same name, ignoring case and outer spaces, so a slow reply cannot
                        // overwrite the results of a newer query.
                        if (this.searchField.method_1882().trim().equalsIgnoreCase(query)) {
                            this.listWidget.setEntries(List.of(data));
                            if (!this.listWidget.method_25396().isEmpty()) {
                                // Selects the single fetched entry so the profile panel shows it
                                // straight away.
                                this.listWidget.method_25313(this.listWidget.method_25396().get(0));
                            }
                        }
                    });
                }
            });
        }

        // This runs before any fetch completes, so in the fetch case the list is emptied first and
        // the fetched entry replaces it later.
        this.listWidget.setEntries(filtered);

        // Selects the first row when the list has rows but no selection, so the profile panel has
        // a player to show.
        if (this.listWidget.method_25396().size() > 0 && this.listWidget.method_25334() == null) {
            this.listWidget.method_25313(this.listWidget.method_25396().get(0));
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        // The settings view draws only the title and a centred 32x32 icon here; its buttons come
        // from the superclass render call above.
        if (!this.showLeaderboard) {
            context.method_27534(this.field_22793, this.displayedTitle, this.field_22789 / 2, 8, 0xFFFFFFFF);

            net.minecraft.class_2960 iconBadge = net.minecraft.class_2960.method_60655("irontiers", "textures/gui/icon.png");
            context.method_25290(net.minecraft.class_10799.field_56883, iconBadge, this.field_22789 / 2 - 16, this.field_22790 / 2 - 25, 0F, 0F, 32, 32, 32, 32);
        } else {
            // The right panel starts 10 pixels past the middle, and its translucent backing runs
            // to 15 pixels from the right edge and 25 from the bottom.
            int startX = this.field_22789 / 2 + 10;
            int startY = 12;

            context.method_25294(startX - 5, startY, this.field_22789 - 15, this.field_22790 - 25, 0xAA000000);

            TierListWidget.TierEntry selectedEntry = this.listWidget.method_25334();
            if (selectedEntry != null && selectedEntry.data != null) {
                TierData data = selectedEntry.data;

                context.method_51439(this.field_22793, class_2561.method_43470("Player Profile").method_27695(net.minecraft.class_124.field_1065, net.minecraft.class_124.field_1067), startX + 10, startY + 10, 0xFFFFFFFF, true);

                context.method_51439(this.field_22793, class_2561.method_43470("Name: " + data.username).method_27692(net.minecraft.class_124.field_1068), startX + 10, startY + 25, 0xFFFFFFFF, true);
                context.method_51439(this.field_22793, class_2561.method_43470("Points: " + IronTiersAPI.getPlayerTotalPoints(data) + " pts").method_27692(net.minecraft.class_124.field_1080), startX + 10, startY + 38, 0xFFFFFFFF, true);

                int rankNum = IronTiersAPI.getPlayerLeaderboardRank(data);
                // A missing region shows as NA; the rank number from IronTiersAPI is shown
                // unchanged.
                String regionString = "Region: " + (data.region != null ? data.region : "NA") + "  #" + rankNum;
                context.method_51439(this.field_22793, class_2561.method_43470(regionString).method_27692(net.minecraft.class_124.field_1080), startX + 110, startY + 38, 0xFFFFFFFF, true);

                // Simple horizontal line
                context.method_25294(startX + 10, startY + 52, this.field_22789 - 25, startY + 53, 0xFF444444);

                int gridY = startY + 62;
                // The three arrays are parallel by index, holding the data key, display label and
                // icon file name of each mode; they must keep the same length and order.
                String[] MODES = {"sword", "axe", "uhc", "smp", "pot", "og_vanilla", "spear_mace", "crystal"};
                String[] FRIENDLY_MODES = {"OP Sword", "Axe", "UHC", "SMP", "Pot", "OG Vanilla", "Spear Mace", "Crystal"};
                String[] ICONS = {"op_sword", "axe", "uhc", "smp", "pot", "og_vanilla", "spear_mace", "crystal"};

                for (int i = 0; i < MODES.length; i++) {
                    String modeName = MODES[i];
                    // A mode missing from tiers is passed on as Unranked; divisions are optional
                    // and may be null.
                    String tierBase = data.tiers.getOrDefault(modeName, "Unranked");
                    String division = data.tier_divisions != null ? data.tier_divisions.get(modeName) : null;
                    String formattedTier = IronTiersAPI.formatTier(tierBase, division);
                    // Only tiers that IronTiersAPI could format get the Retired suffix; a null
                    // result reads as Unranked.
                    if (formattedTier == null) {
                        formattedTier = "Unranked";
                    } else {
                        boolean isRetired = IronTiersAPI.isRetired(data, modeName);
                        if (isRetired) {
                            formattedTier += " (Retired)";
                        }
                    }

                    net.minecraft.class_2960 icon = net.minecraft.class_2960.method_60655("irontiers", "textures/gui/" + ICONS[i] + ".png");
                    context.method_25290(net.minecraft.class_10799.field_56883, icon, startX + 10, gridY, 0F, 0F, 12, 12, 12, 12);

                    context.method_51433(this.field_22793, FRIENDLY_MODES[i] + ":", startX + 26, gridY + 2, 0xFFAAAAAA, false);

                    // The tier text goes 5 pixels after the measured label, so a longer label such
                    // as OG Vanilla pushes its tier further right.
                    int labelWidth = this.field_22793.method_1727(FRIENDLY_MODES[i] + ":");
                    context.method_51433(this.field_22793, formattedTier, startX + 26 + labelWidth + 5, gridY + 2, 0xFFFFFFFF, false);

                    // Each row is 14 pixels, 12 for the icon plus a 2-pixel gap, so the eight
                    // modes take 112 pixels.
                    gridY += 14;
                }
            } else {
                // Centred horizontally in the right panel, between startX and 15 pixels from the
                // right edge.
                context.method_27534(this.field_22793, class_2561.method_43470("Select a player in the list"), startX + (this.field_22789 - 15 - startX) / 2, this.field_22790 / 2, 0xFFAAAAAA);
            }
        }
    }

    @Override
    public void method_25419() {
        // Closing in leaderboard mode only returns to the settings view; a second close leaves the
        // screen.
        if (this.showLeaderboard) {
            this.showLeaderboard = false;
            this.refreshWidgets();
        } else {
            // Returns to the screen this one was opened from; with no parent, back to the game.
            this.field_22787.method_1507(this.parent);
        }
    }
}
