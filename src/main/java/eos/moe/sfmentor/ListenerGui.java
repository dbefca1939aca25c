/*
 * Handles clicks in the mentor GUI, which is any view whose title matches the colour-translated
 * Title config entry; every click in such a view is cancelled. A fixed 3x9 slot layout is laid
 * over the clicked inventory. A slot of type 1 opens a 54-slot list of the player's disciples. A
 * right-click on a slot of type 2 tries to graduate the player from their master: after the checks
 * pass, both players are messaged, reward console commands run, and the link is removed on both
 * sides.
 */
package eos.moe.sfmentor;

import eos.moe.sfmentor.utils.DataUtils;
import eos.moe.sfmentor.utils.InventoryBuilder;
import eos.moe.sfmentor.utils.ItemUtils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class ListenerGui implements Listener {

    YamlConfiguration config = DataUtils.getConfig();

    private SFmentor main;

    public ListenerGui(SFmentor main) {
        this.main = main;
    }

    @EventHandler
    public void click(InventoryClickEvent e) {
        // Fetched again on every click, so the handler uses what DataUtils.getConfig returns now
        // rather than the value taken when the listener was built.
        config = DataUtils.getConfig();
        // In the middle row, the 1 and the 2 sit in the fourth and sixth cells, which are raw
        // slots 12 and 14 of a 9-wide grid; every other slot is type 0.
        InventoryBuilder invBuilder = new InventoryBuilder().load(e.getInventory(),
                "0 0 0 0 0 0 0 0 0",
                "0 0 0 1 0 2 0 0 0",
                "0 0 0 0 0 0 0 0 0"
        );

        if (!e.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&',config.getString("Title"))))
            return;
        Player player = (Player) e.getWhoClicked();
        // Cancelling stops items in the GUI from being taken or moved.
        e.setCancelled(true);
        PlayerData playerData = main.getPlayerData(player);
        // Every click that is not on type 1 ends at the return below, so only a right-click on
        // type 2 does anything there.
        if ( !("1".equals(invBuilder.getSlotType(e.getRawSlot())))){
            if("2".equals(invBuilder.getSlotType(e.getRawSlot())) && e.getClick()==ClickType.RIGHT){
                if(playerData.getMaster() == null){
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("messages.NotHaveMaster")));
                    return;
                }
                // For example, level 29 against a graduationLevel of 30 gets LevelNotEnough with
                // %lv% shown as 30.
                if(player.getLevel()<Config.graduationLevel){
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("messages.LevelNotEnough").replace("%lv%",String.valueOf(Config.graduationLevel))));
                    return;
                }
                // The master must be online because the success message below reaches them
                // through Bukkit.getPlayer.
                if(Bukkit.getPlayer(playerData.getMaster())==null){
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("messages.MasterNotOnlie")));
                    return;
                }
                // The points threshold is read from the key graduationGradution.
                if(playerData.getPoint() < config.getInt("graduationGradution")){
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("messages.IntimacyNotEnough")));
                    return;
                }

                player.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("messages.GradutionSuccess")));
                Bukkit.getPlayer(playerData.getMaster()).sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("messages.ApprenticeOver").replace("%p%",player.getName())));
                // The reward commands are chosen by the player's current point total and are run
                // as the console.
                List<String > commands =  Config.getReward(playerData.getPoint());
                for (String cmd : commands){
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(),cmd.replaceAll("%disciple%",player.getName()).replaceAll("%master%",playerData.getMaster()));
                }

                // clear
                main.getPlayerData(playerData.getMaster()).removeDisciple(player.getName());
                // The master's disciple list has just been updated, and clearing this side as well
                // ends the link for both players.
                playerData.setMaster(null);
            }
            return;
        }


        // The new view uses the same title, so clicks inside it also come back to this handler and
        // are cancelled.
        Inventory inventory = Bukkit.createInventory(null,54,ChatColor.translateAlternateColorCodes('&',config.getString("Title")));
        for (String p : playerData.getDiscipleList()){
            PlayerData data = main.getPlayerData(p);
            SkullMeta meta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.PLAYER_HEAD);
            meta.setOwner(p);
            ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
            skull.setItemMeta(meta);
            ItemUtils.setItemName(skull,"§a"+p);
            ItemUtils.addItemLore(skull,"§m",ChatColor.translateAlternateColorCodes('&',config.getString("Intimacy")),
                    "§a"+data.getPoint());
            inventory.addItem(skull);
            // The loop stops once the 54 slots are full, and any disciples left over are not
            // listed.
            if(inventory.firstEmpty() == -1){ // 已经满了
                break;
            }
        }
        player.openInventory(inventory);


    }
}
