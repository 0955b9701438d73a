/*
 * Builds a server-side, chest-style shop screen over a static price catalogue and sells items from
 * it for in-game money. The catalogue is a shared map filled once, on first use of any static
 * lookup, from a fixed list of enchanted books, a trident entry, every vanilla registry item that
 * passes the exclusion filter, and finally hand-set overrides. Each menu instance takes either one
 * category's entries or a search result list, shows up to 44 of them per page with tax-adjusted
 * prices, and keeps the bottom row for navigation. Clicks are handled entirely in clicked:
 * navigation buttons close this container and open another menu, while item slots charge the
 * player's balance in EconomyData and hand over copies of the catalogue stack.
 */
package com.ts48.economyrpg;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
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
import org.jetbrains.annotations.Nullable;

/**
 * Page, category and item list are fixed at construction, so every page or category change opens a
 * new instance rather than mutating this one.
 */
public class ShopMenu extends ChestMenu {

    /**
     * Category keys are stored in each ShopItem and form the second half of catalogue keys
     * "id:category", so one item can sit under several categories at once; "search" is used
     * separately as the category of result menus.
     */
    public static final String CATEGORY_WEAPONS     = "weapons";
    public static final String CATEGORY_TOOLS       = "tools";
    public static final String CATEGORY_ARMOR       = "armor";
    public static final String CATEGORY_FOOD        = "food";
    public static final String CATEGORY_BLOCKS      = "blocks";
    public static final String CATEGORY_ENCHANTMENTS = "enchantments";
    public static final String CATEGORY_MATERIALS   = "materials";
    public static final String CATEGORY_VALUABLES   = "valuables";
    public static final String CATEGORY_OTHER       = "other";

    /**
     * Six rows of nine slots give the 54-slot container that the GENERIC_9x6 menu type expects, so
     * ROWS and SLOTS must stay consistent with that type.
     */
    private static final int ROWS = 6;
    private static final int SLOTS = 54;

    /**
     * Slots 0 to 43 hold catalogue items, so ITEMS_PER_PAGE must equal ITEM_END - ITEM_START + 1;
     * slot 44 only ever gets filler and reacts to no click.
     */
    private static final int ITEM_START    = 0;
    private static final int ITEM_END      = 43;
    private static final int ITEMS_PER_PAGE = 44;

    /**
     * Bottom-row control slots 45 to 53; clicked compares slot ids against these constants, so a
     * moved button needs its handler branch kept in step. Balance (45) and the page indicator (49)
     * are display only and fall through clicked with no effect.
     */
    private static final int SLOT_BALANCE      = 45;
    private static final int SLOT_PREV         = 46;
    private static final int SLOT_SEARCH       = 47;
    private static final int SLOT_MY_LISTINGS  = 48;
    private static final int SLOT_PAGE         = 49;
    private static final int SLOT_AH           = 50;
    private static final int SLOT_MAIN_MENU    = 51;
    private static final int SLOT_NEXT         = 52;
    private static final int SLOT_BACK         = 53;

    /**
     * Catalogue entry: the stack that is shown and copied on purchase, its base buy price before
     * the wealth tax, a sell price, and the category it is filed under.
     */
    public static class ShopItem {
        public final ItemStack stack;
        public final double price;
        public final double sellPrice;
        public final String category;

        public ShopItem(ItemStack stack, double price, String category) {
            this.stack = stack;
            this.price = price;
            // Default sell price is 40% of the buy price rounded to cents, e.g. 2200.0 gives 880.0
            // and 7.0 gives 2.8. The sell line in buildMenu reads Config.ITEM_PRICES instead of
            // this field.
            this.sellPrice = Math.round((price * 0.4) * 100.0) / 100.0;
            this.category = category;
        }

        public ShopItem(ItemStack stack, double price, double sellPrice, String category) {
            this.stack = stack;
            this.price = price;
            this.sellPrice = sellPrice;
            this.category = category;
        }
    }

    /**
     * Catalogue shared by all menus, keyed by "registryId:category" for registry items and
     * "enchant:Name" for books. Insertion order is kept, so category lists, searches and
     * getItemById see entries in first-added order, and a later put on an existing key replaces
     * the value without moving it.
     */
    private static final Map<String, ShopItem> itemDatabase = new LinkedHashMap<>();
    /**
     * Set once the catalogue has been filled; each static lookup checks it before reading
     * itemDatabase.
     */
    private static volatile boolean initialized = false;

    private final SimpleContainer shopInventory;
    private final ServerPlayer player;
    /**
     * Entries this menu pages over: either one category's list or the search results it was given.
     */
    private final List<ShopItem> items;
    /**
     * Category key, or "search" for result menus; clicked uses it to decide which kind of menu to
     * reopen when paging.
     */
    private final String category;
    /**
     * Query text for result menus, null for category menus.
     */
    private final String searchQuery;
    /**
     * Zero-based page index, already clamped into the range 0 to totalPages - 1.
     */
    private final int currentPage;
    private final int totalPages;

