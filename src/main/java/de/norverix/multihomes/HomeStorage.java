package de.norverix.multihomes;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Homes live in one properties file, one entry per home, keyed "player-uuid.name" with the value
 * "world,x,y,z,yaw,pitch".
 */
public final class HomeStorage {
    private final JavaPlugin plugin;
    private final File file;
    private final Properties homes = new Properties();
    /**
     * Set when the file could not be read, so save leaves it as is instead of overwriting it with
     * no homes.
     */
    private boolean unreadable;

    public HomeStorage(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "homes.properties");
    }

    public void load() {
        if (!file.exists()) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            homes.load(reader);
        } catch (IOException exception) {
            unreadable = true;
            throw new IllegalStateException("Could not load homes", exception);
        }
    }

    public void save() {
        if (unreadable) {
            return;
        }
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            homes.store(writer, null);
        } catch (IOException exception) {
            plugin.getLogger().warning("Could not save homes: " + exception);
        }
    }

    public boolean contains(UUID player, String name) {
        return homes.containsKey(key(player, name));
    }

    public Location get(UUID player, String name) {
        // An absent key gives null and fails here, so callers check contains first.
        String[] parts = homes.getProperty(key(player, name)).split(",");
        World world = Bukkit.getWorld(parts[0]);
        // A world that is not loaded gives null rather than a location.
        return world == null ? null : new Location(world, Double.parseDouble(parts[1]), Double.parseDouble(parts[2]),
            Double.parseDouble(parts[3]), Float.parseFloat(parts[4]), Float.parseFloat(parts[5]));
    }

    public int count(UUID player) {
        return names(player).size();
    }

    public List<String> names(UUID player) {
        String prefix = key(player, "");
        // Sorted in natural String order, so "Bed" comes before "base".
        return homes.stringPropertyNames().stream().filter(key -> key.startsWith(prefix))
            .map(key -> key.substring(prefix.length())).sorted().toList();
    }

    public void set(UUID player, String name, Location location) {
        homes.setProperty(key(player, name), location.getWorld().getName() + "," + location.getX() + ","
            + location.getY() + "," + location.getZ() + "," + location.getYaw() + "," + location.getPitch());
    }

    public boolean delete(UUID player, String name) {
        return homes.remove(key(player, name)) != null;
    }

    private String key(UUID player, String name) {
        return player + "." + name;
    }
}
