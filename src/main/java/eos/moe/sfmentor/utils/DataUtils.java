/*
 * Resolves files under the plug-in's data folder: config.yml, read afresh on each getConfig call,
 * and players/<name>.yml per player; setDataFolder must run before either.
 */
package eos.moe.sfmentor.utils;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class DataUtils {
    private static File dataFolder;

    public static void setDataFolder(JavaPlugin plugin) {
        dataFolder = plugin.getDataFolder();
    }

    public static YamlConfiguration getConfig() {
        return YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public static File getPlayerFile(String name) {
        return new File(dataFolder, "players/" + name + ".yml");
    }
}