    public ShopMenu(int containerId, Inventory playerInventory, String category, int page) {
        super(MenuType.GENERIC_9x6, containerId, playerInventory, new SimpleContainer(SLOTS), ROWS);
        // The cast requires a server-side player; balances, messages and menu changes all go
        // through this field rather than the click's player argument.
        this.player = (ServerPlayer) playerInventory.player;
        this.category = category;
        this.searchQuery = null;
        this.shopInventory = (SimpleContainer) this.getContainer();
        // getItemsByCategory fills the catalogue on first use, so opening any category menu is
        // enough to build it.
        this.items = getItemsByCategory(category);
        // There is at least one page even for an empty list; e.g. 45 items give ceil(45 / 44) = 2
        // pages and 0 items give 1.
        this.totalPages = Math.max(1, (int) Math.ceil(items.size() / (double) ITEMS_PER_PAGE));
        // An out-of-range page is clamped rather than rejected: page 5 with 2 pages opens index 1,
        // and -1 opens index 0.
        this.currentPage = Math.max(0, Math.min(page, totalPages - 1));
        buildMenu();
    }

    /**
     * Public entry for search results always starts at the first page; the private constructor
     * below takes a page for paging between result pages.
     */
    public ShopMenu(int containerId, Inventory playerInventory, List<ShopItem> searchResults, String query) {
        this(containerId, playerInventory, searchResults, query, 0);
    }

    private ShopMenu(int containerId, Inventory playerInventory, List<ShopItem> searchResults, String query, int page) {
        super(MenuType.GENERIC_9x6, containerId, playerInventory, new SimpleContainer(SLOTS), ROWS);
        this.player = (ServerPlayer) playerInventory.player;
        // Marks this as a result menu so clicked reruns the search, not a category lookup, when
        // paging.
        this.category = "search";
        this.searchQuery = query;
        this.shopInventory = (SimpleContainer) this.getContainer();
        this.items = searchResults;
        this.totalPages = Math.max(1, (int) Math.ceil(items.size() / (double) ITEMS_PER_PAGE));
        this.currentPage = Math.max(0, Math.min(page, totalPages - 1));
        buildMenu();
    }

