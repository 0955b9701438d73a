/*
 * Holds every player's balance and every auction listing as saved data on the overworld, so they
 * persist with the world. get returns the one instance stored under DATA_NAME, creating or loading
 * it as needed. Each mutator calls setDirty so the game writes it back through save, and load
 * rebuilds it from the same tag layout. Callers get snapshots of the listings, so only addListing
 * and removeListing change them.
 */
package com.ts48.economyrpg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Balances and auction listings, kept in the overworld's saved data.
 */
public class EconomyData extends SavedData {

    private static final String DATA_NAME = "economyrpg";

    /** One auction listing: the whole stack a player put up, at its price. */
    public record Listing(UUID seller, String sellerName, ItemStack stack, double price) {}

    /**
     * A player with no entry has a balance of 0.0.
     */
    private final Map<UUID, Double> balances = new HashMap<>();
    private final List<Listing> listings = new ArrayList<>();

    public static EconomyData get(ServerLevel level) {
        // Returns the cached instance, or one built by load from the stored tag, or an empty one
        // from the constructor when nothing is stored.
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(EconomyData::new, EconomyData::load, null), DATA_NAME);
    }

    public double getBalance(UUID player) {
        return balances.getOrDefault(player, 0.0);
    }

    /**
     * Example of the rounding: 0.1 + 0.2 gives 0.30000000000000004, which is stored as 0.3. A
     * negative amount lowers the balance, and callers check funds first.
     */
    public void addMoney(UUID player, double amount) {
        // Kept in cents, like every price.
        balances.put(player, Math.round((getBalance(player) + amount) * 100.0) / 100.0);
        setDirty();
    }

    public void removeMoney(UUID player, double amount) {
        // A withdrawal is a negative deposit, so it is rounded the same way.
        addMoney(player, -amount);
    }

    public List<Listing> getListings() {
        // Gives an unmodifiable snapshot, so callers can filter it while listings change and
        // cannot alter the stored list.
        return List.copyOf(listings);
    }

    public void addListing(Listing listing) {
        listings.add(listing);
        setDirty();
    }

    public void removeListing(Listing listing) {
        // Matches by the record's equals, removing the first equal listing.
        listings.remove(listing);
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag balanceTag = new CompoundTag();
        // UUIDs are stored as string keys, and load parses them back with UUID.fromString.
        balances.forEach((player, balance) -> balanceTag.putDouble(player.toString(), balance));
        tag.put("balances", balanceTag);
        ListTag listingTags = new ListTag();
        for (Listing listing : listings) {
            CompoundTag listingTag = new CompoundTag();
            listingTag.putString("seller", listing.seller().toString());
            listingTag.putString("sellerName", listing.sellerName());
            // The saved item tag keeps the count and components, which is how a custom name
            // survives a reload.
            listingTag.put("item", listing.stack().save(registries));
            listingTag.putDouble("price", listing.price());
            listingTags.add(listingTag);
        }
        tag.put("listings", listingTags);
        return tag;
    }

    private static EconomyData load(CompoundTag tag, HolderLookup.Provider registries) {
        EconomyData data = new EconomyData();
        CompoundTag balanceTag = tag.getCompound("balances");
        for (String player : balanceTag.getAllKeys())
            data.balances.put(UUID.fromString(player), balanceTag.getDouble(player));
        // A save without the key yields an empty list, so it loads with no listings.
        ListTag listingTags = tag.getList("listings", Tag.TAG_COMPOUND);
        for (int i = 0; i < listingTags.size(); i++) {
            CompoundTag listingTag = listingTags.getCompound(i);
            // parseOptional gives an empty stack rather than failing when the item tag can't be
            // read.
            data.listings.add(new Listing(UUID.fromString(listingTag.getString("seller")), listingTag.getString("sellerName"),
                    ItemStack.parseOptional(registries, listingTag.getCompound("item")),
                    listingTag.getDouble("price")));
        }
        return data;
    }
}
