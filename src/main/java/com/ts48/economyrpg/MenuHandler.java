/*
 * Builds every chest menu in the mod from two maps keyed by slot: buttons to show and actions to
 * run. openMainMenu fills them with the balance and three navigation buttons. openChest turns any
 * such pair into a 54-slot menu over a fresh SimpleContainer, padding the unmapped slots with
 * panes. Its ChestMenu subclass replaces all click handling, so a click can only trigger a mapped
 * action.
 */
package com.ts48.economyrpg;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;

/**
 * The main menu, and the chest of buttons that the main, category and auction menus are built
 * on.
 */
public class MenuHandler {

    public static void openMainMenu(ServerPlayer player) {
        double balance = EconomyData.get(player.level().getServer().overworld()).getBalance(player.getUUID());
        Map<Integer, ItemStack> buttons = new HashMap<>();
        Map<Integer, Runnable> actions = new HashMap<>();
        // The balance button has no action and is read once when the menu opens, so it does not
        // change while the menu stays open.
        buttons.put(10, named(Items.GOLD_INGOT, "§6💰 Balance: §e$" + String.format("%.2f", balance)));
        buttons.put(12, named(Items.EMERALD, "§a🛒 Shop\n§7Buy items by category"));
        actions.put(12, () -> CategoryMenu.openCategoryMenu(player));
        buttons.put(14, named(Items.GOLD_BLOCK, "§6🏦 Auction House\n§7Buy & sell with players"));
        actions.put(14, () -> AuctionMenu.openAuctionHouse(player, false, null, 0));
        buttons.put(16, named(Items.CHEST, "§d📦 My AH Listings\n§7View & cancel your listings"));
        actions.put(16, () -> AuctionMenu.openMyAuctions(player));
        openChest(player, "§6§l⌂ Main Menu", buttons, actions);
    }

    /**
     * Every button label goes through here; newlines in the name carry the extra lines that the
     * menus add.
     */
    static ItemStack named(Item item, String name) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return stack;
    }

    /**
     * Opens a 9x6 chest with the buttons on filler. A click on a slot with an action closes the
     * chest and runs it; no click takes an item out.
     */
    static void openChest(ServerPlayer player, String title, Map<Integer, ItemStack> buttons, Map<Integer, Runnable> actions) {
        SimpleContainer container = new SimpleContainer(54);
        // Unmapped slots get a black pane named with a single space, and map keys outside 0..53
        // are ignored.
        for (int i = 0; i < 54; i++) container.setItem(i, buttons.getOrDefault(i, named(Items.BLACK_STAINED_GLASS_PANE, " ")));
        player.openMenu(new MenuProvider() {
            @Override public Component getDisplayName() {
                return Component.literal(title);
            }
            @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                return new ChestMenu(MenuType.GENERIC_9x6, id, inv, container, 6) {
                    @Override
                    public void clicked(int slotId, int button, @NotNull ClickType clickType, @NotNull Player clicker) {
                        // Not calling super cancels every vanilla move, including clicks on the
                        // player's own inventory slots (ids 54 and up), which have no action.
                        Runnable action = actions.get(slotId);
                        if (action == null) return;
                        // The chest is closed before the action runs, since most actions open a
                        // new menu for the same player.
                        player.closeContainer();
                        action.run();
                    }
                };
            }
        });
    }
}