    /**
     * Redraws all 54 slots from the current page and the player's balance; handleBuy calls it
     * again after a sale so the balance and tax-adjusted prices refresh.
     */
    private void buildMenu() {
        // Every slot starts as filler, so stale stacks from a previous draw and the unused item
        // slots on a short last page never remain.
        for (int i = 0; i < SLOTS; i++) shopInventory.setItem(i, createFiller());

        // Balances are read from the overworld's EconomyData whatever dimension the player is in.
        EconomyData eco = EconomyData.get(player.level().getServer().overworld());
        double playerBalance = eco.getBalance(player.getUUID());
        // One multiplier derived from the current balance scales every price drawn on this page.
        double taxMultiplier = PricingUtil.getTaxMultiplier(playerBalance);

        // Page window: page index 1 covers list indexes 44 to 87, clipped to the list size, and
        // list index i is drawn in slot i - start.
        int start = currentPage * ITEMS_PER_PAGE;
        int end = Math.min(start + ITEMS_PER_PAGE, items.size());

        for (int i = start; i < end; i++) {
            ShopItem si = items.get(i);
            ItemStack display = si.stack.copy();
            // Unit and 64-stack prices are rounded to cents; with a base of 40.0 and a multiplier
            // of 1.25, single is 50.0 and bulk64 is 3200.0. The amount actually charged is
            // computed again in handleBuy through PricingUtil.getDynamicPrice.
            double single = Math.round((si.price * taxMultiplier) * 100.0) / 100.0;
            double bulk64 = Math.round((single * 64) * 100.0) / 100.0;

            // The sell line appears only when Config.ITEM_PRICES has an entry for the full
            // registry id, such as "minecraft:diamond"; every custom-named book shares the
            // enchanted book's id.
            String itemId = BuiltInRegistries.ITEM.getKey(si.stack.getItem()).toString();
            Double sellPrice = Config.ITEM_PRICES.get(itemId);
            String sellLine = sellPrice != null
                    ? "\n§7Sell price:   §c$" + String.format("%.2f", sellPrice) + " §8(/sell hand)"
                    : "";

            // Name, both buy prices, the optional sell price and click hints are packed into one
            // multi-line custom name; it is set on a copy, so the catalogue stack keeps its own
            // name.
            display.set(DataComponents.CUSTOM_NAME, Component.literal(
                    si.stack.getHoverName().getString() + "\n" +
                    "§7Buy (x1):    §e$" + String.format("%.2f", single) + "\n" +
                    "§7Buy (x64):   §e$" + String.format("%.2f", bulk64) +
                    sellLine +
                    "\n§aLeft Click = buy 1   §6Shift+Click = buy 64"));
            shopInventory.setItem(i - start, display);
        }

        // An empty list leaves every item slot as filler, so a barrier in slot 0 says so; clicking
        // it does nothing because no index is valid in an empty list.
        if (items.isEmpty()) {
            ItemStack empty = new ItemStack(Items.BARRIER);
            empty.set(DataComponents.CUSTOM_NAME, Component.literal("§cNo items found."));
            shopInventory.setItem(0, empty);
        }

        ItemStack balStack = new ItemStack(Items.GOLD_INGOT);
        balStack.set(DataComponents.CUSTOM_NAME, Component.literal(
                "§6💰 Balance: §e$" + String.format("%.2f", playerBalance) + "\n" +
                "§7Wealth Tax: " + PricingUtil.getTaxLabel(playerBalance) + "\n" +
                "§8Prices rise with your balance"));
        shopInventory.setItem(SLOT_BALANCE, balStack);

        // Previous and next arrows are drawn only when that page exists, matching the page checks
        // in clicked; otherwise the slot reverts to filler.
        if (currentPage > 0) {
            ItemStack prev = new ItemStack(Items.ARROW);
            prev.set(DataComponents.CUSTOM_NAME, Component.literal("§6◀ Previous Page"));
            shopInventory.setItem(SLOT_PREV, prev);
        } else {
            shopInventory.setItem(SLOT_PREV, createFiller());
        }

        ItemStack searchBtn = new ItemStack(Items.COMPASS);
        searchBtn.set(DataComponents.CUSTOM_NAME, Component.literal("§e🔍 Search Shop\n§7Click to open search!"));
        shopInventory.setItem(SLOT_SEARCH, searchBtn);

        ItemStack pageIndicator = new ItemStack(Items.PAPER);
        pageIndicator.set(DataComponents.CUSTOM_NAME, Component.literal("§ePage " + (currentPage + 1) + " / " + totalPages));
        shopInventory.setItem(SLOT_PAGE, pageIndicator);

        ItemStack myListingsBtn = new ItemStack(Items.CHEST);
        myListingsBtn.set(DataComponents.CUSTOM_NAME, Component.literal("§d📦 My AH Listings\n§7View & cancel your listings"));
        shopInventory.setItem(SLOT_MY_LISTINGS, myListingsBtn);

        ItemStack ahBtn = new ItemStack(Items.GOLD_BLOCK);
        ahBtn.set(DataComponents.CUSTOM_NAME, Component.literal("§6🏦 Auction House\n§7Buy & sell with players"));
        shopInventory.setItem(SLOT_AH, ahBtn);

        ItemStack mainMenuBtn = new ItemStack(Items.NETHER_STAR);
        mainMenuBtn.set(DataComponents.CUSTOM_NAME, Component.literal("§b⌂ Main Menu"));
        shopInventory.setItem(SLOT_MAIN_MENU, mainMenuBtn);

        if (currentPage < totalPages - 1) {
            ItemStack next = new ItemStack(Items.ARROW);
            next.set(DataComponents.CUSTOM_NAME, Component.literal("§6Next Page ▶"));
            shopInventory.setItem(SLOT_NEXT, next);
        } else {
            shopInventory.setItem(SLOT_NEXT, createFiller());
        }

        ItemStack back = new ItemStack(Items.BARRIER);
        back.set(DataComponents.CUSTOM_NAME, Component.literal("§c◀ Back to Categories"));
        shopInventory.setItem(SLOT_BACK, back);
    }

    /**
     * Black pane named with a single space, used for every slot that has no content.
     */
    private ItemStack createFiller() {
        ItemStack f = new ItemStack(Items.BLACK_STAINED_GLASS_PANE);
        f.set(DataComponents.CUSTOM_NAME, Component.literal(" "));
        return f;
    }

    /**
     * Replaces the container's click handling without calling super, so no stack in this menu can
     * be picked up or moved, and clicks on the player's own inventory slots (54 and up) match no
     * branch and do nothing. Every navigation branch closes this container before opening the next
     * menu.
     */
    @Override
    public void clicked(int slotId, int button, @NotNull ClickType clickType, @NotNull Player p) {
        if (slotId == SLOT_PREV && currentPage > 0) {
            player.closeContainer();
            // Paging opens a whole new menu at the neighbouring page; result menus rerun
            // searchItems with the stored query instead of reusing this list.
            if (category.equals("search") && searchQuery != null)
                openSearchResults(player, searchQuery, currentPage - 1);
            else
                openShopWithCategory(player, category, currentPage - 1);
            return;
        }
        if (slotId == SLOT_NEXT && currentPage < totalPages - 1) {
            player.closeContainer();
            if (category.equals("search") && searchQuery != null)
                openSearchResults(player, searchQuery, currentPage + 1);
            else
                openShopWithCategory(player, category, currentPage + 1);
            return;
        }
        // Hands off to the anvil search screen in shop mode.
        if (slotId == SLOT_SEARCH) {
            player.closeContainer();
            SearchAnvilMenu.openSearch(player, SearchAnvilMenu.SearchMode.SHOP);
            return;
        }
        if (slotId == SLOT_MY_LISTINGS) {
            player.closeContainer();
            AuctionMenu.openMyAuctions(player);
            return;
        }
        if (slotId == SLOT_AH) {
            player.closeContainer();
            AuctionMenu.openAuctionHouse(player, false, null, 0);
            return;
        }
        if (slotId == SLOT_MAIN_MENU) {
            player.closeContainer();
            MenuHandler.openMainMenu(player);
            return;
        }
        if (slotId == SLOT_BACK) {
            player.closeContainer();
            CategoryMenu.openCategoryMenu(player);
            return;
        }
        // Item slot to list index: on page index 1, slot 3 maps to 1 * 44 + 3 = 47. Filler slots
        // past the end of the list fail the bounds check and are ignored.
        if (slotId >= ITEM_START && slotId <= ITEM_END) {
            int index = currentPage * ITEMS_PER_PAGE + slotId;
            if (index >= 0 && index < items.size()) {
                // Shift-click arrives as QUICK_MOVE and buys 64; any other click type on an item
                // slot, right click included, buys 1.
                boolean shiftHeld = clickType == ClickType.QUICK_MOVE;
                handleBuy(items.get(index), shiftHeld ? 64 : 1);
            }
        }
    }

