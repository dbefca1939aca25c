/*
 * Runs a mentor and disciple plugin: at startup it prepares the data folder and config, registers
 * the command executor, the tab completer and the listeners, and replaces the config when its
 * version string differs from the expected one. Gameplay events go through getPlayerData, which
 * lazily caches one PlayerData per player name, and nearHasPlayer, which checks whether a partner
 * stands within Config.distance. Kills, fishing and mining add intimacy points when the partners
 * are close, with fishing and mining throttled by per-name timestamp maps. Experience gains are
 * multiplied onto an online master, and quitting saves the cached data before dropping it.
 */
package eos.moe.sfmentor;

import eos.moe.sfmentor.utils.DataUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin main class and its own listener and tab completer, so the event handlers
 * below share the cooldown maps and the player cache.
 */
public class SFmentor extends JavaPlugin implements Listener {
    /**
     * Map from player name to the millisecond timestamp of the last fishing event that passed the
     * cooldown; minecooldown does the same for block breaks.
     */
    public HashMap<String, Long> fishcooldown = new HashMap<String, Long>();
    public HashMap<String, Long> minecooldown = new HashMap<String, Long>();

    /**
     * Keyed by player name rather than UUID, so every lookup, including the disciple and master
     * names stored in PlayerData, must use the exact name string.
     */
    private HashMap<String ,PlayerData> playerCache = new HashMap<>();

    @Override
    public void onEnable() {
        Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "SFmentorReloaded" + ChatColor.BLUE + "Enabled");
        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Author: ExampleDev#0000" + ChatColor.WHITE + " | " + ChatColor.RED + "Version." + this.getDescription().getVersion());
        Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");

        // Must run before anything reads configuration through DataUtils, which includes
        // Config.init and the version check below.
        DataUtils.setDataFolder(this);
        saveDefaultConfig();
        Config.init();
        // Commands are handled by MainCommand, while tab completion stays in this class.
        Bukkit.getPluginCommand("mentor").setExecutor(new MainCommand(this));
        Bukkit.getPluginCommand("mentor").setTabCompleter(this);
        Bukkit.getPluginManager().registerEvents(new ListenerGui(this), this);
        Bukkit.getPluginManager().registerEvents(this, this);

