/*
 * Plugin entry point that creates the config, languages, home storage and command handler on
 * enable, and saves homes on disable. saveDefaultConfig runs first because the language manager
 * and the command handler read getConfig. Storage and languages are loaded before the handler is
 * made, and that one handler is registered as both executor and tab completer for home, homes and
 * delhome.
 */
package de.norverix.simpleplayerhomes;

import de.norverix.multihomes.HomeStorage;

import java.util.Objects;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class SimplePlayerHomesPlugin extends JavaPlugin {
    private HomeStorage homeStorage;
    private LanguageManager languageManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        languageManager = new LanguageManager(this);
        languageManager.load();
        homeStorage = new HomeStorage(this);
        homeStorage.load();

        HomeCommand commandHandler = new HomeCommand(this, homeStorage, languageManager);
        register("home", commandHandler);
        register("homes", commandHandler);
        register("delhome", commandHandler);

        getLogger().info("SimplePlayerHomes 1.1.0 enabled with " + SupportedLanguages.LOCALES.length + " languages.");
    }

    @Override
    public void onDisable() {
        // Null if onEnable failed before storage was created; in that case nothing is saved.
        if (homeStorage != null) {
            homeStorage.save();
        }
    }

    private void register(String name, HomeCommand handler) {
        // getCommand returns null when plugin.yml lacks the command, and this fails enabling with
        // a message that names it.
        PluginCommand command = Objects.requireNonNull(getCommand(name), "Command missing in plugin.yml: " + name);
        command.setExecutor(handler);
        command.setTabCompleter(handler);
    }
}