    /**
     * Charges the player and gives amount copies of the catalogue stack, or only sends a chat
     * message when the balance is too low.
     */
    private void handleBuy(ShopItem shopItem, int amount) {
        EconomyData eco = EconomyData.get(player.level().getServer().overworld());
        double balance = eco.getBalance(player.getUUID());
        // The unit price comes from PricingUtil.getDynamicPrice for this player, not from the
        // figure shown in the tooltip.
        double unitPrice = PricingUtil.getDynamicPrice(shopItem.price, player.getUUID(), eco);
        // Total is rounded to cents; e.g. a unit price of 50.0 times 64 gives 3200.0, so a balance
        // of 3000.0 fails the check below and nothing is charged or given.
        double totalPrice = Math.round((unitPrice * amount) * 100.0) / 100.0;

        if (balance < totalPrice) {
            player.displayClientMessage(Component.literal("§c❌ Need §e$" + String.format("%.2f", totalPrice) +
                    " §c— you have §e$" + String.format("%.2f", balance)), false);
            return;
        }

        // Money is removed before the item is given; the stack is copied so the catalogue entry
        // keeps its own count.
        eco.removeMoney(player.getUUID(), totalPrice);
        ItemStack bought = shopItem.stack.copy();
        bought.setCount(amount);
        // When the inventory does not accept the stack, the player drops it into the world instead
        // of it being lost.
        if (!player.getInventory().add(bought)) player.drop(bought, false);

        player.displayClientMessage(Component.literal("§a✅ Bought §e" + amount + "x §f" +
                shopItem.stack.getHoverName().getString() + " §afor §e$" + String.format("%.2f", totalPrice)), false);
        // After the sale the scoreboard, this menu's balance slot and its prices are redrawn, and
        // broadcastChanges pushes the new slot contents to the client for the menu the player has
        // open.
        PlayerEventHandler.updateBalanceScoreboard(player);
        buildMenu();
        player.containerMenu.broadcastChanges();
    }

    // ── Database ──────────────────────────────────────────────────────────────

    private static synchronized void initializeDatabase() {
        // The flag is set before filling, so a nested or repeated call returns at once, and the
        // method being synchronized keeps two threads from filling the map together. Order
        // matters: books and the trident go in first, the registry loop skips keys that already
        // exist, and applyOverrides runs last so its puts replace generated prices.
        if (initialized) return;
        initialized = true;

        addEnchantedBooks();

        addSpears();

        // Add all regular items from the registry
        for (Item item : BuiltInRegistries.ITEM) {
            // Only ids in the minecraft namespace pass the test below, so items from other
            // namespaces never enter the catalogue.
            String id = BuiltInRegistries.ITEM.getKey(item).toString();
            if (!id.startsWith("minecraft:") || isExcluded(id)) continue;
            // Category and base price both come from the registry id, e.g. "minecraft:stone_sword"
            // becomes weapons at 220.0.
            String cat = determineCategory(item, id);
            double price = calculateBasePrice(item, id, cat);
            if (price > 0) {
                // Key includes the category; existing entries are kept
                String key = id + ":" + cat;
                // This is what leaves the trident entry from addSpears untouched when the loop
                // reaches the trident.
                if (!itemDatabase.containsKey(key)) {
                    itemDatabase.put(key, new ShopItem(new ItemStack(item), price, cat));
                }
            }
        }

        applyOverrides();
    }

    /**
     * Excludes by exact id or by substring, so any id containing a listed fragment is dropped;
     * e.g. "netherite" removes every netherite tool, armour piece and block along with the ingot.
     */
    private static boolean isExcluded(String id) {
        if (id.equals("minecraft:air")) return true;
        if (id.contains("command_block")) return true;
        if (id.contains("structure_void") || id.contains("structure_block")) return true;
        if (id.contains("jigsaw")) return true;
        if (id.equals("minecraft:barrier")) return true;
        if (id.contains("debug_stick")) return true;
        if (id.contains("knowledge_book")) return true;
        if (id.equals("minecraft:bedrock")) return true;
        if (id.equals("minecraft:end_portal_frame")) return true;
        if (id.equals("minecraft:reinforced_deepslate")) return true;
        if (id.contains("light_block")) return true;
        if (id.contains("netherite")) return true;
        if (id.equals("minecraft:ancient_debris")) return true;
        if (id.contains("smithing_template")) return true;
        if (id.contains("bundle")) return true;
        if (id.equals("minecraft:written_book")) return true;
        return false;
    }

