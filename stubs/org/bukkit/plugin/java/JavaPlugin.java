// Stand-in for the Paper API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private final Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
    private final File dataFolder = new File("plugins", (String) description.get("name"));
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public void onEnable() {
    }

    public void onDisable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return Logger.getLogger(dataFolder.getName());
    }

    public YamlConfiguration getConfig() {
        // Reads the file anew on each call, with no jar defaults; Paper caches it and falls back
        // to the jar's config.yml.
        return YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    public void saveResource(String path, boolean replace) {
        File target = new File(dataFolder, path);
        target.getParentFile().mkdirs();
        try (InputStream resource = getClass().getResourceAsStream("/" + path)) {
            if (resource == null) {
                throw new IllegalArgumentException("Not in the jar: " + path);
            }
            // Ignores replace, unlike Paper, which overwrites when it is true.
            if (!target.exists()) {
                Files.copy(resource, target.toPath());
            }
        } catch (IOException exception) {
            getLogger().severe("Could not save " + path + ": " + exception.getMessage());
        }
    }

    public PluginCommand getCommand(String name) {
        boolean declared = ((Map<?, ?>) description.get("commands")).containsKey(name);
        return declared ? commands.computeIfAbsent(name, PluginCommand::new) : null;
    }
}
