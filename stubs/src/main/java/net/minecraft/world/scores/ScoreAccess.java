// Stand-in for Minecraft.
package net.minecraft.world.scores;

public interface ScoreAccess {
    void set(int score);
}