    /**
     * Puts only the trident, under weapons at 7800.0.
     */
    private static void addSpears() {
        addWeapon("minecraft:trident",  Items.TRIDENT,  7800.0);
    }
    
    /**
     * Skips AIR and otherwise writes the weapons entry for the id, replacing any earlier one.
     */
    private static void addWeapon(String id, Item item, double price) {
        if (item == Items.AIR) return;
        String key = id + ":" + CATEGORY_WEAPONS;
        itemDatabase.put(key, new ShopItem(new ItemStack(item), price, CATEGORY_WEAPONS));
    }

    /**
     * Each row pairs a display name with a price; the loop casts the first value to String and the
     * second to double, so a price written as an int literal would box to Integer and make the
     * cast throw.
     */
    private static void addEnchantedBooks() {
        Object[][] enchants = {
            {"Sharpness V",             3250.0}, {"Smite V",               2600.0},
            {"Bane of Arthropods V",    2350.0}, {"Knockback II",          1300.0},
            {"Fire Aspect II",          1950.0}, {"Looting III",           2850.0},
            {"Sweeping Edge III",       2350.0}, {"Breach IV",             3250.0},
            {"Density V",               2850.0}, {"Wind Burst III",        2600.0},
            {"Protection IV",           2600.0}, {"Fire Protection IV",    2350.0},
            {"Blast Protection IV",     2350.0}, {"Projectile Protection IV",2350.0},
            {"Thorns III",              2600.0}, {"Unbreaking III",        1950.0},
            {"Mending",                 3900.0}, {"Respiration III",       1800.0},
            {"Aqua Affinity",           1300.0}, {"Depth Strider III",     1550.0},
            {"Frost Walker II",         1950.0}, {"Feather Falling IV",    1950.0},
            {"Soul Speed III",          2600.0}, {"Swift Sneak III",       2600.0},
            {"Efficiency V",            2350.0}, {"Silk Touch",            2600.0},
            {"Fortune III",             3250.0}, {"Power V",               2850.0},
            {"Punch II",                1950.0}, {"Flame",                 2350.0},
            {"Infinity",                3250.0}, {"Multishot",             2350.0},
            {"Piercing IV",             1950.0}, {"Quick Charge III",      1950.0},
            {"Loyalty III",             1950.0}, {"Impaling V",            2350.0},
            {"Riptide III",             2600.0}, {"Channeling",            2600.0},
            {"Curse of Binding",        650.0},  {"Curse of Vanishing",    650.0},
        };

        for (Object[] enchant : enchants) {
            String name = (String) enchant[0];
            double price = (double) enchant[1];
            // Each book is an enchanted-book stack whose only change is the coloured custom name;
            // that name forms the catalogue key and is what searches match.
            ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
            book.set(DataComponents.CUSTOM_NAME, Component.literal("§d" + name));
            itemDatabase.put("enchant:" + name,
                    new ShopItem(book, price, CATEGORY_ENCHANTMENTS));
        }
    }

