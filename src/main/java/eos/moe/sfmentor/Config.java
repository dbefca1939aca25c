/*
 * Loads the distance, graduation level and point-keyed reward tiers from config.yml into static
 * fields shared by the plug-in; init clears and refills them, so it must run again before config
 * edits take effect.
 */
package eos.moe.sfmentor;

import eos.moe.sfmentor.utils.DataUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
    public static int distance;
    public static int graduationLevel;
    private static TreeMap<Integer, List<String>> rewards = new TreeMap<>();

    @SuppressWarnings("unchecked")
    public static void init() {
        YamlConfiguration config = DataUtils.getConfig();
        distance = config.getInt("Distance");
        graduationLevel = config.getInt("GraduationLevel");
        rewards.clear();
        for (Map<?, ?> tier : config.getMapList("Reward"))
            rewards.put((Integer) tier.get("points"), (List<String>) tier.get("commands"));
    }

    // the commands of the highest tier that the points reach
    public static List<String> getReward(int points) {
        // floorEntry picks the greatest threshold not above points: with tiers at 100 and 300, 250
        // gets the 100 tier's commands and 50 gets an empty list.
        Map.Entry<Integer, List<String>> tier = rewards.floorEntry(points);
        return tier == null ? Collections.emptyList() : tier.getValue();
    }
}
