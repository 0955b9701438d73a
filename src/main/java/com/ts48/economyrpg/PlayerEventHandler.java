/*
 * Keeps a sidebar of balances. updateBalanceScoreboard is called on login and after /sell hand and
 * auction purchases; it creates the objective on first use and writes the player's whole-dollar
 * balance as their score.
 */
package com.ts48.economyrpg;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Shows each player's balance on the sidebar, from login on.
 */
public class PlayerEventHandler {

    private static final String OBJECTIVE = "economyrpg_balance";

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) updateBalanceScoreboard(player);
    }

    public static void updateBalanceScoreboard(ServerPlayer player) {
        Scoreboard scoreboard = player.getScoreboard();
        Objective objective = scoreboard.getObjective(OBJECTIVE);
        // The objective is made and put on the sidebar only when the scoreboard lacks it; later
        // calls reuse it.
        if (objective == null) {
            objective = scoreboard.addObjective(OBJECTIVE, ObjectiveCriteria.DUMMY, Component.literal("§6💰 Balance"),
                    ObjectiveCriteria.RenderType.INTEGER, true, null);
            scoreboard.setDisplayObjective(DisplaySlot.SIDEBAR, objective);
        }
        // This exact balance is cut to whole dollars below, so 909.99 shows as 909.
        double balance = EconomyData.get(player.level().getServer().overworld()).getBalance(player.getUUID());
        // Scores are whole numbers, so the sidebar shows whole dollars.
        scoreboard.getOrCreatePlayerScore(player, objective).set((int) balance);
    }
}