        // Outdated config: keep a copy as Oldconfig.yml and replace it with the default one
        YamlConfiguration config = DataUtils.getConfig();
        // A missing config-version key makes getString return null, so that key must be present in
        // every config this check reads.
        if (!config.getString("config-version").equals("1.0.5")) {

            File oldConfig = new File(getDataFolder(), "Oldconfig.yml");
            // Any previous backup is removed first, because Files.copy without options fails when
            // the target already exists.
            if (oldConfig.exists()) {
                oldConfig.delete();
            }

            // A failed copy is only printed, and the replacement still goes ahead, so the old
            // values may be lost.
            try {
                Files.copy(new File(getDataFolder(), "config.yml").toPath(),
                        oldConfig.toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Deleting config.yml before saveDefaultConfig is needed because saveDefaultConfig
            // does not overwrite an existing file.
            File configFile = new File(getDataFolder(), "config.yml");
            configFile.delete();
            saveDefaultConfig();
            reloadConfig();

        }

    }
    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "SFmentorReloaded" + ChatColor.RED + "Disabled");
        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Author: ExampleDev#0000" + ChatColor.WHITE + " | " + ChatColor.RED + "Version." + this.getDescription().getVersion());
        Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
    }

    public PlayerData getPlayerData(Player player){
        return getPlayerData(player.getName());
    }

    /**
     * Creates and stores a PlayerData on the first request for a name, so repeated calls for the
     * same name return the same object until join or quit removes it.
     */
    public PlayerData getPlayerData(String player){
        if(!playerCache.containsKey(player))
            playerCache.put(player,new PlayerData(player));
        return playerCache.get(player);
    }

    /**
     * Gives intimacy for killing a non-player entity, but only when the kill has a player killer
     * and EnableKillMobIntimacy is true.
     */
    @EventHandler
    public void death(EntityDeathEvent e) {
        YamlConfiguration config = DataUtils.getConfig();

        if (config.getBoolean("EnableKillMobIntimacy"))
            if (!(e.getEntity() instanceof Player))
                if (e.getEntity().getKiller() != null) {
                    Player player = e.getEntity().getKiller();
                    PlayerData playerData = getPlayerData(player);
                // The else binds to this if, so disciples are only checked when the killer has no
                // master or the master is not nearby; a player with a nearby master never credits
                // disciples in the same kill.
                if (playerData.getMaster() != null && nearHasPlayer(player, playerData.getMaster()))
                    playerData.addPoint();
                else
                for (String disciple : playerData.getDiscipleList())
                    if (nearHasPlayer(player, disciple))
                        getPlayerData(Bukkit.getPlayer(disciple)).addPoint();
                }
    }

    /**
     * Fishing intimacy needs both the fishing player and the nearby partner to hold a fishing rod;
     * the master case credits the fisher, while the disciple case credits each disciple.
     */
    @EventHandler
    public void fish(PlayerFishEvent e) {
        YamlConfiguration config = DataUtils.getConfig();
        // Cooldown length in seconds between counted fishing events per player.
        final int fishtime = 10;
        Player player = e.getPlayer();
        PlayerData playerData = getPlayerData(player);
        if (config.getBoolean("EnableFishingIntimacy"))
            if (fishcooldown.containsKey(player.getName())) {

                // Both timestamps are truncated to whole seconds before comparing, for example a
                // stored 1,000,500 ms gives 1000 + 10 = 1010, and a current 1,009,900 ms gives
                // 1009, leaving 1 second, so the event is ignored.
                long secondsLeft = ((fishcooldown.get(player.getName()) / 1000) + fishtime) - (System.currentTimeMillis() / 1000);

                // The timestamp is only refreshed when the cooldown has run out, so ignored events
                // do not extend the wait.
                if (secondsLeft <= 0) {

                    fishcooldown.put(player.getName(), System.currentTimeMillis());
                    // Checks that the master is online and near before Bukkit.getPlayer is called
                    // on the master name.
                    if (playerData.getMaster() != null)
                    if (nearHasPlayer(player, playerData.getMaster()))
                    if (Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getType() == Material.FISHING_ROD)
                    if (player.getItemInHand().getType() == Material.FISHING_ROD)
                            playerData.addPoint();

                // The disciple loop sits inside the expired-cooldown block, so it runs on every
                // counted event, whether or not the master branch added a point.
                for (String disciple : playerData.getDiscipleList())
                    if (nearHasPlayer(player, disciple))
                    if (Bukkit.getPlayer(disciple).getItemInHand().getType() == Material.FISHING_ROD)
                    if (player.getItemInHand().getType() == Material.FISHING_ROD)
                        getPlayerData(Bukkit.getPlayer(disciple)).addPoint();

                }

            } else {

                // First fishing event for this name since the map was empty, so it counts at once
                // and starts the cooldown.
                fishcooldown.put(player.getName(), System.currentTimeMillis());
                if (playerData.getMaster() != null)
                if (nearHasPlayer(player, playerData.getMaster()))
                if (Bukkit.getServer().getPlayer(playerData.getMaster()).getItemInHand().getType() == Material.FISHING_ROD)
                if (player.getItemInHand().getType() == Material.FISHING_ROD)
                        playerData.addPoint();

                    // Runs independently of the master checks above, which end at the addPoint
                    // statement.
                    for (String disciple : playerData.getDiscipleList())
                        if (nearHasPlayer(player, disciple))
                        if (Bukkit.getPlayer(disciple).getItemInHand().getType() == Material.FISHING_ROD)
                        if (player.getItemInHand().getType() == Material.FISHING_ROD)
                                getPlayerData(Bukkit.getPlayer(disciple)).addPoint();

                    }

    }

    /**
     * Does not change the player's own gain; it grants the online master an extra amount on top
     * and tells them how much.
     */
    @EventHandler
    public void exp(PlayerExpChangeEvent e) {
        YamlConfiguration config = DataUtils.getConfig();
        Player player = e.getPlayer();
        PlayerData playerData = getPlayerData(player);

        // When the master is offline, getPlayer returns null and the handler stops without giving
        // experience.
        if (config.getBoolean("EnableExpShare"))
        if (playerData.getMaster() != null) {
            Player master = Bukkit.getServer().getPlayer(playerData.getMaster());
            if (master == null)
                return;
            // The multiplier comes from MasterExp, for example 3 experience with MasterExp set to
            // 2 gives the master 6, and the same product fills %a% in the message, with %p%
            // replaced by the player name.
            master.giveExp(e.getAmount() * config.getInt("MasterExp"));
            master.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages.GetExp")
                    .replace("%p%", player.getName())
                    .replace("%a%", String.valueOf(e.getAmount() * config.getInt("MasterExp")))));
        }
    }

    /**
     * Mining intimacy counts only stone and the listed ores, and it checks the partner's held item
     * for a pickaxe, not the tool of the player who broke the block.
     */
    @EventHandler
    public void breakBlock(BlockBreakEvent e) {
        final int minetime = 5;
        YamlConfiguration config = DataUtils.getConfig();
        Player player = e.getPlayer();
        PlayerData playerData = getPlayerData(player);

        // Same cooldown scheme as fishing but with 5 seconds, for example a stored 2,000,000 ms
        // and a current 2,004,999 ms give 2000 + 5 - 2004 = 1, so the break is ignored.
        if (config.getBoolean("EnableMiningIntimacy"))
            if (minecooldown.containsKey(player.getName())) {

                long secondsLeft = ((minecooldown.get(player.getName()) / 1000) + minetime) - (System.currentTimeMillis() / 1000);

                if (secondsLeft <= 0) {

                    minecooldown.put(player.getName(), System.currentTimeMillis());
                    // The master branch credits the breaking player, while the loop below credits
                    // each disciple who is nearby.
                    if (playerData.getMaster() != null)
                    if (nearHasPlayer(player, playerData.getMaster()))
                    if (e.getBlock().getType() == Material.STONE || e.getBlock().getType() == Material.COAL_ORE
                            || e.getBlock().getType() == Material.IRON_ORE || e.getBlock().getType() == Material.GOLD_ORE
                            || e.getBlock().getType() == Material.DIAMOND_ORE || e.getBlock().getType() == Material.REDSTONE_ORE
                            || e.getBlock().getType() == Material.LAPIS_ORE || e.getBlock().getType() == Material.EMERALD_ORE)
                    if (Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getType() == Material.IRON_PICKAXE
                            || Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getType() == Material.STONE_PICKAXE
                            || Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getType() == Material.WOODEN_PICKAXE
                            || Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getType() == Material.GOLDEN_PICKAXE
                            || Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getType() == Material.DIAMOND_PICKAXE
                            || Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getType() == Material.NETHERITE_PICKAXE)
                            playerData.addPoint();


                    // Each disciple needs the same block type check and a pickaxe in the
                    // disciple's own hand.
                    for (String disciple : playerData.getDiscipleList())
                        if (nearHasPlayer(player, disciple))
                        if (e.getBlock().getType() == Material.STONE || e.getBlock().getType() == Material.COAL_ORE
                                || e.getBlock().getType() == Material.IRON_ORE || e.getBlock().getType() == Material.GOLD_ORE
                                || e.getBlock().getType() == Material.DIAMOND_ORE || e.getBlock().getType() == Material.REDSTONE_ORE
                                || e.getBlock().getType() == Material.LAPIS_ORE || e.getBlock().getType() == Material.EMERALD_ORE)
                        if (Bukkit.getPlayer(disciple).getItemInHand().getType() == Material.IRON_PICKAXE
                                || Bukkit.getPlayer(disciple).getItemInHand().getType() == Material.STONE_PICKAXE
                                || Bukkit.getPlayer(disciple).getItemInHand().getType() == Material.WOODEN_PICKAXE
                                || Bukkit.getPlayer(disciple).getItemInHand().getType() == Material.GOLDEN_PICKAXE
                                || Bukkit.getPlayer(disciple).getItemInHand().getType() == Material.DIAMOND_PICKAXE
                                || Bukkit.getPlayer(disciple).getItemInHand().getType() == Material.NETHERITE_PICKAXE)
                                getPlayerData(Bukkit.getPlayer(disciple)).addPoint();
                }

            } else {

                // First counted break for this name; it records the time and awards points without
                // waiting.
                minecooldown.put(player.getName(), System.currentTimeMillis());
                if (playerData.getMaster() != null)
                if (nearHasPlayer(player, playerData.getMaster()))
                if (e.getBlock().getType() == Material.STONE || e.getBlock().getType() == Material.COAL_ORE
                        || e.getBlock().getType() == Material.IRON_ORE || e.getBlock().getType() == Material.GOLD_ORE
                        || e.getBlock().getType() == Material.DIAMOND_ORE || e.getBlock().getType() == Material.REDSTONE_ORE
                        || e.getBlock().getType() == Material.LAPIS_ORE || e.getBlock().getType() == Material.EMERALD_ORE)
                if (Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getType() == Material.IRON_PICKAXE
                        || Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getType() == Material.STONE_PICKAXE
                        || Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getType() == Material.WOODEN_PICKAXE
                        || Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getType() == Material.GOLDEN_PICKAXE
                        || Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getType() == Material.DIAMOND_PICKAXE
                        || Bukkit.getPlayer(playerData.getMaster()).getItemInHand().getType() == Material.NETHERITE_PICKAXE)
                        playerData.addPoint();

                    for (String disciple : playerData.getDiscipleList())
                        if (nearHasPlayer(player, disciple))
                        if (e.getBlock().getType() == Material.STONE || e.getBlock().getType() == Material.COAL_ORE
                                || e.getBlock().getType() == Material.IRON_ORE || e.getBlock().getType() == Material.GOLD_ORE
                                || e.getBlock().getType() == Material.DIAMOND_ORE || e.getBlock().getType() == Material.REDSTONE_ORE
                                || e.getBlock().getType() == Material.LAPIS_ORE || e.getBlock().getType() == Material.EMERALD_ORE)
                        if (Bukkit.getPlayer(disciple).getItemInHand().getType() == Material.IRON_PICKAXE
                                || Bukkit.getPlayer(disciple).getItemInHand().getType() == Material.STONE_PICKAXE
                                || Bukkit.getPlayer(disciple).getItemInHand().getType() == Material.WOODEN_PICKAXE
                                || Bukkit.getPlayer(disciple).getItemInHand().getType() == Material.GOLDEN_PICKAXE
                                || Bukkit.getPlayer(disciple).getItemInHand().getType() == Material.DIAMOND_PICKAXE
                                || Bukkit.getPlayer(disciple).getItemInHand().getType() == Material.NETHERITE_PICKAXE)
                                getPlayerData(Bukkit.getPlayer(disciple)).addPoint();

                    }

    }

    /**
     * Dropping the entry on join makes the next getPlayerData call build a new PlayerData for that
     * name.
     */
    @EventHandler
    public void join(PlayerJoinEvent e){
        playerCache.remove(e.getPlayer().getName());
    }
    /**
     * Saving must happen before the removal, because getPlayerData would otherwise create a new
     * object and save that one instead.
     */
    @EventHandler
    public void quit(PlayerQuitEvent e){
        // Calling getPlayerData here creates an entry if none was cached, so the save always has
        // an object to work on.
        getPlayerData(e.getPlayer()).save();
        playerCache.remove(e.getPlayer().getName());
    }

    /**
     * Looks for another player by exact name inside a box reaching Config.distance in each axis
     * around the player; entities that are not players are skipped.
     */
    public boolean nearHasPlayer(Player player, String other) {
        for (Entity entity : player.getNearbyEntities(Config.distance, Config.distance, Config.distance))
            if (entity instanceof Player)
                if (entity.getName().equals(other))
                    return true;

        return false;
}

    /**
     * Suggests subcommands for the first argument and player names for the second, depending on
     * the subcommand.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completions = new ArrayList<>();
        YamlConfiguration config = DataUtils.getConfig();

        if (args.length == 1) {
            String[] cmdlist = {"add","lift","gui","accept","deny","gift","version"};
            for (int i = 0; i < cmdlist.length; i++) {
                // Matching uses substring containment, so typing "ift" offers both lift and gift,
                // and an empty argument matches every entry.
                if (cmdlist[i].contains(args[0]) || cmdlist[i].equalsIgnoreCase(args[0])) {
                    completions.add(cmdlist[i]);
                }
            }
            // tp is offered only when EnableTp is set, and it is added before sorting so it takes
            // its alphabetical place.
            if(config.getBoolean("EnableTp")) {
                if ("tp".contains(args[0])) {
                    completions.add("tp");
                }
            }

            // Sorting happens before reload is appended, so reload always comes last when the
            // sender may use it.
            Collections.sort(completions);
            if ((sender.isOp() || sender.hasPermission("SFmentorreloaded.reload")) && "reload".contains(args[0])) {
                completions.add("reload");
            }
        }
        // gift and tp complete with the sender's own disciples, looked up by the sender's name.
        if (args.length == 2 && (args[0].equalsIgnoreCase("gift") || args[0].equalsIgnoreCase("tp"))) {
            for (String p : getPlayerData(sender.getName()).getDiscipleList())
                completions.add(p);
        }

        // add completes with all online players except the sender, compared by object identity.
        if(args.length == 2 && args[0].equalsIgnoreCase("add")){

            for(Player p : Bukkit.getOnlinePlayers())
               if(p!=sender) completions.add(p.getName());
        }
        return completions;
    }
}
