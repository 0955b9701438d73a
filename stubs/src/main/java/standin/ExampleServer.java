// Stand-in for the host: plays the loader's and the game client's part, driven by typed lines.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.ts48.economyrpg.EconomyRPG;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Plays loader and client by hand, turning typed lines into logins, item gifts, clicks, anvil
 * names or commands.
 */
public class ExampleServer {
    private static boolean modConstructed;

    static {
        // The event bus logs through log4j; the host's logging is left out.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    public final MinecraftServer server;
    public ServerPlayer player;
    private int chatShown;

    /** Constructs the mod once, as the loader does, then a server; its commands come from the mod. */
    public ExampleServer(Path gameDir) {
        FMLPaths.loadAbsolutePaths(gameDir);
        // The static flag builds the mod once per JVM, as the loader does, even when several
        // servers are made.
        if (!modConstructed) new EconomyRPG();
        modConstructed = true;
        server = new MinecraftServer(gameDir.resolve("world"));
    }

    public void handle(String line) throws CommandSyntaxException {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "login" -> {
                player = server.getPlayerList().getPlayerByName(words[1]);
                if (player == null) server.getPlayerList().placeNewPlayer(player = new ServerPlayer(server, words[1]));
                chatShown = player.chat.size();
            }
            case "give" -> {
                for (Item item : BuiltInRegistries.ITEM)
                    if (BuiltInRegistries.ITEM.getKey(item).toString().equals(words[1]))
                        player.getInventory().setItem(player.getInventory().selected,
                                new ItemStack(item, words.length > 2 ? Integer.parseInt(words[2]) : 1));
            }
            // Only button 0 is sent, so a line is a left click or, ending in shift, a quick move;
            // the client's other clicks are not made.
            case "click" -> player.containerMenu.clicked(Integer.parseInt(words[1]), 0,
                    line.endsWith(" shift") ? ClickType.QUICK_MOVE : ClickType.PICKUP, player);
            case "type" -> ((AnvilMenu) player.containerMenu).setItemName(line.substring(5));
            // Drops the first character, as the client sends commands without their leading slash.
            default -> server.getCommands().getDispatcher().execute(line.substring(1), new CommandSourceStack(player));
        }
    }

    /** Prints the new chat lines, the drops, the open menu but its filler, and the sidebar. */
    public void print(PrintStream out) {
        while (chatShown < player.chat.size()) out.println("[chat] " + plain(player.chat.get(chatShown++).getString()));
        player.dropped.forEach(stack -> out.println("[dropped] " + describe(stack)));
        player.dropped.clear();
        if (player.containerMenu != null) {
            out.println("[menu] " + plain(player.menuTitle.getString()));
            for (int i = 0; i < player.containerMenu.slots.size(); i++) {
                ItemStack stack = player.containerMenu.getSlot(i).getItem();
                if (!stack.isEmpty() && stack.getItem() != Items.BLACK_STAINED_GLASS_PANE)
                    out.println("  " + i + ": " + describe(stack));
            }
        }
        Objective sidebar = server.getScoreboard().getDisplayObjective(DisplaySlot.SIDEBAR);
        if (sidebar != null) out.println("[sidebar] " + sidebar.scores);
    }

    private static String describe(ItemStack stack) {
        return (stack.getCount() > 1 ? stack.getCount() + "x " : "") + plain(stack.getHoverName().getString());
    }

    private static String plain(String text) {
        return text.replaceAll("§.", "").replace("\n", " | ");
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        ExampleServer host = new ExampleServer(Path.of("run"));
        host.handle("login Steve");
        host.print(out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.equals("quit"); ) {
            out.println("> " + line);
            try {
                host.handle(line);
            } catch (CommandSyntaxException | RuntimeException e) {
                out.println("[error] " + e.getMessage());
            }
            host.print(out);
        }
        host.server.overworld().getDataStorage().save();
    }
}
