// Stand-in for the Paper server (see README.md).
package org.bukkit;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
    private static final World WORLD = () -> "world";

    private final PrintStream out;
    private final Locale locale;
    private final Set<String> permissions;
    private final JavaPlugin plugin;
    private Location position = new Location(WORLD, 0, 64, 0, 0, 0);

    public ConsoleServer(PrintStream out, String locale, String... permissions) throws ReflectiveOperationException {
        this.out = out;
        this.locale = Locale.forLanguageTag(locale);
        this.permissions = Set.of(permissions);
        Bukkit.WORLDS.put(WORLD.getName(), WORLD);
        String main = new Yaml().<Map<String, String>>load(getClass().getResourceAsStream("/plugin.yml")).get("main");
        plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(System.out, args.length > 0 ? args[0] : "en-US",
            Arrays.copyOfRange(args, Math.min(1, args.length), args.length));
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            server.accept(input.nextLine());
        }
        server.stop();
    }

    public void accept(String line) {
        boolean tab = line.startsWith("tab /");
        String[] words = line.replaceFirst("^(tab )?/", "").split(" ", tab ? -1 : 0);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = plugin.getCommand(words[0]);
        if (line.startsWith("move ")) {
            moveTo(new Location(WORLD, Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]), 0, 0));
        } else if (command != null && tab) {
            out.println(command.tabComplete(new ConsolePlayer(), words[0], args));
        } else if (command != null) {
            command.execute(line.startsWith("/") ? new ConsolePlayer() : new Console(), words[0], args);
        }
    }

    public void stop() {
        plugin.onDisable();
    }

    protected boolean moveTo(Location location) {
        position = location;
        out.println("Position: " + location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ());
        return true;
    }

    private class Console implements CommandSender {
        @Override
        public void sendMessage(String message) {
            out.println(message);
        }

        @Override
        public void sendMessage(Component message) {
            out.println(PlainTextComponentSerializer.plainText().serialize(message));
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    }

    private final class ConsolePlayer extends Console implements Player {
        @Override
        public boolean hasPermission(String permission) {
            // Grants only the permissions given on the command line; Paper also grants permissions
            // that default to true or to operators.
            return permissions.contains(permission);
        }

        @Override
        public UUID getUniqueId() {
            // Every ConsolePlayer shares this one fixed offline-style UUID; on Paper each player
            // has its own.
            return UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes());
        }

        @Override
        public Location getLocation() {
            return position;
        }

        @Override
        public CompletableFuture<Boolean> teleportAsync(Location location) {
            // Completes at once with true, unlike Paper, whose teleportAsync may finish later or
            // with false.
            return CompletableFuture.completedFuture(moveTo(location));
        }

        @Override
        public Locale locale() {
            return locale;
        }
    }
}
