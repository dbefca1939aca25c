/*
 * Holds one player's master, disciple names and intimacy points, read once from that player's YAML
 * file on construction and written back whole only by save; callers change the fields, then call
 * save.
 */
package eos.moe.sfmentor;

import eos.moe.sfmentor.utils.DataUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerData {
    private final File file;
    private String master;
    private final List<String> disciples;
    // intimacy with the current master
    private int point;

    public PlayerData(String name) {
        file = DataUtils.getPlayerFile(name);
        // A missing file loads as empty, giving no master, no disciples and 0 points.
        YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
        master = data.getString("master");
        disciples = data.getStringList("disciples");
        point = data.getInt("point");
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
        // A new or cleared master starts the intimacy count again from 0.
        point = 0;
    }

    public List<String> getDiscipleList() {
        return disciples;
    }

    public void addDisciple(String name) {
        disciples.add(name);
    }

    public void removeDisciple(String name) {
        disciples.remove(name);
    }

    public int getPoint() {
        return point;
    }

    public void addPoint() {
        point++;
    }

    public void save() {
        // A fresh configuration, so the file is overwritten with just these three keys.
        YamlConfiguration data = new YamlConfiguration();
        data.set("master", master);
        data.set("disciples", disciples);
        data.set("point", point);
        try {
            data.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