    /**
     * The first matching rule wins, so rule order settles overlaps: "minecraft:stone_sword" is a
     * weapon before the blocks rule sees "stone", "minecraft:golden_apple" is food before
     * materials sees "gold", and "minecraft:deepslate_diamond_ore" is a block while
     * "minecraft:diamond_ore" falls through to materials. An id matching no rule is filed as
     * other.
     */
    private static String determineCategory(Item item, String id) {
        if (id.equals("minecraft:spear"))      return CATEGORY_WEAPONS;
        // Weapons
        if (id.endsWith("_sword"))             return CATEGORY_WEAPONS;
        if (id.contains("trident"))            return CATEGORY_WEAPONS;
        if (id.contains("mace"))               return CATEGORY_WEAPONS;
        if (id.endsWith("_bow") || id.equals("minecraft:bow") || id.endsWith("crossbow"))
            return CATEGORY_WEAPONS;
        // Tools
        if (id.endsWith("_pickaxe") || id.endsWith("_axe") ||
            id.endsWith("_shovel")  || id.endsWith("_hoe"))
            return CATEGORY_TOOLS;
        if (id.contains("shears") || id.contains("fishing_rod") ||
            id.contains("flint_and_steel") || id.contains("carrot_on_a_stick") ||
            id.contains("warped_fungus_on_a_stick") || id.contains("brush"))
            return CATEGORY_TOOLS;
        // Elytra is filed as valuables here, ahead of the armour rules.
        if (id.contains("elytra"))                              return CATEGORY_VALUABLES;
        // Armor
        if (id.endsWith("_helmet") || id.endsWith("_chestplate") ||
            id.endsWith("_leggings") || id.endsWith("_boots") ||
            id.endsWith("_horse_armor") || id.contains("turtle_helmet") ||
            id.contains("wolf_armor"))
            return CATEGORY_ARMOR;
        if (id.contains("shield"))             return CATEGORY_ARMOR;
        // Food
        if (id.contains("apple") || id.contains("bread") || id.contains("beef") ||
            id.contains("porkchop") || id.contains("chicken") || id.contains("mutton") ||
            id.contains("rabbit") || id.contains("_fish") || id.contains("salmon") ||
            id.contains("cod") || id.contains("tropical_fish") || id.contains("pufferfish") ||
            id.contains("cake") || id.contains("cookie") || id.contains("melon_slice") ||
            id.contains("pumpkin_pie") || id.contains("_soup") || id.contains("_stew") ||
            id.contains("honey_bottle") || id.contains("glow_berries") ||
            id.contains("sweet_berries") || id.contains("dried_kelp") ||
            id.contains("carrot") || id.contains("potato") ||
            id.contains("beetroot") || id.contains("mushroom") ||
            id.contains("wheat") || id.contains("poisonous") || id.equals("minecraft:egg"))
            return CATEGORY_FOOD;
        // Blocks
        if (id.endsWith("_block") || id.contains("_log") || id.contains("_wood") ||
            id.contains("_planks") || id.contains("_slab") || id.contains("_stairs") ||
            id.contains("_wall") || id.contains("_fence") || id.contains("_door") ||
            id.contains("_trapdoor") || id.contains("stone") ||
            id.contains("cobblestone") || id.contains("dirt") || id.contains("grass") ||
            id.contains("sand") || id.contains("gravel") || id.contains("glass") ||
            id.contains("wool") || id.contains("terracotta") || id.contains("concrete") ||
            id.contains("obsidian") || id.contains("netherrack") ||
            id.contains("soul_sand") || id.contains("soul_soil") ||
            id.contains("end_stone") || id.contains("deepslate") ||
            id.contains("tuff") || id.contains("dripstone") ||
            id.contains("calcite") || id.contains("basalt") || id.contains("blackstone") ||
            id.contains("prismarine") || id.contains("_bricks") ||
            id.contains("packed") || id.contains("mud"))
            return CATEGORY_BLOCKS;
        // Enchantments
        if (id.contains("enchanted_book"))                                          return CATEGORY_ENCHANTMENTS;
        // Valuables
        if (id.contains("nether_star") || id.contains("dragon_egg") ||
            id.contains("dragon_head") || id.contains("wither_skeleton_skull") ||
            id.contains("totem_of_undying") || id.contains("heart_of_the_sea") ||
            id.contains("echo_shard") || id.contains("disc") ||
            id.contains("music_disc") || id.contains("shulker_box") ||
            id.contains("beacon") || id.contains("end_crystal"))
            return CATEGORY_VALUABLES;
        // Materials
        if (id.contains("ingot") || id.contains("nugget") || id.contains("gem") ||
            id.contains("_ore") || id.contains("raw_") || id.contains("coal") ||
            id.contains("lapis") || id.contains("redstone") || id.contains("quartz") ||
            id.contains("ender_pearl") || id.contains("ender_eye") ||
            id.contains("blaze_rod") || id.contains("blaze_powder") ||
            id.contains("gunpowder") || id.contains("string") || id.contains("feather") ||
            id.contains("bone") || id.contains("leather") || id.contains("rabbit_hide") ||
            id.contains("spider_eye") || id.contains("ghast_tear") ||
            id.contains("magma_cream") || id.contains("slime_ball") ||
            id.contains("amethyst") || id.contains("copper") || id.contains("iron") ||
            id.contains("gold") || id.contains("diamond") || id.contains("emerald") ||
            id.contains("shulker_shell") || id.contains("nautilus") ||
            id.contains("prismarine_crystal") || id.contains("prismarine_shard") ||
            id.contains("sea_lantern") || id.contains("glowstone_dust") ||
            id.contains("phantom_membrane") || id.contains("rabbit_foot") ||
            id.contains("fermented_spider_eye") || id.contains("dried_kelp_block") ||
            id.contains("sugar") || id.contains("flint") || id.contains("bamboo") ||
            id.contains("charcoal") || id.contains("torch") || id.contains("lantern") ||
            id.contains("breeze_rod") || id.contains("wind_charge"))
            return CATEGORY_MATERIALS;

        return CATEGORY_OTHER;
    }

    /**
     * Material substrings are checked before the category, so "minecraft:diamond_sword" prices at
     * 260.0 instead of the weapons 220.0 and "minecraft:golden_apple" at 65.0; applyOverrides
     * later replaces both. Every branch returns a positive price.
     */
    private static double calculateBasePrice(Item item, String id, String cat) {
        if (id.contains("diamond"))  return 260.0;
        if (id.contains("emerald"))  return 190.0;
        if (id.contains("gold"))     return 65.0;
        if (id.contains("iron"))     return 40.0;
        if (id.contains("copper"))   return 13.0;
        if (id.contains("coal") || id.contains("charcoal")) return 16.0;
        if (id.contains("lapis"))    return 24.0;
        if (id.contains("redstone")) return 20.0;
        if (id.contains("quartz"))   return 16.0;
        if (cat.equals(CATEGORY_WEAPONS))      return 220.0;
        if (cat.equals(CATEGORY_TOOLS))        return 170.0;
        if (cat.equals(CATEGORY_ARMOR))        return 150.0;
        if (cat.equals(CATEGORY_FOOD))         return 10.0;
        if (cat.equals(CATEGORY_BLOCKS))       return 4.0;
        if (cat.equals(CATEGORY_MATERIALS))    return 9.0;
        if (cat.equals(CATEGORY_VALUABLES))    return 350.0;
        if (cat.equals(CATEGORY_ENCHANTMENTS)) return 1100.0;
        return 7.0;
    }

