/*
 * Entry point of the mod. The constructor loads the price table from the config folder, then hooks
 * PlayerEventHandler's listeners and the command registration into the NeoForge event bus. Each of
 * the three commands resolves the calling player, failing with a syntax error when the source is
 * not a player, and hands off to MenuHandler, sellHand or AuctionMenu.listHeldItem. sellHand
 * credits the held stack at its price times its count.
 */
package com.ts48.economyrpg;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * The mod's start: loads the sell prices, registers the player event handler and the commands
 * /menu, /sell hand and /ah sell &lt;price&gt;.
 */
@Mod(EconomyRPG.MODID)
public class EconomyRPG {

    public static final String MODID = "economyrpg";

    public EconomyRPG() {
        // Runs first, so ITEM_PRICES is filled before any command can sell; a load failure throws
        // out of this constructor.
        Config.load(FMLPaths.CONFIGDIR.get());
        // Registering the class rather than an instance binds its static @SubscribeEvent methods,
        // such as onPlayerLogin.
        NeoForge.EVENT_BUS.register(PlayerEventHandler.class);
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, EconomyRPG::registerCommands);
    }

    private static void registerCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("menu").executes(ctx -> {
            MenuHandler.openMainMenu(ctx.getSource().getPlayerOrException());
            return Command.SINGLE_SUCCESS;
        }));
        event.getDispatcher().register(Commands.literal("sell").then(Commands.literal("hand").executes(ctx -> {
            sellHand(ctx.getSource().getPlayerOrException());
            return Command.SINGLE_SUCCESS;
        })));
        // The argument refuses a price of zero or less before the command runs.
        event.getDispatcher().register(Commands.literal("ah").then(Commands.literal("sell")
                .then(Commands.argument("price", DoubleArgumentType.doubleArg(0.01)).executes(ctx -> {
                    AuctionMenu.listHeldItem(ctx.getSource().getPlayerOrException(),
                            DoubleArgumentType.getDouble(ctx, "price"));
                    return Command.SINGLE_SUCCESS;
                }))));
    }

    /** Sells the whole held stack at the price in Config.ITEM_PRICES, the price the shop shows. */
    private static void sellHand(ServerPlayer player) {
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            player.displayClientMessage(Component.literal("§c❌ Hold the item you want to sell."), false);
            return;
        }
        // The key is the registry id, such as minecraft:diamond, which is the format of the price
        // file; an id absent from the file gives null.
        Double price = Config.ITEM_PRICES.get(BuiltInRegistries.ITEM.getKey(held.getItem()).toString());
        if (price == null) {
            player.displayClientMessage(Component.literal("§c❌ §f" + held.getHoverName().getString() + " §ccan't be sold."), false);
            return;
        }
        // For example, 20 diamonds at 180.0 give 3600.0; the rounding keeps the total in cents, as
        // addMoney does.
        double total = Math.round((price * held.getCount()) * 100.0) / 100.0;
        EconomyData.get(player.level().getServer().overworld()).addMoney(player.getUUID(), total);
        player.displayClientMessage(Component.literal("§a✅ Sold §e" + held.getCount() + "x §f" +
                held.getHoverName().getString() + " §afor §e$" + String.format("%.2f", total)), false);
        // The hand is emptied only after the credit and the message.
        held.setCount(0);
        PlayerEventHandler.updateBalanceScoreboard(player);
    }
}
