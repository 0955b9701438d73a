// Stand-in for Minecraft.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public class Item {
    public Component getDescription() {
        StringBuilder name = new StringBuilder();
        // Title-cases the registry path instead of using a translation key.
        for (String word : BuiltInRegistries.ITEM.getKey(this).path().split("_"))
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return Component.literal(name.toString());
    }
}
