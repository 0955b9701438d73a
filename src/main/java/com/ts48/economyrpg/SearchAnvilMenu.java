package com.ts48.economyrpg;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;

/**
 * An anvil whose rename box is a search box: the typed text is the query, and a click on the
 * result slot opens the shop's or the auction house's results.
 */
public class SearchAnvilMenu extends AnvilMenu {

    public enum SearchMode { SHOP, AUCTION }

    private static final int SLOT_RESULT = 2;

    private final ServerPlayer player;
    private final SearchMode mode;
    private String query = "";

    public SearchAnvilMenu(int containerId, Inventory playerInventory, SearchMode mode) {
        super(containerId, playerInventory);
        this.player = (ServerPlayer) playerInventory.player;
        this.mode = mode;
        // The rename box can only be typed in with an item in the input slot.
        getSlot(0).set(new ItemStack(Items.PAPER));
    }

    @Override
    public boolean setItemName(String itemName) {
        query = itemName;
        return super.setItemName(itemName);
    }

    @Override
    public void clicked(int slotId, int button, @NotNull ClickType clickType, @NotNull Player p) {
        if (slotId != SLOT_RESULT) return;
        player.closeContainer();
        if (mode == SearchMode.SHOP)
            ShopMenu.openSearchResults(player, query, 0);
        else
            AuctionMenu.openAuctionHouse(player, false, query, 0);
    }

    public static void openSearch(ServerPlayer player, SearchMode mode) {
        player.openMenu(new MenuProvider() {
            @Override public Component getDisplayName() {
                return Component.literal(mode == SearchMode.SHOP ? "§6🔍 Search Shop" : "§6🔍 Search Auctions");
            }
            @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                return new SearchAnvilMenu(id, inv, mode);
            }
        });
    }
}
