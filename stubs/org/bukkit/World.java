// Bukkit API stand-in.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public interface World {

    List<Player> getPlayers();
}
