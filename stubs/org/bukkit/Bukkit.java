// Stand-in for the Paper API.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public final class Bukkit {
    static final Map<String, World> WORLDS = new HashMap<>();

    private Bukkit() {
    }

    public static World getWorld(String name) {
        return WORLDS.get(name);
    }
}
