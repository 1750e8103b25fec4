// Stand-in for the Paper API.
package org.bukkit.entity;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    UUID getUniqueId();

    Location getLocation();

    CompletableFuture<Boolean> teleportAsync(Location location);

    Locale locale();
}
