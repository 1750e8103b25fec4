/*
 * Serves the home, homes and delhome commands for players and completes home names on tab, storing
 * homes through the HomeStorage type from the multihomes package. onCommand dispatches on the
 * registered command name, and each handler works on the player's homes keyed by UUID. Every reply
 * goes through LanguageManager for the player's locale and carries the gold prefix. For home, an
 * existing name is a teleport target, and a new valid name under the limit saves the current
 * location.
 */
package de.norverix.simpleplayerhomes;

import de.norverix.multihomes.HomeStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public final class HomeCommand implements CommandExecutor, TabCompleter {
    /**
     * Created once and put before every reply this handler sends.
     */
    private static final Component PREFIX = Component.text("SimplePlayerHomes ", NamedTextColor.GOLD)
        .append(Component.text("» ", NamedTextColor.DARK_GRAY));

    private final SimplePlayerHomesPlugin plugin;
    private final HomeStorage storage;
    private final LanguageManager languages;

    public HomeCommand(SimplePlayerHomesPlugin plugin, HomeStorage storage, LanguageManager languages) {
        this.plugin = plugin;
        this.storage = storage;
        this.languages = languages;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders get a plain reply; returning true stops Bukkit from adding the
        // plugin.yml usage text.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }
        // Switching on getName rather than the label lets aliases reach the same handler; any
        // other name returns false.
        return switch (command.getName().toLowerCase(Locale.ROOT)) {
            case "home" -> handleHome(player, args);
            case "homes" -> handleHomes(player);
            case "delhome" -> handleDelete(player, args);
            default -> false;
        };
    }

    private boolean handleHome(Player player, String[] args) {
        if (args.length != 1) {
            message(player, NamedTextColor.RED, "usage-home");
            return true;
        }
        String name = args[0];
        // Values below 1 become 1 (default 24), so a bad setting cannot block every name.
        int maxLength = Math.max(1, plugin.getConfig().getInt("max-name-length", 24));
        // Letters, digits, underscore and hyphen in any script are accepted; with a maximum of 24,
        // "haus-1" passes while "my.home" or a 25-character name is refused.
        if (name.length() > maxLength || !name.matches("[\\p{L}\\p{N}_-]+")) {
            message(player, NamedTextColor.RED, "invalid-name", "max", maxLength);
            return true;
        }

        // An existing home is a teleport target; an unknown name creates a new home here
        if (storage.contains(player.getUniqueId(), name)) {
            Location location = storage.get(player.getUniqueId(), name);
            // A stored home with no location is reported rather than teleported to.
            if (location == null) {
                message(player, NamedTextColor.RED, "world-unavailable");
                return true;
            }
            // The teleport result arrives later, so the message is sent from the callback while
            // the command returns immediately.
            player.teleportAsync(location).thenAccept(success -> {
                if (success) {
                    message(player, NamedTextColor.GREEN, "teleported", "name", name);
                } else {
                    message(player, NamedTextColor.RED, "teleport-failed");
                }
            });
            return true;
        }

        // Checked only when creating a home, so teleports still work at the limit; with max-homes
        // 5 and 5 stored, a sixth is refused unless the player has simpleplayerhomes.unlimited.
        int maximum = Math.max(1, plugin.getConfig().getInt("max-homes", 5));
        if (!player.hasPermission("simpleplayerhomes.unlimited") && storage.count(player.getUniqueId()) >= maximum) {
            message(player, NamedTextColor.RED, "limit-reached", "max", maximum);
            return true;
        }

        // The home keeps the name exactly as typed.
        storage.set(player.getUniqueId(), name, player.getLocation());
        message(player, NamedTextColor.GREEN, "home-created", "name", name);
        return true;
    }

    private boolean handleHomes(Player player) {
        List<String> names = storage.names(player.getUniqueId());
        if (names.isEmpty()) {
            message(player, NamedTextColor.YELLOW, "no-homes");
            return true;
        }
        // Supplies {count} and {homes}; names [base, farm] give count 2 and homes "base, farm".
        String text = languages.text(player, "homes-list",
            "count", names.size(),
            "homes", String.join(", ", names));
        // Sent without message so the list is shown in aqua instead of a status colour.
        player.sendMessage(PREFIX.append(Component.text(text, NamedTextColor.AQUA)));
        return true;
    }

    private boolean handleDelete(Player player, String[] args) {
        if (args.length != 1) {
            message(player, NamedTextColor.RED, "usage-delhome");
            return true;
        }
        String name = args[0];
        // A false result from delete means no home was removed and is reported as not found; name
        // rules are not applied here.
        if (!storage.delete(player.getUniqueId(), name)) {
            message(player, NamedTextColor.RED, "home-not-found", "name", name);
            return true;
        }
        message(player, NamedTextColor.GREEN, "home-deleted", "name", name);
        return true;
    }

    /**
     * Replacements are name/value pairs passed unchanged to LanguageManager.text.
     */
    private void message(Player player, NamedTextColor color, String key, Object... replacements) {
        player.sendMessage(PREFIX.append(Component.text(languages.text(player, key, replacements), color)));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only players completing the first argument get suggestions.
        if (!(sender instanceof Player player) || args.length != 1) {
            return List.of();
        }
        if (!command.getName().equalsIgnoreCase("home") && !command.getName().equalsIgnoreCase("delhome")) {
            return List.of();
        }
        // Case-insensitive prefix match that returns the stored spelling; input "Ba" offers
        // "base".
        String input = args[0].toLowerCase(Locale.ROOT);
        List<String> matches = new ArrayList<>();
        for (String name : storage.names(player.getUniqueId())) {
            if (name.toLowerCase(Locale.ROOT).startsWith(input)) {
                matches.add(name);
            }
        }
        return matches;
    }
}
