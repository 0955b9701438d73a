/*
 * Builds the shop's category chooser. CATEGORIES and ICONS are paired by index, and pair i goes
 * into slot 9 + i with an action that opens that category's page 0 in ShopMenu.
 */
package com.ts48.economyrpg;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * One icon per shop category; a click opens that category's first page.
 */
public class CategoryMenu {

    private static final String[] CATEGORIES = {
        ShopMenu.CATEGORY_WEAPONS, ShopMenu.CATEGORY_TOOLS, ShopMenu.CATEGORY_ARMOR,
        ShopMenu.CATEGORY_FOOD, ShopMenu.CATEGORY_BLOCKS, ShopMenu.CATEGORY_ENCHANTMENTS,
        ShopMenu.CATEGORY_MATERIALS, ShopMenu.CATEGORY_VALUABLES, ShopMenu.CATEGORY_OTHER,
    };
    /**
     * Must match CATEGORIES in length and order, because ICONS[i] is the icon for CATEGORIES[i]; a
     * shorter array would throw in the loop.
     */
    private static final Item[] ICONS = {
        Items.DIAMOND_SWORD, Items.DIAMOND_PICKAXE, Items.DIAMOND_CHESTPLATE,
        Items.GOLDEN_APPLE, Items.GOLD_BLOCK, Items.ENCHANTED_BOOK,
        Items.IRON_INGOT, Items.TOTEM_OF_UNDYING, Items.TURTLE_SPAWN_EGG,
    };

    public static void openCategoryMenu(ServerPlayer player) {
        Map<Integer, ItemStack> buttons = new HashMap<>();
        Map<Integer, Runnable> actions = new HashMap<>();
        // The nine categories fill the middle row, slots 9..17.
        for (int i = 0; i < CATEGORIES.length; i++) {
            String category = CATEGORIES[i];
            buttons.put(9 + i, MenuHandler.named(ICONS[i], "§6" + ShopMenu.categoryDisplayName(category)));
            // The local category gives each lambda its own value; slot 15, for example, is index 6
            // and opens materials.
            actions.put(9 + i, () -> ShopMenu.openShopWithCategory(player, category, 0));
        }
        MenuHandler.openChest(player, "§6§l🛒 Shop Categories", buttons, actions);
    }
}