    /**
     * Each override puts under "id:category"; when that category equals the one determineCategory
     * gave, the generated entry is replaced in place, otherwise a second entry for the same item
     * appears in the other category. The spear goes through safeOverride because it is looked up
     * by id string rather than an Items field.
     */
    private static void applyOverrides() {
        // Weapons
        override(Items.DIAMOND_SWORD,  2200.0, CATEGORY_WEAPONS);
        override(Items.TRIDENT,        7800.0, CATEGORY_WEAPONS);
        override(Items.MACE,           10500.0, CATEGORY_WEAPONS);
        safeOverride("minecraft:spear", 800.0, CATEGORY_WEAPONS);
        // Tools
        override(Items.DIAMOND_PICKAXE, 3500.0, CATEGORY_TOOLS);
        override(Items.DIAMOND_AXE,     3200.0, CATEGORY_TOOLS);
        override(Items.DIAMOND_SHOVEL,  2550.0, CATEGORY_TOOLS);
        override(Items.DIAMOND_HOE,     2250.0, CATEGORY_TOOLS);
        // Armor
        override(Items.DIAMOND_HELMET,     2550.0, CATEGORY_ARMOR);
        override(Items.DIAMOND_CHESTPLATE, 3500.0, CATEGORY_ARMOR);
        override(Items.DIAMOND_LEGGINGS,   3200.0, CATEGORY_ARMOR);
        override(Items.DIAMOND_BOOTS,      2550.0, CATEGORY_ARMOR);
        override(Items.GOLDEN_HELMET,      800.0, CATEGORY_ARMOR);
        override(Items.GOLDEN_CHESTPLATE,  1100.0, CATEGORY_ARMOR);
        override(Items.GOLDEN_LEGGINGS,    1000.0, CATEGORY_ARMOR);
        override(Items.GOLDEN_BOOTS,       800.0, CATEGORY_ARMOR);
        override(Items.IRON_HELMET,        800.0, CATEGORY_ARMOR);
        override(Items.IRON_CHESTPLATE,    1100.0, CATEGORY_ARMOR);
        override(Items.IRON_LEGGINGS,      1000.0, CATEGORY_ARMOR);
        override(Items.IRON_BOOTS,         800.0, CATEGORY_ARMOR);
        override(Items.CHAINMAIL_HELMET,   400.0, CATEGORY_ARMOR);
        override(Items.CHAINMAIL_CHESTPLATE,550.0, CATEGORY_ARMOR);
        override(Items.CHAINMAIL_LEGGINGS, 500.0, CATEGORY_ARMOR);
        override(Items.CHAINMAIL_BOOTS,    400.0, CATEGORY_ARMOR);
        override(Items.LEATHER_HELMET,     150.0, CATEGORY_ARMOR);
        override(Items.LEATHER_CHESTPLATE, 200.0, CATEGORY_ARMOR);
        override(Items.LEATHER_LEGGINGS,   180.0, CATEGORY_ARMOR);
        override(Items.LEATHER_BOOTS,      150.0, CATEGORY_ARMOR);
        // Materials
        override(Items.DIAMOND,       450.0,  CATEGORY_MATERIALS);
        override(Items.EMERALD,       190.0,  CATEGORY_MATERIALS);
        override(Items.IRON_INGOT,    90.0,   CATEGORY_MATERIALS);
        override(Items.GOLD_INGOT,    140.0,  CATEGORY_MATERIALS);
        // Valuables
        override(Items.ELYTRA,                9000.0, CATEGORY_VALUABLES);
        override(Items.TOTEM_OF_UNDYING,      4500.0, CATEGORY_VALUABLES);
        override(Items.DRAGON_EGG,            32000.0,CATEGORY_VALUABLES);
        override(Items.NETHER_STAR,           10500.0,CATEGORY_VALUABLES);
        override(Items.BEACON,                13000.0,CATEGORY_VALUABLES);
        override(Items.SHULKER_BOX,           6500.0, CATEGORY_VALUABLES);
        override(Items.WITHER_SKELETON_SKULL, 7800.0, CATEGORY_VALUABLES);
        override(Items.DRAGON_HEAD,           10500.0,CATEGORY_VALUABLES);
        override(Items.HEART_OF_THE_SEA,      3900.0, CATEGORY_VALUABLES);
        override(Items.ECHO_SHARD,            1300.0, CATEGORY_VALUABLES);
        // Food
        override(Items.ENCHANTED_GOLDEN_APPLE, 6500.0, CATEGORY_FOOD);
        override(Items.GOLDEN_APPLE,           650.0,  CATEGORY_FOOD);
        override(Items.TURTLE_SPAWN_EGG,   2600.0, CATEGORY_OTHER);
        override(Items.TOTEM_OF_UNDYING,   4500.0, CATEGORY_VALUABLES);

    }

