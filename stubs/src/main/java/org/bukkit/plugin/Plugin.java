// Bukkit stand-in.
package org.bukkit.plugin;

import org.bukkit.command.TabCompleter;

/**
 * Lacks CommandExecutor, unlike Bukkit.
 */
public interface Plugin extends TabCompleter {
}
