// Stand-in for Minecraft.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        this.container = container;
        // Only container slots; Minecraft also adds the player's inventory slots.
        for (int i = 0; i < rows * 9; i++) addSlot(new Slot(container, i, 0, 0));
    }

    public Container getContainer() {
        return container;
    }
}
