// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Lacks Bukkit's fishing state.
 */
public class PlayerFishEvent extends PlayerEvent {
    public PlayerFishEvent(Player who) { super(who); }
}
