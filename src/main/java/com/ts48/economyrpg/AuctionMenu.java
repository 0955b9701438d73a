/*
 * Lets players list their held stack for sale, then browse, buy or cancel listings in a paged
 * chest menu. Listings live in the overworld's EconomyData. openAuctionHouse filters them (own
 * only, or matching a search), takes one page of 45 and wires each slot to handleClick.
 * handleClick checks that the listing still exists before it moves items and money. Every click on
 * a listing reopens the same page, so the view is redrawn from current data after each purchase or
 * cancel.
 */
package com.ts48.economyrpg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The auction house: a page of listings above a row of buttons. A click buys another player's
 * listing or cancels one's own.
 */
public class AuctionMenu {

    /**
     * Listings take slots 0..44, the top five rows of the 54-slot chest; the bottom row holds the
     * buttons below.
     */
    private static final int LISTINGS_PER_PAGE = 45;

    /**
     * The buttons sit in the bottom row, 45..53, and slots 46, 48, 50 and 52 stay filler.
     */
    private static final int SLOT_PREV      = 45;
    private static final int SLOT_SEARCH    = 47;
    private static final int SLOT_PAGE      = 49;
    private static final int SLOT_MAIN_MENU = 51;
    private static final int SLOT_NEXT      = 53;

    /** Lists the whole held stack at the price, behind /ah sell. */
    public static void listHeldItem(ServerPlayer player, double price) {
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            player.displayClientMessage(Component.literal("§c❌ Hold the item you want to list."), false);
            return;
        }
        // The listing stores a copy, so it keeps the count and components (a custom name, for
        // example) that the hand held before it is emptied below.
        EconomyData.get(player.level().getServer().overworld()).addListing(
                new EconomyData.Listing(player.getUUID(), player.getScoreboardName(), held.copy(), price));
        player.displayClientMessage(Component.literal("§a✅ Listed §e" + held.getCount() + "x §f" +
                held.getHoverName().getString() + " §afor §e$" + String.format("%.2f", price)), false);
        // A count of zero empties the hand; this runs after the message, so the message can still
        // read the count and name.
        held.setCount(0);
    }

    public static void openMyAuctions(ServerPlayer player) {
        // Always starts at page 0 with no search.
        openAuctionHouse(player, true, null, 0);
    }

    /**
     * Shows every listing, or only the player's own, matched against search like the shop's
     * search when it is not null. The page is clamped to the pages there are.
     */
    public static void openAuctionHouse(ServerPlayer player, boolean onlyMine, String search, int page) {
        EconomyData eco = EconomyData.get(player.level().getServer().overworld());
        // The query is lowercased before ShopMenu.matches sees it, and a null search lets every
        // listing through.
        List<EconomyData.Listing> listings = eco.getListings().stream()
                .filter(l -> !onlyMine || l.seller().equals(player.getUUID()))
                .filter(l -> search == null || ShopMenu.matches(l.stack(), search.toLowerCase()))
                .toList();
        // For example, 46 listings give ceil(46 / 45) = 2 pages, and no listings still give one
        // page, so the indicator reads 1 / 1.
        int totalPages = Math.max(1, (int) Math.ceil(listings.size() / (double) LISTINGS_PER_PAGE));
        // With 2 pages, a requested page 7 becomes 1 (the last) and a negative page becomes 0.
        int currentPage = Math.max(0, Math.min(page, totalPages - 1));

        Map<Integer, ItemStack> buttons = new HashMap<>();
        Map<Integer, Runnable> actions = new HashMap<>();
        int start = currentPage * LISTINGS_PER_PAGE;
        // Slots are positions within the page: on page 1 (start 45), listing index 47 lands in
        // slot 47 - 45 = 2.
        for (int i = start; i < Math.min(start + LISTINGS_PER_PAGE, listings.size()); i++) {
            EconomyData.Listing listing = listings.get(i);
            ItemStack display = listing.stack().copy();
            // The price, seller and click hint go into the custom name on extra lines, set on a
            // copy so the listing's own stack keeps its name.
            display.set(DataComponents.CUSTOM_NAME, Component.literal(listing.stack().getHoverName().getString() + "\n" +
                    "§7Price:  §e$" + String.format("%.2f", listing.price()) + "\n" +
                    "§7Seller: §f" + listing.sellerName() + "\n" +
                    (listing.seller().equals(player.getUUID()) ? "§cClick to cancel" : "§aClick to buy")));
            buttons.put(i - start, display);
            // Capturing this listing and currentPage lets the click act on exactly the listing
            // shown and then redraw the page the player was on.
            actions.put(i - start, () -> {
                handleClick(player, eco, listing);
                openAuctionHouse(player, onlyMine, search, currentPage);
            });
        }

        // Previous and next appear only when a page exists in that direction; otherwise the slot
        // stays filler and has no action.
        if (currentPage > 0) {
            buttons.put(SLOT_PREV, MenuHandler.named(Items.ARROW, "§6◀ Previous Page"));
            actions.put(SLOT_PREV, () -> openAuctionHouse(player, onlyMine, search, currentPage - 1));
        }
        buttons.put(SLOT_SEARCH, MenuHandler.named(Items.COMPASS, "§e🔍 Search Auctions\n§7Click to open search!"));
        actions.put(SLOT_SEARCH, () -> SearchAnvilMenu.openSearch(player, SearchAnvilMenu.SearchMode.AUCTION));
        // The page indicator has no action, so clicking it does nothing.
        buttons.put(SLOT_PAGE, MenuHandler.named(Items.PAPER, "§ePage " + (currentPage + 1) + " / " + totalPages));
        buttons.put(SLOT_MAIN_MENU, MenuHandler.named(Items.NETHER_STAR, "§b⌂ Main Menu"));
        actions.put(SLOT_MAIN_MENU, () -> MenuHandler.openMainMenu(player));
        if (currentPage < totalPages - 1) {
            buttons.put(SLOT_NEXT, MenuHandler.named(Items.ARROW, "§6Next Page ▶"));
            actions.put(SLOT_NEXT, () -> openAuctionHouse(player, onlyMine, search, currentPage + 1));
        }
        MenuHandler.openChest(player, onlyMine ? "§d§l📦 My AH Listings" : "§6§l🏦 Auction House", buttons, actions);
    }

    /** Buys another player's listing, or cancels the player's own and gives the item back. */
    private static void handleClick(ServerPlayer player, EconomyData eco, EconomyData.Listing listing) {
        // The listing may have been bought or cancelled since the page was drawn.
        if (!eco.getListings().contains(listing)) {
            player.displayClientMessage(Component.literal("§c❌ That listing is no longer available."), false);
            return;
        }
        // Clicking one's own listing cancels it and never charges, whatever the balance.
        boolean mine = listing.seller().equals(player.getUUID());
        double balance = eco.getBalance(player.getUUID());
        String price = String.format("%.2f", listing.price());
        // The balance is checked before anything changes.
        if (!mine && balance < listing.price()) {
            player.displayClientMessage(Component.literal("§c❌ Need §e$" + price +
                    " §c— you have §e$" + String.format("%.2f", balance)), false);
            return;
        }
        // The listing is removed before the item is handed over, so a second click on the stale
        // page fails the contains check instead of delivering twice.
        eco.removeListing(listing);
        ItemStack stack = listing.stack().copy();
        player.displayClientMessage(Component.literal((mine ? "§e↩ Cancelled §e" : "§a✅ Bought §e") +
                stack.getCount() + "x §f" + stack.getHoverName().getString() + (mine ? "" : " §afor §e$" + price)), false);
        // With no room in the inventory, the item is dropped at the player rather than lost.
        if (!player.getInventory().add(stack)) player.drop(stack, false);
        // A cancel moves no money.
        if (mine) return;
        // The buyer pays and the seller receives the same amount, each rounded to cents by
        // addMoney; the seller is paid even when offline.
        eco.removeMoney(player.getUUID(), listing.price());
        eco.addMoney(listing.seller(), listing.price());
        PlayerEventHandler.updateBalanceScoreboard(player);
        // An offline seller gives null here; their balance has still changed, and their sidebar
        // refreshes at their next login.
        ServerPlayer seller = player.level().getServer().getPlayerList().getPlayer(listing.seller());
        if (seller != null) PlayerEventHandler.updateBalanceScoreboard(seller);
    }
}
