// Stand-in for Minecraft.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.ScoreHolder;
import net.minecraft.world.scores.Scoreboard;

public abstract class Player implements ScoreHolder {
    private final ServerLevel level;
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private int lastContainerId;
    public AbstractContainerMenu containerMenu;
    /** What the game client would show: the chat, the open menu's title and the dropped items. */
    public final List<Component> chat = new ArrayList<>();
    public Component menuTitle;
    public final List<ItemStack> dropped = new ArrayList<>();

    protected Player(ServerLevel level, String name) {
        this.level = level;
        this.name = name;
    }

    public ServerLevel level() {
        return level;
    }

    public UUID getUUID() {
        // Always the offline UUID derived from the name, not the profile's id.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getScoreboardName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    public Scoreboard getScoreboard() {
        return level.getServer().getScoreboard();
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        // The actionBar flag is ignored; every message goes to chat.
        chat.add(message);
    }

    public OptionalInt openMenu(MenuProvider provider) {
        // Ids count up without wrapping, where Minecraft cycles them from 1 to 100.
        containerMenu = provider.createMenu(++lastContainerId, inventory, this);
        menuTitle = provider.getDisplayName();
        return OptionalInt.of(lastContainerId);
    }

    public void closeContainer() {
        containerMenu = null;
        menuTitle = null;
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        dropped.add(stack);
    }
}