    /**
     * Resolves the registry id of an Items constant and writes or replaces its entry, with the
     * default 40% sell price of the three-argument ShopItem constructor.
     */
    private static void override(Item item, double price, String category) {
        String id = BuiltInRegistries.ITEM.getKey(item).toString();
        String key = id + ":" + category;
        itemDatabase.put(key, new ShopItem(new ItemStack(item), price, category));
    }

    /** Safe override that silently skips if the item isn't registered. */
    private static void safeOverride(String id, double price, String category) {
        // Linear scan over the whole registry; when no item has this id, nothing is added.
        for (Item item : BuiltInRegistries.ITEM) {
            if (BuiltInRegistries.ITEM.getKey(item).toString().equals(id)) {
                String key = id + ":" + category;
                itemDatabase.put(key, new ShopItem(new ItemStack(item), price, category));
                return;
            }
        }
    }

    // ── Static API ────────────────────────────────────────────────────────────

    public static List<ShopItem> getItemsByCategory(String category) {
        // Filters the full catalogue on each call and returns a new list; an unknown category
        // yields an empty list, which the menu shows as "No items found."
        if (!initialized) initializeDatabase();
        return itemDatabase.values().stream()
                .filter(si -> si.category.equals(category))
                .collect(Collectors.toList());
    }

    public static ShopItem getItemById(String itemId) {
        // Returns the first entry whose key starts with the id plus a colon, in insertion order;
        // the colon keeps "minecraft:diamond" from matching "minecraft:diamond_sword:weapons". An
        // item filed under several categories returns whichever entry was inserted first, and null
        // comes back when none matches.
        if (!initialized) initializeDatabase();
        for (Map.Entry<String, ShopItem> entry : itemDatabase.entrySet()) {
            if (entry.getKey().startsWith(itemId + ":")) return entry.getValue();
        }
        return null;
    }

    public static List<ShopItem> searchItems(String query) {
        if (!initialized) initializeDatabase();
        // Null or blank queries match nothing; otherwise the query is lower-cased once and each
        // entry is tested through matches.
        if (query == null || query.isBlank()) return List.of();
        String lower = query.toLowerCase();
        return itemDatabase.values().stream()
                .filter(si -> matches(si.stack, lower))
                .collect(Collectors.toList());
    }

    /** Whether the stack's hover name or registry id contains the lower-case query. */
    static boolean matches(ItemStack stack, String lower) {
        // A custom-named stack's hover name is its custom name, so "sharp" finds the "Sharpness V"
        // book although its id is "minecraft:enchanted_book"; the colour code stays part of the
        // compared text.
        return stack.getHoverName().getString().toLowerCase().contains(lower) ||
                BuiltInRegistries.ITEM.getKey(stack.getItem())
                        .toString().toLowerCase().contains(lower);
    }

    /**
     * Opens a category menu titled from categoryDisplayName; the page is passed through unchanged
     * and the constructor clamps it.
     */
    public static void openShopWithCategory(ServerPlayer player, String category, int page) {
        player.openMenu(new MenuProvider() {
            @Override public Component getDisplayName() {
                return Component.literal("§6§l" + categoryDisplayName(category));
            }
            @Nullable
            @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                return new ShopMenu(id, inv, category, page);
            }
        });
    }

    public static void openSearchResults(ServerPlayer player, String query, int page) {
        // Searches before opening anything; an empty result only sends a chat message, so a
        // container already closed by clicked is then not replaced.
        List<ShopItem> results = searchItems(query);
        if (results.isEmpty()) {
            player.displayClientMessage(Component.literal("§cNo items found for: §e" + query), false);
            return;
        }
        player.openMenu(new MenuProvider() {
            @Override public Component getDisplayName() {
                return Component.literal("§6§l🔍 Search: " + query);
            }
            @Nullable
            @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                // The result list computed above is handed to the private constructor together
                // with the requested page.
                return new ShopMenu(id, inv, results, query, page);
            }
        });
    }

    /**
     * Maps category keys to menu titles; "search" and any unknown key fall to "Shop".
     */
    static String categoryDisplayName(String cat) {
        return switch (cat) {
            case CATEGORY_WEAPONS      -> "⚔ Weapons";
            case CATEGORY_TOOLS        -> "🛠 Tools";
            case CATEGORY_ARMOR        -> "🛡 Armor";
            case CATEGORY_FOOD         -> "🍗 Food";
            case CATEGORY_BLOCKS       -> "🧱 Blocks";
            case CATEGORY_ENCHANTMENTS -> "✨ Enchantments";
            case CATEGORY_MATERIALS    -> "📦 Materials";
            case CATEGORY_VALUABLES    -> "💎 Valuables";
            case CATEGORY_OTHER        -> "📚 Other";
            default                    -> "Shop";
        };
    }
}
