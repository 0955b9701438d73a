// Stand-in for Minecraft: the items the mod names, registered under their field names.
package net.minecraft.world.item;

import java.lang.reflect.Field;

import net.minecraft.core.registries.BuiltInRegistries;

public class Items {
    public static final Item AIR = new Item(), ARROW = new Item(), BARRIER = new Item(),
            BEACON = new Item(), BLACK_STAINED_GLASS_PANE = new Item(),
            CHAINMAIL_BOOTS = new Item(), CHAINMAIL_CHESTPLATE = new Item(),
            CHAINMAIL_HELMET = new Item(), CHAINMAIL_LEGGINGS = new Item(), CHEST = new Item(),
            COMPASS = new Item(), DIAMOND = new Item(), DIAMOND_AXE = new Item(),
            DIAMOND_BOOTS = new Item(), DIAMOND_CHESTPLATE = new Item(),
            DIAMOND_HELMET = new Item(), DIAMOND_HOE = new Item(), DIAMOND_LEGGINGS = new Item(),
            DIAMOND_PICKAXE = new Item(), DIAMOND_SHOVEL = new Item(), DIAMOND_SWORD = new Item(),
            DRAGON_EGG = new Item(), DRAGON_HEAD = new Item(), ECHO_SHARD = new Item(),
            ELYTRA = new Item(), EMERALD = new Item(), ENCHANTED_BOOK = new Item(),
            ENCHANTED_GOLDEN_APPLE = new Item(), GOLDEN_APPLE = new Item(),
            GOLDEN_BOOTS = new Item(), GOLDEN_CHESTPLATE = new Item(), GOLDEN_HELMET = new Item(),
            GOLDEN_LEGGINGS = new Item(), GOLD_BLOCK = new Item(), GOLD_INGOT = new Item(),
            HEART_OF_THE_SEA = new Item(), IRON_BOOTS = new Item(), IRON_CHESTPLATE = new Item(),
            IRON_HELMET = new Item(), IRON_INGOT = new Item(), IRON_LEGGINGS = new Item(),
            LEATHER_BOOTS = new Item(), LEATHER_CHESTPLATE = new Item(),
            LEATHER_HELMET = new Item(), LEATHER_LEGGINGS = new Item(), MACE = new Item(),
            NETHER_STAR = new Item(), PAPER = new Item(), SHULKER_BOX = new Item(),
            TOTEM_OF_UNDYING = new Item(), TRIDENT = new Item(), TURTLE_SPAWN_EGG = new Item(),
            WITHER_SKELETON_SKULL = new Item();

    static {
        try {
            // Registers only these items, keyed by lowercase field name, not by each item's own
            // id.
            for (Field field : Items.class.getFields())
                BuiltInRegistries.ITEM.register(field.getName().toLowerCase(), (Item) field.get(null));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
