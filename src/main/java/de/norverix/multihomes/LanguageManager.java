/*
 * Loads translated message files and turns message keys into text for each player. load has to run
 * before text: it makes sure every supported locale has a YAML file in the plugin's lang folder,
 * reads them all into the map and picks the fallback file from the default-language setting. text
 * picks the file for the player's client locale, falls back key by key and fills {placeholders}
 * from name/value pairs.
 */
package de.norverix.multihomes;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public final class LanguageManager {
    private final MultiHomesPlugin plugin;
    private final Map<String, YamlConfiguration> languages = new HashMap<>();
    private YamlConfiguration fallback;

    public LanguageManager(MultiHomesPlugin plugin) {
        this.plugin = plugin;
    }

    public void load() {
        File folder = new File(plugin.getDataFolder(), "lang");
        // A failed mkdirs is only logged; loading goes on.
        if (!folder.exists() && !folder.mkdirs()) {
            plugin.getLogger().warning("Language folder could not be created.");
        }
        for (String locale : SupportedLanguages.LOCALES) {
            String resource = "lang/" + locale + ".yml";
            File target = new File(folder, locale + ".yml");
            // The bundled default is copied only when no file exists, so edits on disk survive a
            // restart.
            if (!target.exists()) {
                plugin.saveResource(resource, false);
            }
            languages.put(locale, YamlConfiguration.loadConfiguration(target));
        }
        String configured = normalize(plugin.getConfig().getString("default-language", "en_us"));
        // An unknown default-language falls back to en_us, which the loop has just loaded, so
        // fallback is set after load; "de-DE" normalises to "de_de" and is found.
        fallback = languages.getOrDefault(configured, languages.get("en_us"));
    }

    public String text(Player player, String key, Object... replacements) {
        // Locale.toString gives forms such as "en_US", which become "en_us" to match the map keys;
        // a locale with no file uses the fallback.
        String locale = normalize(player.locale().toString());
        YamlConfiguration selected = languages.getOrDefault(locale, fallback);
        String value = selected.getString(key);
        // A key missing from the player's file is looked up in the fallback, and if it is absent
        // there too, the key itself is shown.
        if (value == null) {
            value = fallback.getString(key, key);
        }
        // Steps through the pairs, ignoring a trailing element that has no value; ("name", "base")
        // turns "{name} saved" into "base saved".
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            value = value.replace("{" + replacements[i] + "}", String.valueOf(replacements[i + 1]));
        }
        return value;
    }

    private String normalize(String locale) {
        // Null is treated as en_us.
        return locale == null ? "en_us" : locale.toLowerCase(Locale.ROOT).replace('-', '_');
    }
}
