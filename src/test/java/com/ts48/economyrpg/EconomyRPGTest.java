/*
 * Integration tests that drive the mod through ExampleServer, a scripted host that takes lines
 * such as login, give, slash commands, click and type, and prints chat, menus and the sidebar.
 * Each test gets a fresh temp folder and starts logged in as Alex. run feeds lines and returns the
 * printed output for string checks, while eco reads the overworld's EconomyData directly to set up
 * or verify balances.
 */
package com.ts48.economyrpg;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleServer;

/** Drives the mod through the example host, as a player would. */
class EconomyRPGTest {

    @TempDir Path dir;
    ExampleServer host;

    @BeforeEach
    void start() throws CommandSyntaxException {
        host = new ExampleServer(dir);
        run("login Alex");
    }

    String run(String... lines) throws CommandSyntaxException {
        for (String line : lines) host.handle(line);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        host.print(new PrintStream(out, true, UTF_8));
        return out.toString(UTF_8);
    }

    EconomyData eco() {
        return EconomyData.get(host.server.overworld());
    }

    @Test
    void menusOpenFromTheCommandAndEachButtonOpensWhatItNames() throws CommandSyntaxException {
        assertTrue(run("/menu").contains("[menu] ⌂ Main Menu"));
        // Slot 9 of the category chooser is the first category, weapons.
        assertTrue(run("click 12", "click 9").contains("[menu] ⚔ Weapons\n  0: Trident"));
        assertTrue(run("click 53").contains("[menu] 🛒 Shop Categories"));
        assertTrue(run("click 9", "click 50").contains("[menu] 🏦 Auction House"));
        assertTrue(run("click 51", "click 12", "click 9", "click 48").contains("[menu] 📦 My AH Listings"));
        assertTrue(run("click 51").contains("[menu] ⌂ Main Menu"));
    }

    @Test
    void categoryShowsTaxedPricesAndTheSellLineAndAnEmptyOneTheBarrier() throws CommandSyntaxException {
        eco().addMoney(host.player.getUUID(), 20_000);
        // Slot 15 is category 15 - 9 = 6, materials. A balance of 20,000 applies the 1.10
        // multiplier: a diamond costs 450 × 1.10 = 495.00, and 64 of them cost 31,680.00. The
        // 180.00 sell price comes from the price file.
        String shown = run("/menu", "click 12", "click 15");
        assertTrue(shown.contains("0: Diamond | Buy (x1):    $495.00 | Buy (x64):   $31680.00 | Sell price:   $180.00"));
        assertTrue(shown.contains("Wealth Tax: +10%"));
        // Iron ingot: 90 × 1.10 = 99.00.
        assertTrue(run("click 3").contains("Bought 1x Iron Ingot for $99.00"));
        // An unknown category fills slot 0 with the placeholder.
        ShopMenu.openShopWithCategory(host.player, "none", 0);
        assertTrue(run().contains("0: No items found."));
    }

    @Test
    void searchPagesAreClampedAndTurn() throws CommandSyntaxException {
        // Page 7 is clamped to the last of three pages; the next two clicks turn back, then
        // forward.
        ShopMenu.openSearchResults(host.player, "e", 7);
        assertTrue(run().contains("Page 3 / 3"));
        assertTrue(run("click 46").contains("Page 2 / 3"));
        assertTrue(run("click 52").contains("Page 3 / 3"));
    }

    @Test
    void searchThroughTheAnvilOpensTheMatchesOrSaysNoneMatched() throws CommandSyntaxException {
        assertTrue(run("/menu", "click 12", "click 9", "click 47", "type sharp", "click 2")
                .contains("[menu] 🔍 Search: sharp\n  0: Sharpness V"));
        // With no matches no menu opens, so the output ends with the chat line and the sidebar.
        assertTrue(run("click 47", "type zzz", "click 2").endsWith("[chat] No items found for: zzz\n[sidebar] {Alex=0}\n"));
    }

    @Test
    void buyChargesTheShownPriceTooLittleMoneyChangesNothingAndAFullInventoryDrops() throws CommandSyntaxException {
        // A balance of 1000 is below the first bracket, so iron costs its base 90 and the balance
        // drops to 910.
        eco().addMoney(host.player.getUUID(), 1000);
        String shown = run("/menu", "click 12", "click 15", "click 3");
        assertTrue(shown.contains("[chat] ✅ Bought 1x Iron Ingot for $90.00") && shown.contains("{Alex=910}"));
        // A shift-click buys 64: 90 × 64 = 5760.00, which is more than 910, so the balance stays
        // unchanged.
        assertTrue(run("click 3 shift").contains("[chat] ❌ Need $5760.00 — you have $910.00"));
        assertEquals(910, eco().getBalance(host.player.getUUID()));
        // 36 full arrow stacks fill every main and hotbar slot, so the bought ingot has to drop.
        for (int i = 0; i < 36; i++) host.player.getInventory().setItem(i, new ItemStack(Items.ARROW, 64));
        assertTrue(run("click 3").contains("[dropped] Iron Ingot"));
    }

