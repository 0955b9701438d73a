// Stand-in for Minecraft.
package net.minecraft.network.chat.numbers;

public interface NumberFormat {
}
