/*
 * Runs the mentor command: each call re-reads config.yml, then routes the first argument to a
 * sub-command, where version and reload accept any sender and the rest need a player. A mentor
 * request is kept only in the in-memory requests map until the asked player accepts or denies;
 * accepting, like lift, updates and saves both players' PlayerData. Replies are message keys from
 * config.yml, with %p% filled by a player name and & color codes turned into Minecraft's.
 */
package eos.moe.sfmentor;

import eos.moe.sfmentor.utils.DataUtils;
import eos.moe.sfmentor.utils.ItemUtils;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MainCommand implements CommandExecutor {
    private final SFmentor main;
    // asked player -> asking player
    private final HashMap<String, String> requests = new HashMap<>();
    /**
     * Re-read from disk at the start of every onCommand, so edits to message and menu text show
     * without a reload; send and gui use it.
     */
    private YamlConfiguration config;

    public MainCommand(SFmentor main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        config = DataUtils.getConfig();
        // Matched case-insensitively; no argument gives an empty sub-command that ends at the Help
        // message.
        String sub = args.length == 0 ? "" : args[0].toLowerCase();
        String name = args.length > 1 ? args[1] : null;
        if (sub.equals("version")) {
            send(sender, "Version", main.getDescription().getVersion());
        } else if (sub.equals("reload")) {
            if (!sender.isOp() && !sender.hasPermission("SFmentorreloaded.reload")) {
                send(sender, "NoPermission", "");
                return true;
            }
            main.reloadConfig();
            // Refills Config's static distance, level and tiers, which onCommand's own fresh read
            // of the file does not touch.
            Config.init();
            send(sender, "Reload", "");
        } else if (!(sender instanceof Player)) {
            send(sender, "NeedPlayer", "");
        } else if (sub.equals("add")) {
            add((Player) sender, name);
        } else if (sub.equals("accept") || sub.equals("deny")) {
            answer((Player) sender, sub.equals("accept"));
        } else if (sub.equals("lift")) {
            lift((Player) sender);
        } else if (sub.equals("gift")) {
            gift((Player) sender, name);
        } else if (sub.equals("tp") && config.getBoolean("EnableTp")) {
            Player disciple = getDisciple((Player) sender, name);
            if (disciple != null) {
                ((Player) sender).teleport(disciple);
                send(sender, "Tp", name);
            }
        } else if (sub.equals("gui")) {
            gui((Player) sender);
        } else {
            send(sender, "Help", "");
        }
        return true;
    }

    private void add(Player player, String name) {
        Player target = name == null ? null : Bukkit.getPlayer(name);
        if (name == null) {
            send(player, "NoName", "");
        } else if (target == null) {
            send(player, "NotOnline", name);
        } else if (target == player) {
            send(player, "NotYourself", name);
        } else if (main.getPlayerData(target).getMaster() != null) {
            send(player, "HasMaster", name);
        } else {
            // Keyed by the name as typed, so a newer request to the same player replaces the older
            // asker; answer finds it by the asked player's own name.
            requests.put(name, player.getName());
            send(player, "RequestSent", name);
            send(target, "RequestGot", player.getName());
        }
    }

    private void answer(Player player, boolean accept) {
        // Removed before any check, so an accept refused below still uses up the request.
        String master = requests.remove(player.getName());
        PlayerData data = main.getPlayerData(player);
        if (master == null) {
            send(player, "NoRequest", "");
            return;
        }
        // Checked again because the player may have taken another master after the request was
        // sent.
        if (accept && data.getMaster() != null) {
            send(player, "HasMaster", player.getName());
            return;
        }
        if (accept) {
            data.setMaster(master);
            data.save();
            PlayerData masterData = main.getPlayerData(master);
            masterData.addDisciple(player.getName());
            masterData.save();
        }
        send(player, accept ? "Accept" : "Deny", master);
        // The asker may have left since asking; then only the answering player is told.
        if (Bukkit.getPlayer(master) != null)
            send(Bukkit.getPlayer(master), accept ? "Accepted" : "Denied", player.getName());
    }

    private void lift(Player player) {
        PlayerData data = main.getPlayerData(player);
        String master = data.getMaster();
        if (master == null) {
            send(player, "NotHaveMaster", "");
            return;
        }
        // Both records change and are saved; setMaster(null) also zeroes the points.
        data.setMaster(null);
        data.save();
        PlayerData masterData = main.getPlayerData(master);
        masterData.removeDisciple(player.getName());
        masterData.save();
        send(player, "Lift", master);
    }

    private void gift(Player player, String name) {
        Player disciple = getDisciple(player, name);
        if (disciple == null)
            return;
        if (player.getItemInHand().getType() == Material.AIR) {
            send(player, "EmptyHand", "");
            return;
        }
        disciple.getInventory().addItem(player.getItemInHand());
        player.setItemInHand(new ItemStack(Material.AIR));
        send(player, "Gift", name);
        send(disciple, "GiftGot", player.getName());
    }

    // the named disciple of the player when online; else null, and the player is told why
    private Player getDisciple(Player player, String name) {
        if (name == null) {
            send(player, "NoName", "");
        } else if (!main.getPlayerData(player).getDiscipleList().contains(name)) {
            send(player, "NotDisciple", name);
        } else if (Bukkit.getPlayer(name) == null) {
            send(player, "NotOnline", name);
        } else {
            return Bukkit.getPlayer(name);
        }
        return null;
    }

    private void gui(Player player) {
        // 27 slots are three rows of nine; slots 12 and 14 sit either side of the middle row's
        // centre, 13.
        Inventory inventory = Bukkit.createInventory(null, 27, color(config.getString("Title")));
        ItemStack disciples = new ItemStack(Material.PLAYER_HEAD);
        ItemUtils.setItemName(disciples, color(config.getString("DisciplesItem")));
        ItemStack graduation = new ItemStack(Material.DIAMOND);
        ItemUtils.setItemName(graduation, color(config.getString("GraduationItem")));
        ItemUtils.addItemLore(graduation, color(config.getString("GraduationLore")));
        inventory.setItem(12, disciples);
        inventory.setItem(14, graduation);
        player.openInventory(inventory);
    }

    private void send(CommandSender to, String message, String name) {
        // Reads messages.<key> and puts the name in for %p%; callers with no name pass an empty
        // string.
        to.sendMessage(color(config.getString("messages." + message).replace("%p%", name)));
    }

    private String color(String text) {
        // Turns & before a color or format code into the section sign, e.g. &a into §a.
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
