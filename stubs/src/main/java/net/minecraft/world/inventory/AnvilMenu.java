// Stand-in for Minecraft.
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class AnvilMenu extends AbstractContainerMenu {
    public AnvilMenu(int containerId, Inventory playerInventory) {
        super(null, containerId);
        SimpleContainer slots = new SimpleContainer(3);
        for (int i = 0; i < 3; i++) addSlot(new Slot(slots, i, 0, 0));
    }

    public boolean setItemName(String itemName) {
        // Sets the name with no cost check, and a blank name isn't removed as in Minecraft.
        ItemStack result = getSlot(0).getItem().copy();
        result.set(DataComponents.CUSTOM_NAME, Component.literal(itemName));
        getSlot(2).set(result);
        return true;
    }
}
