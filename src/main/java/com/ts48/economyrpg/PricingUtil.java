package com.ts48.economyrpg;

import java.util.UUID;

/**
 * The wealth tax: buy prices rise with the buyer's balance.
 */
public class PricingUtil {

    public static double getTaxMultiplier(double balance) {
        if (balance < 10_000)    return 1.00;
        if (balance < 100_000)   return 1.10;
        if (balance < 1_000_000) return 1.25;
        return 1.50;
    }

    public static String getTaxLabel(double balance) {
        if (balance < 10_000)    return "§aNone";
        if (balance < 100_000)   return "§e+10%";
        if (balance < 1_000_000) return "§6+25%";
        return "§c+50%";
    }

    /**
     * The base price times the player's multiplier, rounded to cents, as ShopMenu shows it.
     */
    public static double getDynamicPrice(double basePrice, UUID player, EconomyData eco) {
        return Math.round((basePrice * getTaxMultiplier(eco.getBalance(player))) * 100.0) / 100.0;
    }
}
