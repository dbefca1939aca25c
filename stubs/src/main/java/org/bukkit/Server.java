// Bukkit stand-in: a server that loads the plug-in from its plugin.yml and reads console lines.
package org.bukkit;

import java.io.*;
import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    final Map<String, Player> online = new LinkedHashMap<>();
    final Map<String, PluginCommand> commands = new HashMap<>();
    final PluginManager pluginManager = new PluginManager();
    final ConsoleCommandSender console = new ConsoleCommandSender();
    public final JavaPlugin plugin;

    public Server(File pluginsFolder) throws ReflectiveOperationException {
        Bukkit.setServer(this);
        PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()));
        for (String name : description.getCommands().keySet())
            commands.put(name, new PluginCommand());
        // onEnable runs at once, with no onLoad before it as Bukkit calls.
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); )
            try {
                server.run(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        server.stop();
    }

    public void stop() {
        for (String name : new ArrayList<>(online.keySet()))
            run("quit " + name);
        plugin.onDisable();
    }

    public Player getPlayer(String name) { return online.get(name); }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0]);
        // A command the plug-in did not declare is only printed as "[sender] runs /line" and
        // returns false; Bukkit would look it up among all server commands, such as the vanilla
        // give.
        if (command == null)
            System.out.println("[" + sender.getName() + "] runs /" + commandLine);
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void run(String line) {
        String[] words = line.split(" ");
        Player player = words[0].equals("join") ? new Player(words[1]) : online.get(words.length > 1 ? words[1] : "");
        if (player == null && !words[0].equals("console")) {
            System.out.println("no such line or online player: " + line);
            return;
        }
        switch (words[0]) {
            case "join" -> {
                online.put(words[1], player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(player));
                online.remove(words[1]);
            }
            case "op" -> player.op = true;
            case "level" -> player.level = Integer.parseInt(words[2]);
            case "hold" -> player.setItemInHand(new ItemStack(Material.valueOf(words[2])));
            case "move" -> {
                player.x = Double.parseDouble(words[2]);
                player.y = Double.parseDouble(words[3]);
                player.z = Double.parseDouble(words[4]);
            }
            case "cmd" -> dispatchCommand(player, line.split(" ", 3)[2]);
            case "console" -> dispatchCommand(console, line.split(" ", 2)[1]);
            case "tab" -> {
                String[] typed = line.split(" ", 3)[2].split(" ", -1);
                System.out.println(commands.get(typed[0]).tabComplete(player, typed[0], Arrays.copyOfRange(typed, 1, typed.length)));
            }
            case "kill" -> {
                LivingEntity mob = new LivingEntity("Zombie");
                mob.killer = player;
                pluginManager.callEvent(new EntityDeathEvent(mob));
            }
            case "fish" -> pluginManager.callEvent(new PlayerFishEvent(player));
            case "break" -> pluginManager.callEvent(new BlockBreakEvent(new Block(Material.valueOf(words[2])), player));
            case "exp" -> {
                PlayerExpChangeEvent event = new PlayerExpChangeEvent(player, Integer.parseInt(words[2]));
                pluginManager.callEvent(event);
                player.giveExp(event.getAmount());
            }
            case "click" -> pluginManager.callEvent(new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(words[2]),
                    words.length > 3 && words[3].equals("right") ? ClickType.RIGHT : ClickType.LEFT));
            default -> System.out.println("no such line: " + line);
        }
    }
}
