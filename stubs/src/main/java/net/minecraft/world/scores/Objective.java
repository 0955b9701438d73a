// Stand-in for Minecraft.
package net.minecraft.world.scores;

import java.util.Map;
import java.util.TreeMap;

public class Objective {
    /**
     * Minecraft's Objective holds no scores; its Scoreboard keeps them.
     */
    public final Map<String, Integer> scores = new TreeMap<>();
}