    @Test
    void sellHandCreditsTheHeldStackAndRefusesAnEmptyHandOrAnUnpricedItem() throws CommandSyntaxException {
        assertTrue(run("/sell hand").contains("Hold the item you want to sell."));
        assertTrue(run("give minecraft:compass", "/sell hand").contains("Compass can't be sold."));
        // 20 × 180.0 = 3600.00, and the sidebar follows.
        assertTrue(run("give minecraft:diamond 20", "/sell hand").contains("Sold 20x Diamond for $3600.00\n[sidebar] {Alex=3600}"));
        assertTrue(host.player.getMainHandItem().isEmpty());
    }

    @Test
    void taxBracketsChangeAtTheirEdges() {
        assertEquals("§aNone", PricingUtil.getTaxLabel(9_999.99));
        // Exactly 10,000 already falls in the +10% bracket, because each check is a strict
        // less-than.
        assertEquals(1.10, PricingUtil.getTaxMultiplier(10_000));
        assertEquals("§6+25%", PricingUtil.getTaxLabel(100_000));
        assertEquals("§c+50%", PricingUtil.getTaxLabel(1_000_000));
    }

    @Test
    void lookUpsAnswerFromTheItemDatabase() {
        assertEquals(450.0, ShopMenu.getItemById("minecraft:diamond").price);
        // minecraft:iron is not an item id, so the lookup gives null.
        assertNull(ShopMenu.getItemById("minecraft:iron"));
        assertEquals(3, ShopMenu.getItemsByCategory(ShopMenu.CATEGORY_WEAPONS).size());
        assertEquals(1, ShopMenu.searchItems("Mending").size());
    }

    @Test
    void anotherPlayerBuysAListingOnceTheyHaveTheMoney() throws CommandSyntaxException {
        assertTrue(run("/ah sell 500").contains("Hold the item you want to list."));
        // A price of 0 is below the 0.01 minimum, so parsing throws before listHeldItem runs.
        assertThrows(CommandSyntaxException.class, () -> run("give minecraft:diamond 10", "/ah sell 0"));
        // After login Bob, host.player is Bob, and Alex's 10 diamonds show in slot 0 of Bob's
        // auction view.
        assertTrue(run("/ah sell 500", "login Bob", "/menu", "click 14").contains("0: 10x Diamond | Price:  $500.00 | Seller: Alex"));
        eco().addMoney(host.player.getUUID(), 100);
        // Bob has 100, less than the 500 asked.
        assertTrue(run("click 0").contains("Need $500.00"));
        eco().addMoney(host.player.getUUID(), 900);
        // Bob's 1000 minus 500 leaves him 500 and pays Alex 500; the diamonds land in Bob's first
        // slot and the listing is gone.
        assertTrue(run("click 0").contains("{Alex=500, Bob=500}"));
        assertEquals(10, host.player.getInventory().getItem(0).getCount());
        assertTrue(eco().getListings().isEmpty());
    }

    @Test
    void myListingsShowOnlyMineAndACancelGivesTheItemBack() throws CommandSyntaxException {
        run("give minecraft:diamond 10", "/ah sell 500", "login Bob", "give minecraft:emerald 3", "/ah sell 9");
        // Bob's auction search for diam matches only the diamond listing.
        assertFalse(run("/menu", "click 14", "click 47", "type diam", "click 2").contains("Emerald"));
        // Bob's own listings hold only his emeralds, so slot 0 below cancels them.
        assertFalse(run("/menu", "click 16").contains("Diamond"));
        run("click 0");
        assertEquals(3, host.player.getInventory().getItem(0).getCount());
        // The cancel returned all 3 emeralds and left Alex's listing.
        assertEquals(1, eco().getListings().size());
    }

    @Test
    void balancesAndListingsSurviveASaveAndReload() throws CommandSyntaxException {
        run("give minecraft:diamond 20", "/sell hand", "give minecraft:emerald 5");
        // The custom name must survive the save and reload along with the listed stack.
        host.player.getMainHandItem().set(DataComponents.CUSTOM_NAME, Component.literal("Lucky"));
        run("/ah sell 75");
        // Writes the dirty EconomyData into the temp folder; a new host on the same folder then
        // reloads it.
        host.server.overworld().getDataStorage().save();
        host = new ExampleServer(dir);
        assertTrue(run("login Alex", "/menu", "click 14").contains("0: 5x Lucky"));
        assertEquals(3600, eco().getBalance(host.player.getUUID()));
    }

    @Test
    void priceFileIsWrittenOnFirstStartAndAnEditedOneIsRead() throws Exception {
        Path prices = dir.resolve("economyrpg-prices.json");
        Config.load(dir);
        // The first load copies the bundled defaults, which price diamond at 180.0.
        assertTrue(Files.readString(prices).contains("\"minecraft:diamond\": 180.0"));
        Files.writeString(prices, "{\"minecraft:compass\": 2.5}");
        Config.load(dir);
        // The edited file replaces the whole table, so the diamond price is gone.
        assertEquals(Map.of("minecraft:compass", 2.5), Config.ITEM_PRICES);
        // A folder that does not exist yet is created and given the defaults; this line checks
        // only that nothing throws.
        Config.load(dir.resolve("defaults"));
    }
}
